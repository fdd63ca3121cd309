/*
 * Besides its test, holds helpers that the other tests share. switchSetting edits the unpacked
 * behaviour JSON and clears the cached behaviour data, so the next AppStart.launch reads the
 * change. top returns the fragment in the top container. idle pumps the main looper forty times
 * with short sleeps.
 */
package com.lorvetix.labormedizin_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineGridViewPagerFragment;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The Stark gate at start, switched on in the unpacked behaviour file as another content package
 * would ship it; the app is started again behind the gate. (One start test per class: the app
 * keeps its state in statics.)
 */
@RunWith(RobolectricTestRunner.class)
public class StarkLoginTest {

    @Test
    public void starkGateRefusesAWrongPasswordAndOpensTheHomeForTheRightOne() throws Exception {
        // The first launch unpacks the content, so the file switchSetting edits exists.
        switchSetting(AppStart.launch(), true, "appModules", "Login", "DocCheckLogin", "starkLogin", "enable");
        Activity host = AppStart.launch();
        // With the gate on, the start shows StarkLogin in the top container instead of the home.
        assertTrue(top(host) instanceof StarkLogin);
        EditText password = host.findViewById(R.id.edittext_stark);
        password.setText("Stark");
        host.findViewById(R.id.stark_ok).performClick();
        idle(host);
        // A wrong password is answered with an alert, and the verification flag stays false.
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Falsches Passwort", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertFalse(AppInfoManager.getInstance(host).isStarkLoginVarified());
        // The alert is dismissed before the second try, so the next latest dialog is not this one.
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        password.setText("stark");
        host.findViewById(R.id.stark_ok).performClick();
        idle(host);
        // The right password lets the start go on to the home pager and stores the verification.
        assertTrue(top(host) instanceof GuidelineGridViewPagerFragment);
        assertTrue(AppInfoManager.getInstance(host).isStarkLoginVarified());
    }

    /** Sets one key of the unpacked behaviour file, read again at the next start. */
    public static void switchSetting(Activity host, Object value, String... path) throws Exception {
        switchSettingIn("BehavioralFile.json", host, value, path);
    }

    /** Sets one key of the named unpacked settings file (BehavioralFile.json, newRequirement.json). */
    public static void switchSettingIn(String fileName, Activity host, Object value, String... path) throws Exception {
        // The settings files sit in the EN behaviour folder under the base resource path.
        File file = new File(Constants.getBaseResoursePath(host), "EN/BehavioralFile/" + fileName);
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JSONObject node = json;
        // Walks every key but the last; each must name an existing object, or getJSONObject throws
        // JSONException.
        for (int i = 0; i < path.length - 1; i++) {
            node = node.getJSONObject(path[i]);
        }
        // The last key is set to value, replacing or adding it; for example, the path appModules,
        // Login, DocCheckLogin, starkLogin, enable walks four objects down and sets enable.
        node.put(path[path.length - 1], value);
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        // The behaviour data is cached in statics, so clearing it makes the next start read the
        // edited file.
        Constants.clearBehaviorStaticData();
    }

    static Fragment top(Activity host) {
        return host.getFragmentManager().findFragmentById(R.id.frameTopContainer);
    }

    static void idle(Activity host) throws Exception {
        // Always forty rounds of idle and a 25 ms sleep, about one second, whether or not work is
        // pending.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
