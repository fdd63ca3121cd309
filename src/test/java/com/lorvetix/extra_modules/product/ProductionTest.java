/*
 * Taps the product tile and checks its two WebViews. The shown one starts on products.html. The
 * flip-out one receives the following page once the navigation bar's next button is clicked. Both
 * URLs are built on the product page HTML path with a slash.
 */
package com.lorvetix.extra_modules.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.lorvetix.bb_modules.content.content_view.NavigationBar;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product tile opens the shipped product pages at the first, and the bar's next button turns to the following one. */
@RunWith(RobolectricTestRunner.class)
public class ProductionTest {

    @Test
    public void opensProductPageAndTurnsToNext() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        Production production = InfoTiles.tap(host, Constants.VIEWID_PRODUCT_PAGE);
        WebView shown = production.getView().findViewById(R.id.webviewContentContentView);
        WebView next = production.getView().findViewById(R.id.flipOutPageContentView);
        assertEquals(Constants.getProductPageHtmlFilePath(host) + "/products.html", shadowOf(shown).getLastLoadedUrl());

        NavigationBar navBar = production.getView().findViewById(R.id.navBarContentView);
        // The page bar with the next button is taken to be the navigation bar's last child, at
        // index getChildCount() - 1.
        View pageBar = navBar.getChildAt(navBar.getChildCount() - 1);
        pageBar.findViewById(R.id.btnNextNavigationBar).performClick();
        // The click only queues the page turn, so the test settles before reading the loaded URL.
        InfoTiles.settle();
        // The following page, reagents.html, is loaded into the flip-out WebView, not the shown
        // one.
        assertEquals(Constants.getProductPageHtmlFilePath(host) + "/reagents.html", shadowOf(next).getLastLoadedUrl());
    }
}
