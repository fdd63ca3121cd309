package com.lorvetix.supporting_modules.utils.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The REST calls of the FAQ / Fachinfo / Ratgeber lists: the link with the module parameter
 * appended, fetched from a server on 127.0.0.1, and the answer codes those screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class WebserviceConsumerServiceTest {

    private HttpServer server;
    private String baseUrl;
    private Application app;
    private int resultCode = -1;
    private Bundle resultData;

    private final ResultReceiver receiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int code, Bundle data) {
            resultCode = code;
            resultData = data;
        }
    };

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/faq/", exchange -> {
            byte[] body = ("{\"list\":\"" + exchange.getRequestURI().getPath() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/faq/";
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void call(String url, String parameter) {
        WebserviceConsumerService.startRESTAction(app, receiver, url, parameter);
        Robolectric.setupService(WebserviceConsumerService.class).onHandleIntent(shadowOf(app).getNextStartedService());
    }

    @Test
    public void answersTheResponseOfTheLinkWithTheParameter() {
        call(baseUrl, "STIKO" + "DE");

        assertEquals(1, resultCode);
        assertEquals("{\"list\":\"/faq/STIKODE\"}", resultData.getString("com.bbi.utils.network.result.json"));
    }

    @Test
    public void failuresAnswerWithTheirReason() {
        // the server no longer serves the list: 404
        server.removeContext("/faq/");
        call(baseUrl, "X");
        assertEquals(0, resultCode);
        assertEquals(2, resultData.getInt("com.bbi.utils.network.extra.failed.reason"));

        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.clearAllNetworks();
        connectivity.setActiveNetworkInfo(null);
        call(baseUrl, "X");
        assertEquals(0, resultCode);
        assertEquals(1, resultData.getInt("com.bbi.utils.network.extra.failed.reason"));
    }
}
