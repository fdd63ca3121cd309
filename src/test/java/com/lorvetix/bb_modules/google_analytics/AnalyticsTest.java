package com.lorvetix.bb_modules.google_analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * With the analytics switch of the settings on, opening a guideline page logs its Firebase screen
 * and event, and the Adobe tracker reads the shipped configuration without an error; with the
 * switch off the same page logs nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void pagesLogEventsOnlyWhileTheSwitchIsOn() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        switchAnalytics(host, true);
        // The log is cleared after the switch is set, so taps on the settings screen are not
        // counted.
        ShadowLog.clear();
        openFirstPage(host);
        // Opening one page gives exactly one screen log and one content event.
        assertEquals(List.of("screen content_blood_count_overview"), firebase("screen"));
        assertEquals(1, firebase("event content").size());
        assertTrue(ShadowLog.getLogsForTag("ADBMobile").stream().noneMatch(log -> log.msg.contains("Error")));

        switchAnalytics(host, false);
        ShadowLog.clear();
        openFirstPage(host);
        // An empty prefix matches every message under the tag, so with the switch off nothing at
        // all may be logged.
        assertTrue(firebase("").isEmpty());
    }

    /** Sets the analytics switch of the settings screen, tapping it where it differs. */
    private static void switchAnalytics(MainActivity host, boolean on) throws Exception {
        InfoTiles.tap(host, Constants.VIEWID_SETTING);
        Switch analytics = host.findViewById(R.id.settingAnalyticsSwitch);
        // The switch is tapped only when its state differs, because a click on a switch already
        // set would flip it back.
        if (analytics.isChecked() != on) {
            analytics.performClick();
        }
        assertEquals(on, analytics.isChecked());
    }

    /** Opens the first page of guideline 1 from its home tile and TOC; its page finishes loading. */
    private static void openFirstPage(MainActivity host) throws Exception {
        host.onHomeItemClick("Guideline", "Guideline_1");
        shadowOf(Looper.getMainLooper()).idle();
        ListView toc = host.findViewById(R.id.listInformationToc);
        InfoTiles.settleUntil(() -> toc.getAdapter() != null && toc.getCount() > 0);
        toc.performItemClick(null, 0, 0);
        InfoTiles.settleUntil(() -> host.findViewById(R.id.webviewContentContentView) != null);
        WebView page = host.findViewById(R.id.webviewContentContentView);
        // Robolectric does not finish pages by itself, and the events are logged from
        // onPageFinished.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> firebase(String prefix) {
        // Only messages logged under this tag are read, so logs from other components do not
        // count.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }
}
