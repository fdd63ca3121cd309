package com.lorvetix.extra_modules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts MainActivity with the shipped app settings, the given screens' settings
 * added, and opens a screen through MainActivity's onLoadFragment.
 */
public final class ExtraModuleHost {

    private ExtraModuleHost() {
    }

    /** The shipped behaviour file's settings, for the caller to add the screens' sections to. */
    public static JSONObject settings() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File("src/main/content/EN/BehavioralFile/BehavioralFile.json").toPath()),
                StandardCharsets.UTF_8));
    }

    /** Starts MainActivity with the settings of one extra screen added under its key. */
    public static MainActivity start(String extraKey, JSONObject screen) throws Exception {
        JSONObject behaviour = settings();
        behaviour.getJSONObject("appModules").getJSONObject("Extra").put(extraKey, screen);
        return start(behaviour);
    }

    /** Starts MainActivity, then makes the given settings the ones the app reads. */
    public static MainActivity start(JSONObject behaviour) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create(new Bundle()).get();
        Constants.BehavioralFileObject = behaviour;
        Constants.BehaviouralAppModuleObject = behaviour.getJSONObject("appModules");
        Constants.BehaviouralAppModuleContentObject = Constants.BehaviouralAppModuleObject.getJSONObject("Content");
        Constants.BehaviouralAppModuleExtraObject = Constants.BehaviouralAppModuleObject.getJSONObject("Extra");
        Constants.BehaviouralAppModuleUserGuideObject = Constants.BehaviouralAppModuleObject.optJSONObject("UserGuide");
        Constants.NewRequirementsBehaviouralAppModules = new JSONObject();
        AppCommonUI.reset();
        AppCommonUI.getInstance(activity);
        return activity;
    }

    /** Opens the screen of the view id through the host, as a tapped tile or link opens it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(MainActivity activity, int viewId, Object... extras) {
        activity.onLoadFragment(viewId, extras);
        settle();
        return (T) activity.getFragmentManager().findFragmentByTag(String.valueOf(viewId));
    }

    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
