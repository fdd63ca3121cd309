/*
 * Calls a SOAP 1.1 operation through ksoap2 and hands on the result. executeWebService builds a
 * request from a namespace, method name and property list, then sends it over HTTP with the SOAP
 * action. It then passes the filled envelope to the caller's OnSoapResponse and returns that
 * callback's result. fetchWebService reads these settings from a WebServiceInfoHolder and reports
 * through a ResultReceiver. On success it sends RESPONSE_OK with the first response property
 * stored as a string under RESPONSE. If anything throws, it sends RESPONSE_FAULT with "Exception"
 * instead. The HTTP call blocks the calling thread.
 */
package com.lorvetix.supporting_modules.utils.network;

import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GeneralisedWebServiceSoap {
    public static final String RESPONSE = "Response";
    public static int RESPONSE_OK = 100;
    public static int RESPONSE_FAULT = 101;
    static int RESULT_CODE = RESPONSE_FAULT;

    public static void fetchWebService(final WebServiceInfoHolder webServiceInfoHolder, final ResultReceiver resultReceiver) {
        final String NAMESPACE = webServiceInfoHolder.getNameSpace();
        final String METHOD_NAME = webServiceInfoHolder.getMethodName();
        final String WSDL_URL = webServiceInfoHolder.getWebServiceUrl();
        final String SOAP_ACTION = webServiceInfoHolder.getSoapAction();
        try {
            executeWebService(WSDL_URL, METHOD_NAME, SOAP_ACTION, NAMESPACE, webServiceInfoHolder.getPropertyInfo(), new OnSoapResponse<Object>() {
                @Override
                public Boolean OnResponseComplete(SoapSerializationEnvelope result) {
                    // Any exception here, such as a failed cast or a body with no property 0,
                    // propagates through executeWebService into the catch below and becomes a
                    // RESPONSE_FAULT.
                    SoapObject object = (SoapObject) (result.bodyIn);
                    Bundle res = new Bundle();
                    res.putString(RESPONSE, object.getPropertyAsString(0));
                    resultReceiver.send(RESPONSE_OK, res);
                    return null;
                }
            });
        } catch (Exception e) {
            Bundle res = new Bundle();
            res.putString(RESPONSE, "Exception");
            resultReceiver.send(RESPONSE_FAULT, res);
            e.printStackTrace();
        }
    }

    public static <E> E executeWebService(String webServiceUrl, String methodName, String soapAction, String nameSpace, ArrayList<PropertyInfo> propertyInfos, OnSoapResponse<E> onSoapResponse) throws Exception {
        SoapObject request = new SoapObject(nameSpace, methodName);
        for (PropertyInfo propertyInfo : propertyInfos) {
            request.addProperty(propertyInfo);
        }

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope((SoapEnvelope.VER11));
        // With dotNet false, ksoap2 uses its standard encoding of the request properties rather
        // than its .NET variant.
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(webServiceUrl);

        // On return, the envelope's bodyIn holds the parsed response that the callback reads.
        httpTransport.call(soapAction, envelope);

        return onSoapResponse.OnResponseComplete(envelope);
    }
}
