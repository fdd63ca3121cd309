/*
 * Opens every screen named in the loaded behaviour settings through MainActivity.onLoadFragment
 * with the network switched off, and collects each problem into a failures list rather than
 * stopping at the first. open loads a screen and hands it to check. check settles the looper and
 * confirms that a fragment, a popup or a started activity is shown. It then scans ShadowLog for
 * LogCatManager warnings or missing-resource messages. ShadowLog is cleared before each screen, so
 * the logs checked belong only to that screen. One final assertion reports all failures together.
 */
package com.lorvetix.labormedizin_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.bb_modules.toc.main_toc.TocFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.social_media.SocialMediaPopupView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The shipped content package carries the settings of each screen it offers: after the start with
 * the shipped data, every bottom bar tab (but the history controls) and info view tile opens its
 * screen, and a guideline's TOC opens a content page, without an error.
 */
@RunWith(RobolectricTestRunner.class)
public class ShippedDataTest {

    @Test
    public void offeredScreensOpenWithTheShippedSettings() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        List<String> failures = new ArrayList<>();
        // offline, as the shipped data leaves the online parts without a server: the screens open from the package
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // The bottom bar's tab list for the phone layout; each entry's id is the view id that
        // onLoadFragment takes.
        JSONArray tabs = Constants.BehaviouralAppModuleObject.getJSONObject("BottomBar").getJSONArray("phone");
        for (int i = 0; i < tabs.length(); i++) {
            int id = tabs.getJSONObject(i).getInt("id");
            // the history back and forward tabs show the screens shown before (HistoryNavigationTest), none of their own
            if (id != Constants.HISTORY_PREV_CLICK && id != Constants.HISTORY_NEXT_CLICK) {
                // A tab passes only its id, with no extras.
                open(host, failures, "tab " + id, id);
            }
        }
        JSONArray tiles = Constants.BehaviouralAppModuleObject.getJSONObject("InfoView").getJSONArray("infoViewGrid");
        for (int i = 0; i < tiles.length(); i++) {
            int id = tiles.getJSONObject(i).getInt("id");
            // as the tile passes it: its id and its extra
            open(host, failures, "tile " + id, id, tiles.getJSONObject(i).optString("extra"));
        }
        // the last tile, the guideline list, heads with its own title, not the one of the screen before
        assertEquals("Contents", ((TextView) host.findViewById(R.id.main_toolbar).findViewWithTag(5005)).getText().toString());

        // Guideline "1" and the content TOC type are passed as the extras this TOC screen takes.
        open(host, failures, "TOC of guideline 1", Constants.VIEWID_TOC, "1", TocFragment.TOC_TYPE_CONTENT);
        // Fragments are tagged with their view id as a string, the same lookup check uses.
        ListView toc = host.getFragmentManager().findFragmentByTag(String.valueOf(Constants.VIEWID_TOC))
                .getView().findViewById(R.id.listInformationToc);
        // The adapter is set after loading, so settle stops as soon as it has rows.
        settle(() -> toc.getAdapter() != null && toc.getCount() > 0);
        // Guideline 1 of the shipped package lists two pages.
        assertEquals(2, toc.getCount());
        // The TOC's own logs were already checked, so clearing leaves only the content page's logs
        // for the next check.
        ShadowLog.clear();
        toc.performItemClick(null, 0, 0);
        check(host, failures, "content page", Constants.VIEWID_CONTENT);
        // The first row names its page in the HtmlPage argument.
        assertEquals("gl1_overview", host.getFragmentManager().findFragmentByTag(String.valueOf(Constants.VIEWID_CONTENT))
                .getArguments().getString("HtmlPage"));

        // The message lists every failure on its own line.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /**
     * A RuntimeException thrown while loading is recorded with its stack trace, and check is
     * skipped for that screen.
     */
    private static void open(MainActivity host, List<String> failures, String what, int viewId, Object... extras) {
        ShadowLog.clear();
        try {
            host.onLoadFragment(viewId, extras);
        } catch (RuntimeException e) {
            failures.add(what + ": " + Log.getStackTraceString(e));
            return;
        }
        check(host, failures, what, viewId);
    }

    /** The screen is shown, and neither the screen nor the host logged an error or missing data. */
    private static void check(MainActivity host, List<String> failures, String what, int viewId) {
        try {
            // With done always false, settle never ends early: ten rounds of idle and a 50 ms
            // sleep, then a final idle, so exceptions from posted work surface here.
            settle(() -> false);
        } catch (RuntimeException e) {
            failures.add(what + ": " + Log.getStackTraceString(e));
            return;
        }
        Fragment screen = host.getFragmentManager().findFragmentByTag(String.valueOf(viewId));
        // a screen with an activity of its own (the user account) is started instead; the social media
        // tile opens a popup, no screen
        boolean popup = viewId == Constants.VIEWID_SOCIAL_MEDIA && SocialMediaPopupView.popup.isShowing();
        // A screen counts as shown when its fragment is attached with a view, when the social
        // media popup is showing, or when an activity was started; getNextStartedActivity consumes
        // that activity, so the next screen's check cannot see it.
        if (!popup && (screen == null || !screen.isAdded() || screen.getView() == null) && shadowOf(host).getNextStartedActivity() == null) {
            failures.add(what + ": not shown");
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // the calendar before its first download reads no events file: the app logs it and shows an empty list
            boolean noEventsYet = String.valueOf(item.msg).startsWith("java.lang.NullPointerException") && item.msg.contains("CalendarFragment");
            // Only LogCatManager entries count: anything at WARN or above, or a message that
            // starts with the missing-resource text at any level.
            if ("LogCatManager".equals(item.tag) && !noEventsYet && (item.type >= Log.WARN
                    || String.valueOf(item.msg).startsWith(Constants.resourceNotFoundOrCorruptMsg))) {
                failures.add(what + ": " + item.msg);
            }
        }
    }

    /**
     * Pumps the main looper until done holds, for at most ten rounds with 50 ms sleeps that give
     * background threads time to post. It always ends with one more idle, so work posted after the
     * last test of done still runs.
     */
    private static void settle(BooleanSupplier done) {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag the sleep cleared.
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
