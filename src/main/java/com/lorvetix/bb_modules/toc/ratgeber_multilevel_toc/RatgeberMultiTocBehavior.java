package com.lorvetix.bb_modules.toc.ratgeber_multilevel_toc;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.content.content_view.ContentNode;
import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.bb_modules.toc.toclib.NoNodeFoundException;
import com.lorvetix.bb_modules.toc.toclib.TreeView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * This is singleton class and will be use to load data for toc and
 * get the values from designFile of this module
 * */

/**
 * Singleton class to hold the information about Ratgeber Behavior from design files
 * <br/><p class="description">
 * This class contains 2 innerclasses
 * <ul style="text-align:left;">
 * <li>
 * {@link RATGEBER_NODE RATGEBER_NODE }
 * <ul>
 * <li>
 * Represents a single chapter or sub chapter node of the ratgeber toc loaded from the device.
 * </li>
 * </ul>
 * </li>
 * <li>
 * {@link RATEGEBER_MULTI_LIST_ITEM RATEGEBER_MULTI_LIST_ITEM }
 * <ul>
 * <li>
 * Represents the single list item which is used as in view creation.
 * </li>
 * </ul>
 * </li>
 * </ul>
 * <br/>
 * In addition to inner classes, following functions are prominent. :
 * <br/>
 * {@link #loadRatgeberToc(AppCompatActivity) loadRatgeberToc(AppCompatActivity) } : This function loads
 * the ratgeber Toc file and parses it to a TreeView of chapters and their paragraphs.
 * <br/>
 * {@link #loadRatgeberTocFromDevice() loadRatgeberTocFromDevice() } : This function loads the ratgeber file to a
 * two level view tree of chapters and sub chapters.
 * <br/>
 *  {@link RATGEBER_NODE RATGEBER_NODE }
 */
public class RatgeberMultiTocBehavior extends HeaderBehavior {


    public static final String LABEL = "label";
    public static final String LIST_ITEM = "listItems";
    private final static String RATGEBERS_GUIDEBOOKS = "guidebooks";
    private static final String WEBSERVICEINFO = "webserviceInfo";
    private static final String WEBSERVICEINFO_LINK = "webserviceLink";
    private static final String WEBSERVICEINFO_PARAMETER = "webserviceParameter";
    private static final String WEBSERVICEINFO_PARAMETER_CONSTANTS = "paramConstants";
    private final static String RATGEBERS = "paragraphs";
    private final static String RATGEBER_HEADER_TEXT = "paragraph";
    private final static String RATGEBER_HEADER_PARAGRAPH = "text";
    /**
     * defines whose rategeber navigation tree to be made. <i><b>4</b></i>
     */
    public static final String RATGEBER_GUIDELINE_ID = "4";
    private static RatgeberMultiTocBehavior instance;


