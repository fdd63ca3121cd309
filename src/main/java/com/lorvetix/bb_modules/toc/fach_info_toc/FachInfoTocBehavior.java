/*
 * Holds the fach-info table of contents configuration as a lazily built singleton. On construction
 * it reads six per-level list item styles from the guideline's TOC item design, plus web-service
 * and PDF link settings from the module JSON object. Static loaders read trade-name or pathogen
 * JSON files from the device into ContentNode trees for content navigation. The instance loaders
 * build MultilevelTreeView trees of FachInfoTocNode for the list adapter. Both use dotted numTree
 * strings of the form top.sub.0.0.
 */
package com.lorvetix.bb_modules.toc.fach_info_toc;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.content.content_view.ContentNavigator;
import com.lorvetix.bb_modules.content.content_view.ContentNode;
import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.bb_modules.toc.faq_toc.FAQTocBehavior;
import com.lorvetix.bb_modules.toc.toclib.NoNodeFoundException;
import com.lorvetix.bb_modules.toc.toclib.TreeView;
import com.lorvetix.bb_modules.toc.toclib.TreeViewNode;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelTreeView;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.TocListNode;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.GuidelineTOCItemDesign;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;
import com.lorvetix.supporting_modules.utils.io.JSONReader;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tree nodes are numbered by level, like the following
 * 1.0.0.0
 * 1.1.0.0
 * 1.1.1.0
 * 1.1.2.0
 * 1.2.0.0
 */
public class FachInfoTocBehavior extends HeaderBehavior {
    /**
     * Used both as the guideline id for the item design and as the prefix of each FachInfoNode's
     * combined content key.
     */
    public static final String FACH_INFO_GUIDELINE_ID = "2";
    public static final String LABEL = "label";
    public static final String LIST_ITEM = "listItems";
    private static final String FACH_INFO_VIEW = "fachInfoView";
    private static final String WEBSERVICEINFO = "webserviceInfo";
    private static final String PDF_DOWNLOAD_LINK = "pdfDownloadLink";
    private static final String WEBSERVICEINFO_LINK = "webserviceLink";
    private static final String WEBSERVICEINFO_PARAMETER = "webserviceParameter";
    private static final String WEBSERVICEINFO_PARAMETER_CONSTANTS = "paramConstants";
    /**
     * Built by the first getInstance call and kept until reset is called.
     */
    private static FachInfoTocBehavior instance;
    private FachInfoListItem[] listItem;
    private String webserviceLink;
    private String webserviceParameter;
    private String[] webserviceParameterConstants;
    private String pdfDownloadLink;
    AppCompatActivity appCompatActivity;

