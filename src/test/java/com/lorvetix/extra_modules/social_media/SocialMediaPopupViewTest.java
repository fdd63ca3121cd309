/*
 * Taps the social media tile and reads the popup it opens from SocialMediaPopupView's static popup
 * field. The popup's row must hold two icons. Clicking the second icon must start ACTION_VIEW with
 * that icon's link.
 */
package com.lorvetix.extra_modules.social_media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The social media tile opens a popup with the icons of the row its extra names; an icon opens its link. */
@RunWith(RobolectricTestRunner.class)
public class SocialMediaPopupViewTest {

    @Test
    public void popupShowsRowIconsAndOpensTappedLink() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        // The value returned by tap is not used; the popup is reached only through the static
        // field.
        InfoTiles.tap(host, Constants.VIEWID_SOCIAL_MEDIA);
        assertTrue(SocialMediaPopupView.popup.isShowing());
        LinearLayout icons = SocialMediaPopupView.popup.getContentView().findViewById(R.id.popup);
        assertEquals(2, icons.getChildCount());

        icons.getChildAt(1).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The link points at the local server that AppStart.launch starts.
        assertEquals("http://127.0.0.1:8765/social/youtube", opened.getDataString());
    }
}
