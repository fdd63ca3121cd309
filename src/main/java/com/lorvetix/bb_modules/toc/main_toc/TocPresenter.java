/*
 * Reads table-of-contents data from the HomeScreenDatabaseHandler singleton and shapes it for the
 * TOC screens: flat MultilevelTreeView trees of guidelines or subject areas, tool lists, names and
 * row styling objects. Each method fetches the handler again through getInstance(context), so the
 * presenter keeps no state between calls. Guideline row styles come from a GuidelineTOCItemDesign
 * built per guideline, and tool row styles come from the shared ToolTOCItemDesign singleton. Every
 * tree has one hidden root with all items as its direct children.
 */
package com.lorvetix.bb_modules.toc.main_toc;

import android.content.Context;

import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.home.home_screen_association.subject_area.SubjectAreaViewItem;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelTreeView;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.GuidelineTOCItemDesign;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.appbehavior.ToolInfo;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.mvp.presenter.Presenter;

import java.util.ArrayList;

public class TocPresenter extends Presenter {

    public MultilevelTreeView<GuidelineSubjectAreaItem> getAllGlTocTree(Context context) {

        MultilevelTreeView<GuidelineSubjectAreaItem> rootNode;

        ArrayList<GuidelineItem> guidelineList;
        HomeScreenDatabaseHandler homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(context);
        guidelineList = homeScreenDatabaseHandler.getAllTOCGuidelines();
        int i = 1;
        // Creating root node. It does not matter which value we are pass here.
        // That value is just used for root reference, it will not be displayed
        // any where.
        rootNode = new MultilevelTreeView<>(new GuidelineSubjectAreaItem("0.0.0.0"));
        for (GuidelineItem gl : guidelineList) {
            // The eighth argument is false for guideline rows and true for subject area rows in
            // getAllSubjectAreas. The other arguments copy name, id, icon, status flags, view id
            // and extra parameter from the list item.
            rootNode.addChild(new GuidelineSubjectAreaItem(i + ".0.0.0", gl.getGuidelineName(), gl.getGuidelineID(),
                    gl.getIconName(), gl.isDownloaded(), gl.isBlocked, gl.isDeleted, false, gl.getViewID(), gl.getExtraParameter()));
            i++;

        }
        return rootNode;

    }

    /**
     * Looks up a guideline's display name by its id. getSubjectAreaName below does the same for
     * subject areas.
     */
    public String getProductName(String glId, Context context) {
        HomeScreenDatabaseHandler homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(context);
        return homeScreenDatabaseHandler.getGuidelineName(glId);

    }

    public String getSubjectAreaName(String saId, Context context) {
        HomeScreenDatabaseHandler homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(context);
        return homeScreenDatabaseHandler.getSubjectAreaName(saId);

    }


    /**
     * Returns one style config per guideline, in the order of getAllTOCGuidelines. Index k
     * therefore matches the k-th child of the getAllGlTocTree root, as long as the list does not
     * change between the two calls. Each config uses level 3 of that guideline's design.
     */
    public ArrayList<TocListItemColorConfig> getAllGuidelineColorConfig(Context context) {
        ArrayList<GuidelineItem> guidelineList;
        HomeScreenDatabaseHandler homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(context);
        guidelineList = homeScreenDatabaseHandler.getAllTOCGuidelines();
        ArrayList<TocListItemColorConfig> colorConfigs = new ArrayList<>();
        for (GuidelineItem gl : guidelineList) {
            colorConfigs.add(getGuidelineColor(context, gl.getGuidelineID(), 3));
        }
        return colorConfigs;
    }

    /**
     * Builds its list from getAllTOCGuidelines with level 3, exactly as getAllGuidelineColorConfig
     * does, so both return configs in the same guideline order.
     */
    public ArrayList<TocListItemColorConfig> getAllSubjectAreaColorConfig(Context context) {
        ArrayList<GuidelineItem> guidelineList;
        HomeScreenDatabaseHandler homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(context);
        guidelineList = homeScreenDatabaseHandler.getAllTOCGuidelines();
        ArrayList<TocListItemColorConfig> colorConfigs = new ArrayList<>();
        for (GuidelineItem gl : guidelineList) {
            colorConfigs.add(getGuidelineColor(context, gl.getGuidelineID(), 3));
        }
        return colorConfigs;
    }

