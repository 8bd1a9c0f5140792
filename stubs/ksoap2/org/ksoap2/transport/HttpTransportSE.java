/*
 * Stand-in for the ksoap2 library, which no registry here serves: only the members that the app
 * calls, written for this project. Posts the envelope over HTTP and parses the answer into it.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream pedido = new ByteArrayOutputStream();
        KXmlSerializer xml = new KXmlSerializer();
        xml.setOutput(pedido, "UTF-8");
        envelope.write(xml);
        xml.flush();

        HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
        try {
            conexao.setDoOutput(true);
            conexao.setRequestMethod("POST");
            conexao.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            conexao.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            conexao.getOutputStream().write(pedido.toByteArray());
            // A SOAP Fault comes with status 500 and is read like any other answer.
            InputStream resposta = conexao.getResponseCode() < 400 ? conexao.getInputStream() : conexao.getErrorStream();
            if (resposta == null) {
                throw new IOException("HTTP " + conexao.getResponseCode());
            }
            KXmlParser parser = new KXmlParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(resposta, null);
            envelope.parse(parser);
        } finally {
            conexao.disconnect();
        }
    }
}
