package com.lorvetix.bb_modules.infoview.bbtools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ExpandableListView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.ExtraModuleHost;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The apps screen lists the app groups of the saved apps list (offline, so nothing is fetched),
 * and a tapped app that is not installed opens its store page.
 */
@RunWith(RobolectricTestRunner.class)
public class BBAppsFragmentTest {

    @Test
    public void listsSavedAppsAndOpensStorePageOfTappedOne() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        JSONObject item = new JSONObject().put("text", "").put("colorCode", "black");
        JSONObject settings = ExtraModuleHost.settings();
        settings.getJSONObject("appModules").put("BBApps", new JSONObject().put("showNewsOnBBWorldView", false)
                .put("flagImages", false).put("plusImg", "plus").put("minusImg", "minus").put("nextArrowImg", "next")
                .put("subTitle", new JSONObject().put("text", "Apps").put("bgColor", new JSONArray().put("#EEEEEE")))
                .put("listItems", new JSONArray().put(item).put(item)).put("DEFlagImg", "de").put("USFlagImg", "us"));
        MainActivity activity = ExtraModuleHost.start(settings);
        BBAppsBehaviour.reset();
        Files.write(new File(activity.getFilesDir(), "android_app_" + Constants.LANGUAGE_NAME.toLowerCase() + "_list.xml").toPath(),
                ("<bbi><allnews></allnews><allnews_links></allnews_links><dict><header>Medicine</header>"
                        + app("Dosage", "com.example.dosage") + app("Scores", "com.example.scores")
                        + "</dict></bbi>").getBytes(StandardCharsets.UTF_8));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        BBAppsFragment apps = ExtraModuleHost.open(activity, Constants.VIEWID_BBAPPS);
        ExpandableListView list = apps.getView().findViewById(R.id.expandblelistTools);
        assertEquals("Medicine (2)", list.getExpandableListAdapter().getGroup(0));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        list.expandGroup(0);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, 1, true, null, list), position, 1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.scores", store.getDataString());
    }

    private static String app(String name, String link) {
        return "<app><app_name>" + name + "</app_name><app_price>0</app_price><app_status>1</app_status>"
                + "<app_icon>icon</app_icon><app_link>" + link + "</app_link></app>";
    }
}
