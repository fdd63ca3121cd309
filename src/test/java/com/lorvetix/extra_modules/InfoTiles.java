package com.lorvetix.extra_modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.IntentService;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrolor.grid_view.DynamicGridView;
import com.lorvetix.bb_modules.home.home_screen_association.common.GridItem;
import com.lorvetix.bb_modules.infoview.infoviewscreen.InfoViewGridAdapter;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.utils.network.FileDownloaderService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The way in to the Info tiles as a user takes it (start, Info tab, tile), and what the tests of its screens share. */
public final class InfoTiles {

    /**
     * Only static helpers, so there is no instance to make.
     */
    private InfoTiles() {
    }

    /** Starts the app, taps the Info tab and the tile of the view id; returns the host. */
    public static Activity open(int tileId) throws Exception {
        // AppStart.launch gives the host that the tap below works on, so the same activity is
        // returned to the caller.
        Activity host = AppStart.launch();
        tap(host, tileId);
        return host;
    }

    /** Opens the Info tab, taps the tile of the view id and returns the screen it shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tap(Activity host, int tileId) throws InterruptedException {
        host.findViewById(Constants.VIEWID_INFOVIEW).performClick();
        // The tab's click posts its work, so the main looper must run it before the Info grid can
        // be found.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = host.findViewById(R.id.GridViewInfoView);
        // Tiles are matched by the id in their row holder, not by position, so the order of the
        // tiles may change without breaking callers.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (((InfoViewGridAdapter.ListRowHolder) tile.getTag()).id == tileId) {
                // The position is passed as both the position and the row id of the click.
                grid.performItemClick(tile, i, i);
                // The cast is unchecked; a wrong type argument fails with ClassCastException at
                // the caller's assignment, not here.
                return (T) shown(host);
            }
        }
        // Reached when no tile carries the id, an empty grid included.
        throw new AssertionError("no Info tile " + tileId);
    }

    /** Taps the home grid's tile of the guideline name and returns the screen it shows. */
    public static Fragment guideline(Activity host, String name) throws InterruptedException {
        DynamicGridView grid = host.findViewById(R.id.dynamic_grid);
        // Only the children the grid has laid out are searched, and child i is taken as adapter
        // position i, which holds while the grid shows its first item at the top.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((GridItem) grid.getAdapter().getItem(i)).getName().equals(name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return shown(host);
            }
        }
        throw new AssertionError("no guideline " + name);
    }

    /** The screen shown in the host's top container, once what was posted has run. */
    public static Fragment shown(Activity host) throws InterruptedException {
        // Settles first, so that transactions committed by posted work are queued before they are
        // run.
        settle();
        // Runs committed transactions now, so the container already holds the new screen.
        host.getFragmentManager().executePendingTransactions();
        return host.getFragmentManager().findFragmentById(R.id.frameTopContainer);
    }

    /**
     * Runs the next started service of the type as Android runs an IntentService (the start also
     * starts others, e.g. push), then lets the main looper run what it posts.
     */
    public static void serve(Activity host, Class<? extends IntentService> type) throws InterruptedException {
        Intent intent = shadowOf(host.getApplication()).getNextStartedService();
        // Started services of other types are taken off the queue and lost to later calls.
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(host.getApplication()).getNextStartedService();
        }
        // The queue ran empty before a service of the type turned up.
        if (intent == null) {
            throw new AssertionError("no " + type.getSimpleName() + " started");
        }
        run(type, intent);
    }

    /** Runs the IntentServices the screen started (as Android would, one intent after the other). */
    @SuppressWarnings("unchecked")
    public static void runServices(Activity host) throws Exception {
        Intent intent;
        while ((intent = shadowOf(host.getApplication()).getNextStartedService()) != null) {
            // Throws ClassNotFoundException if the component names a class the tests cannot load.
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            // Services that are not IntentServices are taken off the queue without being run.
            if (IntentService.class.isAssignableFrom(type)) {
                run((Class<? extends Service>) type, intent);
            }
        }
    }

    private static void run(Class<? extends Service> type, Intent intent) throws InterruptedException {
        // onHandleIntent is protected, hence the reflection; it runs on the test thread with a new
        // service for each intent, not on a worker thread.
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(type), "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        settle();
    }

    /** Lets the main looper run what the background work posts. */
    public static void settle() throws InterruptedException {
        // A condition that never holds makes all 20 rounds run: 20 × 50 ms, about 1 s of sleep.
        settle(20, () -> false);
    }

    /** Lets the main looper run what background work posts until the condition holds (10 s at most). */
    public static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds × 50 ms of sleep gives the 10 s.
        settle(200, done);
    }

    private static void settle(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // Runs what is posted, then checks the condition, then sleeps so that background
            // threads can post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The last round also ends in a sleep, so work posted during it stays queued; when the
            // rounds run out nothing fails, and the caller's assert has to report it.
            Thread.sleep(50);
        }
    }

    /**
     * Taps the PDF link of the page of the pager whose address ends so, runs its download and
     * returns the file that the viewer started for it is asked to show.
     */
    public static File openPdf(Activity host, String pageEnd) throws Exception {
        ViewGroup pager = host.findViewById(R.id.viewpagerWebview);
        for (int i = 0; i < pager.getChildCount(); i++) {
            WebView page = (WebView) pager.getChildAt(i);
            // The first page whose last loaded address has this suffix is used.
            if (shadowOf(page).getLastLoadedUrl().endsWith(pageEnd)) {
                // Handed to the page's client as the WebView would hand it a tapped link.
                shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/open_pdf");
                // Settle before serve, so that the download service's start is queued.
                settle();
                serve(host, FileDownloaderService.class);
                Intent viewer = shadowOf(host).getNextStartedActivity();
                assertEquals("application/pdf", viewer.getType());
                // Only the path of the URI is used; for a content URI the assertion below thus
                // holds only where that path is the file's path.
                File pdf = new File(viewer.getData().getPath());
                // A file URI is read directly; only a content URI goes through the resolver.
                if ("content".equals(viewer.getData().getScheme())) {
                    // the viewer reads the file through the app's FileContentProvider
                    try (InputStream in = host.getContentResolver().openInputStream(viewer.getData())) {
                        // Both sides are read whole into memory.
                        assertArrayEquals(Files.readAllBytes(pdf.toPath()), in.readAllBytes());
                    }
                }
                return pdf;
            }
        }
        throw new AssertionError("no page " + pageEnd);
    }

    /** The label of a row of a TOC list. */
    public static String label(ListView list, int row) {
        // getView builds a new row, so this works without laying the list out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.textLabelIndexList)).getText().toString();
    }

    /** The message of the alert shown last (not a wait dialog), or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ProgressDialog extends AlertDialog, so wait dialogs are left out explicitly; a dismissed
        // alert also gives null.
        return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    /** The message of the alert that follows the wait dialog, once it shows (null where none follows). */
    public static String alertAfterWait() throws InterruptedException {
        // Waits while there is no dialog or the latest is a wait dialog still showing; if the wait
        // dialog closes with no alert after it, dialogMessage gives null.
        settleUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return dialogMessage();
    }

    /** Opens the Settings tile, taps "Update now" and returns the message that follows the wait. */
    public static String updateNow(Activity host) throws InterruptedException {
        tap(host, Constants.VIEWID_SETTING);
        // Reset, so that a dialog from before the tap does not count as the latest.
        ShadowDialog.reset();
        host.findViewById(R.id.settingManualUpdate).performClick();
        return alertAfterWait().trim();
    }

    /** Types user name and password into the login screen shown, taps login and returns the alert that follows, if any. */
    public static String login(Activity host, String user, String password) throws InterruptedException {
        // Reset before the tap, so that the wait below sees only this login's dialogs.
        ShadowDialog.reset();
        View screen = shown(host).getView();
        ((EditText) screen.findViewById(R.id.userNameET)).setText(user);
        ((EditText) screen.findViewById(R.id.passwordET)).setText(password);
        screen.findViewById(R.id.btnLogin).performClick();
        // the progress dialog shows while the login task runs; the alert follows
        return alertAfterWait();
    }

    /** Lays the screen out as a phone would, so that lists bind their rows. */
    public static void layout(Activity host) {
        View root = host.getWindow().getDecorView();
        // Exact 480 × 800 specs; without measure and layout a list has no children and binds no
        // rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
