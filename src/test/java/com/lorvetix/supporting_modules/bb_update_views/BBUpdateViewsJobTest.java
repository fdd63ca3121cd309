package com.lorvetix.supporting_modules.bb_update_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.bb_modules.bottom_tab_bar.BottomTabBarManager;
import com.lorvetix.bb_modules.newstool.NewsDataBaseHandler;
import com.lorvetix.bb_modules.newstool.NewsToolProfile;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Info tab, Updates tile: the news tab lists the news that the news tool fetched (read all marks
 * them read and clears the badge), the apps tab the
 * apps list that the download saved on storage (offline, so the fixed address is not asked); an app
 * tapped offline asks for a network, online opens its store page.
 */
@RunWith(RobolectricTestRunner.class)
public class BBUpdateViewsJobTest {

    @Test
    public void newsAndAppsTabsListTheirItems() throws Exception {
        // The apps list is read from external storage, so the storage must be mounted before the
        // file is written and before the tab opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity host = AppStart.launch();
        // The file name carries the language constant in lower case. The empty allnews and
        // allnews_links elements leave the news tab to what the news tool fetched, and the apps
        // tab reads this file without the network.
        Files.write(new File(Environment.getExternalStorageDirectory(), "android_app_" + Constants.LANGUAGE_NAME.toLowerCase() + "_list.xml").toPath(),
                ("<bbi><allnews></allnews><allnews_links></allnews_links><dict><header>Medicine</header>"
                        + app("Dosage", "com.example.dosage") + app("Scores", "com.example.scores")
                        + "</dict></bbi>").getBytes(StandardCharsets.UTF_8));
        // Opening the news tool and running its services fills the news database that the news tab
        // lists later.
        InfoTiles.tap(host, Constants.VIEWID_NEWSTOOL);
        InfoTiles.runServices(host);
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the last step can go online again. The network is cut only after the news was
        // fetched.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        InfoTiles.tap(host, Constants.VIEWID_BB_UPDATE_VIEW);
        ListView news = host.findViewById(R.id.listviewNewsTools);
        // The footer row is no news item, so it is left out of the count.
        assertEquals(2, news.getAdapter().getCount() - news.getFooterViewsCount());
        assertEquals("New guideline on blood count", ((NewsToolProfile) news.getAdapter().getItem(0)).getTitle());
        // read all: the listed news read, in the news database too, and the badge down to 0
        ViewGroup readAll = InfoTiles.shown(host).getView().findViewById(R.id.layoutNavRight);
        ((ViewGroup) readAll.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(((NewsToolProfile) news.getAdapter().getItem(1)).isIsvisited());
        assertEquals(0, new NewsDataBaseHandler(host).getAllNewsUnReadCount());
        assertEquals("0", BottomTabBarManager.newscountText.getText().toString());

        ViewGroup tabs = host.findViewById(R.id.layout_tab_container);
        // Index 1 must be the Apps tab; a changed tab order fails here rather than at the list.
        assertEquals("Apps", ((android.widget.Button) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        InfoTiles.settle();
        ExpandableListView apps = host.findViewById(R.id.expandblelistTools);
        // The group label carries its child count: two apps under Medicine give "Medicine (2)".
        assertEquals("Medicine (2)", apps.getExpandableListAdapter().getGroup(0));
        assertEquals(2, apps.getExpandableListAdapter().getChildrenCount(0));

        // Expanded so its children get flat positions; child 1 is the second app, Scores.
        apps.expandGroup(0);
        int position = apps.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        // Still offline, so the tap raises the network dialog and opens no store page.
        apps.performItemClick(apps.getExpandableListAdapter().getChildView(0, 1, true, null, apps), position, 1);
        InfoTiles.settle();
        assertEquals("No internet connection", InfoTiles.dialogMessage());

        // online, the app's own store page (news is off, so group 0 is an apps group)
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Same view and position as the offline tap, so only the network state differs between the
        // two outcomes.
        apps.performItemClick(apps.getExpandableListAdapter().getChildView(0, 1, true, null, apps), position, 1);
        assertEquals("market://details?id=com.example.scores", shadowOf(host).getNextStartedActivity().getDataString());
    }

    private static String app(String name, String link) {
        return "<app><app_name>" + name + "</app_name><app_price>0</app_price><app_status>1</app_status>"
                + "<app_icon>icon</app_icon><app_link>" + link + "</app_link></app>";
    }
}
