/*
 * Loads the settings for a news table-of-contents screen from the "NewsTocViewController" section
 * of the shared behavioral JSON into one lazily built instance held in a static field. The private
 * constructor hands that section to HeaderBehavior, then reads into fields the web service URL and
 * namespace, the tab list, the list-row fonts and colors, two image names and the load-more
 * button. A missing required key stops the whole load. Callers reach the object through
 * getInstance and read it through getters; setters change the shared instance for every later
 * reader until reset() drops it and the next getInstance rebuilds it from the JSON.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Getters hand out the stored arrays, lists and behavior objects themselves, so a caller that
 * edits one changes it for every other user of the shared instance.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class NewsTocBehaviour extends HeaderBehavior {
    private static final String ENABLE = "enable";
    // Key of the JSON section that both HeaderBehavior and this constructor read.
    private static final String NEWS_TOOL_VIEW_CONTROLLER = "NewsTocViewController";

    // Cached instance; null until the first getInstance call, and null again after reset().
    private static NewsTocBehaviour instance;

    private boolean enable;
    private String Namespace;
    private String WebserviceUrl;
    private boolean soapAction;
    private boolean xmlFile;
    private boolean jsonFile;
    private String tocListItemDateFontFamily;
    private String tocListItemDateFontStyle;
    private String tocListItemTitleFontFamily;
    private String tocListItemTitleFontStyle;
    private String newsNextArrowImg;
    private String newsNewImage;
    private int[] tocListItemDateFontColor_hex;
    private int[] tocListBgColor_hex;
    private int tocListItemDateFontSize;
    private int tocListItemTitleFontColor_hex;
    private int tocListItemTitleFontSize;
    private int subTitleFontSize;
    private int subTitleFontColor_hex;
    private int[] loadMoreNewBgColor_hex;
    private int[] loadMoreFontColor_hex;
    private int[] noteBookmarkListItemBgColor;
    private int noteBookmarkLlistItemTextColor;
    private ButtonBehavior loadMoreButtonBehavior;
    private boolean encryptedData;

    private boolean enableTabs;
    private boolean enableToolBar;
    private TextViewBehavior toolBarTextViewBeh;
    // tabsTitleList and webservicesList are filled in step, so index i of each describes the same
    // tab.
    private ArrayList<String> tabsTitleList;
    private ArrayList<NewsWebservices> webservicesList;
    private boolean showNewsCount;
    private boolean listOrderDecrement;

    // Any required key that is absent or of the wrong type raises a JSONException, which is
    // rethrown as ResourceNotFoundOrCorruptException with the JSONException message, and the
    // half-built object is discarded.
    private NewsTocBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
        // HeaderBehavior is handed the context and this same section before any field below is
        // read.
        super(context, Constants.BehavioralFileObject, NEWS_TOOL_VIEW_CONTROLLER);

        try {
            JSONObject newsImageListObj = Constants.BehavioralFileObject.getJSONObject(NEWS_TOOL_VIEW_CONTROLLER);
            enable = newsImageListObj.getBoolean(ENABLE);
            Namespace = newsImageListObj.getString("Namespace");
            WebserviceUrl = newsImageListObj.getString("WebserviceUrl");

            JSONObject tabsConfig = newsImageListObj.getJSONObject("tabsConfig");
            enableTabs = tabsConfig.getBoolean("enableTabs");
            JSONObject toolBarObject = tabsConfig.getJSONObject("toolBar");
            enableToolBar = toolBarObject.getBoolean("enable");
            // TextViewBehavior is built from the whole toolBar object, the same object that holds
            // the toolbar's enable flag.
            toolBarTextViewBeh = new TextViewBehavior(context, toolBarObject);

            JSONArray jsonArrayTabs = tabsConfig.getJSONArray("tabs");
            tabsTitleList = new ArrayList<>();
            webservicesList = new ArrayList<>();
            NewsWebservices newsWebservices;
            JSONObject newsTocObj;
            JSONObject webservicesObj;
            // Each tab entry needs a title and a webservices object with all four keys. For
            // example, two tabs give two titles and two NewsWebservices at indexes 0 and 1, while
            // an empty tabs array leaves both lists empty.
            for (int i = 0; i < jsonArrayTabs.length(); i++) {
                newsTocObj = jsonArrayTabs.getJSONObject(i);
                webservicesObj = newsTocObj.getJSONObject("webservices");
                // The argument order maps soapActionGetNewsStatus to newsStatus, getNewsMethodName
                // to method, and the JSON and XML server URLs to the two file-path fields.
                newsWebservices = new NewsWebservices(webservicesObj.getString("soapActionGetNewsStatus"), webservicesObj.getString("getNewsMethodName"), webservicesObj.getString("newsToolServerJsonUrl"), webservicesObj.getString("newsToolServerXmlUrl"));
                tabsTitleList.add(newsTocObj.getString("title"));
                webservicesList.add(newsWebservices);
            }

            showNewsCount = newsImageListObj.getBoolean("showNewsCount");
            // optBoolean makes this key optional: when it is absent it reads as false, unlike the
            // getBoolean keys around it, which throw.
            listOrderDecrement = newsImageListObj.optBoolean("isListOrderDecrement");

            JSONObject notesObj = newsImageListObj.getJSONObject("notesBookmarkItem");
            noteBookmarkListItemBgColor = getColors(notesObj.getJSONArray("nbBgColor"));
            // [0] keeps only the first color that getColors returns for nbTextColor, so that array
            // must yield at least one entry; otherwise an ArrayIndexOutOfBoundsException escapes,
            // because the catch below handles only JSONException.
            noteBookmarkLlistItemTextColor = getColors(notesObj.getJSONArray("nbTextColor"))[0];

            soapAction = newsImageListObj.getBoolean("soapAction");
            xmlFile = newsImageListObj.getBoolean("xmlFile");
            jsonFile = newsImageListObj.getBoolean("jsonFile");

            // Row fonts and colors come from tocListItem, while the two image names further down
            // are read from the outer section.
            JSONObject newsImageListItemObj = newsImageListObj.getJSONObject("tocListItem");
            tocListBgColor_hex = getColors(newsImageListItemObj.getJSONArray("bgColor"));
            tocListItemDateFontFamily = newsImageListItemObj.getString("dateFontFamily");
            tocListItemDateFontSize = newsImageListItemObj.getInt("dateFontSize");
            tocListItemDateFontColor_hex = getColors(newsImageListItemObj.getJSONArray("dateTextColor"));
            tocListItemDateFontStyle = newsImageListItemObj.getString("dateFontStyle");
            tocListItemTitleFontFamily = newsImageListItemObj.getString("titleFontFamily");
            tocListItemTitleFontSize = newsImageListItemObj.getInt("titleFontSize");
            // As with nbTextColor, only the first title color is kept, while the date color keeps
            // the whole array.
            tocListItemTitleFontColor_hex = getColors(newsImageListItemObj.getJSONArray("titleFontColor"))[0];
            tocListItemTitleFontStyle = newsImageListItemObj.getString("titleFontStyle");
            newsNextArrowImg = newsImageListObj.getString("newsNextArrowImg");
            newsNewImage = newsImageListObj.getString("newsNewImage");

            JSONObject loadMoreButton = newsImageListObj.getJSONObject("loadMoreButton");
            // ButtonBehavior is built from the whole loadMoreButton object.
            loadMoreButtonBehavior = new ButtonBehavior(context, loadMoreButton);

            encryptedData = newsImageListObj.getBoolean("encryptedData");
        } catch (JSONException e) {
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    // The context is used only on the first call, or on the first call after reset(); later calls
    // ignore it and return the cached object. A failed load is rethrown unchecked with the cause
    // attached and leaves instance null, so the next call reads the JSON again.
    public static NewsTocBehaviour getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new NewsTocBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    // Drops the cached instance. The next getInstance rebuilds it from
    // Constants.BehavioralFileObject, so values changed through setters are lost.
    public static void reset() {
        instance = null;
    }

    public String getNamespace() {
        return Namespace;
    }

    public void setNamespace(String namespace) {
        Namespace = namespace;
    }

    public String getWebserviceUrl() {
        return WebserviceUrl;
    }

    public void setWebserviceUrl(String webserviceUrl) {
        WebserviceUrl = webserviceUrl;
    }

    public boolean getSoapAction() {
        return soapAction;
    }

    public void setSoapAction(boolean soapAction) {
        this.soapAction = soapAction;
    }

    public boolean getXmlFile() {
        return xmlFile;
    }

    public void setXmlFile(boolean xmlFile) {
        this.xmlFile = xmlFile;
    }

    public boolean getJsonFile() {
        return jsonFile;
    }

    public void setJsonFile(boolean jsonFile) {
        this.jsonFile = jsonFile;
    }

    public String getTocListItemDateFontFamily() {
        return tocListItemDateFontFamily;
    }

    public void setTocListItemDateFontFamily(String tocListItemDateFontFamily) {
        this.tocListItemDateFontFamily = tocListItemDateFontFamily;
    }

    public String getTocListItemDateFontStyle() {
        return tocListItemDateFontStyle;
    }

    public void setTocListItemDateFontStyle(String tocListItemDateFontStyle) {
        this.tocListItemDateFontStyle = tocListItemDateFontStyle;
    }

    public String getTocListItemTitleFontFamily() {
        return tocListItemTitleFontFamily;
    }

    public void setTocListItemTitleFontFamily(String tocListItemTitleFontFamily) {
        this.tocListItemTitleFontFamily = tocListItemTitleFontFamily;
    }

    public String getTocListItemTitleFontStyle() {
        return tocListItemTitleFontStyle;
    }

    public void setTocListItemTitleFontStyle(String tocListItemTitleFontStyle) {
        this.tocListItemTitleFontStyle = tocListItemTitleFontStyle;
    }

    // The extension is added on every read: a stored "arrow" comes back as "arrow.png", and a name
    // set with its extension, such as "arrow.png", comes back as "arrow.png.png".
    public String getNewsNextArrowImg() {
        return newsNextArrowImg + ".png";
    }

    public void setNewsNextArrowImg(String newsNextArrowImg) {
        this.newsNextArrowImg = newsNextArrowImg;
    }

    // Same rule as getNewsNextArrowImg: the stored name gains ".png" on every read.
    public String getNewsNewImage() {
        return newsNewImage + ".png";
    }

    public void setNewsNewImage(String newsNewImage) {
        this.newsNewImage = newsNewImage;
    }

    // Returns the same field as isEncryptedData.
    public boolean getEncryptedData() {
        return encryptedData;
    }

    public int[] getTocListItemDateFontColor_hex() {
        return tocListItemDateFontColor_hex;
    }

    public void setTocListItemDateFontColor_hex(int[] tocListItemDateFontColor_hex) {
        this.tocListItemDateFontColor_hex = tocListItemDateFontColor_hex;
    }

    public int[] getTocListBgColor_hex() {
        return tocListBgColor_hex;
    }

    public void setTocListBgColor_hex(int[] tocListBgColor_hex) {
        this.tocListBgColor_hex = tocListBgColor_hex;
    }

    public int getTocListItemDateFontSize() {
        return tocListItemDateFontSize;
    }

    public void setTocListItemDateFontSize(int tocListItemDateFontSize) {
        this.tocListItemDateFontSize = tocListItemDateFontSize;
    }

    public int getTocListItemTitleFontColor_hex() {
        return tocListItemTitleFontColor_hex;
    }

    public void setTocListItemTitleFontColor_hex(int tocListItemTitleFontColor_hex) {
        this.tocListItemTitleFontColor_hex = tocListItemTitleFontColor_hex;
    }

    public int getTocListItemTitleFontSize() {
        return tocListItemTitleFontSize;
    }

    public void setTocListItemTitleFontSize(int tocListItemTitleFontSize) {
        this.tocListItemTitleFontSize = tocListItemTitleFontSize;
    }

    public int getSubTitleFontSize() {
        return subTitleFontSize;
    }

    public void setSubTitleFontSize(int subTitleFontSize) {
        this.subTitleFontSize = subTitleFontSize;
    }

    public int getSubTitleFontColor_hex() {
        return subTitleFontColor_hex;
    }

    public void setSubTitleFontColor_hex(int subTitleFontColor_hex) {
        this.subTitleFontColor_hex = subTitleFontColor_hex;
    }

    public int[] getLoadMoreNewBgColor_hex() {
        return loadMoreNewBgColor_hex;
    }

    public void setLoadMoreNewBgColor_hex(int[] loadMoreNewBgColor_hex) {
        this.loadMoreNewBgColor_hex = loadMoreNewBgColor_hex;
    }

    public int[] getLoadMoreFontColor_hex() {
        return loadMoreFontColor_hex;
    }

    public void setLoadMoreFontColor_hex(int[] loadMoreFontColor_hex) {
        this.loadMoreFontColor_hex = loadMoreFontColor_hex;
    }

    public int[] getNoteBookmarkListItemBgColor() {
        return noteBookmarkListItemBgColor;
    }

    public void setNoteBookmarkListItemBgColor(int[] noteBookmarkListItemBgColor) {
        this.noteBookmarkListItemBgColor = noteBookmarkListItemBgColor;
    }

    public int getNoteBookmarkLlistItemTextColor() {
        return noteBookmarkLlistItemTextColor;
    }

    public void setNoteBookmarkLlistItemTextColor(int noteBookmarkLlistItemTextColor) {
        this.noteBookmarkLlistItemTextColor = noteBookmarkLlistItemTextColor;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnableTabs() {
        return enableTabs;
    }

    public void setEnableTabs(boolean enableTabs) {
        this.enableTabs = enableTabs;
    }

    public boolean isEnableToolBar() {
        return enableToolBar;
    }

    public void setEnableToolBar(boolean enableToolBar) {
        this.enableToolBar = enableToolBar;
    }

    public TextViewBehavior getToolBarTextViewBeh() {
        return toolBarTextViewBeh;
    }

    public void setToolBarTextViewBeh(TextViewBehavior toolBarTextViewBeh) {
        this.toolBarTextViewBeh = toolBarTextViewBeh;
    }

    // The entries line up by index with getWebservicesList, so replacing one list without the
    // other breaks the pairing of titles and services.
    public ArrayList<String> getTabsTitleList() {
        return tabsTitleList;
    }

    public void setTabsTitleList(ArrayList<String> tabsTitleList) {
        this.tabsTitleList = tabsTitleList;
    }

    public ArrayList<NewsWebservices> getWebservicesList() {
        return webservicesList;
    }

    public void setWebservicesList(ArrayList<NewsWebservices> webservicesList) {
        this.webservicesList = webservicesList;
    }

    public boolean isShowNewsCount() {
        return showNewsCount;
    }

    public void setShowNewsCount(boolean showNewsCount) {
        this.showNewsCount = showNewsCount;
    }

    public boolean isListOrderDecrement() {
        return listOrderDecrement;
    }

    public void setListOrderDecrement(boolean listOrderDecrement) {
        this.listOrderDecrement = listOrderDecrement;
    }

    public ButtonBehavior getLoadMoreButton() {
        return loadMoreButtonBehavior;
    }

    public void setLoadMoreButton(ButtonBehavior loadMoreButton) {
        this.loadMoreButtonBehavior = loadMoreButton;
    }

    // Web service settings for one tab, fixed once built. As a non-static inner class, each
    // instance keeps a reference to the NewsTocBehaviour that created it, and outside code needs
    // an enclosing instance to construct one.
    public class NewsWebservices {
        public final String newsStatus;
        public final String method;
        public final String newsJsonFilePath;
        public final String newsXmlFilePath;

        public NewsWebservices(String newsStatus, String method, String newsJsonFilePath, String newsXmlFilePath) {
            this.newsStatus = newsStatus;
            this.method = method;
            this.newsJsonFilePath = newsJsonFilePath;
            this.newsXmlFilePath = newsXmlFilePath;
        }
    }

    public boolean isEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(boolean encryptedData) {
        this.encryptedData = encryptedData;
    }
}
