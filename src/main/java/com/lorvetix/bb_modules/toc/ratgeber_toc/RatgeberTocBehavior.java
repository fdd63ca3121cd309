/*
 * Builds a singleton holding the Ratgeber screen configuration, read from the "ratgeberView"
 * object of Constants.BehaviouralAppModuleObject. It holds six list-item styles built from the
 * design information for guideline "4", plus the webservice link, parameter and PDF link taken
 * from "webserviceInfo". It also parses the "guidebooks" array of the saved TOC JSON file into
 * RatgeberNode entries, either as a TreeView (static loadRatgeberToc) or as a flat list
 * (loadRatgeberTocFromDevice). getInstance creates the object lazily, and clear drops it so the
 * next getInstance rebuilds it.
 */
package com.lorvetix.bb_modules.toc.ratgeber_toc;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.content.content_view.ContentNode;
import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.bb_modules.toc.faq_toc.FAQTocBehavior;
import com.lorvetix.bb_modules.toc.toclib.NoNodeFoundException;
import com.lorvetix.bb_modules.toc.toclib.TreeView;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.GuidelineTOCItemDesign;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;
import com.lorvetix.supporting_modules.utils.io.JSONReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ratgeber TOC Behaviours. Reads the ratgeberView configuration and stores the layout information into the RatgeberTocBehaviour
 */
public class RatgeberTocBehavior extends  HeaderBehavior {
    public static final String RATGEBER_GUIDELINE_ID="4";


    public static final String LIST_ITEM = "listItems";
    public static final String LABEL = "label";


    private static final String RATGEBER_VIEW = "ratgeberView";
    private static final String WEBSERVICEINFO ="webserviceInfo";
    private static final String WEBSERVICEINFO_LINK ="webserviceLink";
    private static final String WEBSERVICEINFO_PARAMETER ="webserviceParameter";
    private static final String PDF_DOWNLOAD_LINK="pdfDownloadLink";

    private static RatgeberTocBehavior instance;
    /**
     * Kept from the context of the first getInstance call; loadRatgeberTocFromDevice resolves the
     * file path with it until clear allows a rebuild.
     */
    AppCompatActivity appCompatActivity;
    private String webserviceLink;
    private String webserviceParameter;
    private String pdfDownloadLink;

    /**
     * list item behaviour
     */
    private RatgeberListItem[] listItem;


