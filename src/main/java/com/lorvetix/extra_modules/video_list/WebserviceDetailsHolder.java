/*
 * Holds, without setters, the settings for two web calls: the counter check's SOAP action, method
 * name, URL and namespace, plus the URL from which the video list is downloaded.
 */
package com.lorvetix.extra_modules.video_list;

/**
 * Bean class holding the details required for fetching the video list from the server.
 */
public class WebserviceDetailsHolder {
    private String soapAction;
    private String getVideosMethodName;
    private String counterUrl;
    private String nameSpace;
    private String videosUrl;


    /**
     * Parameter order matters because all five are Strings; VideoManagerBehavior passes them in
     * this order.
     */
    public WebserviceDetailsHolder(String soapAction,
                                   String getVideosMethodName, String counterUrl,
                                   String nameSpace, String videosUrl) {
        super();
        this.soapAction = soapAction;
        this.getVideosMethodName = getVideosMethodName;
        this.counterUrl = counterUrl;
        this.nameSpace = nameSpace;
        this.videosUrl = videosUrl;
    }


    public String getSoapAction() {
        return soapAction;
    }

    public String getGetVideosMethodName() {
        return getVideosMethodName;
    }

    public String getCounterUrl() {
        return counterUrl;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public String getVideosUrl() {
        return videosUrl;
    }

}
