/*
 * Stand-in for the ksoap2 library, which no registry here serves: only the members that the app
 * calls, written for this project. It writes a SOAP envelope with the headerOut elements and
 * reads the body of the answer.
 */
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {

    public static final int VER10 = 100;
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Header elements written before the body. */
    public Element[] headerOut;

    protected final int version;

    protected SoapEnvelope(int version) {
        this.version = version;
    }

    public void write(XmlSerializer xml) throws IOException {
        xml.setPrefix("soap", ENV);
        // SOAP 1.0 toolkits name the 1999 schema, 1.1 the 2001 one.
        xml.setPrefix("xsd", version == VER10 ? "http://www.w3.org/1999/XMLSchema" : "http://www.w3.org/2001/XMLSchema");
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Header");
        if (headerOut != null) {
            for (Element header : headerOut) {
                header.write(xml);
            }
        }
        xml.endTag(ENV, "Header");
        xml.startTag(ENV, "Body");
        writeBody(xml);
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
    }

    /** Moves the parser to the first element inside Body and hands it to parseBody. */
    public void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
        while (!(xml.next() == XmlPullParser.START_TAG && "Body".equals(xml.getName()))) {
            if (xml.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new IOException("Resposta sem SOAP Body");
            }
        }
        xml.nextTag();
        parseBody(xml);
    }

    protected abstract void writeBody(XmlSerializer xml) throws IOException;

    protected abstract void parseBody(XmlPullParser xml) throws IOException, XmlPullParserException;
}
