/*
 * Holds the FAQ screen's per-level list styling and web service settings as a lazily built
 * singleton, and parses the pathogen and general FAQ JSON files into trees. The private
 * constructor reads faqView from the shared behavior JSON and builds six FAQListItem styles from
 * the design's navigation bar colors. It also reads the web service link, parameter and parameter
 * constants. Static loaders build TreeView trees of FAQDataNode, while instance loaders build
 * MultilevelTreeView trees of FAQNode that FAQAdapter renders. Every loader reads a subjectAreas
 * array whose chapters each hold a FAQs array, numbering chapter c as c.0.0.0 and its f-th FAQ as
 * c.f.0.0, both counted from 1.
 */
package com.lorvetix.bb_modules.toc.faq_toc;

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

/**
 *         Main FAQ toc that holds behavior of different item in faq list
 */
public class FAQTocBehavior extends HeaderBehavior {
    private static final String FAQ_VIEW = "faqView";
    private static final String FAQS = "FAQs";
    private static final String QUESTION = "question";
    private static final String ANSWER = "answer";

    /** LIST ITEM **/
    public static final String LIST_ITEM = "listItems";
    public static final String LABEL = "label";
    /**
     * Shared instance, set by getInstance and reset to null by clear.
     */
    private static FAQTocBehavior instance = null;
    private static final String WEBSERVICEINFO = "webserviceInfo";
    private static final String WEBSERVICEINFO_LINK = "webserviceLink";
    private static final String WEBSERVICEINFO_PARAMETER = "webserviceParameter";
    private static final String WEBSERVICEINFO_PARAMETER_CONSTANTS = "paramConstants";

    public static final String FAQ_GUIDELINE_ID = "3";

    private FAQListItem[] listItem;

    private String webserviceLink;

    private String webserviceParameter;

    private String[] webserviceParameterConstants;

    AppCompatActivity appCompatActivity;

