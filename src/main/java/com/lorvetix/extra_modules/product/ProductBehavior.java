/*
 * Holds the product-pages screen settings as one lazily created shared instance, read from the
 * "ProductionViewController" section of the shared module configuration object. The constructor
 * reads the swipe flag, the arrow colour code and, when the header lists it, the "fi" navigation
 * button. getToc re-reads the page list and turns each entry into a ProductNode in a new TreeView.
 * reset drops the instance so the next getInstance builds it again. JSON errors become
 * ResourceNotFoundOrCorruptException, which getInstance rethrows unchecked.
 */
package com.lorvetix.extra_modules.product;

import android.content.Context;
import android.view.Gravity;

import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.bb_modules.toc.toclib.NoNodeFoundException;
import com.lorvetix.bb_modules.toc.toclib.TreeView;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.CustomViewBehavior;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ImageButtonBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class ProductBehavior extends HeaderBehavior {

    private static ProductBehavior instance;
    private static final String PRODUCT_VIEW_CONTROLLER="ProductionViewController";
    private static final String PRODUCTION_PAGES="ProductionPages";
    private static final String NUM_TREE="numtree";
    private static final String NAME_TREE = "nametree";
    private static final String HTML_PAGE="htmlpage";
    private static final String PAGE_NAVIGATION="enableSwipeOnPages";
    private static final String PAGE_TOP_BAR_COLOR = "pageTopBarColor";
    private static final String PAGE_TOP_BAR_TEXT_COLOR = "pageTopBarTextColor";
    private static final String NEXT_PREV_ARROW_COLOR_CODE="next_prev_arrow_colorCode";

    private boolean expandButton;


    private boolean pageNavigation;
    private int Type;

    private ImageButtonBehavior FIButton;
    private String next_prev_arrow_colorCode;

    private ProductBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        // The superclass receives the same configuration object and controller key that the
        // constructor reads from below.
        super(context, Constants.BehaviouralAppModuleExtraObject, PRODUCT_VIEW_CONTROLLER);
        JSONObject obj;
        try {

            obj = Constants.BehaviouralAppModuleExtraObject.getJSONObject(PRODUCT_VIEW_CONTROLLER);
            // getBoolean throws when the key is missing or not a boolean, so the swipe flag is
            // required and its absence aborts construction.
            pageNavigation = obj.getBoolean(PAGE_NAVIGATION);

            next_prev_arrow_colorCode=obj.getString(NEXT_PREV_ARROW_COLOR_CODE);


            // The button is looked up only when the header's right-side view names include "fi";
            // otherwise FIButton stays null, so callers of getFIButton must handle null.
            if (this.getRightViewsNames().contains("fi"))
                FIButton = (ImageButtonBehavior) AppCommonUI.getInstance(context).getDesignInformation().getNavigationComponent("fi");
        } catch (JSONException e) {
            LogCatManager.printLog(e);
            // The JSON failure is converted to the module's checked exception and keeps its
            // message.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }


    /**
     * The context is used only on the first call, or on the first call after reset; later calls
     * return the existing instance whatever context they pass.
     */
    public static ProductBehavior getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new ProductBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                // Configuration errors surface here as an unchecked RuntimeException that carries
                // only the message.
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    /**
     * The next getInstance call then re-reads the configuration into a new instance.
     */
    public static void reset() {
        instance = null;
    }


    public TreeView<ProductNode> getToc() throws ResourceNotFoundOrCorruptException, NoNodeFoundException {


        try {
            // The page list is read again on every call, so each call returns a new tree.
            JSONArray objArr = Constants.BehaviouralAppModuleExtraObject.getJSONObject(PRODUCT_VIEW_CONTROLLER).getJSONArray(PRODUCTION_PAGES);


            TreeView<ProductNode> productionTreeView = new TreeView<ProductNode>();
            // Each array entry is added directly to the tree in array order; an empty array yields
            // an empty tree.
            for (int i = 0; i < objArr.length(); i++) {

                JSONObject nodeObj = objArr.getJSONObject(i);
                // Only numtree is optional (optString); nametree, htmlpage and both colour arrays
                // are required, and any missing one aborts the whole build.
                ProductNode pNode = new ProductNode(nodeObj.optString(NUM_TREE),
                        nodeObj.getString(NAME_TREE),
                        nodeObj.getString(HTML_PAGE),
                        getColors(nodeObj.getJSONArray(PAGE_TOP_BAR_COLOR)));

                pNode.setPageTopBarTextColor(getColors(nodeObj.getJSONArray(PAGE_TOP_BAR_TEXT_COLOR)));

                productionTreeView.addChild(pNode);

            }
            return productionTreeView;
        }
        catch (JSONException e) {
            LogCatManager.printLog(e);
            // Unlike the constructor, this exception is thrown without the JSON error message.
            throw new ResourceNotFoundOrCorruptException();
        }
    }


    public NavigationBarColors getNavigationBarColors() {
        // The title's text colour, text size and style are combined with the main navigation bar's
        // background colour and centred gravity.
        return new NavigationBarColors(0, 0, getNavigationBarTitle().getTextColor(), Gravity.CENTER, getNavigationBarTitle().getTextSize(), this.getMainNavBar().getBgColor(), null,getNavigationBarTitle().getStyle());

    }

    public int getType() {
        return Type;
    }


    /**
     * Null until setBackgroundImageInfo is called, since the constructor never assigns it.
     */
    public CustomViewBehavior getBackgroundImageInfo() {
        return backgroundImageInfo;
    }

    public void setBackgroundImageInfo(CustomViewBehavior backgroundImageInfo) {
        this.backgroundImageInfo = backgroundImageInfo;
    }

    private CustomViewBehavior backgroundImageInfo;

    /**
     * False until setExpandButton is called, since the constructor never reads it from
     * configuration.
     */
    public boolean isExpandButton() {
        return expandButton;
    }

    public void setExpandButton(boolean expandButton) {
        this.expandButton = expandButton;
    }

    /**
     * Initially the enableSwipeOnPages value from configuration; the setter changes only this
     * in-memory copy.
     */
    public boolean isPageNavigation() {
        return pageNavigation;
    }

    public void setPageNavigation(boolean pageNavigation) {
        this.pageNavigation = pageNavigation;
    }

    public ImageButtonBehavior getFIButton() {
        return FIButton;
    }

    public void setFIButton(ImageButtonBehavior FIButton) {
        this.FIButton = FIButton;
    }

    public String getNext_prev_arrow_colorCode() {
        return next_prev_arrow_colorCode;
    }
}
