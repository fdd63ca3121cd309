package com.lorvetix.supporting_modules.adbanner;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The banner strip of a screen shows the banners of the in-house banner file that are placed on
 * its bar and page and have not ended.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBannerFragmentTest {

    @Test
    public void showsUnexpiredBannersOfItsPlacementAndPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create(new Bundle()).get();
        Constants.NewRequirementsBehaviouralAppModules = new JSONObject().put("BannerManager", new JSONObject().put("enable", false));
        JSONArray banners = new JSONArray()
                .put(banner(1, "top", "news", "2999-12-31"))
                .put(banner(2, "top", "news", "2000-01-01"))
                .put(banner(3, "top", "toc", "2999-12-31"))
                .put(banner(4, "bottom", "news", "2999-12-31"));
        File file = new File(Constants.getAdBannerInHouseFilePath(activity));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new JSONObject().put("Result", new JSONObject().put("BannerList", banners))
                .toString().getBytes(StandardCharsets.UTF_8));

        BannerListBehavior.clear();
        AdBannerFragment fragment = AdBannerFragment.getInstance(true, "top", "news", null, activity);
        activity.getFragmentManager().beginTransaction().add(R.id.frameTopContainer, fragment).commitNow();

        ViewSlider slider = fragment.getView().findViewById(R.id.sliderAdBanner);
        assertEquals(1, slider.getAdapter().getCount());
        assertEquals(1, ((AdBannerNode) slider.getAdapter().getItem(0)).getBannerId());
    }

    private static JSONObject banner(int id, String type, String page, String endDate) throws Exception {
        return new JSONObject().put("id", id).put("banner_type", type).put("banner_page", page)
                .put("banner_title", "Banner " + id).put("banner_duration", 5)
                .put("publication_date", "2020-01-01").put("end_date", endDate)
                .put("guideline_name", "").put("guideline_unique_id", "")
                .put("image_path", new JSONObject().put("android", new JSONObject()
                        .put("top_navigation_banner", "banner.png").put("bottom_banner", "banner.png")))
                .put("external_link", new JSONObject().put("android", "").put("external", "https://example.org")
                        .put("view_id", 1006));
    }
}
