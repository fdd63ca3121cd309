package com.lorvetix.bb_modules.infoview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The way in to the info tiles as a user takes it: start, Info tab, tile. */
public final class InfoTiles {

    private InfoTiles() {
    }

    /** Starts the app, taps the Info tab and the tile of the given screen id. */
    public static Activity open(int tileId) throws Exception {
        return tap(AppStart.launch(), tileId);
    }

    /** Taps the Info tab and the tile of the given screen id. */
    public static Activity tap(Activity host, int tileId) throws Exception {
        host.findViewById(Constants.VIEWID_INFOVIEW).performClick();
        settle();
        AdapterView<?> tiles = host.findViewById(R.id.GridViewInfoView);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if (tiles.getAdapter().getItemId(i) == tileId) {
                tiles.performItemClick(tiles.getAdapter().getView(i, null, tiles), i, tileId);
                settle();
                return host;
            }
        }
        throw new AssertionError("no tile " + tileId);
    }

    /** Runs the services the screen started (as Android would, one intent after the other). */
    @SuppressWarnings("unchecked")
    public static void runServices(Activity host) throws Exception {
        Intent intent;
        while ((intent = shadowOf(host.getApplication()).getNextStartedService()) != null) {
            Service service = Robolectric.setupService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()));
            ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
            settle();
        }
    }

    /** Lets the main looper run what the background work posts. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** The message of the dialog shown last, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    /** Lays the screen out as a phone would, so that lists bind their rows. */
    public static void layout(Activity host) {
        View root = host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
