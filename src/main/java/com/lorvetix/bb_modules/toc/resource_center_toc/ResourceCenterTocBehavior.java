/*
 * Reads the resource center section of the shared app module JSON once and keeps the result in a
 * lazily created singleton. The constructor pulls the list item array, builds two row styles from
 * the guideline navigation bar colors, and reads the webservice link, the webservice parameter and
 * the PDF download link. loadRCenterToc later turns the stored item array into RCenterNode entries
 * for the list. clear drops the cached instance, so the next getInstance call parses the
 * configuration again. RCenterNode is the list entry model, and RCenterListItem pairs a background
 * style with a label style for a row.
 */
package com.lorvetix.bb_modules.toc.resource_center_toc;

import android.content.Context;

import com.lorvetix.bb_modules.content.content_view.ContentNode;
import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.GuidelineTOCItemDesign;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible to read the RCenter Table of Contents params
 * and define the behaviour and data model
 */
public class ResourceCenterTocBehavior extends HeaderBehavior {


    public static final String LABEL = "label";
    public static final String LIST_ITEM = "listItems";
    /**
     * Top-level key read from Constants.BehaviouralAppModuleObject; it is also passed to
     * HeaderBehavior.
     */
    private static final String RCENTER_VIEW = "resourceCenterView";
    private static final String LIST_CONTENTS = "listContentsConfig";
    private static final String LIST_ITEM_KEY = "items";
    private static final String WEBSERVICEINFO = "webserviceInfo";
    private static final String WEBSERVICEINFO_LINK = "webserviceLink";
    private static final String WEBSERVICEINFO_PARAMETER = "webserviceParameter";
    private static final String PDF_DOWNLOAD_LINK = "pdfDownloadLink";
    private static final String RESOURCE_CENTER_GUIDELINE_ID = "ResourceCenter";
    /**
     * The single cached instance, built with the context of the first getInstance call that finds
     * it null.
     */
    private static ResourceCenterTocBehavior instance;
    private RCenterListItem[] listItem;
    /**
     * The raw items array is kept so that nodes are rebuilt from it on each loadRCenterToc call.
     */
    private JSONArray listItemContentsObject;
    private String webserviceLink;
    private String webserviceParameter;
    private String pdfDownloadLink;

