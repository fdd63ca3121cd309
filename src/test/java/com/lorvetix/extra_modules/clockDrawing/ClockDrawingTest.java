package com.lorvetix.extra_modules.clockDrawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.bb_modules.content.links.PageLinksTest;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The clock drawing test as the link of a guideline page opens it: the patient draws the clock, Save stores the
 * drawing as an image named after the patient and moves on to the visuospatial figure; a save that fails says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockDrawingTest {

    @Test
    public void savesClockDrawingAndMovesOnToVisuospatialFigure() throws Exception {
        MainActivity host = PageLinksTest.openPage(1, 0);
        PageLinksTest.tap(host, "slumClockDrawing_Max%20Muster");
        ClockDrawing clock = (ClockDrawing) host.getFragmentManager().findFragmentByTag(String.valueOf(Constants.VIEWID_DRAW_IMAGE));
        View root = clock.getView();
        // With the storage not writable (a plain file in its place) the failure is shown and the clock stays.
        File storage = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("storage", null).toPath());
        root.findViewById(R.id.btnVisuospatial).performClick();
        InfoTiles.settle();
        assertEquals("No storage available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(root.findViewById(R.id.btnClockDrawing).isEnabled());
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());

        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View canvas = ((LinearLayout) root.findViewById(R.id.llclock)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 150, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 150, 0));

        root.findViewById(R.id.btnSave).performClick();
        File image = new File(ClockDrawing.imagePath);
        assertTrue(image.getName(), image.getName().startsWith("Max Muster") && image.getName().endsWith("_clock.png"));
        assertTrue(image.length() > 0);
        assertFalse(root.findViewById(R.id.btnClockDrawing).isEnabled());
    }
}
