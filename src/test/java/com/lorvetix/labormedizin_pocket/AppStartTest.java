package com.lorvetix.labormedizin_pocket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineGridViewPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * One test for both starts: the app keeps its state in statics (settings, database handler),
     * as one process does, so the second start follows the first in the same test.
     */
    @Test
    public void startReachesHomeWithTheGuidelinesAndSecondStartSkipsTheUnpacking() throws Exception {
        // Both starts run in one test: the app's statics would carry the first start's state into
        // any test that follows.
        Activity first = AppStart.launch();
        assertTrue(first.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof GuidelineGridViewPagerFragment);
        String screen = AppStart.describe(first.getWindow().getDecorView(), "");
        assertTrue(screen, screen.contains("Blood Count") && screen.contains("Liver Values"));

        File disclaimer = new File(first.getFilesDir(), "EN/Html/Extra/Disclaimer/Disclaimer.html");
        assertTrue(disclaimer.exists());
        // the license is agreed, so the disclaimer page is not read again; unpacking would restore it
        assertTrue(disclaimer.delete());
        Activity second = AppStart.launch();
        assertTrue(second.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof GuidelineGridViewPagerFragment);
        assertFalse(disclaimer.exists());
    }
}
