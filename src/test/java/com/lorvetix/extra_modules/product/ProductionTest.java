package com.lorvetix.extra_modules.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.lorvetix.bb_modules.content.content_view.NavigationBar;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.ExtraModuleHost;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product pages open at the page asked for, and the bar's next button turns to the following one. */
@RunWith(RobolectricTestRunner.class)
public class ProductionTest {

    @Test
    public void opensProductPageAndTurnsToNext() throws Exception {
        JSONArray pages = new JSONArray();
        for (String page : new String[]{"tablets", "syrup", "drops"}) {
            pages.put(new JSONObject().put("numtree", String.valueOf(pages.length() + 1)).put("nametree", page)
                    .put("htmlpage", page).put("pageTopBarColor", new JSONArray().put("#336699"))
                    .put("pageTopBarTextColor", new JSONArray().put("#FFFFFF")));
        }
        MainActivity activity = ExtraModuleHost.start("ProductionViewController", new JSONObject()
                .put("enableSwipeOnPages", true).put("next_prev_arrow_colorCode", "white").put("ProductionPages", pages));
        ProductBehavior.reset();

        Production production = ExtraModuleHost.open(activity, Constants.VIEWID_PRODUCT_PAGE, "2");
        WebView shown = production.getView().findViewById(R.id.webviewContentContentView);
        WebView next = production.getView().findViewById(R.id.flipOutPageContentView);
        assertEquals(Constants.getProductPageHtmlFilePath(activity) + "/syrup.html", shadowOf(shown).getLastLoadedUrl());

        NavigationBar navBar = production.getView().findViewById(R.id.navBarContentView);
        View pageBar = navBar.getChildAt(navBar.getChildCount() - 1);
        pageBar.findViewById(R.id.btnNextNavigationBar).performClick();
        ExtraModuleHost.settle();
        assertEquals(Constants.getProductPageHtmlFilePath(activity) + "/drops.html", shadowOf(next).getLastLoadedUrl());
    }
}
