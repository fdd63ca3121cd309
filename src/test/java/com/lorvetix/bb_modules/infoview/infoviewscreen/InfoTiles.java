package com.lorvetix.bb_modules.infoview.infoviewscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;

/** Taps the info tab of the bottom bar, then the info view's tile of the given view id. */
public final class InfoTiles {

    private InfoTiles() {
    }

    public static void tap(Activity host, int viewId) {
        host.findViewById(Constants.VIEWID_INFOVIEW).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView tiles = host.findViewById(R.id.GridViewInfoView);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            View tile = tiles.getAdapter().getView(i, null, tiles);
            if (((InfoViewGridAdapter.ListRowHolder) tile.getTag()).id == viewId) {
                tiles.performItemClick(tile, i, viewId);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no info tile " + viewId);
    }
}
