/*
 * Drives the news tile end to end through the shared InfoTiles helpers. The list is first loaded
 * by running the app's services. Opening one item lowers the unread count both in the news
 * database and on the bottom tab badge. A video link in the item's page starts VideoPlayer instead
 * of loading in place. The behaviour JSON is then changed to ask a counter web service first, and
 * finally every network is set disconnected. The steps build on each other: later taps see the
 * read marks and stored news left by earlier ones.
 */
package com.lorvetix.bb_modules.newstool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.bb_modules.bottom_tab_bar.BottomTabBarManager;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Info tab, News tile: the list from the stand-in server, one item opened, its video, the news offline. */
@RunWith(RobolectricTestRunner.class)
public class NewsToolJobTest {

    @Test
    public void newsListOpensOneItemReadAndPlaysItsVideo() throws Exception {
        Activity host = InfoTiles.open(Constants.VIEWID_NEWSTOOL);
        InfoTiles.runServices(host);
        // A RecyclerView creates its child views only during layout, so getChildAt(0) below would
        // be null without this pass.
        InfoTiles.layout(host);
        RecyclerView list = host.findViewById(R.id.listviewNewsTools);
        NewsDataBaseHandler news = new NewsDataBaseHandler(host);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Liver values updated", ((TextView) list.getChildAt(0).findViewById(R.id.txtMainlabelNews)).getText().toString());
        // Both items start unread, and the tab badge text mirrors that count: 2 unread shows "2".
        assertEquals(2, news.getAllNewsUnReadCount());
        assertEquals("2", BottomTabBarManager.newscountText.getText().toString());

        // The second row (position 1) is the item with id "1", as the read status checked below
        // shows. Its count goes from 2 unread to 1 opened and read, and the badge from "2" to "1".
        list.getChildAt(1).performClick();
        InfoTiles.settle();
        // only the opened item is read
        assertEquals(1, news.getAllNewsUnReadCount());
        assertEquals(1, news.getNewsReadStatus("1"));
        assertEquals("1", BottomTabBarManager.newscountText.getText().toString());

        // its video link goes to the player
        WebView page = host.findViewById(R.id.webviewNews);
        // Returning true means the WebView does not load the link itself. Instead the next started
        // activity is the player, which gets the same link in the "video_download_path_link"
        // extra.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:8765/news/video1.mp4"));
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/news/video1.mp4", player.getStringExtra("video_download_path_link"));

        // the news again with the server's change counter asked (reply type 1), which does not answer: the stored news
        JSONObject master = Constants.BehaviouralAppModuleNewsToolObject.getJSONObject("masterView").put("soapAction", true);
        master.getJSONObject("tabsConfig").getJSONArray("tabs").getJSONObject(0).getJSONObject("webservices").put("counterCheckWebService",
                new JSONObject("{soapAction:'urn:news#counter',url:'http://127.0.0.1:8765/newsCounter',counterCheckResponseType:1}"));
        // The behaviour JSON was edited in place, and the reset drops the behaviour built from it
        // before, so the next tap reads the changed counter settings.
        NewsToolBehaviour.reset();
        InfoTiles.tap(host, Constants.VIEWID_NEWSTOOL);
        RecyclerView stored = host.findViewById(R.id.listviewNewsTools);
        // Here the list fills asynchronously, so the test waits until the adapter exists and has
        // items before counting.
        InfoTiles.settleUntil(() -> stored.getAdapter() != null && stored.getAdapter().getItemCount() > 0);
        assertEquals(2, stored.getAdapter().getItemCount());

        // the news again with no network: no download, it says so
        for (NetworkInfo network : ((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        InfoTiles.tap(host, Constants.VIEWID_NEWSTOOL);
        // No started service means no download was attempted; the dialog message is then the only
        // sign of the failure.
        assertNull(shadowOf(host.getApplication()).getNextStartedService());
        assertEquals("No internet connection", InfoTiles.dialogMessage());
    }
}
