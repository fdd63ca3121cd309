// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive: a text value of a SOAP
// answer.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
