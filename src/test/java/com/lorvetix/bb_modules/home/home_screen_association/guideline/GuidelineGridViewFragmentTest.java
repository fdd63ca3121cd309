package com.lorvetix.bb_modules.home.home_screen_association.guideline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.cyrolor.grid_view.DynamicGridView;
import com.lorvetix.bb_modules.home.home_screen_association.common.GridItem;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.DataBase.home.ReadHomeDataBaseSchema;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;

/**
 * A guideline page of the home grid, made as GuidelineGridViewPagerFragment makes it, on the app's
 * host: a guideline dropped on the delete zone is asked about and, once confirmed, deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidelineGridViewFragmentTest {

    private MainActivity activity;
    private DynamicGridView grid;

    @Test
    public void droppingAGuidelineOnTheDeleteZoneAsksAndDeletesIt() throws Exception {
        showGrid(0);

        AlertDialog dialog = dropFirstItemOnDeleteZone();
        assertEquals(CommonStringBehavior.getInstance().getGuidelineDeleteConfirmationMessage() + " Alpha?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Beta", ((GridItem) grid.getAdapter().getItem(0)).getName());
        HomeScreenDatabaseHandler db = HomeScreenDatabaseHandler.getInstance(activity);
        assertFalse(db.getGuidelineItemFromglID("3").isDownloaded);
        assertTrue(db.getGuidelineItemFromglID("7").isDownloaded);
    }

    /** A guideline without a place in the TOC (negative position) only gets the item-delete note. */
    @Test
    public void aGuidelineOutsideTheTocIsNotDeleted() throws Exception {
        showGrid(-1);

        AlertDialog dialog = dropFirstItemOnDeleteZone();
        assertEquals(activity.getString(R.string.itemdelete),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(HomeScreenDatabaseHandler.getInstance(activity).getGuidelineItemFromglID("3").isDownloaded);
    }

    /** Long-presses the first guideline, drags it to the bottom edge and lets go: the dialog shown. */
    private AlertDialog dropFirstItemOnDeleteZone() {
        View alpha = grid.getChildAt(0);
        touch(MotionEvent.ACTION_DOWN, alpha.getLeft() + 5, alpha.getTop() + 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        assertTrue(grid.isEditMode());
        touch(MotionEvent.ACTION_MOVE, alpha.getLeft() + 5, grid.getBottom() - 1);
        touch(MotionEvent.ACTION_UP, alpha.getLeft() + 5, grid.getBottom() - 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Two downloaded guidelines in the home database (the first at the given TOC position), on one
     * grid page of the host.
     */
    private void showGrid(int alphaTocPosition) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup(new Bundle()).get();
        JSONObject behaviour = new JSONObject(read("EN/BehavioralFile/BehavioralFile.json"));
        Constants.BehavioralFileObject = behaviour;
        Constants.BehaviouralAppModuleObject = behaviour.getJSONObject("appModules");
        Constants.BehaviourAppModuleHomeObject = new JSONObject().put("GuidelineHome", new JSONObject(
                "{\"enable\": true, \"title\": \"Home\", \"enableGLDeletingFunctionality\": true,"
                        + " \"moreGlButton\": {\"enable\": false, \"text\": \"\", \"textColor\": [\"#000000\"], \"fontFamily\": \"\","
                        + " \"fontSize\": 14, \"bgColor\": [\"#FFFFFF\"], \"img\": \"\"},"
                        + " \"guidelineLabelAndMoreGlButtonView\": {\"enable\": false}}"));
        Constants.NewRequirementsBehaviouralAppModules = new JSONObject().put("GuidelinesPDFManager", new JSONObject()
                .put("enable", false).put("title", "PDF"));
        CommonStringBehavior.reset();
        GuidelineHomeViewBehaviour.reset();
        Files.copy(new File("src/main/content/HomeDBStructure.json").toPath(),
                new File(Constants.getBaseResoursePath(activity), "HomeDBStructure.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        ReadHomeDataBaseSchema.reset();
        HomeScreenDatabaseHandler.reset();
        ArrayList<GridItem> items = new ArrayList<GridItem>();
        String[] names = {"Alpha", "Beta"};
        String[] ids = {"3", "7"};
        for (int i = 0; i < 2; i++) {
            HomeScreenDatabaseHandler.getInstance(activity).addGuideline(ids[i], names[i], names[i], names[i], i, i == 0 ? alphaTocPosition : i, "", true, true,
                    true, false, false, true, false, false, "cms" + ids[i], 0, "", "", "EN", names[i], "", "");
            items.add(new GridItem(i, ids[i], names[i], 0, "", "GuidelineFolder", i));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("arrayList", items);
        GuidelineGridViewFragment fragment = new GuidelineGridViewFragment();
        fragment.setArguments(bundle);
        activity.getFragmentManager().beginTransaction().replace(R.id.frameTopContainer, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        grid = fragment.getGridView();
        assertEquals(2, grid.getChildCount());
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A file of the shipped content package. */
    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File("src/main/content", path).toPath()), StandardCharsets.UTF_8);
    }
}
