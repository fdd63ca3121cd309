/*
 * Loads the styling for a two-tab updates screen from the shared behavioral JSON and hands it out
 * as a single cached instance. The constructor reads the updatesView object and takes the two tab
 * titles from it. It then builds one TextViewBehavior or ViewBehavior per key from two
 * sub-objects, one for the guideline list and one for the updates list, which use the same seven
 * keys. Callers go through getInstance, which builds the object on first use from
 * Constants.BehavioralFileObject, so that object must be loaded before the first call; reset drops
 * the cache so the next call parses again.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatesViewBehavior extends HeaderBehavior {
    /**
     * Key of the top-level object inside Constants.BehavioralFileObject; it is also passed to the
     * HeaderBehavior constructor, so the header part is read from the same object as the lists.
     */
    private static final String UPDATES_VIEW = "updatesView";

    /**
     * Keys read directly from the updatesView object; each is matched exactly as spelled here, so
     * the JSON must use the same spelling.
     */
    private static final String UPDATES_TAB_TITLE = "updatesTabTitle";
    private static final String GUIDELINE_TAB_TITLE = "guideilneTabTitle";
    private static final String GUIDELINE_LIST_CONFIG = "guidelineListConfig";
    private static final String UPDATES_LIST_CONFIG = "updatesListConfig";

    /**
     * Keys used inside both list configs: guidelineListConfig and updatesListConfig must each
     * contain every one of these seven objects, or construction fails.
     */
    private static final String UPDATE_NAME_LABEL = "updateNameLabel";
    private static final String STATUS_LABEL = "statusLabel";
    private static final String DATE_LABEL = "dateLabel";
    private static final String UPDATE_NAME_VALUE = "updateNameValue";
    private static final String STATUS_VALUE = "statusValue";
    private static final String DATE_VALUE = "dateValue";
    private static final String LIST_ITEM_BACKGROUND = "background";

    /**
     * Row styles for the guideline list, built from guidelineListConfig.
     */
    private TextViewBehavior glUpdateNameLabel;
    private TextViewBehavior glStatusLabel;
    private TextViewBehavior glDateLabel;
    private TextViewBehavior glUpdateNameValue;
    private TextViewBehavior glUpdateStatusValue;
    private TextViewBehavior glUpdateDateValue;
    private ViewBehavior glUpdateItemBackground;

    /**
     * Row styles for the updates list, built from updatesListConfig with the same key layout as
     * the gl fields above.
     */
    private TextViewBehavior appUpdateNameLabel;
    private TextViewBehavior appStatusLabel;
    private TextViewBehavior appDateLabel;
    private TextViewBehavior appUpdateNameValue;
    private TextViewBehavior appUpdateStatusValue;
    private TextViewBehavior appUpdateDateValue;
    private ViewBehavior appUpdateItemBackground;

    private String updatesTabTitle;
    private String guidelineTabTitle;

    /**
     * Cached instance; null until the first getInstance call and again after reset.
     */
    private static UpdatesViewBehavior instance;

    /**
     * Private so that instances come only from getInstance; the super call reads the header from
     * the same updatesView object before the body parsing below.
     */
    private UpdatesViewBehavior(final Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehavioralFileObject, UPDATES_VIEW);
        try {
            // getJSONObject and getString throw JSONException when a key is missing or has the
            // wrong type, so every key read in this block is required.
            JSONObject updatesViewObj = Constants.BehavioralFileObject.getJSONObject(UPDATES_VIEW);

            guidelineTabTitle = updatesViewObj.getString(GUIDELINE_TAB_TITLE);
            updatesTabTitle = updatesViewObj.getString(UPDATES_TAB_TITLE);

            // for guideline
            JSONObject gl_view = updatesViewObj.getJSONObject(GUIDELINE_LIST_CONFIG);

            // Each label, value and background entry is a nested JSON object turned into its own
            // view behavior with the same context.
            glUpdateNameLabel = new TextViewBehavior(context, gl_view.getJSONObject(UPDATE_NAME_LABEL));
            glStatusLabel = new TextViewBehavior(context, gl_view.getJSONObject(STATUS_LABEL));
            glDateLabel = new TextViewBehavior(context, gl_view.getJSONObject(DATE_LABEL));
            glUpdateNameValue = new TextViewBehavior(context, gl_view.getJSONObject(UPDATE_NAME_VALUE));
            glUpdateStatusValue = new TextViewBehavior(context, gl_view.getJSONObject(STATUS_VALUE));
            glUpdateDateValue = new TextViewBehavior(context, gl_view.getJSONObject(DATE_VALUE));
            glUpdateItemBackground = new ViewBehavior(context, gl_view.getJSONObject(LIST_ITEM_BACKGROUND));

            // for app update
            JSONObject app_view = updatesViewObj.getJSONObject(UPDATES_LIST_CONFIG);

            // Same seven keys as the guideline block, read from the updates list config.
            appUpdateNameLabel = new TextViewBehavior(context, app_view.getJSONObject(UPDATE_NAME_LABEL));
            appStatusLabel = new TextViewBehavior(context, app_view.getJSONObject(STATUS_LABEL));
            appDateLabel = new TextViewBehavior(context, app_view.getJSONObject(DATE_LABEL));
            appUpdateNameValue = new TextViewBehavior(context, app_view.getJSONObject(UPDATE_NAME_VALUE));
            appUpdateStatusValue = new TextViewBehavior(context, app_view.getJSONObject(STATUS_VALUE));
            appUpdateDateValue = new TextViewBehavior(context, app_view.getJSONObject(DATE_VALUE));
            appUpdateItemBackground = new ViewBehavior(context, app_view.getJSONObject(LIST_ITEM_BACKGROUND));

        } catch (final JSONException e) {
            e.printStackTrace();
            // A missing or malformed key is rethrown unchecked here, so the catch in getInstance
            // only sees ResourceNotFoundOrCorruptException from the HeaderBehavior constructor;
            // either way the caller gets a RuntimeException and instance stays null, so a later
            // call tries again.
            throw new RuntimeException(e);
        }

    }

    /**
     * Lazily builds the cached instance; only the context passed on the first call is used for
     * parsing, and contexts on later calls are ignored until reset.
     */
    public static UpdatesViewBehavior getInstance(final Context context) {
        if (instance == null) {
            try {
                instance = new UpdatesViewBehavior(context);
            } catch (final ResourceNotFoundOrCorruptException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    /**
     * After this the next getInstance re-parses whatever Constants.BehavioralFileObject holds at
     * that time, so changes to it take effect.
     */
    public static void reset() {
        instance = null;
    }

    public TextViewBehavior getGlUpdateNameLabel() {
        return glUpdateNameLabel;
    }

    /**
     * Setters replace the field on the shared instance, so every later getInstance caller sees the
     * new value until reset.
     */
    public void setGlUpdateNameLabel(TextViewBehavior glUpdateNameLabel) {
        this.glUpdateNameLabel = glUpdateNameLabel;
    }

    public TextViewBehavior getGlStatusLabel() {
        return glStatusLabel;
    }

    public void setGlStatusLabel(TextViewBehavior glStatusLabel) {
        this.glStatusLabel = glStatusLabel;
    }

    public TextViewBehavior getGlDateLabel() {
        return glDateLabel;
    }

    public void setGlDateLabel(TextViewBehavior glDateLabel) {
        this.glDateLabel = glDateLabel;
    }

    public TextViewBehavior getGlUpdateNameValue() {
        return glUpdateNameValue;
    }

    public void setGlUpdateNameValue(TextViewBehavior glUpdateNameValue) {
        this.glUpdateNameValue = glUpdateNameValue;
    }

    public TextViewBehavior getGlUpdateStatusValue() {
        return glUpdateStatusValue;
    }

    public void setGlUpdateStatusValue(TextViewBehavior glUpdateStatusValue) {
        this.glUpdateStatusValue = glUpdateStatusValue;
    }

    public TextViewBehavior getGlUpdateDateValue() {
        return glUpdateDateValue;
    }

    public void setGlUpdateDateValue(TextViewBehavior glUpdateDateValue) {
        this.glUpdateDateValue = glUpdateDateValue;
    }

    public TextViewBehavior getAppUpdateNameLabel() {
        return appUpdateNameLabel;
    }

    public void setAppUpdateNameLabel(TextViewBehavior appUpdateNameLabel) {
        this.appUpdateNameLabel = appUpdateNameLabel;
    }

    public TextViewBehavior getAppStatusLabel() {
        return appStatusLabel;
    }

    public void setAppStatusLabel(TextViewBehavior appStatusLabel) {
        this.appStatusLabel = appStatusLabel;
    }

    public TextViewBehavior getAppDateLabel() {
        return appDateLabel;
    }

    public void setAppDateLabel(TextViewBehavior appDateLabel) {
        this.appDateLabel = appDateLabel;
    }

    public TextViewBehavior getAppUpdateNameValue() {
        return appUpdateNameValue;
    }

    public void setAppUpdateNameValue(TextViewBehavior appUpdateNameValue) {
        this.appUpdateNameValue = appUpdateNameValue;
    }

    public TextViewBehavior getAppUpdateStatusValue() {
        return appUpdateStatusValue;
    }

    public void setAppUpdateStatusValue(TextViewBehavior appUpdateStatusValue) {
        this.appUpdateStatusValue = appUpdateStatusValue;
    }

    public TextViewBehavior getAppUpdateDateValue() {
        return appUpdateDateValue;
    }

    public void setAppUpdateDateValue(TextViewBehavior appUpdateDateValue) {
        this.appUpdateDateValue = appUpdateDateValue;
    }

    public String getGuidelineTabTitle() {
        return guidelineTabTitle;
    }

    public void setGuidelineTabTitle(String guidelineTabTitle) {
        this.guidelineTabTitle = guidelineTabTitle;
    }

    public String getUpdatesTabTitle() {
        return updatesTabTitle;
    }

    public void setUpdatesTabTitle(String updatesTabTitle) {
        this.updatesTabTitle = updatesTabTitle;
    }

    public ViewBehavior getGlUpdateItemBackground() {
        return glUpdateItemBackground;
    }

    public void setGlUpdateItemBackground(ViewBehavior glUpdateItemBackground) {
        this.glUpdateItemBackground = glUpdateItemBackground;
    }

    public ViewBehavior getAppUpdateItemBackground() {
        return appUpdateItemBackground;
    }

    public void setAppUpdateItemBackground(ViewBehavior appUpdateItemBackground) {
        this.appUpdateItemBackground = appUpdateItemBackground;
    }
}
