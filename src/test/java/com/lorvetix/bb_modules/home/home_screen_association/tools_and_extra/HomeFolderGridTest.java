package com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.home.home_screen_association.common.GuidelineGridAdapter;
import com.lorvetix.bb_modules.home.home_screen_association.common.Item;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.DataBase.home.ReadHomeDataBaseSchema;
import com.lorvetix.supporting_modules.drag_drop_pager_home_screen.PagedDragDropGridHomeFolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home grids on the drag-and-drop pager, filled from the home database as the app fills it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFolderGridTest {

    private AppCompatActivity activity;
    private HomeScreenDatabaseHandler db;
    private PagedDragDropGridHomeFolder pager;

    @Before
    public void setUp() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        activity = controller.setup().get();
        // the home database schema comes with the content package, unpacked into the files
        Files.copy(new File("src/main/content/HomeDBStructure.json").toPath(),
                new File(Constants.getBaseResoursePath(activity), "HomeDBStructure.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        ReadHomeDataBaseSchema.reset();
        HomeScreenDatabaseHandler.reset();
        db = HomeScreenDatabaseHandler.getInstance(activity);
        HomeScreenDialogFolder.isGLEDit = false;
        PagedDragDropGridHomeFolder.mActivePage = 0;
        pager = new PagedDragDropGridHomeFolder(activity, null);
        activity.setContentView(pager, new ViewGroup.LayoutParams(480, 400));
    }

    @Test
    public void guidelineGridShowsDownloadedGuidelinesInHomeOrder() {
        addGuideline("7", "Beta", 1, true);
        addGuideline("3", "Alpha", 0, true);
        addGuideline("9", "Gamma", 2, false);

        GuidelineGridAdapter adapter = new GuidelineGridAdapter(null, activity, new LinearLayout(activity), null, 4, "mdpi", false);
        pager.setAdapter(adapter);
        layout();

        assertEquals(2, itemViews().size());
        assertEquals("GuidelineFolder#3", itemViews().get(0).getTag());
        assertEquals("GuidelineFolder#7", itemViews().get(1).getTag());
    }

    @Test
    public void draggingAnIconOntoAnotherSwapsThemAndEndingEditSavesTheOrder() {
        HomeFolderGridAdapter adapter = folderAdapter(new ArrayList<String>());
        HomeScreenDialogFolder folder = new HomeScreenDialogFolder();
        folder.homeIconsGrid = pager;
        folder.homeviewIconsAdapter = adapter;
        pager.setClickListener(folder);

        View first = itemViews().get(0);
        View second = itemViews().get(1);
        longPress(first);
        touch(MotionEvent.ACTION_MOVE, second);
        touch(MotionEvent.ACTION_UP, second);
        assertEquals(ids(adapter.itemsInPage(0)), "T2,T1,T3");

        // a tap on the free space ends edit mode, which writes the shown order to the database
        float freeX = pager.grid.getWidth() - 1;
        touchAt(MotionEvent.ACTION_DOWN, freeX, 1);
        touchAt(MotionEvent.ACTION_UP, freeX, 1);

        assertEquals(false, HomeScreenDialogFolder.isGLEDit);
        List<GuidelineFolderItem> stored = db.getGuidelineFolderItemList("GL1");
        assertEquals("T2", stored.get(0).getItemID());
        assertEquals("T1", stored.get(1).getItemID());
        assertEquals("T3", stored.get(2).getItemID());
    }

    @Test
    public void droppingOnTheDeleteZoneDeletesTheIcon() {
        List<String> deleted = new ArrayList<String>();
        HomeFolderGridAdapter adapter = folderAdapter(deleted);

        View second = itemViews().get(1);
        longPress(second);
        float bottom = pager.grid.getHeight() - 1;
        touchAt(MotionEvent.ACTION_MOVE, second.getLeft() + 1, bottom);
        touchAt(MotionEvent.ACTION_UP, second.getLeft() + 1, bottom);

        assertEquals("[Tool_T2]", deleted.toString());
        assertEquals("T1,T3", ids(adapter.itemsInPage(0)));
        assertEquals(2, itemViews().size());
    }

    private HomeFolderGridAdapter folderAdapter(final List<String> deleted) {
        for (int i = 1; i <= 3; i++) {
            db.addGuidelineFolderConfig("T" + i, "GL1", "Tool " + i, "", "Tool", i - 1, true, 0, "", "", 0);
        }
        HomeFolderGridAdapter adapter = new HomeFolderGridAdapter(activity, new LinearLayout(activity), 12, "GL1", 0, "mdpi",
                new HomeFolderGridAdapter.MsgSender() {
                    @Override
                    public void onItemDeleted(String id, HomeFolderGridAdapter folderGridAdapter) {
                        deleted.add(id);
                    }
                }, true);
        pager.setAdapter(adapter);
        layout();
        return adapter;
    }

    private void addGuideline(String id, String name, int homePosition, boolean downloaded) {
        db.addGuideline(id, name, name, name, homePosition, homePosition, "", downloaded, true, true, false, false, true, false, false,
                "cms" + id, 0, "", "", "EN", name, "", "");
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 400);
    }

    private List<View> itemViews() {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < pager.grid.getChildCount(); i++) {
            if (pager.grid.getChildAt(i).getTag() != null) {
                views.add(pager.grid.getChildAt(i));
            }
        }
        return views;
    }

    private void longPress(View view) {
        touch(MotionEvent.ACTION_DOWN, view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        layout();
    }

    private void touch(int action, View view) {
        touchAt(action, (view.getLeft() + view.getRight()) / 2f, (view.getTop() + view.getBottom()) / 2f);
    }

    private void touchAt(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        pager.grid.dispatchTouchEvent(event);
        event.recycle();
        layout();
    }

    private static String ids(List<Item> items) {
        StringBuilder builder = new StringBuilder();
        for (Item item : items) {
            builder.append(builder.length() > 0 ? "," : "").append(item.getItemRealID());
        }
        return builder.toString();
    }
}
