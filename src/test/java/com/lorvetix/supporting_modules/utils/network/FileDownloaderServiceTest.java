package com.lorvetix.supporting_modules.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads as the news tool, video list and PDF screens start them: from a server on 127.0.0.1
 * into the path they then read, answered through their ResultReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderServiceTest {

    private static final byte[] BODY = "{\"videos\":[1,2,3]}".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private String baseUrl;
    private Application app;
    private final List<Integer> codes = new ArrayList<>();
    private final List<Bundle> results = new ArrayList<>();

    private final ResultReceiver receiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            codes.add(resultCode);
            results.add(resultData);
        }
    };

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/videoList.json", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            OutputStream out = exchange.getResponseBody();
            out.write(BODY);
            out.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(FileDownloaderService.class.getName(), intent.getComponent().getClassName());
        Robolectric.setupService(FileDownloaderService.class).onHandleIntent(intent);
    }

    @Test
    public void downloadsTheUrlIntoTheTargetFileAndAnswers100WithItsPath() throws IOException {
        File target = new File(app.getFilesDir(), "DE/Json/VideoManager/videoList.json");

        FileDownloaderService.startAction(app, baseUrl + "videoList.json", target.getPath(), receiver);
        runStartedService();

        assertTrue(Files.exists(target.toPath()));
        assertEquals(new String(BODY, StandardCharsets.UTF_8),
                new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        int last = codes.size() - 1;
        assertEquals(100, (int) codes.get(last));
        assertEquals(target.getPath(), results.get(last).getString("targetFilePath"));
        // progress comes with code 101 before the end and reaches 100 percent
        assertEquals(101, (int) codes.get(last - 1));
        assertEquals(100, results.get(last - 1).getInt("downloadProgress"));
        assertEquals("videoList.json", FileDownloaderService.getFileName(baseUrl + "videoList.json"));
    }

    @Test
    public void aFailedDownloadAnswersWithoutPathAndKeepsTheEarlierFile() throws IOException {
        File target = new File(app.getFilesDir(), "DE/Json/VideoManager/videoList.json");
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), "old".getBytes(StandardCharsets.UTF_8));

        FileDownloaderService.startAction(app, baseUrl + "missing.json", target.getPath(), receiver);
        runStartedService();

        assertEquals(1, codes.size());
        assertEquals(100, (int) codes.get(0));
        assertNull(results.get(0).getString("targetFilePath"));
        assertEquals("old", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(target.getPath() + ".part").exists());
    }
}