    private ResourceCenterTocBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviouralAppModuleObject, RCENTER_VIEW);

        JSONObject rcenterObjectLayout;
        JSONObject webserviceObject;
        // A missing key or a wrong type raises JSONException, which is printed and swallowed.
        // Fields assigned before the failing key keep their values, and the rest stay null.
        try {
            rcenterObjectLayout = Constants.BehaviouralAppModuleObject.
                    getJSONObject(RCENTER_VIEW);

            JSONObject listItemObject = rcenterObjectLayout.
                    getJSONObject(LIST_CONTENTS);

            this.listItemContentsObject = listItemObject.getJSONArray(LIST_ITEM_KEY);


            this.listItem = new RCenterListItem[2];

            GuidelineTOCItemDesign guidelineTOCItemDesign =
                    new GuidelineTOCItemDesign(context,
                            RESOURCE_CENTER_GUIDELINE_ID);


            for (int i = 0; i < listItem.length; i++) {
                ArrayList<NavigationBarColors> tocItemDesignArrayList =
                        guidelineTOCItemDesign.getNavigationBarColorsArrayList();

                // Color set i + 1 is used, so style 0 comes from entry 1 and style 1 from entry 2.
                // Entry 0 is not used here, and the list must hold at least three entries or get
                // throws IndexOutOfBoundsException.
                NavigationBarColors navigationBarColors = tocItemDesignArrayList.get(i + 1);

                //List Item Background
                ViewBehavior background = new ViewBehavior(navigationBarColors.getListItemBgColor());
                background.setStrokeColor(navigationBarColors.getStickerColor());
                // Of the four stroke width values, only the last is nonzero, with a width of 1.
                background.setStrokeWidth(new int[]{0, 0, 0, 1});

                //Label Text View
                TextViewBehavior label = new TextViewBehavior(null, navigationBarColors.getTextColor(),
                        navigationBarColors.getTextSize(), null);

                this.listItem[i] = new RCenterListItem(background, label);
            }

            //INit Webservice parameters
            webserviceObject = rcenterObjectLayout.
                    getJSONObject(WEBSERVICEINFO);
            this.webserviceLink = webserviceObject.getString(WEBSERVICEINFO_LINK);
            this.webserviceParameter = webserviceObject.getString(WEBSERVICEINFO_PARAMETER);
            this.pdfDownloadLink = webserviceObject.getString(PDF_DOWNLOAD_LINK);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static ResourceCenterTocBehavior getInstance(Context con) {
        // The instance is created on the first call; later calls return the same object and ignore
        // their context argument.
        if (instance == null) {
            try {
                instance = new ResourceCenterTocBehavior(con);
            } catch (ResourceNotFoundOrCorruptException e) {
                e.printStackTrace();
                // The checked exception is rethrown as an unchecked RuntimeException, so
                // getInstance declares no checked exception.
                throw new RuntimeException();
            }
        }

        return instance;
    }

    public void clear() {
        // Resets the shared static field even though clear is an instance method, so it affects
        // every holder of getInstance.
        instance = null;
    }

    public ArrayList<RCenterNode> loadRCenterToc() {

       /*Create and return the list of nodes*/
        ArrayList<RCenterNode> arrayList = new ArrayList<>();


        try {
            JSONArray listItemObject = this.listItemContentsObject;
            for (int i = 0; i < listItemObject.length();
                 i++) {
           /*Create the list nodes*/
                RCenterNode child = new RCenterNode(
                        listItemObject.getJSONObject(i).getString("itemName"),
                        "RC_" + (i + 1),
                        null,
                        (i + 1) + ".0.0.0",//pathTree
                        listItemObject.getJSONObject(i).getString("itemContentID")// htmlPage
                );

                arrayList.add(child);
            }


        } catch (JSONException e) {
            // If a later item fails to parse, the nodes built before it are still returned.
            e.printStackTrace();
        }


        return arrayList;
    }


    public RCenterListItem[] getListItem() {
        // Holds two styles, or null if parsing failed before the array was created.
        return listItem;
    }


    public String getWebserviceLink() {
        return webserviceLink;
    }

    /**
     * The setters change only the cached instance; since getInstance returns that same object, the
     * change stays visible until clear is called.
     */
    public void setWebserviceLink(String webserviceLink) {
        this.webserviceLink = webserviceLink;
    }

    public String getWebserviceParameter() {
        return webserviceParameter;
    }

    public void setWebserviceParameter(String webserviceParameter) {
        this.webserviceParameter = webserviceParameter;
    }

    public String getPdfDownloadLink() {
        return pdfDownloadLink;
    }

    public void setPdfDownloadLink(String pdfDownloadLink) {
        this.pdfDownloadLink = pdfDownloadLink;
    }

    /**
     * Represents an entry of the resource center list
     */
    public static class RCenterNode extends ContentNode {

        /**
         * Optional update date; loadRCenterToc always passes null.
         */
        private Date updatedAt;

        public RCenterNode(String nodeName, String nodeID, Date upDateAT, String pathTree, String htmlPage) {
            // pathTree, name, htmlPage and id are handed to ContentNode in that order, which
            // differs from this constructor's parameter order.
            super(pathTree, nodeName, htmlPage, nodeID, false, false, "");
            this.updatedAt = upDateAT;
        }

        public Date getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(Date updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * Package-private; the adapter reads its two final fields directly.
     */
    static class RCenterListItem {
        final ViewBehavior background;
        final TextViewBehavior label;

        public RCenterListItem(ViewBehavior background, TextViewBehavior label) {
            this.background = background;
            this.label = label;
        }
    }
}
