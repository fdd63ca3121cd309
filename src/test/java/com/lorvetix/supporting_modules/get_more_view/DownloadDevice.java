package com.lorvetix.supporting_modules.get_more_view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.supporting_modules.utils.network.GuidelineDownloaderService;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the download and update tests share: a device on Wi-Fi with its storage mounted, a restart
 * whose background tasks run after it, the download service run as Android runs an
 * IntentService.
 */
public final class DownloadDevice {

    private DownloadDevice() {
    }

    /** A device on Wi-Fi with 400 MB free on its mounted storage. */
    public static void online(Activity activity) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /**
     * Starts the app again with the background tasks of its start run after it, one by one: the
     * start's checks write the home database that the home screen reads meanwhile.
     */
    public static Activity relaunchThenRunStartTasks() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Activity host;
        try {
            host = AppStart.launch();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
        for (Runnable task : tasks) {
            task.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /**
     * Runs the service that the download screen started (on this thread, where Robolectric
     * delivers its ResultReceiver answers as Android does on the main thread), then lets the main
     * looper run until the condition holds.
     */
    public static void runStartedDownload(Activity activity, BooleanSupplier done) throws InterruptedException {
        InfoTiles.serve(activity, GuidelineDownloaderService.class);
        InfoTiles.settleUntil(done);
    }
}
