/*
 * Builds the news tool's settings once from the shared
 * Constants.BehaviouralAppModuleNewsToolObject JSON and exposes them through getters. The
 * constructor reads masterView.tabsConfig in this order: toolbar, then one entry per tab, then
 * master-level flags, image names, the optional load-more button, the analytics flag and the RSS
 * feed block. Each tab appends one value to several parallel lists, so index i means the same tab
 * in all of them. getInstance caches a single object until reset() clears it. A missing required
 * key surfaces as ResourceNotFoundOrCorruptException, and getInstance rethrows it unchecked.
 */
package com.lorvetix.bb_modules.newstool;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsToolBehaviour extends HeaderBehavior {
    /**
     * Cached singleton; null until the first successful getInstance and again after reset().
     */
    private static NewsToolBehaviour instance;
    /**
     * Tab ids in tab order, parallel to tabsTitleList, webservicesList, dateLocalisationArray and
     * dateFormatArray.
     */
    private final ArrayList<Integer> tabIdList;
    private final static String MASTER_VIEW = "masterView";
    private final static String GO_TOP_NEWS = "goToTopNewsImageName";

    private static final String REFRESH_IMAGE_NAME = "refreshImageName";
    /**
     * Not read from the JSON; false until setEnable changes it.
     */
    private boolean enable;
    private boolean encryptedDataBB;
    private int[] noteBookmarkListItemBgColor;
    private int noteBookmarkLlistItemTextColor;
    private boolean enableTabs;
    private boolean enableToolBar;
    /**
     * Per-tab date format strings; entry i pairs with dateLocalisationArray entry i.
     */
    private ArrayList<String> dateFormatArray;
    private final static String TITLE = "title";
    private final static String DO_DATE_LOCALISATION = "doDateLocalisation";
    private final static String FORMAT = "format";
    private TextViewBehavior toolBarTextViewBeh;
    private ArrayList<String> tabsTitleList;
    /**
     * Filled per tab by the constructor but replaceable wholesale through setNewsWebServiceList.
     */
    private ArrayList<NewsWebservices> webservicesList;
    private static final String URL = "url";
    private static final String ENCRYPTED_DATA = "encryptedData";
    private static final String GET_NEWS_METHOD_NAME = "getNewsMethodName";
    private static final String WEBSERVICES = "webservices";
    private static final String NEWS_URL = "newsURL";
    private static final String NAMESPACE = "Namespace";
    private static final String SOAP_ACTION = "soapAction";
    private static final String COUNTER_CHECK_WEB_SERVICE = "counterCheckWebService";
    private static final String COUNTER_CHECK_RESPONSE_TYPE = "counterCheckResponseType";
    private final static String TABS = "tabs";
    private final static String TOOL_BAR = "toolBar";
    private static final String ENABLE = "enable";
    private static final String IS_LIST_ORDER_DECREMENT =  "isListOrderDecrement";
    private static final String XML_FILE = "xmlFile";
    private static final String JSON_FILE = "jsonFile";
    private static final String ENABLE_TABS = "enableTabs";
    private final static String TABS_CONFIG = "tabsConfig";

    private static final String ID = "id";
    private ArrayList<Boolean> dateLocalisationArray;
    private String tocListColorCode;
    private  TextViewBehavior toclistTextViewBehaviour;
    private final static String TOC_LIST_ITEM = "tocListItem";
    private String newsNextArrowImg;
    private static final String NEXT_ARROW_IMG = "nextArrowImg";
    private String refreshImageName;
    private String goToTopNewsImageName;
    private static final String LOAD_MORE_BUTTON = "loadMoreButton";
    private ButtonBehavior loadMoreButtonBehaviour;


    private static final String OBJ_GA_EVENT = "googleAnalyticsEvent";
    private JSONObject objGAEvent;
    private boolean isEnableNotesEventTracking;


    private static final String NEWS_SOURCE_RSS_FEED = "newsSourceRssFeed";
    private static final String REMOTE_RSS_FILE_LINK = "rssFeedUrl";
    private boolean isRSSFeed;
    private String remoteRssFeedUrl;

    private static final String URL_COMPLETION_COMPONENT = "urlComponentTextForNewsExternalLink";
    private String urlComponentTextForNewsExternalLink;

    private static final String XML_TAG_DETAILS_OF_RSS_FILE = "rssNewsXMLTagDetails";

    private  static final String RSS_NEWS_ITEM_PARENT_TAG_NAME = "parentNodeTagName";

    private  static final String RSS_CHILD_TAG_NEWS_HEADER = "childTagNameForNewsHeader";

    private  static final String RSS_CHILD_TAG_NEWS_DATE = "childTagNameForNewsDate";

    private  static final String RSS_CHILD_TAG_NEWS_DESCRIPTION = "childTagNameForNewsDescription";

    private static final String RSS_CHILD_TAG_NEWS_LINK = "childTagNameForNewsExternalLink";

    private static final String RSS_CHILD_TAG_NEWS_CATEGORY = "childTagNameForNewsCategory";
    private ArrayList<RemoteRssFeedXMLTagDetails> rssFeedXMLTagDetails;

    public NewsToolBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviouralAppModuleNewsToolObject, MASTER_VIEW);

        try {

            // getJSONObject throws when the key is absent, so a missing masterView or tabsConfig
            // aborts construction through the catch below.
            JSONObject masterViewBehave = Constants.BehaviouralAppModuleNewsToolObject.getJSONObject(MASTER_VIEW);
            JSONObject jsonObject = masterViewBehave.getJSONObject(TABS_CONFIG);

            enableTabs = jsonObject.getBoolean(ENABLE_TABS);

            JSONObject jsonToolObject = jsonObject.getJSONObject(TOOL_BAR);
            enableToolBar = jsonToolObject.getBoolean(ENABLE);
            // The text styling comes from the same toolBar object that holds the enable flag.
            toolBarTextViewBeh = new TextViewBehavior(context, jsonToolObject);

            JSONArray jsonTabs = jsonObject.getJSONArray(TABS);
            // The lists are created before the loop so each tab appends in order; tabIdList is
            // final and must be assigned here in the constructor.
            tabsTitleList = new ArrayList<>();
            tabIdList = new ArrayList<>();
            webservicesList = new ArrayList<>();
            rssFeedXMLTagDetails = new ArrayList<>();
            dateFormatArray = new ArrayList<>();
            dateLocalisationArray = new ArrayList<>();
            // Each pass adds exactly one entry to each of the five per-tab lists. An empty tabs
            // array leaves them all empty.
            for (int i = 0; i < jsonTabs.length(); i++) {
                NewsWebservices webservices;
                JSONObject jsonObjectTabs = jsonTabs.getJSONObject(i);
                JSONObject jsonObjectWebservices = jsonObjectTabs.getJSONObject(WEBSERVICES);
                // newsURL is optional; an empty object stands in so the optString(URL) calls below
                // yield "" instead of dereferencing null.
                JSONObject jsonObjectNewsUrl = jsonObjectWebservices.optJSONObject(NEWS_URL);
                if (jsonObjectNewsUrl == null) {
                    jsonObjectNewsUrl = new JSONObject();
                }
                // The argument order is soapAction, method, nameSpace, webserviceUrl,
                // newsJsonFilePath, xmlFileUrl, responseType, encryption. Only soapAction inside
                // counterCheckWebService and the tab's encryptedData are required. The newsURL url
                // is passed twice, so getNewsJsonFilePath and getXmlFileUrl return the same
                // string, and a missing response type becomes 0.
                webservices = new NewsWebservices(
                        jsonObjectWebservices.getJSONObject(COUNTER_CHECK_WEB_SERVICE).getString(SOAP_ACTION)
                        , jsonObjectWebservices.getJSONObject(COUNTER_CHECK_WEB_SERVICE).optString(GET_NEWS_METHOD_NAME)
                        , jsonObjectWebservices.getJSONObject(COUNTER_CHECK_WEB_SERVICE).optString(NAMESPACE)
                        , jsonObjectWebservices.getJSONObject(COUNTER_CHECK_WEB_SERVICE).optString(URL)
                        , jsonObjectNewsUrl.optString(URL)
                        , jsonObjectNewsUrl.optString(URL)
                        , jsonObjectWebservices.getJSONObject(COUNTER_CHECK_WEB_SERVICE).optInt(COUNTER_CHECK_RESPONSE_TYPE)
                        , jsonObjectTabs.getBoolean(ENCRYPTED_DATA)
                );
                // title is required; id is optional and defaults to 0, so several tabs without ids
                // would all report 0.
                tabsTitleList.add(jsonObjectTabs.getString(TITLE));
                tabIdList.add(jsonObjectTabs.optInt(ID));
                webservicesList.add(webservices);
                // The doDateLocalisation object is required per tab, while its enable and format
                // default to false and "". The two scalar fields end up holding the last tab's
                // values, so per-tab values must be read from the lists.
                doDateLocalisation = jsonObjectTabs.getJSONObject(DO_DATE_LOCALISATION).optBoolean(ENABLE);
                doDateLocalisationFormat = jsonObjectTabs.getJSONObject(DO_DATE_LOCALISATION).optString(FORMAT);
                dateLocalisationArray.add(doDateLocalisation);
                dateFormatArray.add(doDateLocalisationFormat);
            }
            // Optional; false when absent.
            listOrderDecrement = masterViewBehave.optBoolean(IS_LIST_ORDER_DECREMENT);
            // This is a required boolean on masterView. It is separate from the per-tab soapAction
            // string held in NewsWebservices.
            soapAction = masterViewBehave.getBoolean(SOAP_ACTION);
            xmlFile =masterViewBehave.getBoolean(XML_FILE);
            jsonFile = masterViewBehave.getBoolean(JSON_FILE);
            // tocListItem is required. Its optional colorCode (default "") becomes the suffix in
            // getNewsNextArrowImg.
            JSONObject jsonObjTocListItemBgColor = masterViewBehave.getJSONObject(TOC_LIST_ITEM);
            toclistTextViewBehaviour = new TextViewBehavior(context,jsonObjTocListItemBgColor);
            tocListColorCode = jsonObjTocListItemBgColor.optString("colorCode");


            // All three image base names are required; the getters add the ".png" suffix later.
            newsNextArrowImg = masterViewBehave.getString(NEXT_ARROW_IMG);
            refreshImageName = masterViewBehave.getString(REFRESH_IMAGE_NAME);
            goToTopNewsImageName = masterViewBehave.getString(GO_TOP_NEWS);
            // When loadMoreButton is absent, loadMoreButtonBehaviour stays null and its getter
            // returns null.
            if(masterViewBehave.optJSONObject(LOAD_MORE_BUTTON)!=null) {
                JSONObject obj = masterViewBehave.getJSONObject(LOAD_MORE_BUTTON);
                loadMoreButtonBehaviour = new ButtonBehavior(context, obj);
            }
            // Optional analytics block; without it isEnableNotesEventTracking keeps its default
            // false.
            objGAEvent = masterViewBehave.optJSONObject(OBJ_GA_EVENT);

            if(objGAEvent !=null){
                isEnableNotesEventTracking = objGAEvent.optBoolean(ENABLE);

            }

            // The RSS block is optional; with the empty substitute, isRSSFeed is false and the URL
            // strings are "".
            JSONObject jsonObjRssFeed = masterViewBehave.optJSONObject(NEWS_SOURCE_RSS_FEED);
            if (jsonObjRssFeed == null) {
                jsonObjRssFeed = new JSONObject();
            }
            isRSSFeed    = jsonObjRssFeed.optBoolean(ENABLE);
            remoteRssFeedUrl = jsonObjRssFeed.optString(REMOTE_RSS_FILE_LINK);

            urlComponentTextForNewsExternalLink = jsonObjRssFeed.optString(URL_COMPLETION_COMPONENT);

            JSONObject rssNewsXMLTagDetailsObj = jsonObjRssFeed.optJSONObject(XML_TAG_DETAILS_OF_RSS_FILE);
            if (rssNewsXMLTagDetailsObj == null) {
                rssNewsXMLTagDetailsObj = new JSONObject();
            }
            // After construction the list always holds exactly one entry; each missing tag name
            // becomes "".
            rssFeedXMLTagDetails.add(new RemoteRssFeedXMLTagDetails(
                    rssNewsXMLTagDetailsObj.optString(RSS_NEWS_ITEM_PARENT_TAG_NAME)
                    , rssNewsXMLTagDetailsObj.optString(RSS_CHILD_TAG_NEWS_HEADER)
                    , rssNewsXMLTagDetailsObj.optString(RSS_CHILD_TAG_NEWS_DATE)
                    , rssNewsXMLTagDetailsObj.optString(RSS_CHILD_TAG_NEWS_DESCRIPTION)
                    ,rssNewsXMLTagDetailsObj.optString(RSS_CHILD_TAG_NEWS_LINK)
                    ,rssNewsXMLTagDetailsObj.optString(RSS_CHILD_TAG_NEWS_CATEGORY)
            ));
        } catch (JSONException e) {
            // Only the JSON error message is carried over into the checked exception.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * The first call builds the object from the context; later calls return the cached object and
     * ignore their argument. On failure, instance stays null, so the next call tries again after
     * the unchecked exception propagates.
     */
    public static NewsToolBehaviour getInstance(Context context) {
        if (null == instance) {
            try {
                instance = new NewsToolBehaviour(context);

            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    /**
     * The next getInstance call then re-reads the current shared JSON.
     */
    public static void reset() {
        instance =null;
    }

    /**
     * Returns the masterView-level boolean, not any tab's SOAP action string.
     */
    public boolean getSoapAction() {
        return soapAction;
    }

    boolean getXmlFile() {
        return xmlFile;
    }

    public boolean getJsonFile() {
        return jsonFile;
    }

    public String getNewsNextArrowImg() {
        // Combines the base name and colour code, e.g. nextArrowImg "arrow" with colorCode "red"
        // gives "arrow_red.png"; with no colorCode it gives "arrow_.png".
        return newsNextArrowImg + "_" + tocListColorCode  + ".png";
    }
    public String getRefreshImageName() {
        return refreshImageName + ".png";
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

    /**
     * These fields are filled by the constructor from masterView.
     */
    private boolean soapAction;

    private boolean xmlFile;
    private boolean jsonFile;
    private boolean listOrderDecrement;
    private String doDateLocalisationFormat;
    /**
     * These two hold only the values from the final loop pass, not a per-tab setting.
     */
    private boolean doDateLocalisation;

    public boolean isEnableToolBar() {
        return enableToolBar;
    }

    public TextViewBehavior getToolBarTextViewBeh() {
        return toolBarTextViewBeh;
    }

    ArrayList<String> getTabsTitleList() {
        return tabsTitleList;
    }

    public ArrayList<NewsWebservices> getWebservicesList() {
        return webservicesList;
    }

    /**
     * Swaps in a new list reference; the caller must keep its order aligned with getTabsTitleList
     * and getTabIdList.
     */
    public void setNewsWebServiceList(ArrayList<NewsWebservices> newsWebServicesList) {
        this.webservicesList = newsWebServicesList;
    }

    boolean isListOrderDecrement() {
        return listOrderDecrement;
    }

    public ButtonBehavior getLoadMoreButtonBehaviour() {
        return loadMoreButtonBehaviour;
    }

    ArrayList<Integer> getTabIdList() {
        return tabIdList;
    }

    /**
     * Returns one enable flag per tab in tab order, not a single boolean.
     */
    ArrayList<Boolean> isDateLocalisation() {
        return dateLocalisationArray;
    }

    String getTocListColorCode() {
        return tocListColorCode;
    }

    public TextViewBehavior getToclistTextViewBehaviour() {
        return toclistTextViewBehaviour;
    }

    public int[] getNoteBookmarkListItemBgColor() {
        return noteBookmarkListItemBgColor;
    }

    /**
     * Returns per-tab format strings in tab order, "" where a tab gives none.
     */
    public ArrayList<String> getDoDateLocalisationFormat() {
        return dateFormatArray;
    }

    public int getNoteBookmarkLlistItemTextColor() {
        return noteBookmarkLlistItemTextColor;
    }

    /**
     * Like getRefreshImageName, this appends ".png" to the configured base name.
     */
    public String getGoToTopNewsImageName() {
        return goToTopNewsImageName + ".png";
    }

    public boolean isRSSFeed() { return  isRSSFeed; }

    public String getRemoteRssFeedUrl() { return remoteRssFeedUrl; }

    public String getUrlComponentTextForNewsExternalLink() { return urlComponentTextForNewsExternalLink; }

    /**
     * Holds the single entry added by the constructor.
     */
    public ArrayList<RemoteRssFeedXMLTagDetails> getRssFeedXMLTagDetails() { return rssFeedXMLTagDetails; }

    /**
     * Per-tab web service settings, built once in the constructor and not changed afterwards,
     * since every field is final.
     */
    public static class NewsWebservices {
        public final String soapAction;
        public final String method;
        final String newsJsonFilePath;
        final String webserviceUrl;
        public final String nameSpace;
        final String xmlFileUrl;
        final int counterResponseType;
        final boolean encryption;

        /**
         * The parameter order differs from the field order; encryptedDataBB is stored as
         * encryption.
         */
        NewsWebservices(String soapAction, String method, String nameSpace, String webserviceUrl, String newsJsonFilePath, String xmlFileUrl, int counterResponseType, boolean encryptedDataBB) {
            this.soapAction = soapAction;
            this.method = method;
            this.newsJsonFilePath = newsJsonFilePath;
            this.webserviceUrl = webserviceUrl;
            this.nameSpace = nameSpace;
            this.xmlFileUrl = xmlFileUrl;
            this.counterResponseType = counterResponseType;
            this.encryption = encryptedDataBB;
        }

        public String getSoapAction() {
            return soapAction;
        }

        public String getMethod() {
            return method;
        }

        public String getNewsJsonFilePath() {
            return newsJsonFilePath;
        }

        public String getWebserviceUrl() {
            return webserviceUrl;
        }

        public String getNameSpace() {
            return nameSpace;
        }

        public String getXmlFileUrl() {
            return xmlFileUrl;
        }

        public int getCounterResponseType() {
            return counterResponseType;
        }

        public boolean getEncryption() {
            return encryption;
        }
    }

    /**
     * Tag names used to pick news fields out of RSS XML; each defaults to "" when the
     * configuration omits it.
     */
    public static class RemoteRssFeedXMLTagDetails {

        String xmlNewsItemParentTagName;
        String xmlTagForNewsHeader;
        String xmlTagForNewsDate;
        String xmlTagForNewsDescription;

        String xmlTagForNewsExternalLink;
        String xmlTagForNewsCategory;

        RemoteRssFeedXMLTagDetails(String xmlNewsItemParentTagName, String xmlTagForNewsHeader, String xmlTagForNewsDate, String xmlTagForNewsDescription,String xmlTagForNewsExternalLink,String xmlTagForNewsCategory) {
            this.xmlNewsItemParentTagName = xmlNewsItemParentTagName;
            this.xmlTagForNewsHeader = xmlTagForNewsHeader;
            this.xmlTagForNewsDate = xmlTagForNewsDate;
            this.xmlTagForNewsDescription = xmlTagForNewsDescription;
            this.xmlTagForNewsExternalLink = xmlTagForNewsExternalLink;
            this.xmlTagForNewsCategory = xmlTagForNewsCategory;
        }

        public String getXmlNewsItemParentTagName() { return xmlNewsItemParentTagName;  }

        public String getXmlTagForNewsHeader() { return xmlTagForNewsHeader; }

        public String getXmlTagForNewsDate() { return  xmlTagForNewsDate; }

        public String getXmlTagForNewsDescription() { return  xmlTagForNewsDescription; }

        public String getXmlTagForNewsExternalLink() { return  xmlTagForNewsExternalLink; }

        public String getXmlTagForNewsCategory() { return  xmlTagForNewsCategory; }

    }

    /**
     * False when googleAnalyticsEvent is absent or its enable key is missing.
     */
    public boolean isEnableNotesEventTracking() {
        return isEnableNotesEventTracking;
    }
}
