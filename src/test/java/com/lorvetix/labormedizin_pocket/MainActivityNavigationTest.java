package com.lorvetix.labormedizin_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.home.home_screen_association.common.GridItem;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineGridViewFragment;
import com.lorvetix.bb_modules.toc.main_toc.TocFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.glossar.GlossarFragment;
import com.lorvetix.extra_modules.member.Member;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.DataBase.home.ReadHomeDataBaseSchema;
import com.lorvetix.supporting_modules.user_account.UserAccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The host's navigation: view ids open their screens, the home grid reorder is written to the home
 * database, and back returns to the screen saved before.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNavigationTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // A saved state: the activity is made without the splash, as after the start; onCreate
        // reads the behaviour files of the content package.
        activity = Robolectric.buildActivity(MainActivity.class).create(new Bundle()).get();
    }

    @Test
    public void viewIdsOpenTheirScreens() {
        activity.onLoadFragment(Constants.VIEWID_TOC, "7");
        assertTrue(shown() instanceof TocFragment);
        assertEquals("7", shown().getArguments().getString("productSubjectId"));

        activity.onLoadFragment(Constants.VIEWID_GLOSSOR);
        assertTrue(shown() instanceof GlossarFragment);

        activity.onLoadFragment(Constants.VIEWID_UA_LOGIN);
        Intent userAccount = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserAccountActivity.class.getName(), userAccount.getComponent().getClassName());
        assertEquals(Constants.VIEWID_UA_LOGIN, userAccount.getIntExtra(UserAccountActivity.VIEW_ID, 0));

        activity.onLoadFragment(Constants.UTIL_EXTERNAL_LINK, "www.example.org");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.example.org", link.getDataString());
    }

    @Test
    public void homeGridReorderIsSaved() throws Exception {
        writeHomeDatabaseStructure();
        HomeScreenDatabaseHandler database = HomeScreenDatabaseHandler.getInstance(activity);
        for (String id : new String[]{"7", "8", "9"}) {
            database.addGuideline(id, "Guideline " + id, "Guideline", "GL", 0, 1, "", true, true, false, false, false,
                    true, false, false, "cms" + id, 0, "", "", Constants.LANGUAGE_NAME, "Guideline", "", "");
        }
        // Two pages, the items dragged into the order 9, 7 | 8.
        activity.editPagerGrid(Arrays.asList(page(item("9"), item("7")), page(item("8"))));
        assertEquals(0, database.getGuidelineItemFromglID("9").positionOnHomeScreen);
        assertEquals(1, database.getGuidelineItemFromglID("7").positionOnHomeScreen);
        assertEquals(2, database.getGuidelineItemFromglID("8").positionOnHomeScreen);
    }

    @Test
    public void backOpensThePreviousScreen() {
        activity.onLoadFragment(Constants.VIEWID_GLOSSOR);
        activity.onSaveHistory(new InfoviewHistoryPiece(132));
        activity.onLoadFragment(Constants.VIEWID_MEMBER);
        activity.onSaveHistory(new InfoviewHistoryPiece(133));
        assertTrue(shown() instanceof Member);

        activity.onBackPressed();
        assertTrue(shown() instanceof GlossarFragment);
    }

    private Fragment shown() {
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(R.id.frameTopContainer);
    }

    private static GridItem item(String id) {
        return new GridItem(0, id, "Guideline " + id, 0, "", "GuidelineFolder", 0);
    }

    private static GuidelineGridViewFragment page(GridItem... items) {
        GuidelineGridViewFragment page = new GuidelineGridViewFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(GuidelineGridViewFragment.GRID_ITEM_LIST_KEY, new ArrayList<>(Arrays.asList(items)));
        page.setArguments(arguments);
        return page;
    }

    private void writeHomeDatabaseStructure() throws Exception {
        // The home database structure that the content package ships.
        Files.copy(new File("src/main/content/HomeDBStructure.json").toPath(),
                new File(activity.getFilesDir(), "HomeDBStructure.json").toPath());
        ReadHomeDataBaseSchema.reset();
        HomeScreenDatabaseHandler.reset();
    }

}
