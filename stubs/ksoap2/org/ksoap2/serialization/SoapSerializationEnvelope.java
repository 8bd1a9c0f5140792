/*
 * Stand-in for the ksoap2 library, which no registry here serves: only the members that the app
 * calls, written for this project. Writes the request SoapObject as the body and reads the answer
 * back into SoapObjects.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** As .NET services expect: the properties take the request's namespace. */
    public boolean dotNet;

    private SoapObject bodyOut;
    private SoapObject bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = (SoapObject) soapObject;
    }

    /**
     * @return The first property of the answer (the operation's result), or null when it has none.
     * @throws IOException When the answer is a SOAP Fault.
     */
    public Object getResponse() throws IOException {
        if ("Fault".equals(bodyIn.name)) {
            throw new IOException("SOAP Fault: " + bodyIn.getProperty("faultstring"));
        }
        return bodyIn.properties.isEmpty() ? null : bodyIn.properties.get(0).value;
    }

    @Override
    protected void writeBody(XmlSerializer xml) throws IOException {
        String ns = dotNet ? bodyOut.namespace : "";
        xml.startTag(bodyOut.namespace, bodyOut.name);
        for (PropertyInfo property : bodyOut.properties) {
            xml.startTag(ns, property.name);
            if (property.value != null) {
                xml.text(property.value.toString());
            }
            xml.endTag(ns, property.name);
        }
        xml.endTag(bodyOut.namespace, bodyOut.name);
    }

    @Override
    protected void parseBody(XmlPullParser xml) throws IOException, XmlPullParserException {
        bodyIn = (SoapObject) read(xml);
    }

    /** Reads the element at the parser: its text when it has no child elements, else a SoapObject. */
    private Object read(XmlPullParser xml) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(xml.getNamespace(), xml.getName());
        StringBuilder text = new StringBuilder();
        while (xml.next() != XmlPullParser.END_TAG) {
            if (xml.getEventType() == XmlPullParser.START_TAG) {
                PropertyInfo property = new PropertyInfo();
                property.setName(xml.getName());
                property.setValue(read(xml));
                object.addProperty(property);
            } else if (xml.getEventType() == XmlPullParser.TEXT) {
                text.append(xml.getText());
            }
        }
        return object.properties.isEmpty() ? text.toString() : object;
    }
}
