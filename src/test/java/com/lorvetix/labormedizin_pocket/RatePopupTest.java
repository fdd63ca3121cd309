/*
 * Three launches in one test let the starts' shared state carry over: the first start has no
 * fragment under RateFragment.TAG, the second shows the rate dialog, its no-thanks button is
 * stored in AppInfoManager, and the third start shows no rate fragment.
 */
package com.lorvetix.labormedizin_pocket;

import static com.lorvetix.labormedizin_pocket.StarkLoginTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.TextView;

import com.lorvetix.app_start_modules.rate_pop_up.RateFragment;
import com.lorvetix.behavior.appbehavior.AppInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rate popup, offered by the shipped content package from the second start on. */
@RunWith(RobolectricTestRunner.class)
public class RatePopupTest {

    @Test
    public void ratePopupComesAtTheSecondStartAndNotAgainOnceDeclined() throws Exception {
        Activity first = AppStart.launch();
        assertNull(first.getFragmentManager().findFragmentByTag(RateFragment.TAG));

        Activity second = AppStart.launch();
        // The cast needs a fragment under the tag; if none were shown, rate would be null and
        // getDialog would throw, failing the test.
        DialogFragment rate = (DialogFragment) second.getFragmentManager().findFragmentByTag(RateFragment.TAG);
        assertTrue(rate.getDialog().isShowing());
        assertEquals("Do you like the app? Please rate it.",
                ((TextView) rate.getDialog().findViewById(R.id.textRatePopupDesc)).getText().toString());
        rate.getDialog().findViewById(R.id.btnNoThanks).performClick();
        idle(second);
        assertTrue(AppInfoManager.getInstance(second).isRateNoThanks());

        Activity third = AppStart.launch();
        assertNull(third.getFragmentManager().findFragmentByTag(RateFragment.TAG));
    }
}
