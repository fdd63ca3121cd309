/*
 * Switches the news source to RSS in the shared behaviour JSON after the app starts, then resets
 * the news behaviour before opening the news tile. The unread count kept by NewsDataBaseHandler
 * runs through the whole test. Two feed items start unread, agreeing to open one drops the count
 * to one, and a tap with every network disconnected leaves it at one.
 */
package com.lorvetix.bb_modules.newstool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The news from an RSS feed (newsSourceRssFeed.enable switched on, as another content package
 * would): the feed items listed, one opened as its web page (once its dialog is agreed) and marked read.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsRssFeedTest {

    @Test
    public void feedItemsListAndOpenAsWebPage() throws Exception {
        // External storage is mounted before launch, so the app sees it from the start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity host = AppStart.launch();
        Constants.BehaviouralAppModuleObject.getJSONObject("NewsTools").getJSONObject("masterView")
                .getJSONObject("newsSourceRssFeed").put("enable", true);
        NewsToolBehaviour.reset();

        InfoTiles.tap(host, Constants.VIEWID_NEWSTOOL);
        // Laying out binds the RecyclerView rows, so getChildAt returns them.
        InfoTiles.layout(host);
        RecyclerView list = host.findViewById(R.id.listviewNewsTools);
        // Two feed items are listed, and the first row's label is the first item's title.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Coagulation values", ((TextView) list.getChildAt(0).findViewById(R.id.txtMainlabelNews)).getText().toString());
        NewsDataBaseHandler news = new NewsDataBaseHandler(host);
        // Both items count as unread before either is opened.
        assertEquals(2, news.getAllNewsUnReadCount());

        // Row 1, the second item, asks for agreement before leaving the app.
        list.getChildAt(1).performClick();
        InfoTiles.settle();
        assertEquals("This link opens outside the app. Open it?", InfoTiles.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        InfoTiles.settle();
        // The item counts as read only after the positive button, so the count drops from 2 to 1.
        // The view intent carries that item's link.
        assertEquals(1, news.getAllNewsUnReadCount());
        assertEquals("http://127.0.0.1:8765/news/iron.html", shadowOf(host).getNextStartedActivity().getDataString());

        // the other item with no network: it says so and stays unread
        for (NetworkInfo network : ((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            // Every network the manager reports is set to disconnected, so a check over all of
            // them finds none connected.
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        list.getChildAt(0).performClick();
        InfoTiles.settle();
        assertEquals("No internet connection", InfoTiles.dialogMessage());
        // The refused tap leaves the count at 1, so an item is marked read only when its page is
        // actually opened.
        assertEquals(1, news.getAllNewsUnReadCount());
    }
}
