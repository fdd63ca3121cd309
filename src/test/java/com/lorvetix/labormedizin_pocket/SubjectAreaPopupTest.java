/*
 * Runs three launches of the subject-area popup under Robolectric, each after writing settings
 * through switchSetting so that the next AppStart.launch reads them. The web page's choice is
 * simulated by passing a JavaScript alert, whose message is the chosen value, to the page's
 * WebChromeClient. After each choice the test waits for the thank-you AlertDialog and checks that
 * the popup fragment is gone. Clearing the popup's shared preferences between runs makes the next
 * launch show the popup again.
 */
package com.lorvetix.labormedizin_pocket;

import static com.lorvetix.labormedizin_pocket.StarkLoginTest.idle;
import static com.lorvetix.labormedizin_pocket.StarkLoginTest.switchSetting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.app_start_modules.subject_area_popup.SubjectAreaPopup;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The subject-area popup at start (Extra.SubjectAreaPopupView.enable switched on): its page's
 * choice goes to the subject-area web service (the stand-in server) and is registered; in its list
 * form a row tapped after "remember me" is the choice stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectAreaPopupTest {

    @Test
    public void theChoiceOfThePageIsSentAndRegistered() throws Exception {
        // The setting is written through a first launch, and only the second launch reads it and
        // shows the popup.
        switchSetting(AppStart.launch(), true, "appModules", "Extra", "SubjectAreaPopupView", "enable");
        Activity host = AppStart.launch();
        idle(host);
        DialogFragment popup = (DialogFragment) host.getFragmentManager().findFragmentByTag("subjectAreaPopup");
        assertEquals("Your subject area", ((TextView) popup.getDialog().findViewById(R.id.textHeader)).getText().toString());
        WebView page = popup.getDialog().findViewById(R.id.subjectAreaWeb);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/Html/Extra/SubjectArea/subjectArea.html"));

        // the page's "Send" with Hepatology chosen alerts its value
        shadowOf(page).getWebChromeClient().onJsAlert(page, "", "2", new JsResult(result -> { }));
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            idle(host);
        }
        // Registration is read from the notes/bookmarks database, not from the dialog, so it holds
        // even if the dialog text changes.
        assertTrue(NotesBookmarksDatabaseHandler.getInstance(host).isSubjectAreaRegistered());
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Thank you!", ((TextView) thanks.findViewById(android.R.id.message)).getText().toString());
        assertNull(host.getFragmentManager().findFragmentByTag("subjectAreaPopup"));

        // the full-screen popup (asked again) thanks for the choice as well
        host.getSharedPreferences(SubjectAreaPopup.SUBJECT_AREA_PREFERENCE, 0).edit().clear().commit();
        // With the preference cleared above, this launch shows the popup again, now with
        // fullScreenSubjectArea on.
        switchSetting(host, true, "appModules", "Extra", "SubjectAreaPopupView", "fullScreenSubjectArea");
        host = AppStart.launch();
        idle(host);
        popup = (DialogFragment) host.getFragmentManager().findFragmentByTag("subjectAreaPopup");
        page = popup.getDialog().findViewById(R.id.subjectAreaWeb);
        // A different value, 3, is alerted here, and a single idle round is expected to bring the
        // thanks dialog.
        shadowOf(page).getWebChromeClient().onJsAlert(page, "", "3", new JsResult(result -> { }));
        idle(host);
        assertEquals("Thank you!", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(host.getFragmentManager().findFragmentByTag("subjectAreaPopup"));

        // the list form (asked again): a row tapped after "remember me" is the choice stored
        host.getSharedPreferences(SubjectAreaPopup.SUBJECT_AREA_PREFERENCE, 0).edit().clear().commit();
        // Full screen is switched back off and contentType set to list, so the next launch builds
        // the list form from the settings below.
        switchSetting(host, false, "appModules", "Extra", "SubjectAreaPopupView", "fullScreenSubjectArea");
        switchSetting(host, "list", "appModules", "Extra", "SubjectAreaPopupView", "contentType");
        switchSetting(host, new JSONObject("{enable: true, text: 'Remember me'}"), "appModules", "Extra", "SubjectAreaPopupView", "rememberMe");
        // The single list item has id 1 but value 2; the stored preference is expected to hold the
        // value, 2.
        switchSetting(host, new JSONObject("{bgColor: ['#FFFFFF'], listItems: [{id: 1, name: 'Hepatology', value: 2}], itemStyle: "
                + "{slectedImage: 'on', unSelectedImage: 'off', isRoundedCorner: false, bgColor: ['#FFFFFF'], textView: {}}}"),
                "appModules", "Extra", "SubjectAreaPopupView", "subjectAreaListView");
        host = AppStart.launch();
        idle(host);
        Dialog listPopup = ((DialogFragment) host.getFragmentManager().findFragmentByTag("subjectAreaPopup")).getDialog();
        ((CheckBox) listPopup.findViewById(R.id.chkboxRemember)).performClick();
        ListView list = listPopup.findViewById(R.id.subjectAreaList);
        // Tapping row 0 with its own view selects Hepatology; getInt defaults to -1, so a missing
        // stored value fails the assertion.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(2, host.getSharedPreferences(SubjectAreaPopup.SUBJECT_AREA_PREFERENCE, 0).getInt("subject_area_value", -1));
    }
}
