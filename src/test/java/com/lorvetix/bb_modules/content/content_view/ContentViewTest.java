package com.lorvetix.bb_modules.content.content_view;

import static com.lorvetix.bb_modules.toc.TocTestSettings.shipped;
import static com.lorvetix.bb_modules.toc.TocTestSettings.write;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A guideline page opens from the local HTML package in the content view that MainActivity
 * creates for VIEWID_CONTENT, and next/back move through the guideline's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentViewTest {

    private static final String GUIDELINE = "7";

    private final Map<Integer, String> seen = new HashMap<>();
    private final Map<Integer, String> pages = new HashMap<>();

    @Test
    public void opensLocalPageAndPagesThroughGuideline() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create(new Bundle()).get();
        writeContentPackage(activity, "p1", "p2", "p3");

        activity.onLoadFragment(Constants.VIEWID_CONTENT, "p1.html", GUIDELINE, ContentView.CONTENT_TOC);
        settle();
        ContentView contentView = (ContentView) activity.getFragmentManager()
                .findFragmentByTag(String.valueOf(Constants.VIEWID_CONTENT));
        assertPage(contentView, "p1");

        click(contentView, R.id.btnNextNavigationBar);
        assertPage(contentView, "p2");

        click(contentView, R.id.btnNextNavigationBar);
        assertPage(contentView, "p3");

        click(contentView, R.id.btnBackNavigationBar);
        assertPage(contentView, "p2");
    }

    /**
     * The settings the content view reads (the shipped behaviour files, bar colours and database
     * structures) and a guideline of the given pages: its TOC tree, one HTML file a page and its
     * row in the home screen database.
     */
    private static void writeContentPackage(MainActivity activity, String... pages) throws Exception {
        JSONObject behaviour = new JSONObject(shipped("EN/BehavioralFile/BehavioralFile.json"));
        Constants.BehavioralFileObject = behaviour;
        Constants.BehaviouralAppModuleObject = behaviour.getJSONObject("appModules");
        Constants.BehaviouralAppModuleContentObject = Constants.BehaviouralAppModuleObject.getJSONObject("Content");
        Constants.BehaviouralAppModuleExtraObject = Constants.BehaviouralAppModuleObject.getJSONObject("Extra");
        Constants.NewRequirementsBehaviouralAppModules = new JSONObject(shipped("EN/BehavioralFile/newRequirement.json"));

        JSONArray toc = new JSONArray();
        for (int i = 0; i < pages.length; i++) {
            toc.put(new JSONObject().put("numtree", String.valueOf(i + 1)).put("nametree", "Page " + (i + 1))
                    .put("htmlpage", pages[i]).put("id", i + 1));
            write(new File(Constants.getHtmlFilePhysicalPath(activity) + "/GL" + GUIDELINE, pages[i] + ".html"),
                    "<html><body>Page " + (i + 1) + "</body></html>");
        }
        write(new File(Constants.getTOCTreeFilePath(activity, GUIDELINE)), toc.toString());
        write(new File(Constants.getNavigationInfoFilePath(activity, GUIDELINE)), shipped("EN/TOCJson/GL1/GuidelineListItemDesign_1.json"));
        write(new File(activity.getFilesDir(), "HomeDBStructure.json"), shipped("HomeDBStructure.json"));
        write(new File(activity.getFilesDir(), "NotesBookmarkDBStructure.json"), shipped("NotesBookmarkDBStructure.json"));
        HomeScreenDatabaseHandler.getInstance(activity).addGuideline(GUIDELINE, "Guideline", "Guideline", "GL",
                1, 1, "", true, true, false, false, false, true, false, false, "cms" + GUIDELINE, 0, "", "",
                Constants.LANGUAGE_NAME, "Guideline", "", "");
    }

    /** Runs what the content view posts to the main thread (its background task runs in line). */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button on the bar of the page itself (the last bar of the navigation bar). */
    private static void click(ContentView contentView, int buttonId) {
        NavigationBar navBar = contentView.getNavBar();
        View pageBar = navBar.getChildAt(navBar.getChildCount() - 1);
        pageBar.findViewById(buttonId).performClick();
        settle();
    }

    private void assertPage(ContentView contentView, String page) {
        String url = loadedUrl(contentView);
        assertTrue(url, url.endsWith("/GL" + GUIDELINE + "/" + page + ".html"));
    }

    /**
     * The page shown: a web view given a new page reports it finished, as a real one does (the
     * content view then runs its scripts on it and flips to it), and the flipper's web view is read.
     */
    private String loadedUrl(ContentView contentView) {
        for (int id : new int[]{R.id.webviewContentContentView, R.id.flipOutPageContentView}) {
            WebView webView = contentView.getView().findViewById(id);
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url != null && !url.equals(seen.get(id)) && !url.startsWith("javascript:")) {
                pages.put(id, url);
                shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
                settle();
            }
            seen.put(id, shadowOf(webView).getLastLoadedUrl());
        }
        ViewFlipper flipper = contentView.getView().findViewById(R.id.animatorWebviewContentView);
        return String.valueOf(pages.get(flipper.getCurrentView().getId()));
    }
}