    private RatgeberTocBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        super(context,Constants.BehaviouralAppModuleObject,RATGEBER_VIEW);
         appCompatActivity=(AppCompatActivity) context;
        try {
            JSONObject objSelf = Constants.BehaviouralAppModuleObject.getJSONObject(RATGEBER_VIEW);

            // The loop reads navigation bar color entries 0 to 5. The design information must
            // therefore hold at least six entries, or get throws IndexOutOfBoundsException, which
            // is not caught here.
            listItem=new RatgeberListItem[6];
            GuidelineTOCItemDesign designInformation =new GuidelineTOCItemDesign(context,RATGEBER_GUIDELINE_ID);

            for (int i = 0; i < listItem.length; i++) {
                NavigationBarColors navigationBarColors = designInformation.getNavigationBarColorsArrayList().get(i);
                listItem[i] = new RatgeberListItem(
                        new ViewBehavior(navigationBarColors.getListItemBgColor()),
                        new TextViewBehavior(null, Integer.valueOf(navigationBarColors.getTextColor()), navigationBarColors.getTextSize(), null,
                                navigationBarColors.getFontWeight(),
                                navigationBarColors.getTextFontFamily()));
                // colorCode is set after construction; the adapter uses it to choose the arrow
                // image.
                listItem[i].colorCode=navigationBarColors.getColorCode();

                }

            // "webserviceInfo" is looked up again for each of the three values; a missing key
            // throws JSONException and leaves the remaining links null.
            setWebserviceLink(objSelf.getJSONObject(WEBSERVICEINFO).getString(WEBSERVICEINFO_LINK));
            setWebserviceParameter(objSelf.getJSONObject(WEBSERVICEINFO).getString(WEBSERVICEINFO_PARAMETER));

            setPdfDownloadLink(objSelf.getJSONObject(WEBSERVICEINFO).getString(PDF_DOWNLOAD_LINK)); 
        } catch (JSONException e) {
            // On a JSONException, fields filled before the failure keep their values. If
            // "ratgeberView" itself is missing, listItem stays null, and getListItem()[0] in the
            // view would throw.
            e.printStackTrace();
        }
    }

    /**
     * Pairs the background and label behaviors for one style of list row, plus the colorCode used
     * to pick its arrow image.
     */
    static class RatgeberListItem {
        final ViewBehavior background;
        final TextViewBehavior label;
        String colorCode;

        public RatgeberListItem(ViewBehavior background, TextViewBehavior label) {
            this.background = background;
            this.label = label;
        }
    }



    /**
     * Get new instance of the Ratgeber Bahaviour
     *
     * @param context Context
     * @return RatgeberTocBehavior instance
     */
    public static RatgeberTocBehavior getInstance(Context context) {
        // Created only on the first call; later calls return the same object whatever context they
        // pass.
        if (instance == null) {
            try {
                instance = new RatgeberTocBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                e.printStackTrace();
                // A configuration failure becomes an unchecked RuntimeException with no message,
                // so callers are not forced to handle it.
                throw new RuntimeException();
            }
        }

        return instance;
    }

    /**
     * Inflate Ratgeber Tree from offline saved TOC Json from private folder of the app
     *
     * @param context Context
     */
    public static TreeView<ContentNode> loadRatgeberToc(AppCompatActivity context) {
        // Returns null when the TOC file does not exist. On an IO or JSON error, it returns the
        // tree with the guidebooks added before the failure.
        TreeView<ContentNode> ratgeberTocData = null;
        try {
            File tocFile = new File(Constants.getRatgeberTocJsonFilePath(context));
            if (tocFile.exists()){
                ratgeberTocData = new TreeView<>();
                JSONArray guidebooks = JSONReader.readJsonFileToObject(tocFile).getJSONArray("guidebooks");
                for(int i = 0; i < guidebooks.length(); i++) {
                    JSONObject o = guidebooks.getJSONObject(i);
                    ratgeberTocData.addChild(new RatgeberNode(o.getString("text"), o.getString("id"), new Date(FAQTocBehavior.getTimestampFromStr(o.getString("updatedAt"))), (i+1) + ".0.0.0", RATGEBER_GUIDELINE_ID + "_" + o.getString("id")));
                }
            }
        } catch (NoNodeFoundException | IOException | JSONException e) {
            e.printStackTrace();
        }
        return ratgeberTocData; 
    }




    /**
     * Clear the singleton instance
     */
    public void clear() {
        // Resets the static field only; anyone still holding this object can keep using it, but
        // the next getInstance builds a new one.
        instance = null;
    }

    /**
     * Inflate Ratgeber list from offline saved TOC Json from private folder of the app
     *
     */
    public ArrayList<RatgeberNode> loadRatgeberTocFromDevice() {
        // Reads the same file as loadRatgeberToc, but into a flat list with a null content file
        // name.
        File tocFile = new File(Constants.getRatgeberTocJsonFilePath(appCompatActivity));
        ArrayList<RatgeberNode> list=null;
        if (tocFile.exists()){
            list = new ArrayList<>();
            try {
                JSONArray guidebooks = JSONReader.readJsonFileToObject(tocFile).getJSONArray("guidebooks");
                for(int i = 0; i < guidebooks.length(); i++) {
                    JSONObject o = guidebooks.getJSONObject(i);
                    list.add(new RatgeberNode(o.getString("text"), o.getString("id"), new Date(FAQTocBehavior.getTimestampFromStr(o.getString("updatedAt"))), (i+1) + ".0.0.0", null));
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        // Null means no file is stored. After a read or parse error, the list holds the entries
        // parsed so far and may be empty.
        return list; 
    }


    public RatgeberListItem[] getListItem() {
        return listItem;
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



    /**
     * A ContentNode fixed to guideline id "4", with both boolean flags false, extended by the
     * guidebook's updatedAt date.
     */
    public static class RatgeberNode extends ContentNode {

        private Date updatedAt;

        public RatgeberNode(String nameTree, String id, Date updatedAt, String numTree, String contentFileName) {
            super(numTree, nameTree, contentFileName, id, false, false, RATGEBER_GUIDELINE_ID);
            this.updatedAt = updatedAt;
        }

        public Date getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(Date updatedAt) {
            this.updatedAt = updatedAt;
        }

    }



    public String getPdfDownloadLink() {
        return pdfDownloadLink;
    }

    public void setPdfDownloadLink(String pdfDownloadLink) {
        this.pdfDownloadLink = pdfDownloadLink;
    }

}
