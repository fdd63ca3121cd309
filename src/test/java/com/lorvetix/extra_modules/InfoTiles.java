package com.lorvetix.extra_modules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.lorvetix.bb_modules.infoview.infoviewscreen.InfoViewGridAdapter;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;

import java.util.function.BooleanSupplier;

/** Taps a tile of the Info tab, as a user opens an extra module. */
public final class InfoTiles {

    private InfoTiles() {
    }

    /** Opens the Info tab, taps the tile of the view id and returns the screen it shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tap(Activity host, int tileId) {
        host.findViewById(Constants.VIEWID_INFOVIEW).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = host.findViewById(R.id.GridViewInfoView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (((InfoViewGridAdapter.ListRowHolder) tile.getTag()).id == tileId) {
                grid.performItemClick(tile, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return (T) host.getFragmentManager().findFragmentById(R.id.frameTopContainer);
            }
        }
        throw new AssertionError("no Info tile " + tileId);
    }

    /** Lets the main looper run what background work posts until the condition holds (10 s at most). */
    public static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
