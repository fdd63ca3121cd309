package com.lorvetix.bb_modules.infoview.infoviewscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.lorvetix.bb_modules.search.SearchBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.ExtraModuleHost;
import com.lorvetix.extra_modules.support.SupportBehaviour;
import com.lorvetix.extra_modules.support.SupportFragment;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The info view shows a tile for each screen of its settings, and a tapped tile opens its screen in the host. */
@RunWith(RobolectricTestRunner.class)
public class InfoViewFragmentTest {

    @Test
    public void showsTilesAndOpensTappedScreen() throws Exception {
        JSONObject settings = ExtraModuleHost.settings();
        JSONObject modules = settings.getJSONObject("appModules");
        modules.put("InfoView", new JSONObject().put("showGetMoreButton", false).put("showNewsCountOnIcon", false)
                .put("infoViewGrid", new JSONArray()
                        .put(new JSONObject().put("id", Constants.VIEWID_GLOSSOR).put("image", "glossary"))
                        .put(new JSONObject().put("id", Constants.VIEWID_SUPPORT).put("image", "support"))));
        modules.put("Search", search());
        modules.getJSONObject("Extra").put("SupportViewController", new JSONObject().put("htmlPageName", "support"));
        MainActivity activity = ExtraModuleHost.start(settings);
        InfoViewBehaviour.reset();
        SearchBehavior.reset();
        SupportBehaviour.reset();

        InfoViewFragment infoView = ExtraModuleHost.open(activity, Constants.VIEWID_INFOVIEW);
        GridView tiles = infoView.getView().findViewById(R.id.GridViewInfoView);
        assertEquals(2, tiles.getAdapter().getCount());

        tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, Constants.VIEWID_SUPPORT);
        ExtraModuleHost.settle();
        assertTrue(activity.getFragmentManager().findFragmentByTag(String.valueOf(Constants.VIEWID_SUPPORT))
                instanceof SupportFragment);
    }

    /** The search bar settings the info view's search field is styled from. */
    private static JSONObject search() throws Exception {
        JSONArray grey = new JSONArray().put("#EEEEEE");
        return new JSONObject()
                .put("searchBar", new JSONObject().put("bgColor", grey).put("searchEditTextView",
                        new JSONObject().put("hintText", "Search").put("hintTextColor", grey)))
                .put("cancelButton", new JSONObject())
                .put("searchList", new JSONObject().put("bgColor", grey)
                        .put("divider", new JSONObject().put("enable", false).put("height", 1)));
    }
}
