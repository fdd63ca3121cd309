package com.lorvetix.labormedizin_pocket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.GuidelinesPDFManagerBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineGridViewPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * The start command of the README: starts the stand-in server (stubs/standin), launches AppLauncherActivity as Android would, follows the
 * intent it starts, lets the looper run through the splash (unpacking resources.zip) and the
 * disclaimer, and prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity host = launch();
        System.out.println("Screen reached in " + host.getClass().getSimpleName() + ":");
        System.out.print(describe(host.getWindow().getDecorView(), ""));
    }

    /** Starts the app and returns the host activity once the splash is gone. */
    public static Activity launch() throws Exception {
        StandInServer.start();
        Activity launcher = Robolectric.buildActivity(AppLauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Robolectric records the launcher's start instead of running it, so the host is built
        // here from that same intent.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The class comes from the intent, so whichever activity the launcher picks is the one
        // built.
        Class<? extends Activity> hostClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity host = Robolectric.buildActivity(hostClass, next).setup().get();
        View splash = host.findViewById(R.id.layoutSplashContainer);
        // the splash unpacks and waits on background threads; the home screen comes after the import
        for (int i = 0; i < 200 && (splash.getVisibility() == View.VISIBLE
                || host.getFragmentManager().findFragmentById(R.id.frameTopContainer) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Dialogs are accepted only while the splash shows; a dialog without a positive button
            // is left alone.
            if (splash.getVisibility() == View.VISIBLE && dialog instanceof AlertDialog && dialog.isShowing()
                    && ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                // the disclaimer (shown over the splash; popups after the start are the tests'): accept it
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            Thread.sleep(50);
        }
        // once the home is shown, the start's guideline PDF list answers and shows the home again
        for (int i = 0; i < 200 && host instanceof MainActivity && MainActivity.getAppLaunch()
                && GuidelinesPDFManagerBehaviour.getInstance(host).isGuidelinePDFManagerEnabled()
                && host.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof GuidelineGridViewPagerFragment; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Runs what the last pass left queued before the host is handed out.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Has the next start's stand-in serve a copy of its files in the folder (a test's own, deleted when it ends); returns the copy. */
    public static Path serveCopy(File folder) throws Exception {
        // Relative path, resolved against the working directory.
        Path shipped = Paths.get("stubs/standin/files");
        try (Stream<Path> walk = Files.walk(shipped)) {
            // Walk lists a folder before its contents, so each subfolder is created before its
            // files are copied into it.
            for (Path file : (Iterable<Path>) walk::iterator) {
                Files.copy(file, folder.toPath().resolve(shipped.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        System.setProperty("standin.files", folder.toString());
        return folder.toPath();
    }

    /** The shown views: one line each with its id and, for text views, its text. */
    public static String describe(View view, String indent) {
        // A hidden view is left out together with its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // ids set in code (e.g. the tab ids) are no resources
            out.append(" #").append((view.getId() >>> 24) != 0
                    ? view.getResources().getResourceEntryName(view.getId()) : String.valueOf(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getTag() instanceof String) {
            // the home grid labels its icons with the item name
            out.append(" [").append(view.getTag()).append(']');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(describe(((ViewGroup) view).getChildAt(i), indent + "  "));
            }
        }
        return out.toString();
    }
}
