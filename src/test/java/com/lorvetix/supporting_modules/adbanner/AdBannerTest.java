/*
 * Opens the info view, waits for the ad-banner slider to fill from the banner service, runs the
 * banner image download by hand, and checks that the image shows and that a tap opens the banner's
 * link.
 */
package com.lorvetix.supporting_modules.adbanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.utils.network.FileDownloaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * With the shipped banner settings the Info tab asks the banner service for its banners: the
 * banner placed on the info page shows with its downloaded image, and a tap opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @Test
    public void infoBannerShowsAndOpensItsLink() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        host.onLoadFragment(Constants.VIEWID_INFOVIEW);
        ViewSlider slider = null;
        // The slider is looked up again after each idle because the info view builds it later; up
        // to 200 rounds of 50 ms, about ten seconds.
        for (int i = 0; i < 200 && (slider == null || slider.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            slider = host.findViewById(R.id.sliderAdBanner);
        }
        assertEquals(1, slider.getAdapter().getCount());
        // The single item is an AdBannerNode with banner id 1.
        assertEquals(1, ((AdBannerNode) slider.getAdapter().getItem(0)).getBannerId());

        // the banner image, downloaded by the service that the banner started
        ImageView image = slider.getChildAt(0).findViewById(R.id.imgBanner);
        View progress = slider.getChildAt(0).findViewById(R.id.progress_downloading);
        // Started services are drained until the FileDownloaderService intent the banner queued;
        // other services are skipped.
        Intent download = shadowOf(host.getApplication()).getNextStartedService();
        while (!download.getComponent().getClassName().equals(FileDownloaderService.class.getName())) {
            download = shadowOf(host.getApplication()).getNextStartedService();
        }
        // onHandleIntent is protected, so reflection runs the download directly on the test
        // thread.
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(FileDownloaderService.class), "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, download));
        // The image is set after the download's result is posted, so the looper is pumped up to
        // 100 rounds.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(image.getDrawable());
        // the download's progress is gone once the image shows
        assertEquals(View.GONE, progress.getVisibility());

        // Tapping the first slider item starts a VIEW activity for the banner's link.
        slider.performItemClick(null, 0, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:8765/banners/courses.html", opened.getDataString());
    }
}
