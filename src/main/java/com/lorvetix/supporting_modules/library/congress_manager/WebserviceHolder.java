/*
 * Holds five strings for a SOAP video web service (action, method name, namespace, counter URL and
 * videos URL). They are set once by the constructor and only read afterwards, since the class has
 * no setters.
 */
package com.lorvetix.supporting_modules.library.congress_manager;

public class WebserviceHolder {

    private String soapAction;
    private String getVideosMethodName;
    private String counterUrl;
    private String nameSpace;
    private String videosUrl;

    /**
     * All five parameters are Strings, so swapping two arguments still compiles; callers must keep
     * this exact order.
     */
    public WebserviceHolder(String soapAction, String getVideosMethodName, String counterUrl, String nameSpace, String videosUrl) {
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

    public String getNameSpace(){
        return nameSpace;
    }

    public String getVideosUrl(){
        return videosUrl;
    }
}
