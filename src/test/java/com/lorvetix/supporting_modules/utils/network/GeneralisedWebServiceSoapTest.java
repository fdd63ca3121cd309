/*
 * Runs the app's SOAP clients against StandInServer's services.
 * GeneralisedWebServiceSoap.fetchWebService reports through a ResultReceiver, as a code plus a
 * bundle. SoapWebserviceManager.executeWebservice either returns what its callback extracts or
 * throws an IOException on a fault. holder wraps a single string parameter into a
 * WebServiceInfoHolder, and receiver copies each result into caller-owned arrays.
 */
package com.lorvetix.supporting_modules.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;

import standin.StandInServer;

/**
 * The SOAP calls of the app against the stand-in server's services: the user account service
 * answers the "Data" it was sent, the login service answers a wrong secret key with a fault.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralisedWebServiceSoapTest {

    /**
     * Serves as both the request namespace and the prefix of each soapAction, as NAMESPACE#method.
     */
    private static final String NAMESPACE = "urn:UserAccountRequestHandler";

    @Before
    public void startServer() throws Exception {
        // Runs before each test; both tests build their addresses from StandInServer.url.
        StandInServer.start();
    }

    @Test
    public void fetchWebServiceHandsOnTheAnswerOrReportsAFault() throws Exception {
        // One-element arrays let the anonymous receiver hand values back, since it can only
        // capture effectively final locals.
        Bundle[] result = new Bundle[1];
        int[] code = new int[1];
        GeneralisedWebServiceSoap.fetchWebService(holder(StandInServer.url("/userAccount"), "VerifyLoginDetails", "Data",
                "{\"emailAddress\":\"doc@example.org\",\"Password\":\"secret\"}"), receiver(code, result));
        // Read right after the call: a ResultReceiver built with a null handler runs
        // onReceiveResult on the sending thread, so the values are set before this line only if
        // fetchWebService sends before it returns.
        assertEquals(GeneralisedWebServiceSoap.RESPONSE_OK, code[0]);
        assertEquals(200, new JSONObject(result[0].getString(GeneralisedWebServiceSoap.RESPONSE)).getInt("QueryStatus"));

        // the login service answers a wrong secret key with a SOAP fault
        GeneralisedWebServiceSoap.fetchWebService(holder(StandInServer.url("/login"), "authenticate", "secretKey", "guess"),
                receiver(code, result));
        assertEquals(GeneralisedWebServiceSoap.RESPONSE_FAULT, code[0]);
        // On a fault, the bundle's RESPONSE entry holds "Exception" rather than an answer.
        assertEquals("Exception", result[0].getString(GeneralisedWebServiceSoap.RESPONSE));

        // The previous call also ended in RESPONSE_FAULT, so resetting the code shows the next
        // fault comes from the new call.
        code[0] = 0;
        // freePort's socket is closed again, so nothing listens there and the connection itself
        // fails.
        GeneralisedWebServiceSoap.fetchWebService(holder("http://127.0.0.1:" + freePort() + "/ws", "VerifyLoginDetails", "Data", "{}"),
                receiver(code, result));
        assertEquals(GeneralisedWebServiceSoap.RESPONSE_FAULT, code[0]);
    }

    @Test
    public void soapWebserviceManagerSendsContentValuesAndThrowsFaults() throws Exception {
        SoapWebserviceManager manager = new SoapWebserviceManager(NAMESPACE);
        ContentValues values = new ContentValues();
        // an address with markup characters arrives as it was sent: unknown to the service
        values.put("Data", "{\"emailAddress\":\"a&b<c>@example.org\"}");
        // The callback returns the body's first property as a string, which is the service's JSON
        // answer.
        String json = manager.executeWebservice(StandInServer.url("/userAccount"), "CheckUserExistance",
                NAMESPACE + "#CheckUserExistance", values, envelope -> ((SoapObject) envelope.bodyIn).getPropertyAsString(0));
        // QueryStatus 404 means the service found no such user.
        assertEquals(404, new JSONObject(json).getInt("QueryStatus"));

        values.clear();
        values.put("secretKey", "guess");
        try {
            // A fault must surface as an IOException carrying the fault text, without the callback
            // ever running.
            manager.executeWebservice(StandInServer.url("/login"), "authenticate", "urn:LoginRequestHandler#authenticate", values, envelope -> {
                fail("a fault answer reached the callback");
                return null;
            });
            fail("a fault answer was not thrown");
        } catch (IOException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Wrong user name or password"));
        }
    }

    private static WebServiceInfoHolder holder(String url, String method, String name, String value) {
        PropertyInfo property = new PropertyInfo();
        property.setName(name);
        property.setValue(value);
        property.setType(String.class);
        ArrayList<PropertyInfo> properties = new ArrayList<>();
        properties.add(property);
        // The soapAction is always NAMESPACE#method, including for the login service, which the
        // manager test addresses under urn:LoginRequestHandler instead.
        return new WebServiceInfoHolder(url, method, NAMESPACE, NAMESPACE + "#" + method, properties);
    }

    private static ResultReceiver receiver(int[] code, Bundle[] result) {
        return new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                code[0] = resultCode;
                result[0] = resultData;
            }
        };
    }

    private static int freePort() throws IOException {
        // Port 0 lets the system choose a free port on the loopback address; try-with-resources
        // frees it again before the number is used.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }
}
