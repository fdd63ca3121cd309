package com.lorvetix.extra_modules.ad_slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lorvetix.bb_modules.toc.main_toc.TocFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.TocViewBehaviour;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * With the splash before a TOC switched on (TOC.ShowSplashBeforeTOC, as another content package
 * would), a guideline of the AdSlider list shows its splash with the sponsor slider, which then
 * gives way to the TOC when tapped; a guideline not in the list shows its splash without the slider.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSliderTest {

    @Test
    public void guidelineSplashShowsSponsorSliderBeforeToc() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        // Puts the flag into the module JSON held by Constants after launch; the taps below run
        // with it set.
        Constants.BehaviouralAppModuleObject.getJSONObject("TOC").put("ShowSplashBeforeTOC", true);
        TocViewBehaviour.reset();
        View splash = host.findViewById(R.id.layoutSplashContainer);

        // guideline 2 is not in the slider's list: its splash closes without the slider
        host.onHomeItemClick("Guideline", "Guideline_2");
        // Runs the posted work of the tap, so the splash is already showing when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        OverlaySponsorView slider = host.findViewById(R.id.overlayNotificationSponsor);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Waits up to 10 s for the splash to close by itself; the assert follows because
        // settleUntil ends without failing.
        InfoTiles.settleUntil(() -> splash.getVisibility() == View.GONE);
        assertEquals(View.GONE, splash.getVisibility());
        // stateOpen is private and read by reflection, so renaming it breaks this test only when
        // it runs.
        assertEquals(Boolean.FALSE, ReflectionHelpers.getField(slider, "stateOpen"));

        host.onHomeItemClick("Guideline", "Guideline_1");
        shadowOf(Looper.getMainLooper()).idle();
        OverlaySponsorView sponsor = host.findViewById(R.id.overlayNotificationSponsor);
        // Waits until the slider is open; the assert below reports it if 10 s pass first.
        InfoTiles.settleUntil(() -> ReflectionHelpers.<Boolean>getField(sponsor, "stateOpen"));
        assertEquals(Boolean.TRUE, ReflectionHelpers.getField(sponsor, "stateOpen"));
        // a tap on the splash goes on to the TOC
        splash.performClick();
        // Runs the posted work of the tap, after which the TOC fragment sits in the top container.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, splash.getVisibility());
        assertTrue(host.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof TocFragment);
    }
}
