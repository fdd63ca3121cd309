package com.lorvetix.extra_modules.social_media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.SocialMediaPopupViewBehavior;
import com.lorvetix.extra_modules.ExtraModuleHost;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The social media tile opens a popup with one icon for each entry of its row in the settings. */
@RunWith(RobolectricTestRunner.class)
public class SocialMediaPopupViewTest {

    @Test
    public void showsIconsOfTheTappedRow() throws Exception {
        MainActivity activity = ExtraModuleHost.start("SocialMediaPopupView", new JSONObject()
                .put("position", "bottom").put("isRoundedCorner", true).put("bgColor", new JSONArray().put("#333333"))
                .put("numberOfRows", 2)
                .put("Row_1", new JSONArray().put(entry("twitter", 1006, "https://twitter.example"))
                        .put(entry("youtube", 1006, "https://youtube.example")).put(entry("mail", 1013, "")))
                .put("Row_2", new JSONArray().put(entry("feed", 1006, "https://feed.example"))));
        SocialMediaPopupViewBehavior.reset();

        activity.onLoadFragment(Constants.VIEWID_SOCIAL_MEDIA, "Row_1", null, activity.findViewById(R.id.frameBottomContainer));
        ExtraModuleHost.settle();
        assertTrue(SocialMediaPopupView.popup.isShowing());
        LinearLayout icons = SocialMediaPopupView.popup.getContentView().findViewById(R.id.popup);
        assertEquals(3, icons.getChildCount());
    }

    private static JSONObject entry(String image, int viewId, String extra) throws Exception {
        return new JSONObject().put("image", image)
                .put("onClick", new JSONObject().put("android", new JSONObject().put("id", viewId).put("extra", extra)));
    }
}
