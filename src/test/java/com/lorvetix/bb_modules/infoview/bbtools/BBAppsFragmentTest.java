/*
 * Drives the Apps tile on a launched app, first with the bundled apps list and then with an apps
 * file written into the app's files directory. The tile is tapped again after the write so the
 * list is built anew from that file. The same connectivity mock is switched off and then on around
 * tapping one app, so a single flow checks both the refusal dialog and the started store intent.
 */
package com.lorvetix.bb_modules.infoview.bbtools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ExpandableListView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Info tab, Apps tile: the app groups of the bundled apps list, then of the one that the download
 * saved (offline, so the fixed address is not asked); a tapped app asks for a network, then opens
 * its store page.
 */
@RunWith(RobolectricTestRunner.class)
public class BBAppsFragmentTest {

    @Test
    public void listsSavedAppsAndOpensStorePageOfTappedOne() throws Exception {
        Activity host = AppStart.launch();
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity check finds no connection, both while the list
        // loads and on the later app tap, until a Wi-Fi network is set further down.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // nothing downloaded yet: the bundled list
        InfoTiles.tap(host, Constants.VIEWID_BBAPPS);
        ExpandableListView list = host.findViewById(R.id.expandblelistTools);
        // The group title carries its child count in parentheses; the bundled list's first group
        // holds two apps.
        assertEquals("Laboratory (2)", list.getExpandableListAdapter().getGroup(0));

        // The file name embeds the language name in lower case, so the app must look the file up
        // under the same name. The XML has empty news sections and one dict with a header and two
        // app entries.
        Files.write(new File(host.getFilesDir(), "android_app_" + Constants.LANGUAGE_NAME.toLowerCase() + "_list.xml").toPath(),
                ("<bbi><allnews></allnews><allnews_links></allnews_links><dict><header>Medicine</header>"
                        + app("Dosage", "com.example.dosage") + app("Scores", "com.example.scores")
                        + "</dict></bbi>").getBytes(StandardCharsets.UTF_8));
        InfoTiles.tap(host, Constants.VIEWID_BBAPPS);
        list = host.findViewById(R.id.expandblelistTools);
        // The header Medicine with two app entries yields "Medicine (2)", which shows that the
        // saved file now takes the place of the bundled list.
        assertEquals("Medicine (2)", list.getExpandableListAdapter().getGroup(0));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

        list.expandGroup(0);
        // Flat positions count group rows too. With group 0 expanded, the group sits at 0, child 0
        // at 1 and child 1 (Scores) at 2.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        // The click passes a freshly built child view, the flat position and child index 1 as the
        // id.
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, 1, true, null, list), position, 1);
        InfoTiles.settle();
        assertEquals("No internet connection", InfoTiles.dialogMessage());

        // A connected Wi-Fi network lets the same tap pass the check.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, 1, true, null, list), position, 1);
        // No dialog is settled this time; the click itself is expected to start the store intent.
        Intent store = shadowOf(host).getNextStartedActivity();
        // The store address ends in the app_link of the tapped entry.
        assertEquals("market://details?id=com.example.scores", store.getDataString());
    }

    /**
     * Builds one app entry of the list XML, with fixed price, status and icon values; only the
     * name and link vary.
     */
    private static String app(String name, String link) {
        return "<app><app_name>" + name + "</app_name><app_price>0</app_price><app_status>1</app_status>"
                + "<app_icon>icon</app_icon><app_link>" + link + "</app_link></app>";
    }
}
