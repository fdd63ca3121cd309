/*
 * Builds a SOAP 1.1 request under a fixed namespace, sends it over HTTP with ksoap2, and passes
 * the answered envelope to a caller-supplied callback, whose result is returned. The two overloads
 * differ only in how parameters arrive: ContentValues entries converted to strings, or prebuilt
 * PropertyInfo objects. One envelope is reused by every call, and the transport field is replaced
 * on each call, so calls on one instance from several threads share both.
 */
package com.lorvetix.supporting_modules.utils.network;

import android.content.ContentValues;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SoapWebserviceManager {

    /**
     * Each call replaces its outgoing object, and the callback reads the server's answer from this
     * same envelope.
     */
    private final SoapSerializationEnvelope envelope;
    private HttpTransportSE transport;
    private String NameSpace;

    public SoapWebserviceManager(String nameSpace) {
        this.NameSpace = nameSpace;
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    }

    public <T> T executeWebservice(String URL, String methodName, String SOAP_ACTION, ContentValues contentValues, OnSoapResponse<T> response) throws IOException, XmlPullParserException {
        SoapObject request = new SoapObject(NameSpace, methodName);
        if (contentValues != null) {
            for (Map.Entry<String, Object> value : contentValues.valueSet()) {
                // Every value is sent as its toString form, so a null value in the ContentValues
                // throws NullPointerException here.
                request.addProperty(value.getKey(), value.getValue().toString());
            }
        }
        envelope.setOutputSoapObject(request);
        transport = new HttpTransportSE(URL);
        // Blocks until the server answers; network and parsing failures propagate to the caller as
        // IOException or XmlPullParserException before the callback runs.
        transport.call(SOAP_ACTION, envelope);

        // here generic type will be forwarded
        return response.OnResponseComplete(envelope);
    }

    public <E> E executeWebservice(String URL, String methodName, ArrayList<PropertyInfo> params, String SOAP_ACTION, OnSoapResponse<E> response) throws IOException, XmlPullParserException {
        SoapObject request = new SoapObject(NameSpace, methodName);
        if (params != null) {
            for (PropertyInfo infoObject : params) {
                // The PropertyInfo objects are added as given, so their names, types and values
                // must already match what the service expects.
                request.addProperty(infoObject);
            }
        }
        envelope.setOutputSoapObject(request);
        transport = new HttpTransportSE(URL);
        transport.call(SOAP_ACTION, envelope);

        // here generic type will be forwarded
        return response.OnResponseComplete(envelope);
    }
}
