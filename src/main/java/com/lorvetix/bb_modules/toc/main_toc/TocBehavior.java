/*
 * Builds the styling and the tree data for the table of contents in a given language, through one
 * shared instance registered with TopHeaderBehavior under the "TOC" name. loadTocInfo turns each
 * NavigationBarColors entry into a TocListItemColorConfig through makeColorItem, keeps the first
 * one in colorsOnNavigationBar and returns the rest. loadDataToc reads the TOC tree JSON file into
 * a MultilevelTreeView and fills htmlToNodeHashMap, so that map is only usable after loadDataToc
 * has run. Both loaders print the checked exceptions they catch and return whatever they built so
 * far.
 */
package com.lorvetix.bb_modules.toc.main_toc;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelTreeView;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.GuidelineTOCItemDesign;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;
import com.lorvetix.supporting_modules.headerbar.TopHeaderBehavior;
import com.lorvetix.supporting_modules.utils.io.JSONReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TocBehavior extends TopHeaderBehavior {
    private static  final  String TOC_VIEW_CONTROLLER = "TOC";
    /**
     * JSON keys that loadDataToc reads from each row of the TOC tree file.
     */
    private static  final  String TOC_NAME_TREE = "tocnametree";
    private static  final  String NUM_TREE = "numtree";
    private static  final  String HTML_PAGE = "htmlpage";
    /**
     * Null until getInstance constructs the object successfully, and null again after reset().
     */
    private static TocBehavior instance = null;
    private ArrayList<TocListItemColorConfig> tocListItemColorConfigs;
    /**
     * Style taken from the first NavigationBarColors entry by loadTocInfo; null until that has
     * run.
     */
    public TocListItemColorConfig colorsOnNavigationBar;
    /**
     * Maps each leaf's HTML page to a copy of its node; a new map is created on every loadDataToc
     * call.
     */
    private HashMap<String, TocDataItemNode> htmlToNodeHashMap;
    Context context;
    private TocBehavior(Context context) throws JSONException, IOException, ResourceNotFoundOrCorruptException {
        super(context, TOC_VIEW_CONTROLLER);
        this.context=context;
    }

    /**
     * Builds one list-item style from a NavigationBarColors entry; offset goes into the last
     * stroke-width entry.
     */
    public static TocListItemColorConfig makeColorItem(Context context,
                                                       NavigationBarColors colors, int offset) {
        // Text color
        TextViewBehavior labelBehavior = new TextViewBehavior(
                null,
                colors.getTextColor(),
                colors.getTextSize(),
                null,
                colors.getFontWeight(),
                colors.getTextGravity());
              labelBehavior.setFontFamily(colors.getTextFontFamily());
            labelBehavior.setDisableTextColor(colors.getDisableTextColor());
           ViewBehavior background = new ViewBehavior(colors.getListItemBgColor());
        // The sticker width comes from the design information, not from colors, so entries differ
        // only in which sides show it. The converted width fills the first and third stroke
        // entries: masking with 65535 keeps a width below 65536 and masking with 0 clears it.
        // Example: a converted width of 12 with the sticker only on the left gives {12, 0, 0,
        // offset}.
        ViewBehavior imageBehavior = AppCommonUI.getInstance(context).getDesignInformation().
                getNavigationComponent().get("sticker");
        // Border
        background.setStrokeWidth(new int[] {
                Constants.dpToPx(context, imageBehavior.getWidthSticker()) & (colors
                        .isStickerOnLeft() ? 65535 : 0),
                0,
                Constants.dpToPx(context, imageBehavior.getWidthSticker()) & (colors
                        .isStickerOnRight() ? 65535 : 0), offset });

        // Padding
        if(colors.isStickerOnLeft()) {
            // The sticker width and the padding are added in dp and converted once, so the label
            // starts after the sticker. Example: sticker 4 plus padding 8 converts 12 dp.
            int leftPadding = Constants.dpToPx(context, imageBehavior.getWidthSticker() + colors.getLeftPadding());
            background.setPadding(new int[]{leftPadding, 0, 0, 0});
        }else{
            int leftPadding = Constants.dpToPx(context, colors.getLeftPadding());
            background.setPadding(new int[]{leftPadding, 0, 0, 0});
        }
        // Border color
        try {
            // A null sticker color array raises a NullPointerException that is logged here, and
            // setDisableBgColor is then skipped as well.
            background.setStrokeColor(new int[]{ colors.getStickerColor()[0],
                    0, colors.getStickerColor()[0], colors.getDividerColor()});
            background.setDisableBgColor(colors.getDisableTextBgColor());
        }catch (NullPointerException ne){
            Log.e("Debug","Plase give `color` key in stiker object in ListItemDesign.json");
        }
        return new TocListItemColorConfig(background, labelBehavior, colors.getColorCode());
    }

    // Returns the lazily created shared instance
    public static TocBehavior getInstance(Context context) {
        // A failed construction is printed and leaves instance null, so callers can receive null
        // and the next call tries again. The context from the first successful call is the one
        // that is kept.
        if (instance == null) {
            try {
                instance = new TocBehavior(context);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ResourceNotFoundOrCorruptException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    @SuppressWarnings("unused")
    public static void reset() {
        instance = null;
    }

    public ArrayList<TocListItemColorConfig> loadTocInfo(String language) {
        ArrayList<TocListItemColorConfig> toc = new ArrayList<>();
        try {
            boolean isInhouse = AppCommonUI.getInstance(context).getDesignInformation().isNewInhouseDesign();
            GuidelineTOCItemDesign guidelineTOCItemDesign = new GuidelineTOCItemDesign(context, language);
            ArrayList<NavigationBarColors> navigationBarColorsArrayList = guidelineTOCItemDesign.
                    getNavigationBarColorsArrayList();
            // Inhouse designs count down from the list size and other designs use a fixed 2; any
            // count below 2 is raised to 2. Example: 4 inhouse entries give counts 3, 2, 1, 0 and
            // offsets 3, 2, 2, 2.
            int inhouseCount = isInhouse ? navigationBarColorsArrayList.size() : 2;
            for (NavigationBarColors colors : navigationBarColorsArrayList) {
                if (isInhouse) {
                    inhouseCount = inhouseCount - 1;
                }
                toc.add(makeColorItem(context, colors,  inhouseCount >= 2 ? inhouseCount : 2));
            }
            // An empty list makes remove(0) throw IndexOutOfBoundsException, which the catch below
            // does not handle.
            colorsOnNavigationBar = toc.remove(0);
        } catch (ResourceNotFoundOrCorruptException e) {
            // The items added before the exception are returned, and colorsOnNavigationBar keeps
            // its earlier value.
            e.printStackTrace();
        }
        return toc;
    }
    public MultilevelTreeView<TocDataItemNode> loadDataToc(String language) {
        htmlToNodeHashMap = new HashMap<>();
        TocDataItemNode tocDataItemNodeRoot = new TocDataItemNode("0.0.0.0", null, null);
        MultilevelTreeView<TocDataItemNode> tocTree = new MultilevelTreeView<>(tocDataItemNodeRoot);

        try {
            // The cast requires context to be an AppCompatActivity, otherwise a ClassCastException
            // is thrown that is not caught here.
            JSONArray jsonArray = JSONReader
                    .readJsonFileToArray(Constants.getTOCTreeFilePath((AppCompatActivity) context, language));
            // A null array leaves a tree that holds only the root.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject row = jsonArray.getJSONObject(i);
                    // getString throws JSONException when a key is missing, which ends the loop
                    // and leaves the rows added before it.
                    TocDataItemNode tocItem = new TocDataItemNode(row.getString(NUM_TREE),
                            row.getString(HTML_PAGE),
                            row.getString(TOC_NAME_TREE));
                    tocTree.addChild(tocItem);
                    if (tocItem.isLeafNode()) {
                        // The map holds a copy, not the tree's own node, and a later leaf with the
                        // same page replaces the earlier entry.
                        htmlToNodeHashMap.put(tocItem.getHtmlPage(), new TocDataItemNode(tocItem));
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tocTree;
    }

    public ArrayList<TocListItemColorConfig> getTocListItemColorConfigs() {
        return tocListItemColorConfigs;
    }

    public void setTocListItemColorConfigs(ArrayList<TocListItemColorConfig> tocListItemColorConfigs) {
        this.tocListItemColorConfigs = tocListItemColorConfigs;
    }

    public HashMap<String, TocDataItemNode> getHtmlToNodeHashMap() {
        return htmlToNodeHashMap;
    }

    public void setHtmlToNodeHashMap(HashMap<String, TocDataItemNode> htmlToNodeHashMap) {
        this.htmlToNodeHashMap = htmlToNodeHashMap;
    }
}
