/*
 * Builds TOC colour settings for every guideline stored in the home-screen database, one entry per
 * guideline in the order the database returns them. Each entry comes from the first navigation-bar
 * colour set of that guideline's TOC design, turned into a TocListItemColorConfig by
 * LibraryBehavior.makeColorItem.
 */
package com.lorvetix.supporting_modules.library;

import android.content.Context;

import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.toc.main_toc.TocListItemColorConfig;
import com.lorvetix.behavior.appbehavior.GuidelineTOCItemDesign;
import com.lorvetix.behavior.appbehavior.LibraryTOCItemDesign;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.mvp.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

public class LibraryPresenter extends Presenter {


    /**
     * An empty guideline list gives an empty result; every item is built with navigationBarColor
     * 2.
     */
    public ArrayList<TocListItemColorConfig> getAllGuidelineColorConfig(Context context) {
        ArrayList<TocListItemColorConfig> tocListItemColorConfigs = new ArrayList<>();

        HomeScreenDatabaseHandler db = HomeScreenDatabaseHandler.getInstance(context);
        List<GuidelineItem> guidelineItemList = db.getAllTOCGuidelines();
        for (GuidelineItem guidelineItem : guidelineItemList) {
            TocListItemColorConfig colorConfig = getGuidelineColor(context, guidelineItem.getGuidelineID(), 2);
            tocListItemColorConfigs.add(colorConfig);
        }

        return tocListItemColorConfigs;
    }

    /**
     * Only the first entry of each design's colour list is used. If a design resource is missing
     * or corrupt, the exception is printed and null colours go to makeColorItem instead of the
     * call failing.
     */
    private TocListItemColorConfig getGuidelineColor(Context context, String guidelineID, int navigationBarColor) {

        NavigationBarColors colors;
        NavigationBarColors colorsCm;
        try {
            GuidelineTOCItemDesign gitd = new GuidelineTOCItemDesign(context, guidelineID);
            colors = gitd.getNavigationBarColorsArrayList().get(0);
            LibraryTOCItemDesign litd = new LibraryTOCItemDesign(context, "CongressManager");
            colorsCm = litd.getNavigationBarColorsArrayList().get(0);
        } catch (ResourceNotFoundOrCorruptException e) {
            colors = null;
            colorsCm = null;
            e.printStackTrace();
        }

        // The result is built from the guideline's own colors read above.
        return LibraryBehavior.makeColorItem(context, colors, navigationBarColor);
    }
}
