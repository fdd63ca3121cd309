package com.lorvetix.extra_modules.adobe_analytics;

/**
 * The Adobe Analytics names of one view: view name, category and event name, as read from the
 * "viewsDisplayNameAndProperties" settings.
 */
public class AdobeLogDataItem {

    /**
     * All three names stay null until set, and nothing here checks them.
     */
    private String viewName;
    private String categoryName;
    private String eventName;

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
