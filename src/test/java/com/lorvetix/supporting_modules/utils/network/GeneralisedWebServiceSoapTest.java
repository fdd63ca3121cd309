package com.lorvetix.supporting_modules.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SOAP calls of the app (counter checks, user account requests) against a small SOAP 1.1
 * service on 127.0.0.1: it answers the "user_data"/"Data" parameter it was sent, or a fault.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralisedWebServiceSoapTest {

    private static final String NAMESPACE = "urn:CounterRequestHandler";
    private static final String ACTION = "urn:CounterRequestHandler#getCounter";

    private HttpServer server;
    private String url;
    private volatile String receivedAction;
    private volatile boolean answerFault;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ws", exchange -> {
            receivedAction = exchange.getRequestHeaders().getFirst("SOAPAction");
            String request = read(exchange.getRequestBody());
            String answer;
            int status;
            Matcher param = Pattern.compile("<(user_data|Data)[^>]*>(.*?)</\\1>", Pattern.DOTALL).matcher(request);
            if (answerFault || !param.find()) {
                status = 500;
                answer = envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode>"
                        + "<faultstring>Invalid user data</faultstring></SOAP-ENV:Fault>");
            } else {
                status = 200;
                answer = envelope("<ns1:getCounterResponse xmlns:ns1=\"" + NAMESPACE + "\">"
                        + "<return xsi:type=\"xsd:string\">" + param.group(2) + "</return>"
                        + "</ns1:getCounterResponse>");
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ws";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void fetchWebServiceSendsUserDataAndHandsOnTheAnswer() throws Exception {
        Bundle[] result = new Bundle[1];
        int[] code = new int[1];
        GeneralisedWebServiceSoap.fetchWebService(holder(url, "{\"counter\":\"0\"}"), receiver(code, result));

        assertEquals(GeneralisedWebServiceSoap.RESPONSE_OK, code[0]);
        assertEquals(ACTION, receivedAction);
        JSONObject answer = new JSONObject(result[0].getString(GeneralisedWebServiceSoap.RESPONSE));
        assertEquals("0", answer.getString("counter"));
    }

    @Test
    public void faultAnswerAndNoConnectionAreReportedAsFault() throws Exception {
        answerFault = true;
        Bundle[] result = new Bundle[1];
        int[] code = new int[1];
        GeneralisedWebServiceSoap.fetchWebService(holder(url, "{}"), receiver(code, result));
        assertEquals(GeneralisedWebServiceSoap.RESPONSE_FAULT, code[0]);
        assertEquals("Exception", result[0].getString(GeneralisedWebServiceSoap.RESPONSE));

        String closed = "http://127.0.0.1:" + freePort() + "/ws";
        code[0] = 0;
        GeneralisedWebServiceSoap.fetchWebService(holder(closed, "{}"), receiver(code, result));
        assertEquals(GeneralisedWebServiceSoap.RESPONSE_FAULT, code[0]);
    }

    @Test
    public void soapWebserviceManagerSendsContentValuesAndThrowsFaults() throws Exception {
        SoapWebserviceManager manager = new SoapWebserviceManager(NAMESPACE);
        ContentValues values = new ContentValues();
        values.put("Data", "{\"emailAddress\":\"a&b@example.org\"}");
        String json = manager.executeWebservice(url, "getCounter", ACTION, values, new OnSoapResponse<String>() {
            @Override
            public String OnResponseComplete(SoapSerializationEnvelope envelope) {
                return ((SoapObject) envelope.bodyIn).getPropertyAsString(0);
            }
        });
        assertEquals("a&b@example.org", new JSONObject(json).getString("emailAddress"));

        answerFault = true;
        try {
            manager.executeWebservice(url, "getCounter", ACTION, values, envelope -> {
                fail("a fault answer reached the callback");
                return null;
            });
            fail("a fault answer was not thrown");
        } catch (IOException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Invalid user data"));
        }
    }

    private static WebServiceInfoHolder holder(String url, String userData) {
        PropertyInfo property = new PropertyInfo();
        property.setName("user_data");
        property.setValue(userData);
        property.setType(String.class);
        ArrayList<PropertyInfo> properties = new ArrayList<>();
        properties.add(property);
        return new WebServiceInfoHolder(url, "getCounter", NAMESPACE, ACTION, properties);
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

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
