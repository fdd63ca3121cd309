package com.lorvetix.supporting_modules.drag_drop_pager_home_screen;

import android.app.Activity;
import android.content.Context;

import com.lorvetix.bb_modules.home.home_screen_association.common.OnGridItemClickListener;

/**
 * The drag-and-drop grid of a home folder. Its own folders (ClickMessenger of this class) only
 * finish editing on a tap, so outside edit mode this grid opens the tapped icon itself through
 * the hosting activity, as the home grids do; the tap on the pager closes the folder.
 */
public class DragDropGridHomeFolder extends DragDropGrid {

    /**
     * Marker type: only a messenger of this type lets this grid open the tapped item itself.
     */
    public interface ClickMessenger extends DragDropGrid.ClickMessenger {
    }

    public DragDropGridHomeFolder(Context context) {
        super(context);
    }

    @Override
    protected void onItemClick(String itemID, String itemType) {
        // Opens the item only outside edit mode, for a folder's messenger, and when the context
        // takes item clicks. The context must then also be an Activity, or the cast throws.
        if (!isEditMode() && clickMessenger instanceof ClickMessenger && getContext() instanceof OnGridItemClickListener) {
            // the tap has closed the folder (its click listener): it stops, and is kept in the history, before the item opens
            ((Activity) getContext()).getFragmentManager().executePendingTransactions();
            ((OnGridItemClickListener) getContext()).onHomeItemClick(itemType, itemID);
        }
        // Runs in every case, so the messenger still hears each tap, in edit mode too.
        super.onItemClick(itemID, itemType);
    }
}
