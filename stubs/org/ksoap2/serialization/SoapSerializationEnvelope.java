// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope: writes the
// SoapObject set with setOutputSoapObject as a SOAP envelope (section 5 encoding, or the .NET
// document style when dotNet is set) and reads the answer's body back into SoapObject,
// SoapPrimitive or SoapFault.
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Parameters take the namespace of the call and carry no encoding adornments. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The single value of the answer, a list of them when there are several, null when the
     * answer is empty; a fault answer is thrown.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        if (body.getPropertyCount() == 0) {
            return null;
        }
        if (body.getPropertyCount() == 1) {
            return body.getProperty(0);
        }
        // Several values come back as an ArrayList, where ksoap2 returns a Vector.
        ArrayList<Object> values = new ArrayList<>();
        for (int i = 0; i < body.getPropertyCount(); i++) {
            values.add(body.getProperty(i));
        }
        return values;
    }

    public byte[] createRequestData() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        out.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(env).append("\">");
        out.append("<v:Header />");
        out.append("<v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject call = (SoapObject) bodyOut;
            if (dotNet) {
                out.append('<').append(call.getName()).append(" xmlns=\"").append(escape(call.getNamespace())).append("\">");
                writeProperties(out, call);
                out.append("</").append(call.getName()).append('>');
            } else {
                out.append("<n0:").append(call.getName()).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
                        .append(escape(call.getNamespace())).append("\">");
                writeProperties(out, call);
                out.append("</n0:").append(call.getName()).append('>');
            }
        }
        out.append("</v:Body></v:Envelope>");
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void writeProperties(StringBuilder out, SoapObject object) {
        for (PropertyInfo info : object.properties) {
            Object value = info.getValue();
            out.append('<').append(info.getName());
            if (value == null) {
                out.append(" i:nil=\"true\" />");
                continue;
            }
            if (value instanceof SoapObject) {
                out.append('>');
                writeProperties(out, (SoapObject) value);
            } else {
                String type = xsdType(value);
                if (type != null) {
                    out.append(" i:type=\"d:").append(type).append('"');
                }
                out.append('>').append(escape(value.toString()));
            }
            out.append("</").append(info.getName()).append('>');
        }
    }

    private static String xsdType(Object value) {
        if (value instanceof String) return "string";
        if (value instanceof Integer) return "int";
        if (value instanceof Long) return "long";
        if (value instanceof Boolean) return "boolean";
        if (value instanceof Double) return "double";
        if (value instanceof Float) return "float";
        return null;
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                case '\r': b.append("&#13;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /** Reads a SOAP envelope and sets bodyIn to the first element of its body. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        // This parse takes a stream and builds its own namespace-aware parser, while ksoap2's
        // parse is handed an XmlPullParser; the Header is skipped below rather than kept in
        // headerIn.
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "Envelope");
        String envNs = parser.getNamespace();
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && "Header".equals(parser.getName())) {
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, envNs, "Body");
        bodyIn = null;
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            boolean fault = "Fault".equals(parser.getName()) && envNs.equals(parser.getNamespace());
            // Only the first element of the body is read, and id and href attributes are not
            // followed, unlike ksoap2, which resolves multiRef references through them.
            Object body = read(parser, true);
            bodyIn = fault ? toFault(body) : body;
        }
    }

    private Object read(XmlPullParser parser, boolean top) throws IOException, XmlPullParserException {
        String typeNs = top ? parser.getNamespace() : XSD;
        String typeName = top ? parser.getName() : "anyType";
        String type = parser.getAttributeValue(XSI, "type");
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        if (type != null) {
            int cut = type.indexOf(':');
            typeNs = parser.getNamespace(cut == -1 ? "" : type.substring(0, cut));
            typeName = type.substring(cut + 1);
        }
        StringBuilder text = new StringBuilder();
        SoapObject object = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(typeNs, typeName);
                }
                String name = parser.getName();
                object.addProperty(name, read(parser, false));
            } else if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
        if (nil) {
            return null;
        }
        if (object != null) {
            return object;
        }
        if (text.length() == 0 && type == null) {
            return new SoapObject(typeNs, typeName);
        }
        return new SoapPrimitive(text.toString());
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) depth++;
            else if (event == XmlPullParser.END_TAG) depth--;
            else if (event == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("unexpected end of document");
        }
    }

    /** SOAP 1.1 faultstring, or SOAP 1.2 Reason/Text. */
    private static SoapFault toFault(Object body) {
        String string = null;
        if (body instanceof SoapObject) {
            SoapObject fault = (SoapObject) body;
            for (PropertyInfo info : fault.properties) {
                if (info.getName().equals("faultstring") || info.getName().equals("Reason")) {
                    string = info.getValue() instanceof SoapObject
                            ? firstText((SoapObject) info.getValue()) : String.valueOf(info.getValue());
                }
            }
        }
        // Only the fault text is kept: faultcode, faultactor and detail are dropped, and a SOAP
        // 1.2 fault is not thrown as ksoap2's SoapFault12.
        return new SoapFault(string);
    }

    private static String firstText(SoapObject object) {
        for (PropertyInfo info : object.properties) {
            if (info.getValue() instanceof SoapPrimitive) {
                return info.getValue().toString();
            }
        }
        return null;
    }
}