    /**
     * The context must be an AppCompatActivity because it is cast here and later used to locate
     * the JSON files.
     */
    private FachInfoTocBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviouralAppModuleObject, FACH_INFO_VIEW);
        appCompatActivity = (AppCompatActivity) context;

        // Only JSONException is caught, so a missing key stops reading at that point. Values read
        // before it keep their content, and the rest stay null.
        try {
            JSONObject fachInfoView = Constants.BehaviouralAppModuleObject
                    .getJSONObject(FACH_INFO_VIEW);
            // Six levels are built, so the design's navigation bar colors list must hold at least
            // six entries; a shorter list throws outside this catch.
            listItem = new FachInfoListItem[6];
            GuidelineTOCItemDesign design = new GuidelineTOCItemDesign(context, FACH_INFO_GUIDELINE_ID);
            NavigationBarColors colors;
            for (int i = 0; i < listItem.length; i++) {
                colors = design.getNavigationBarColorsArrayList().get(i);
                ViewBehavior background = new ViewBehavior(colors.getListItemBgColor());
                background.setPadding(new int[]{Constants.dpToPx(context, colors.getLeftPadding()), 0, 0, 0});
                try {
                        // The stroke entries follow the padding order of left, top, right and
                        // bottom. A side's padding in pixels AND 0xFFFF keeps that value, for
                        // values up to 0xFFFF, when the sticker is on that side, and gives 0 when
                        // it is not. For example, 4 dp at density 2 becomes 8 px, so a left
                        // sticker gets an 8 px stroke. The bottom always gets a 2 px stroke in the
                        // divider color.
                        background.setStrokeWidth(new int[]{Constants.dpToPx(context, colors.getLeftPadding()) & (colors.isStickerOnLeft() ? 0xFFFF : 0), 0, Constants.dpToPx(context, colors.getRightPadding()) & (colors.isStickerOnRight() ? 0xFFFF : 0), 2});
                        background.setStrokeColor(new int[]{colors.getStickerColor()[0], 0, colors.getStickerColor()[0], colors.getDividerColor()});
                        background.setDisableBgColor(colors.getDisableTextBgColor());
                } catch (NullPointerException e) {
                    Log.e("Debug", "Plase give `color` key in stiker object in ListItemDesign.json");
                }

                // The text is left null here because the adapter sets each row's text just before
                // applying this behavior.
                this.listItem[i] = new FachInfoListItem(background, new TextViewBehavior(null,
                        colors.getTextColor(),
                        colors.getTextSize(),
                        null,
                        colors.getFontWeight(),
                        colors.getTextFontFamily()));
                // The adapter uses this code to pick the arrow, plus and minus images that match
                // this level.
                this.listItem[i].colorCode = colors.getColorCode();
            }


            // The link, parameter, parameter constants and PDF link all come from the same
            // webserviceInfo object.
            webserviceLink = fachInfoView
                    .getJSONObject(WEBSERVICEINFO)
                    .getString(WEBSERVICEINFO_LINK);

            webserviceParameter = fachInfoView
                    .getJSONObject(WEBSERVICEINFO)
                    .getString(WEBSERVICEINFO_PARAMETER);

            JSONArray paramConstJsonArray =
                    fachInfoView
                            .getJSONObject(WEBSERVICEINFO)
                            .getJSONArray(WEBSERVICEINFO_PARAMETER_CONSTANTS);


            // Sized to the JSON array, so an empty array gives an empty, non-null array.
            webserviceParameterConstants = new String[paramConstJsonArray.length()];
            for (int i = 0; i < paramConstJsonArray.length(); i++) {
                webserviceParameterConstants[i] = paramConstJsonArray.getString(i);
            }

            pdfDownloadLink = fachInfoView
                    .getJSONObject(WEBSERVICEINFO)
                    .getString(PDF_DOWNLOAD_LINK);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the first caller's context is used; later calls return the cached instance and ignore
     * their argument. A construction failure is rethrown unchecked with only the original message.
     */
    public static FachInfoTocBehavior getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new FachInfoTocBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    /**
     * The next getInstance call rebuilds everything from the current module configuration.
     */
    public static void reset() {
        instance = null;
    }


    public static TreeView<ContentNode> loadPathogenFachInfoTocTree(AppCompatActivity appCompatActivity) {
        final File fachInfoJsonFile = new File(Constants.getPathogenFachInfoJsonFilePath(appCompatActivity));
        TreeView<ContentNode> tree = null;
        try {
            if (fachInfoJsonFile.exists()) {
                tree = new TreeView<>();
                JSONObject fachDoJSONObject = JSONReader.readJsonFileToObject(fachInfoJsonFile);
                JSONArray faqJsonArray = fachDoJSONObject.getJSONArray("informations");

                for (int i = 0; i < faqJsonArray.length(); i++) {
                    JSONObject jsonObject = faqJsonArray.getJSONObject(i);
                    JSONArray detailsJsonArray = jsonObject.optJSONArray("details");
                    if (detailsJsonArray == null) {

                        String numTree = (i + 1) + ".0.0.0";
                        // updatedAt is turned into a timestamp by
                        // FAQTocBehavior.getTimestampFromStr and wrapped in a java.sql.Date.
                        FachInfoNode node = new FachInfoNode(numTree, jsonObject.getString("text"), jsonObject.getString("id"), new Date(FAQTocBehavior.getTimestampFromStr(jsonObject.getString("updatedAt"))));
                        tree.addChild(node);

                    } else {

                        //Add parent node
                        String numTree = (i + 1) + ".0.0.0";
                        // The parent has no id or date of its own, so its combined content key is
                        // built from the string "null".
                        FachInfoNode node = new FachInfoNode(numTree, jsonObject.getString("text"), null, null);
                        tree.addChild(node);

                        //Now generate child node
                        for (int n = 0; n < detailsJsonArray.length(); n++) {
                            //Previous numTree Plus current numTree
                            JSONObject detailsJsonObject = detailsJsonArray.getJSONObject(n);
                            // The child's number keeps the parent's first digit and takes its own
                            // one-based index as the second digit.
                            String numTree2 = (i + 1) + "." + (n + 1) + ".0.0";
                            FachInfoNode node2Level = new FachInfoNode(numTree2, detailsJsonObject.getString("text"), detailsJsonObject.getString("id"), new Date(FAQTocBehavior.getTimestampFromStr(detailsJsonObject.getString("updatedAt"))));
                            tree.addChild(node2Level);
                        }

                    }
                }
            }
        } catch (NoNodeFoundException | IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tree;
    }

    /**
     * Builds a flat tree with no details handling, so every entry becomes a top-level node
     * numbered (i+1).0.0.0. It returns null when the file is missing.
     */
    public static TreeView<ContentNode> loadTradeNameFachInfoTocTree(AppCompatActivity appCompatActivity) {
        final File fachInfoJsonFile = new File(Constants.getTradeNameFachInfoJsonFilePath(appCompatActivity));
        TreeView<ContentNode> tree = null;
        try {
            if (fachInfoJsonFile.exists()) {
                tree = new TreeView<>();
                JSONObject fachDoJSONObject = JSONReader.readJsonFileToObject(fachInfoJsonFile);
                JSONArray faqJsonArray = fachDoJSONObject.getJSONArray("informations");

                for (int i = 0; i < faqJsonArray.length(); i++) {
                    JSONObject jsonObject = faqJsonArray.getJSONObject(i);
                    String numTree = (i + 1) + ".0.0.0";
                    FachInfoNode node = new FachInfoNode(numTree, jsonObject.getString("text"), jsonObject.getString("id"), new Date(FAQTocBehavior.getTimestampFromStr(jsonObject.getString("updatedAt"))));
                    tree.addChild(node);

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoNodeFoundException e) {
            e.printStackTrace();
        }
        return tree;
    }

    /**
     * Maps each leaf's id to its numTree. If two leaves share an id, the one visited later wins.
     * Every leaf must be a ContentNode for the cast to succeed.
     */
    public static HashMap<String, String> extractIdNumTreeHashMap(TreeViewNode treeViewNode) {
        Iterator allLeafNodes = ContentNavigator.getAllLeafNode(treeViewNode).iterator();
        HashMap<String, String> blockIdNumTreeMapper = new HashMap<>();
        while (allLeafNodes.hasNext()) {
            ContentNode node = (ContentNode) allLeafNodes.next();
            blockIdNumTreeMapper.put(node.getId(), node.getNumTree());
        }
        return blockIdNumTreeMapper;
    }

    public FachInfoListItem[] getListItem() {
        return listItem;
    }

    /**
     * Unlike the static loader, this always returns a tree rooted at 0.0.0.0. The tree is empty
     * when the file is missing, and holds the nodes added so far when an IO or JSON error occurs.
     */
    public MultilevelTreeView<FachInfoTocNode> loadTradeNameFachInfoTocFromDevice() {
        final FachInfoTocNode treeHead = new FachInfoTocNode("0.0.0.0", null, null, null);
        MultilevelTreeView<FachInfoTocNode> tree = new MultilevelTreeView<>(treeHead);
        final File fachInfoJsonFile = new File(Constants.getTradeNameFachInfoJsonFilePath(appCompatActivity));
        try {
            if (fachInfoJsonFile.exists()) {
                JSONObject fachDoJSONObject = JSONReader.readJsonFileToObject(fachInfoJsonFile);
                JSONArray faqJsonArray = fachDoJSONObject.getJSONArray("informations");

                for (int i = 0; i < faqJsonArray.length(); i++) {
                    JSONObject jsonObject = faqJsonArray.getJSONObject(i);
                    String numTree = (i + 1) + ".0.0.0";
                    FachInfoTocNode node = new FachInfoTocNode(numTree, jsonObject.getString("text"), jsonObject.getString("id"), new Date(FAQTocBehavior.getTimestampFromStr(jsonObject.getString("updatedAt"))));
                    tree.addChild(node);

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tree;
    }

    public MultilevelTreeView<FachInfoTocNode> loadPathogenFachInfoTocFromDevice() {
        final FachInfoTocNode treeHead = new FachInfoTocNode("0.0.0.0", null, null, null);
        MultilevelTreeView<FachInfoTocNode> tree = new MultilevelTreeView<>(treeHead);
        final File fachInfoJsonFile = new File(Constants.getPathogenFachInfoJsonFilePath(appCompatActivity));
        try {
            if (fachInfoJsonFile.exists()) {
                JSONObject fachDoJSONObject = JSONReader.readJsonFileToObject(fachInfoJsonFile);
                JSONArray fachDoJsonArray = fachDoJSONObject.getJSONArray("informations");

                for (int i = 0; i < fachDoJsonArray.length(); i++) {
                    JSONObject jsonObject = fachDoJsonArray.getJSONObject(i);
                    JSONArray detailsJsonArray = jsonObject.optJSONArray("details");
                    if (detailsJsonArray == null) {

                        String numTree = (i + 1) + ".0.0.0";
                        FachInfoTocNode node = new FachInfoTocNode(numTree, jsonObject.getString("text"), jsonObject.getString("id"), new Date(FAQTocBehavior.getTimestampFromStr(jsonObject.getString("updatedAt"))));
                        tree.addChild(node);

                    } else {

                        //Add parent node
                        String numTree = (i + 1) + ".0.0.0";
                        FachInfoTocNode node = new FachInfoTocNode(numTree, jsonObject.getString("text"), null, null);
                        tree.addChild(node);

                        for (int n = 0; n < detailsJsonArray.length(); n++) {
                            //Previous numTree Plus current numTree
                            JSONObject detailsJsonObject = detailsJsonArray.getJSONObject(n);
                            String numTree2 = (i + 1) + "." + (n + 1) + ".0.0";
                            FachInfoTocNode node2Level = new FachInfoTocNode(numTree2, detailsJsonObject.getString("text"), detailsJsonObject.getString("id"), new Date(FAQTocBehavior.getTimestampFromStr(detailsJsonObject.getString("updatedAt"))));
                            tree.addChild(node2Level);
                        }

                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tree;
    }

    public String getWebserviceLink() {
        return webserviceLink;
    }

    public void setWebserviceLink(String webserviceLink) {
        this.webserviceLink = webserviceLink;
    }

    public String getWebserviceParameter() {
        return webserviceParameter;
    }

    public void setWebserviceParameter(String webserviceParameter) {
        this.webserviceParameter = webserviceParameter;
    }

    public String[] getWebserviceParameterConstants() {
        return webserviceParameterConstants;
    }

    public void setWebserviceParameterConstants(String[] webserviceParameterConstants) {
        this.webserviceParameterConstants = webserviceParameterConstants;
    }

    public String getPdfDownloadLink() {
        return pdfDownloadLink;
    }

    public void setPdfDownloadLink(String pdfDownloadLink) {
        this.pdfDownloadLink = pdfDownloadLink;
    }

    /**
     * Pairs one level's background and label behaviors. colorCode stays mutable because it is
     * filled in after construction.
     */
    public static class FachInfoListItem {
        public final ViewBehavior background;
        public final TextViewBehavior label;
        public String colorCode;
        public FachInfoListItem(ViewBehavior background, TextViewBehavior label) {
            this.background = background;
            this.label = label;
        }
    }

    /**
     * A content-navigation node whose content key is the guideline id, an underscore and the entry
     * id, for example 2_abc for the id abc. The raw id is also kept for lookups such as
     * extractIdNumTreeHashMap.
     */
    public static class FachInfoNode extends ContentNode {
        private String id;
        private Date updatedAt;

        public FachInfoNode(String num_tree, String text, String id, Date updatedAt) {
            super(num_tree, text, FACH_INFO_GUIDELINE_ID + "_" + id, id, false, false, FACH_INFO_GUIDELINE_ID);
            this.id = id;
            this.updatedAt = updatedAt;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Date getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(Date updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * A list node whose position in the tree comes from num_tree through TocListNode. The text, id
     * and date are only carried for display and for opening the entry.
     */
    public static class FachInfoTocNode extends TocListNode {
        private String text;
        private String id;
        private Date updatedAt;

        public FachInfoTocNode(final String num_tree, String text, String id, Date updatedAt) {
            super(num_tree);
            this.text = text;
            this.id = id;
            this.updatedAt = updatedAt;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Date getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(Date updatedAt) {
            this.updatedAt = updatedAt;
        }
    }
}