    private static final String RATGEBER_VIEW = "ratgeberView";
    private String webserviceLink, webserviceParameter;
    private String[] webserviceParameterConstants;
    private AppCompatActivity appCompatActivity;
    private RATEGEBER_MULTI_LIST_ITEM[] listItem;
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private RatgeberMultiTocBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviouralAppModuleObject, "ratgeberView");
        // The first context given is cast here and kept for the singleton's lifetime. It must be
        // an AppCompatActivity or a ClassCastException is thrown.
        this.appCompatActivity= (AppCompatActivity) context;
        JSONObject ratgeberJsonObject;
        try {
            ratgeberJsonObject = Constants.BehaviouralAppModuleObject.getJSONObject(RATGEBER_VIEW);
            // Exactly six list item designs are built, so the guideline design must supply at
            // least six navigation bar colors or get(i) throws.
            listItem = new RATEGEBER_MULTI_LIST_ITEM[6];


            GuidelineTOCItemDesign GuidelineTOCItemDesign = new GuidelineTOCItemDesign(context, RATGEBER_GUIDELINE_ID);

            for(int i = 0; i < listItem.length; i++) {

                NavigationBarColors singleNavigationBarColor = GuidelineTOCItemDesign.getNavigationBarColorsArrayList().get(i);
                int[] color_rgba = singleNavigationBarColor.getListItemBgColor();
                final ViewBehavior background = new ViewBehavior(color_rgba);
                background.setPadding(new int[]{Constants.dpToPx(context, singleNavigationBarColor.getLeftPadding()), 0, 0, 0});
                try {
                    int[] strokeWidth = new int[4];

                    // ANDing with 0xffff keeps the left padding as the stroke width only when a
                    // sticker is on the left; otherwise the width is 0. Widths above 65535 px
                    // would lose their high bits.
                    strokeWidth[0] = Constants.dpToPx(context, singleNavigationBarColor.getLeftPadding())
                            & (singleNavigationBarColor.isStickerOnLeft() ? 0xffff : 0);
                    strokeWidth[1] = 0;
                    strokeWidth[2] = Constants.dpToPx(context, singleNavigationBarColor.getRightPadding())
                            & (singleNavigationBarColor.isStickerOnRight() ? 0xffff : 0);
                    // The bottom stroke is a fixed 2 px divider. Its color is the divider color
                    // set in the fourth slot below.
                    strokeWidth[3] = 2;
                    background.setStrokeWidth(strokeWidth);
                    // Stroke colors follow the same left, top, right, bottom order as the widths.
                    // Both sides use the first sticker color entry.
                    background.setStrokeColor(new int[]{singleNavigationBarColor.getStickerColor()[0], 0, singleNavigationBarColor.getStickerColor()[0], singleNavigationBarColor.getDividerColor()});
                    background.setDisableBgColor(singleNavigationBarColor.getDisableTextBgColor());

                } catch (NullPointerException e) {
                    // Only a null from the sticker getters is caught, so the item is still created
                    // with background color and padding but without strokes.
                    Log.e("Debug", "Plase give `color` key in stiker object in ListItemDesign.json");
                }

                listItem[i] = new RATEGEBER_MULTI_LIST_ITEM(
                        background,
                        new TextViewBehavior(null, singleNavigationBarColor.getTextColor(), singleNavigationBarColor.getTextSize(), null, singleNavigationBarColor.getFontWeight(),singleNavigationBarColor.getTextFontFamily()));

                listItem[i].colorCode = singleNavigationBarColor.getColorCode();

            }
            // A JSONException anywhere in this block is only logged. Fields after the failing key
            // stay null, so the webservice getters can return null.
            JSONObject webserviceInfoObject = ratgeberJsonObject.getJSONObject(WEBSERVICEINFO);
            webserviceLink = webserviceInfoObject.getString(WEBSERVICEINFO_LINK);
            webserviceParameter = webserviceInfoObject.getString(WEBSERVICEINFO_PARAMETER);
            JSONArray webserviceParameterConstantsJsonArray = webserviceInfoObject.getJSONArray(WEBSERVICEINFO_PARAMETER_CONSTANTS);
            webserviceParameterConstants = new String[webserviceParameterConstantsJsonArray.length()];
            for (int i = 0; i < webserviceParameterConstantsJsonArray.length(); i++) {
                webserviceParameterConstants[i] = webserviceParameterConstantsJsonArray.getString(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static RatgeberMultiTocBehavior getInstance(Context context) {
        // The instance is not synchronized, and later calls ignore their context argument until
        // clear() is called.
        if (instance == null) {

            try {
                instance = new RatgeberMultiTocBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                e.printStackTrace();
                // The constructor's checked exception is rethrown unchecked with only its message.
                throw new RuntimeException(e.getMessage());
            }


        }
        return instance;
    }

    /**
     * Drops the cached singleton instance
     */

    public static void clear() {

        // The next getInstance call rebuilds from the context passed to it.
        instance = null;
    }


    private static long getTimestampFromStr(String str_date) {
        // This takes the millisecond digits between "(" and "+". For example,
        // "x(1500000000123+0100)" gives 1500000000123. Without
        // "(" the start is 0; without "+" the end is negative and substring throws.
        str_date = str_date.substring(str_date.indexOf("(") + 1, str_date.indexOf("+"));
        return Long.parseLong(str_date);
    }

    /**
     * Function returns the {@link #webserviceParameterConstants} read from the ratgeber design.
     *
     * @return ${String[]} {@link String} which represents the parameter.
     */
    public String[] getWebserviceParameterConstants() {
        return webserviceParameterConstants;
    }

    /**
     * Setter method to set the webservice parameter constant values.
     *
     * @param webserviceParameterConstants String[] which represents the parameter.
     * @see #webserviceParameterConstants
     */
    public void setWebserviceParameterConstants(String[] webserviceParameterConstants) {
        this.webserviceParameterConstants = webserviceParameterConstants;
    }

    /**
     * Returns the webservice link read from the ratgeber design.
     *
     * @return ${String} to represent the webservice link.
     */
    public String getWebserviceLink() {
        return webserviceLink;
    }

    /**
     * Setter method to set the webservice link.
     *
     * @param webserviceLink The string value to set.
     * @see #webserviceLink
     */
    public void setWebserviceLink(String webserviceLink) {
        this.webserviceLink = webserviceLink;
    }

    /**
     * Returns the webservice parameeter value.
     *
     * @return String of webservice parameter
     */
    public String getWebserviceParameter() {
        return webserviceParameter;
    }

    /**
     * Setter method to set the webservice parameter value.
     *
     * @param webserviceParameter String value to set.
     * @see #webserviceParameter
     */
    public void setWebserviceParameter(String webserviceParameter) {
        this.webserviceParameter = webserviceParameter;
    }

    /**
     * Used as view creation for single chapter and sub chapter to specify the bacground and
     * text color.
     *
     * @return {Array of RATEGEBER_MULTI_LIST_ITEM}
     */
    public RATEGEBER_MULTI_LIST_ITEM[] getListItem() {
        return listItem;
    }


    /**
     * Used to create the tocView tree structure from device
     *
     * @return the tree view with ratgeber toc
     */
    public MultilevelTreeView<RATGEBER_NODE> loadRatgeberTocFromDevice() {

        MultilevelTreeView<RATGEBER_NODE> tocTree = null;
        // The root uses the fixed number 0.0.0.0. Chapters are numbered from 1 below.
        RATGEBER_NODE data = new RATGEBER_NODE("0.0.0.0", "#Root#", 0, null,
                null, null);
        File node_file = new File(Constants.getRatgeberTocJsonFilePath(appCompatActivity));
        // A missing file returns null rather than an empty tree.
        if (node_file.exists()) {
            tocTree = new MultilevelTreeView<>(data);
            try {
                JSONObject obj = JSONReader.readJsonFileToObject(node_file);
                JSONArray main_chapters = obj.getJSONArray(RATGEBERS_GUIDEBOOKS);
                for (int i = 0; i < main_chapters.length(); i++) {
                    JSONObject main_obj = main_chapters.getJSONObject(i);
                    // The chapter title is read from the "text" key, and "updatedAt" must hold the
                    // "(...+" form parsed above.
                    RATGEBER_NODE node = new RATGEBER_NODE(
                            (i + 1) + ".0.0.0", main_obj.getString(RATGEBER_HEADER_PARAGRAPH).trim(),
                            main_obj.getInt("id"), new Date(getTimestampFromStr(main_obj.getString("updatedAt"))),
                            null, null);
                    JSONArray child_chapters = main_obj.getJSONArray(RATGEBERS);
                    // The chapter is added before its paragraphs, so each chapter is followed by
                    // its own children in file order.
                    tocTree.addChild(node);
                    for (int j = 0; j < child_chapters.length(); j++) {
                        JSONObject sub_obj = child_chapters.getJSONObject(j);
                        RATGEBER_NODE childNode = new RATGEBER_NODE(
                                (i + 1) + "." + (j + 1) + ".0.0", null,
                                0, new Date(getTimestampFromStr(sub_obj.getString("updatedAt"))),
                                sub_obj.getString(RATGEBER_HEADER_TEXT).trim(), sub_obj.getString("text"));
                        tocTree.addChild(childNode);
                    }
                }
            } catch (IOException e) {
                // On IO or JSON failure the partly filled tree built so far is still returned.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tocTree;
    }

    /**
     * This builds the content tree from the same file as loadRatgeberTocFromDevice but as
     * ContentNodes. It returns null when the file is missing.
     */
    public static TreeView<ContentNode> loadRatgeberToc(AppCompatActivity activity) {
        TreeView<ContentNode> t = null;

        try {
            File node_file = new File(Constants.getRatgeberTocJsonFilePath(activity));
            if (!node_file.exists())
                return null;

            t = new TreeView<>();

            JSONObject obj = JSONReader.readJsonFileToObject(node_file);
            JSONArray main_chapters = obj.getJSONArray(RATGEBERS_GUIDEBOOKS);
            for (int i = 0; i < main_chapters.length(); i++) {
                JSONObject main_obj = main_chapters.getJSONObject(i);
                // A chapter uses its raw id both as node id and as template id, and has no
                // question or answer.
                RatgeberMultiTocDataNode node = new RatgeberMultiTocDataNode(
                        (i + 1) + ".0.0.0", main_obj.getString(RATGEBER_HEADER_PARAGRAPH).trim(),
                        main_obj.getString("id"), main_obj.getString("id"),

                        (String) null, (String) null, RATGEBER_GUIDELINE_ID);
                JSONArray child_chapters = main_obj.getJSONArray(RATGEBERS);
                t.addChild(node);
                for (int j = 0; j < child_chapters.length(); j++) {
                    JSONObject sub_obj = child_chapters.getJSONObject(j);
                    RatgeberMultiTocDataNode childNode = new RatgeberMultiTocDataNode(
                            (i + 1) + "." + (j + 1) + ".0.0",
                            sub_obj.getString(RATGEBER_HEADER_TEXT).trim(),
                            RATGEBER_GUIDELINE_ID + "_" + sub_obj.getString("id"),
                            sub_obj.getString("id"),

                            sub_obj.getString(RATGEBER_HEADER_TEXT),
                            sub_obj.getString("text"),
                            RATGEBER_GUIDELINE_ID);
                    t.addChild(childNode);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoNodeFoundException e) {
            // Any of these failures returns the partly built tree; no exception reaches the
            // caller.
            e.printStackTrace();
        }

        return t;
    }


    /**
     * Generic Inner class which contains the information of single list item from toc
     * as well as view of ratgeber.
     */
    public static class RATEGEBER_MULTI_LIST_ITEM {
        /**
         * Defines the {@link ViewBehavior ViewBehavior }
         */
        public final ViewBehavior background;

        /**
         * Represents the {@link TextViewBehavior TextViewBehavior }
         */
        public final TextViewBehavior label;
        /**
         * The color code is assigned after construction from the matching navigation bar color.
         */
        public String colorCode;


        /**
         * Constuctor function which instantiate the two variables.
         */
        public RATEGEBER_MULTI_LIST_ITEM(ViewBehavior backgroundArgument, TextViewBehavior labelArgument) {
            background = backgroundArgument;
            label = labelArgument;
        }

    }

    /**
     * Used to instantiate the single node from which ciontains the view of ratgeber file.
     * This class is used to manage the state of each node from loaded file from
     * {@link RatgeberMultiTocBehavior#loadRatgeberTocFromDevice()} function.
     */
    public static class RATGEBER_NODE extends TocListNode {

        private String text, question, answer;
        private int id;
        private Date updatedAt;

        /**
         * Constructor to instantiate some variables of Ratgeber item.
         *
         * @param no Indicate you row number.
         * @param t  {@link #text t }
         * @param i  {@link #id i  }
         * @param u  {@link #updatedAt u }
         * @param q  {@link #question q }
         * @param a  {@link #answer a }
         */
        public RATGEBER_NODE(String no, String t, int i, Date u,
                      String q, String a) {
            super(no);
            text = t;
            id = i;
            updatedAt = u;
            question = q;
            answer = a;
        }

        /**
         * Get the chapter or sub chapter text to be displayed.
         *
         * @return Sting to represent the text.
         */
        public String getText() {
            return text;
        }

        /**
         * Set the text to be displayed.
         *
         * @param text sting value of text.
         */
        public void setText(String text) {
            this.text = text;
        }

        /**
         * Get Id of the ratgeber sub chapter text
         *
         * @return int of an ID.
         */
        public int getId() {
            return id;
        }

        /**
         * Set the Id.
         *
         * @param id int values for id.
         */
        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns the last date when the ratgeber chapter or subchapter were updated.
         *
         * @return Date of upadation
         */
        public Date getUpdatedAt() {
            return updatedAt;
        }

        /**
         * Sets the date of last updated chapter.
         *
         * @param updatedAt Date value for new updated chapter.
         */
        public void setUpdatedAt(Date updatedAt) {
            this.updatedAt = updatedAt;
        }



        /**
         * Gets the question of ratgber sub chapter specified by `id`.
         *
         * @return String to represent the question.
         */
        public String getQuestion() {
            return question;
        }

        /**
         * Sets the question to be displayed.
         *
         * @param question The string value to be set as a question.
         */
        public void setQuestion(String question) {
            this.question = question;
        }

        /**
         * Fetch the answer of Chapter or sub chapter specified by given `id`..
         *
         * @return String to represent the answer.
         */
        public String getAnswer() {
            return answer;
        }

        /**
         * Set the answer to be displated in the ratgeber view.
         *
         * @param answer The string value to be set as a answer.
         */
        public void setAnswer(String answer) {
            this.answer = answer;
        }

    }
}
