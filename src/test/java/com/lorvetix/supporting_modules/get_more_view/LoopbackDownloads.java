package com.lorvetix.supporting_modules.get_more_view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.SplashScreenFragment;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.utils.network.GuidelineDownloaderService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * What the download and update tests share: a file server on 127.0.0.1, MainActivity with the
 * settings the download jobs read (android_basePath points at the server), a device on Wi-Fi
 * with storage; the home database takes its structure from the shipped HomeDBStructure.json.
 */
public final class LoopbackDownloads {

    private LoopbackDownloads() {
    }

    /** Serves each path of the map (e.g. "/content/EN/12.zip") with its bytes; others get 404. */
    public static HttpServer serve(Map<String, byte[]> files) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static String baseUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/content";
    }

    /** A zip of the given entries: name, text, name, text ... */
    public static byte[] zip(String... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    /**
     * MainActivity (past the splash) on the content package as the splash unpacks it, with
     * ServerDownloading.android_basePath in its behaviour file pointing at the given server path.
     */
    public static MainActivity startHost(String basePath) throws Exception {
        Constants.clearBehaviorStaticData();
        DownloadViewBehaviour.reset();
        HomeScreenDatabaseHandler.reset();
        GuidelineDownloaderService.itemToDownload = 0;
        Context app = RuntimeEnvironment.getApplication();
        try (ZipInputStream zip = new ZipInputStream(app.getAssets().open("resources.zip"))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) {
                    File file = new File(app.getFilesDir(), entry.getName());
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), zip.readAllBytes());
                }
            }
        }
        File behaviourFile = new File(app.getFilesDir(), "EN/BehavioralFile/BehavioralFile.json");
        JSONObject behaviour = new JSONObject(new String(Files.readAllBytes(behaviourFile.toPath()), StandardCharsets.UTF_8));
        JSONObject text = new JSONObject().put("textColor", new JSONArray().put("#000000"));
        JSONObject serverDownloading = behaviour.getJSONObject("appModules").optJSONObject("ServerDownloading");
        if (serverDownloading == null) {
            serverDownloading = new JSONObject().put("enable", true)
                    .put("showGuidelineOnFirstPositionAfterDownloading", true)
                    .put("downloadingView", new JSONObject()
                            .put("bgColor", new JSONArray().put("#FFFFFF"))
                            .put("headerBar", text).put("statusText", text).put("downloadingContentText", text)
                            .put("downloadingProgressBar", new JSONObject(text.toString())
                                    .put("bgColor", new JSONArray().put("#E0E0E0"))
                                    .put("progressColor", new JSONArray().put("#43A047")))
                            .put("currentSize", text).put("totalSize", text).put("internetText", text)
                            .put("totalFileCountText", text));
            behaviour.getJSONObject("appModules").put("ServerDownloading", serverDownloading);
        }
        serverDownloading.put("android_basePath", basePath);
        JSONObject appTexts = behaviour.getJSONObject("appTexts");
        appTexts.put("internetConnErrorMsg", appTexts.optString("internetConnErrorMsg", "No internet connection"));
        write(behaviourFile, behaviour.toString());
        AppInfoManager.getInstance(app).setDataExtracted(true);
        AppInfoManager.getInstance(app).updateAppVersion();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create(new Bundle()).start().resume().get();
        // the splash, skipped here, leaves its activity behind for disableFullScreen
        ReflectionHelpers.setStaticField(SplashScreenFragment.class, "context", activity);

        // a device on Wi-Fi with 400 MB free on its storage
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        return activity;
    }

    /**
     * Runs the service that the download screen started on its intent (on this thread, where
     * Robolectric delivers its ResultReceiver answers as Android does on the main thread), then
     * lets the main looper run until the condition holds.
     */
    public static void runStartedDownload(Activity activity, BooleanSupplier done) throws InterruptedException {
        Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        GuidelineDownloaderService service = Robolectric.setupService(GuidelineDownloaderService.class);
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        settleUntil(done);
    }

    /** Lets the main looper run what the background work posts until the condition holds (10 s at most). */
    public static void settleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
