package com.lorvetix.supporting_modules.get_more_view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.supporting_modules.utils.network.GuidelineDownloaderService;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.function.BooleanSupplier;

/**
 * What the download and update tests share: a device on Wi-Fi with its storage mounted, the
 * download service run as Android runs an IntentService.
 */
public final class DownloadDevice {

    /**
     * Static helpers only; never instantiated.
     */
    private DownloadDevice() {
    }

    /** A device on Wi-Fi with 400 MB free on its mounted storage. */
    public static void online(Activity activity) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the detailed state and the state are connected and the type is Wi-Fi, so a
        // connection check and a type check both see Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100000 free and available blocks at ShadowStatFs's 4096-byte block give 409,600,000
        // bytes, the 400 MB above.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /**
     * Runs the service that the download screen started (on this thread, where Robolectric
     * delivers its ResultReceiver answers as Android does on the main thread), then lets the main
     * looper run until the condition holds.
     */
    public static void runStartedDownload(Activity activity, BooleanSupplier done) throws InterruptedException {
        // Run here so the service's answers reach the screen before the wait starts.
        InfoTiles.serve(activity, GuidelineDownloaderService.class);
        InfoTiles.settleUntil(done);
    }
}
