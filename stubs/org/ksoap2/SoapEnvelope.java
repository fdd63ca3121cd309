// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (not served by any registry here):
// the SOAP version constants and the body fields of a SOAP request and its answer.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final int VER12 = 120;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** The parsed body of the answer: a SoapObject, a SoapPrimitive or a SoapFault. */
    public Object bodyIn;
    /** The object sent as the body of the request. */
    public Object bodyOut;
    public int version;
    public String env;

    public SoapEnvelope(int version) {
        this.version = version;
        this.env = version == VER12 ? ENV12 : ENV;
    }
}
