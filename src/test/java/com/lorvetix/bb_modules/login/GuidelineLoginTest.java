package com.lorvetix.bb_modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvetix.bb_modules.infoview.infoviewscreen.InfoViewFragment;
import com.lorvetix.bb_modules.infoview.infoviewscreen.InfoViewGridAdapter;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The login tile of the info view: the login screen refuses empty fields and a wrong password with
 * the shipped texts, and stores the login that the stand-in login service accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidelineLoginTest {

    private MainActivity host;

    @Test
    public void loginTileChecksThePasswordAgainstTheServer() throws Exception {
        host = (MainActivity) AppStart.launch();
        host.findViewById(Constants.VIEWID_INFOVIEW).performClick();
        assertTrue(shown() instanceof InfoViewFragment);
        GridView tiles = shown().getView().findViewById(R.id.GridViewInfoView);
        shadowOf(tiles).populateItems();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (((InfoViewGridAdapter.ListRowHolder) tiles.getChildAt(i).getTag()).id == Constants.VIEWID_LOGIN) {
                tiles.performItemClick(tiles.getChildAt(i), i, i);
            }
        }
        assertTrue(shown() instanceof LoginFragment);

        assertEquals("Please enter your e-mail address and password.", login("", ""));
        assertEquals("Wrong e-mail address or password.", login("doc@example.org", "guess"));
        assertFalse(LoginPrefrencesHandler.getInstance(host).isLoggedIn());

        login("doc@example.org", "secret");
        assertTrue(LoginPrefrencesHandler.getInstance(host).isLoggedIn());
        assertFalse(shown() instanceof LoginFragment);
    }

    /** Types the fields, taps login and returns the message of the alert shown, if any. */
    private String login(String user, String password) throws Exception {
        ShadowDialog.reset();
        ((EditText) shown().getView().findViewById(R.id.userNameET)).setText(user);
        ((EditText) shown().getView().findViewById(R.id.passwordET)).setText(password);
        shown().getView().findViewById(R.id.btnLogin).performClick();
        // the progress dialog shows while the login task runs; the alert follows
        for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof ProgressDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shownDialog = ShadowDialog.getLatestDialog();
        AlertDialog alert = shownDialog instanceof AlertDialog && !(shownDialog instanceof ProgressDialog) ? (AlertDialog) shownDialog : null;
        return alert == null ? null : ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    private Fragment shown() {
        host.getFragmentManager().executePendingTransactions();
        return host.getFragmentManager().findFragmentById(R.id.frameTopContainer);
    }
}