    /**
     * Builds the instance on the first call and returns that same object afterwards, so later
     * contexts are ignored until clear runs; a resource error is rethrown as a RuntimeException
     * with the same message.
     */
    public static FAQTocBehavior getInstance(Context context) {
        if(instance == null) {
            try {
                instance = new FAQTocBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());//It's a wrong behaviour file that why create error
            }
        }
        return instance;
    }

    /**
     * After clear, the next getInstance call rebuilds styles and web service settings from the
     * current behavior JSON and the new context.
     */
    public static void clear() {
        instance = null;//Release the singleton object
    }

    private FAQTocBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviouralAppModuleObject, FAQ_VIEW);

        try {
            // Kept for the device loaders, which resolve file paths from it; a non-activity
            // context fails this cast.
            appCompatActivity = (AppCompatActivity) context;
            JSONObject JSON = Constants.BehaviouralAppModuleObject.getJSONObject(FAQ_VIEW);

            // Exactly six levels are styled, so the design must supply at least six navigation bar
            // entries or get(i) throws; FAQAdapter indexes this array by node level.
            this.listItem = new FAQListItem[6];
            GuidelineTOCItemDesign design = new GuidelineTOCItemDesign(context, FAQ_GUIDELINE_ID);

            for(int i = 0; i < this.listItem.length; i++) {

                NavigationBarColors navbarItem = design.getNavigationBarColorsArrayList().get(i);

                ViewBehavior background = new ViewBehavior(navbarItem.getListItemBgColor());
                background.setPadding(new int[]{Constants.dpToPx(context, navbarItem.getLeftPadding()), 0, 0, 0});//Only left padding
                // Masking with 0xFFFF keeps the side stroke when a sticker is shown there, and
                // masking with zero removes it: an 8 dp left padding at density 3 gives a 24 px
                // left stroke with a left sticker and 0 without. Order is left, top, right,
                // bottom.
                background.setStrokeWidth(new int[]{Constants.dpToPx(context, navbarItem.getLeftPadding()) & (navbarItem.isStickerOnLeft() ? 0xFFFF : 0x0000), 0, Constants.dpToPx(context, navbarItem.getRightPadding()) & (navbarItem.isStickerOnRight() ? 0xFFFF : 0x0000), 2});//Bottom boarder of 2 pixel

                try {
                    // Both side strokes use the first sticker color and the bottom stroke the
                    // divider color, in the same order as the widths.
                    background.setStrokeColor(new int[]{navbarItem.getStickerColor()[0], 0, navbarItem.getStickerColor()[0], navbarItem.getDividerColor()});
                    background.setDisableBgColor(navbarItem.getDisableTextBgColor());
                } catch (NullPointerException e) {
                    Log.e("Debug", "Plase give `color` key in stiker object in ListItemDesign.json");
                }

                //label is of textView type
                //It should extends from parent textView
                TextViewBehavior label = new TextViewBehavior(null, navbarItem.getTextColor(), navbarItem.getTextSize(), null, navbarItem.getFontWeight(), navbarItem.getTextFontFamily());

                this.listItem[i] = new FAQListItem(background, label);
                // Set after construction; FAQAdapter uses it to pick arrow, plus and minus image
                // names.
                this.listItem[i].colorCode = navbarItem.getColorCode();
            }

            // The three web service values come from the webserviceInfo object; a missing key
            // raises JSONException.
            this.webserviceLink = JSON.getJSONObject(WEBSERVICEINFO).getString(WEBSERVICEINFO_LINK);

            this.webserviceParameter = JSON.getJSONObject(WEBSERVICEINFO).getString(WEBSERVICEINFO_PARAMETER);

            JSONArray paramArray = JSON.getJSONObject(WEBSERVICEINFO).getJSONArray(WEBSERVICEINFO_PARAMETER_CONSTANTS);
            // Copies paramConstants element by element; an empty array yields an empty String
            // array.
            this.webserviceParameterConstants = new String[paramArray.length()];
            for (int i=0;i<paramArray.length();i++){
                this.webserviceParameterConstants[i] = paramArray.getString(i);
            }


        } catch(JSONException e) {
            // JSON errors are only printed: fields not yet assigned when one occurs stay null, and
            // the instance is still created.
            e.printStackTrace();
        }
    }




    /**
     * Returns null when the pathogen FAQ file is missing. Otherwise it returns a tree holding
     * every node added before any read or JSON error, which is printed rather than thrown. Chapter
     * nodes use the chapter id as both node and reference tag and have no question or answer. FAQ
     * nodes use the trimmed question as label and the guideline id, an underscore and the FAQ id
     * as node tag, for example 3_17 for id 17; they keep the untrimmed question and the answer.
     */
    public static TreeView<ContentNode> loadFAQPathogenToc(AppCompatActivity appCompatActivity) {
        //#Root# means absolute
        TreeView<ContentNode> tocTree = null;

        try {

            final File jsonFile = new File(Constants.getFAQsPathogenJsonFilePath(appCompatActivity));

            if(jsonFile.exists() == true) {
                tocTree = new TreeView<>();

                try {
                    JSONObject contentJsonObj = JSONReader.readJsonFileToObject(jsonFile);
                    JSONArray chapterArray = contentJsonObj.getJSONArray("subjectAreas");
                    FAQDataNode faqDataNodeAbstract;
                    FAQDataNode faqDataNodeCurrent;

                    for (int c = 0; c < chapterArray.length(); c++) {
                        JSONObject chapter = chapterArray.getJSONObject(c);
                        // For the third chapter c is 2, so its number is 3.0.0.0.
                        faqDataNodeAbstract=new FAQDataNode((c+1) + ".0.0.0", chapter.getString("text").trim(),chapter.getString("id"),chapter.getString("id"),null,null,FAQ_GUIDELINE_ID);

                        JSONArray faqs= chapter.getJSONArray("FAQs");

                        tocTree.addChild(faqDataNodeAbstract);

                        for (int f=0;f<faqs.length();f++){
                            JSONObject faq = faqs.getJSONObject(f);
                            faqDataNodeCurrent = new FAQDataNode((c + 1) + "." + (f+1) + ".0.0", faq.getString("question").trim(),FAQ_GUIDELINE_ID+"_"+faq.getString("id"),faq.getString("id"),faq.getString("question"),faq.getString("answer"),FAQ_GUIDELINE_ID);
                            tocTree.addChild(faqDataNodeCurrent);
                        }
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (NoNodeFoundException e) {
            // NoNodeFoundException from addChild is printed as well, and the tree built so far is
            // returned.
            e.printStackTrace();
        }

        return tocTree;

    }

    /**
     * Applies the same parsing as loadFAQPathogenToc to the general FAQ file, with the same null
     * result for a missing file and the same partial tree after an error.
     */
    public static TreeView<ContentNode> loadFAQGeneralToc(AppCompatActivity appCompatActivity) {
        //#Root# means absolute
        TreeView<ContentNode> tocTree = null;

        try {

            final File jsonFile = new File(Constants.getFAQsGeneralJsonFilePath(appCompatActivity));

            if(jsonFile.exists()) {
                tocTree = new TreeView<>();
                try {
                    JSONObject contentJsonObj = JSONReader.readJsonFileToObject(jsonFile);
                    JSONArray chapterArray = contentJsonObj.getJSONArray("subjectAreas");
                    FAQDataNode faqDataNodeAbstract;
                    FAQDataNode faqDataNodeCurrent;

                    for (int c = 0; c < chapterArray.length(); c++) {
                        JSONObject chapter = chapterArray.getJSONObject(c);

                        faqDataNodeAbstract=new FAQDataNode((c+1) + ".0.0.0", chapter.getString("text").trim(),chapter.getString("id"),chapter.getString("id"),null,null,FAQ_GUIDELINE_ID);

                        JSONArray faqs= chapter.getJSONArray("FAQs");
                        tocTree.addChild(faqDataNodeAbstract);
                        for (int f=0;f<faqs.length();f++){
                            JSONObject faq = faqs.getJSONObject(f);
                            faqDataNodeCurrent = new FAQDataNode((c + 1) + "." + (f+1) + ".0.0", faq.getString("question").trim(),FAQ_GUIDELINE_ID+"_"+faq.getString("id"),faq.getString("id"),faq.getString("question"),faq.getString("answer"),FAQ_GUIDELINE_ID);
                            tocTree.addChild(faqDataNodeCurrent);
                        }
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (NoNodeFoundException e) {
            e.printStackTrace();
        }

        return tocTree;

    }

    //To get long value from string eg. Date(1441976831948+0000)
    public static long getTimestampFromStr(String date) {
        // Takes the millisecond digits between "(" and "+". For example,
        // "Date(1441976831948+0000)" gives 1441976831948. The input must contain both "(" and "+",
        // or substring throws.
        return Long.parseLong(date.substring(date.indexOf("(") + 1, date.indexOf("+")));
    }

    /**
     * These values are read from webserviceInfo in the constructor; the setters change them on the
     * shared instance only.
     */
    public String[] getWebserviceParameterConstants() {
        return webserviceParameterConstants;
    }

    public void setWebserviceParameterConstants(String[] webserviceParameterConstants) {
        this.webserviceParameterConstants = webserviceParameterConstants;
    }

    public String getWebserviceLink() {
        return webserviceLink;
    }

    public void setWebserviceLink(String webserviceFileName) {
        this.webserviceLink = webserviceFileName;
    }

    public String getWebserviceParameter() {
        return webserviceParameter;
    }

    public void setWebserviceParameter(String jsonTag) {
        this.webserviceParameter = jsonTag;
    }

    /**
     * Node of the on-device multilevel list: chapter nodes carry text, integer id and update date,
     * while question nodes carry question, answer and update date with null text and id 0.
     */
    public static class FAQNode extends TocListNode {

        private String text;

        private int id;

        /**
         * Built from the milliseconds that getTimestampFromStr extracts from the JSON updatedAt
         * string.
         */
        private Date updatedAt;

        private String question;

        private String answer;

        public FAQNode(String level, String text, int id, Date updatedAt, String question, String answer) {
            super(level);
            this.text = text;
            this.id = id;
            this.updatedAt = updatedAt;
            this.question = question;
            this.answer = answer;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Date getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(Date updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }

    /**
     * Styling for one tree level: the row background behavior, the label behavior and the color
     * code that selects icon image names.
     */
    public static class FAQListItem {
        public final ViewBehavior background;
        public final TextViewBehavior label;
        public String colorCode;

        public FAQListItem(ViewBehavior background, TextViewBehavior labelBehavior) {
            this.background = background;
            this.label = labelBehavior;
        }

    }

    public FAQListItem[] getListItem() {
        return listItem;
    }

    public MultilevelTreeView<FAQNode> loadFAQPathogenTocFromDevice() {
        //#Root# means absolute
        MultilevelTreeView<FAQNode> treeView = null;
        FAQNode node = new FAQNode("0.0.0.0", "#Root#", 0, null, null, null);
        // The path is resolved from the activity stored by the constructor.
        final File jsonFile = new File(Constants.getFAQsPathogenJsonFilePath(appCompatActivity));

        if(jsonFile.exists()) {
            treeView = new MultilevelTreeView<>(node);

            try {
                JSONObject contentJsonObj = JSONReader.readJsonFileToObject(jsonFile);
                JSONArray chapterArray = contentJsonObj.getJSONArray("subjectAreas");
                FAQNode faqDataNodeAbstract;
                FAQNode faqDataNodeCurrent;

                for (int c = 0; c < chapterArray.length(); c++) {
                    JSONObject chapter = chapterArray.getJSONObject(c);
                    faqDataNodeAbstract=new FAQNode((c+1) + ".0.0.0", chapter.getString("text").trim(),chapter.getInt("id"),new Date(getTimestampFromStr(chapter.getString("updatedAt"))),null,null);

                    JSONArray faqs= chapter.getJSONArray("FAQs");

                    treeView.addChild(faqDataNodeAbstract);

                    for (int f=0;f<faqs.length();f++){
                        JSONObject faq = faqs.getJSONObject(f);

                        // Question nodes get null text and id 0; FAQAdapter shows getQuestion for
                        // leaf nodes and getText otherwise.
                        faqDataNodeCurrent = new FAQNode((c + 1) + "." + (f+1) + ".0.0", null,0,new Date(getTimestampFromStr(faq.getString("updatedAt"))),faq.getString("question").trim(),faq.getString("answer"));
                        treeView.addChild(faqDataNodeCurrent);
                    }
                }


            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return treeView;
    }

    /**
     * Does the same as loadFAQPathogenTocFromDevice, but reads the general FAQ file.
     */
    public MultilevelTreeView<FAQNode> loadFAQGeneralTocFromDevice() {
        //#Root# means absolute
        MultilevelTreeView<FAQNode> treeView = null;
        FAQNode node = new FAQNode("0.0.0.0", "#Root#", 0, null, null, null);
        final File jsonFile = new File(Constants.getFAQsGeneralJsonFilePath(appCompatActivity));

        if(jsonFile.exists()) {
            treeView = new MultilevelTreeView<>(node);
            try {
                JSONObject contentJsonObj = JSONReader.readJsonFileToObject(jsonFile);
                JSONArray chapterArray = contentJsonObj.getJSONArray("subjectAreas");
                FAQNode faqDataNodeAbstract;
                FAQNode faqDataNodeCurrent;

                for (int c = 0; c < chapterArray.length(); c++) {
                    JSONObject chapter = chapterArray.getJSONObject(c);

                    faqDataNodeAbstract=new FAQNode((c+1) + ".0.0.0", chapter.getString("text").trim(),chapter.getInt("id"),new Date(getTimestampFromStr(chapter.getString("updatedAt"))),null,null);

                    JSONArray faqs= chapter.getJSONArray("FAQs");
                    treeView.addChild(faqDataNodeAbstract);
                    for (int f=0;f<faqs.length();f++){
                        JSONObject faq = faqs.getJSONObject(f);
                        faqDataNodeCurrent = new FAQNode((c + 1) + "." + (f+1) + ".0.0", null,0,new Date(getTimestampFromStr(faq.getString("updatedAt"))),faq.getString("question").trim(),faq.getString("answer"));
                        treeView.addChild(faqDataNodeCurrent);
                    }
                }


            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return treeView;
    }


}