    /**
     * Builds one style that all tool rows share. It comes from the second entry of
     * ToolTOCItemDesign, which is the one parsed from its level_1 object.
     */
    public TocListItemColorConfig getToolsColorConfig(Context context) {
        ToolTOCItemDesign toolTOCItemDesign = ToolTOCItemDesign.getInstance(context);
        NavigationBarColors navigationBarColors = toolTOCItemDesign.getNavigationBarColorsArrayList().get(1);

        // Only the fourth slot carries a color, the divider color; the first three stay 0.
        int[] borderColor = new int[4];

        borderColor[0] = 0;
        borderColor[1] = 0;
        borderColor[2] = 0;
        borderColor[3] = navigationBarColors.getDividerColor();

        int[] drawableColor = new int[4];
        drawableColor[0] = 0;
        drawableColor[1] = 0;
        drawableColor[2] = 0;
        drawableColor[3] = 3;

        ViewBehavior behavior = new ViewBehavior(navigationBarColors.getListItemBgColor(), borderColor, drawableColor);
        // Padding follows the left, top, right, bottom order that ToolsTocAdapter reads. Only the
        // left side is set, converted from the design's dp value to pixels.
        behavior.setPadding(new int[]{Constants.dpToPx(context,navigationBarColors.getLeftPadding()), 0, 0, 0});

        TextViewBehavior labelBehavior = new TextViewBehavior(null,navigationBarColors.getTextColor(),navigationBarColors.getTextSize(),null,navigationBarColors.getFontWeight());
        labelBehavior.setFontFamily(navigationBarColors.getTextFontFamily());
        // The color code is carried along so ToolsTocAdapter can pick the matching next-arrow
        // image.
        return new TocListItemColorConfig(behavior, labelBehavior, navigationBarColors.getColorCode());
    }


    /**
     * A null glId selects every tool; any other value limits the list to that guideline's tools.
     */
    public ArrayList<ToolInfo> getAllTools(Context context, String glId) {
        HomeScreenDatabaseHandler homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(context);
        if (glId==null)
            return homeScreenDatabaseHandler.getAllTools();
        return homeScreenDatabaseHandler.getGuidelineTools(glId);
    }

    /**
     * Looks up the downloaded subject area with this id and asks it for its interactive tools,
     * passing the context on.
     */
    public ArrayList<ToolInfo> getAllSubjectAreaTools(Context context, String saId) {
        HomeScreenDatabaseHandler homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(context);
       return  homeScreenDatabaseHandler.getDownloadedSAByID(saId).getInteractiveTools(context);
    }


    /**
     * Same shape as getAllGlTocTree, but the children come from getTOCSubjectArealList and carry
     * the subject name and subject area id.
     */
    public MultilevelTreeView<GuidelineSubjectAreaItem> getAllSubjectAreas(Context context) {
        MultilevelTreeView<GuidelineSubjectAreaItem> rootNode;

        ArrayList<SubjectAreaViewItem> subjectAreaList;
        HomeScreenDatabaseHandler homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(context);
        subjectAreaList = homeScreenDatabaseHandler.getTOCSubjectArealList();
        int i = 1;
        // Creating root node. It does not matter which value we are pass here.
        // That value is just used for root reference, it will not be displayed
        // any where.
        rootNode = new MultilevelTreeView<>(new GuidelineSubjectAreaItem("0.0.0.0"));
        for (SubjectAreaViewItem sa : subjectAreaList) {
            rootNode.addChild(new GuidelineSubjectAreaItem(i + ".0.0.0", sa.getSubjectName(), sa.getSubjectAreaID(),
                    sa.getIconName(), sa.isDownloaded(), sa.isBlocked, sa.isDeleted, true, sa.getViewID(), sa.getExtraParameter()));
            i++;
        }

        return rootNode;
    }

    /**
     * Builds the same flat tree only for the guidelines that getGuidelinesFromSA returns for saId,
     * numbering them again from 1.0.0.0.
     */
    public MultilevelTreeView<GuidelineSubjectAreaItem> getAllGuidelineOfSubjectAreas(Context context, String saId) {
        MultilevelTreeView<GuidelineSubjectAreaItem> rootNode;

        ArrayList<GuidelineItem> guidelineList;
        HomeScreenDatabaseHandler homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(context);
        guidelineList = homeScreenDatabaseHandler.getGuidelinesFromSA(saId);
        int i = 1;
        // Creating root node. It does not matter which value we are pass here.
        // That value is just used for root reference, it will not be displayed
        // any where.
        rootNode = new MultilevelTreeView<>(new GuidelineSubjectAreaItem("0.0.0.0"));
        for (GuidelineItem gl : guidelineList) {
            rootNode.addChild(new GuidelineSubjectAreaItem(i + ".0.0.0", gl.getGuidelineName(), gl.getGuidelineID(),
                    gl.getIconName(), gl.isDownloaded(), gl.isBlocked, gl.isDeleted, false, gl.getViewID(), gl.getExtraParameter()));
            i++;
        }
        return rootNode;

    }

    /**
     * Reads the first design entry of the guideline's GuidelineTOCItemDesign. If that constructor
     * throws ResourceNotFoundOrCorruptException, the stack trace is printed and null is passed on
     * to TocBehavior.makeColorItem together with levelNo.
     */
    private TocListItemColorConfig getGuidelineColor(Context context, String guidelineId, int levelNo) {


        NavigationBarColors navigationBarColors = null;
        try {
            navigationBarColors = (new GuidelineTOCItemDesign(context, guidelineId)).getNavigationBarColorsArrayList().get(0);
        } catch (ResourceNotFoundOrCorruptException e) {
            e.printStackTrace();
        }

        return TocBehavior.makeColorItem(context, navigationBarColors, levelNo);

    }



    public GuidelineItem getGuidelineByGuidelineId(Context context,String glId) {
        return HomeScreenDatabaseHandler.getInstance(context).getGuidelineItemFromID(glId);
    }
}
