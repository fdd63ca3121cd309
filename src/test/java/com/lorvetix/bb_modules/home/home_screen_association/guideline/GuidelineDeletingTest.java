/*
 * Deletes a guideline from the home grid with simulated touches: a long press puts the
 * DynamicGridView into edit mode, and a move to its bottom edge followed by a release raises the
 * confirmation dialog. The first answer is No and the second is Yes, each time after idling the
 * main looper. The result is checked in both the grid's adapter and the home-screen database.
 */
package com.lorvetix.bb_modules.home.home_screen_association.guideline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.cyrolor.grid_view.DynamicGridView;
import com.lorvetix.bb_modules.home.home_screen_association.common.GridItem;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Deleting a guideline from the home grid (GuidelineHome.enableGLDeletingFunctionality in the
 * shipped settings): dropped on the delete zone it is asked about, kept on "No", deleted on "Yes".
 */
@RunWith(RobolectricTestRunner.class)
public class GuidelineDeletingTest {

    /**
     * Holds the grid that touch dispatches to, so it must be set before each drag.
     */
    private DynamicGridView grid;

    @Test
    public void aGuidelineDroppedOnTheDeleteZoneIsDeletedOnceConfirmed() throws Exception {
        Activity host = AppStart.launch();
        grid = host.findViewById(R.id.dynamic_grid);

        // The first tile is Blood Count, and the dialog text is the shared confirmation message
        // with the guideline name and a question mark appended.
        AlertDialog dialog = dropFirstItemOnDeleteZone();
        assertEquals(CommonStringBehavior.getInstance().getGuidelineDeleteConfirmationMessage() + " Blood Count?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering No keeps both guidelines, so the count stays at 2.
        assertEquals(2, grid.getAdapter().getCount());

        // The grid is looked up again so that the second drag goes to the view on screen now.
        grid = host.findViewById(R.id.dynamic_grid);
        dropFirstItemOnDeleteZone().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Liver Values", ((GridItem) grid.getAdapter().getItem(0)).getName());
        HomeScreenDatabaseHandler db = HomeScreenDatabaseHandler.getInstance(host);
        // After deletion, guideline 1 has its downloaded flag cleared while guideline 2 keeps its
        // flag.
        assertFalse(db.getGuidelineItemFromglID("1").isDownloaded);
        assertTrue(db.getGuidelineItemFromglID("2").isDownloaded);
    }

    /** Long-presses the first guideline, drags it to the bottom edge and lets go: the dialog shown. */
    private AlertDialog dropFirstItemOnDeleteZone() {
        View first = grid.getChildAt(0);
        touch(MotionEvent.ACTION_DOWN, first.getLeft() + 5, first.getTop() + 5);
        // Advancing the clock past the tap timeout plus the long-press timeout, with 100 ms spare,
        // fires the long press; for example, 100 ms and 400 ms timeouts give 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        assertTrue(grid.isEditMode());
        // Moving and releasing one pixel above grid.getBottom(), at the x of the pressed item,
        // drops it on the bottom edge used as the delete zone.
        touch(MotionEvent.ACTION_MOVE, first.getLeft() + 5, grid.getBottom() - 1);
        touch(MotionEvent.ACTION_UP, first.getLeft() + 5, grid.getBottom() - 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both the current uptime, so the grid treats each event as
        // fresh.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        grid.dispatchTouchEvent(event);
        // The event is returned to the pool after dispatch, and the looper is idled so that work
        // posted by the grid runs before the next step.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
