package com.lorvetix.bb_modules.newstool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.infoview.extra.WebManager;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.utils.io.TemporaryDataManager;
import com.lorvetix.supporting_modules.utils.network.FileDownloaderService;
import com.lorvetix.supporting_modules.utils.network.GeneralisedWebServiceSoap;
import com.lorvetix.supporting_modules.utils.network.WebServiceInfoHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import net.iharder.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * This class is responsible for managing the news tool data operations.
 */
public class NewsToolManager {
    private static final String NEWS_TOOL_PREFERENCE = "newsToolPref";
    private static final String PREFERENCE_STATUS_COUNTER_CLIENT = "statusCounterClientNews";
    private static final String PREFERENCE_STATUS_COUNTER_BB = "statusCounterBBNews";
    private static final String PREFERENCE_LAST_COUNTER = "news_tool_changes_op_counter";
    private static final String PREFERENCE_UNREAD_NEWS_COUNTER = "unreadNewsCounter";
    private static final String PREFERENCE_LOADED_NEWS = "loadedNews";
    private static ArrayList<NewsToolProfile> newsToolProfiles;
    private static final String USER_DATA = "user_data";
    private static final String USER_COUNTER = "counter";
    private static ArrayList<NewsToolProfile> newNewsData;
    private final WebManager webManager;
    private final AppCompatActivity context;
    private String newsStatusCounter = "0";
    private TemporaryDataManager temporaryDataManager;
    private final NewsDataBaseHandler newsDataBaseHandler;
    private final String bbDeviceXmlFileName;
    private final String bbDeviceJsonFileName;
    private final String clientDeviceXmlFileName;
    private final String clientDeviceJsonFileName;
    boolean isNewsChanged;
    private String newsCounter;
    private ArrayList<NewsToolProfile> oldNewsArrayListBB;
    private ArrayList<NewsToolProfile> oldNewsArrayListClient;
    private ArrayList<NewsToolProfile> localNewsData;

    /**
     * Constructor for NewsToolManager.
     *
     * @param context The AppCompatActivity context.
     */
    public NewsToolManager(AppCompatActivity context) {
        this.webManager = new WebManager(context);
        this.context = context;
        temporaryDataManager = new TemporaryDataManager(context,
                NEWS_TOOL_PREFERENCE);
        newsDataBaseHandler = new NewsDataBaseHandler(context);
        bbDeviceXmlFileName = Constants.getNewsJsonFilePath(context)
                + File.separator + "bb/news.xml";
        bbDeviceJsonFileName = Constants.getNewsJsonFilePath(context)
                + File.separator + "bb/news.json";
        clientDeviceXmlFileName = Constants.getNewsJsonFilePath(context)
                + File.separator + "client/news.xml";
        clientDeviceJsonFileName = Constants.getNewsJsonFilePath(context)
                + File.separator + "clientt/news.json";
        // On first run the preference read returns an empty string. Both section counters and the
        // last counter are seeded with zero so later Integer.parseInt calls on them succeed.
        if (getNewsStatusCounter(0)
                .equals("")) {
            setNewsStatusCounter("0",
                    0);
            setLastCounter(0);
        }
        if (getNewsStatusCounter(1)
                .equals("")) {
            setNewsStatusCounter("0", 1);
            setLastCounter(0);
        }
        newsToolProfiles = new ArrayList<>();
        localNewsData = new ArrayList<>();
    }

    /**
     * Reads an XML file and returns a list of NewsToolProfile objects.
     *
     * @param context           The application context.
     * @param fileName          The path of the XML file.
     * @param webserviceTabPosition The position of the webservice tab.
     * @return A list of NewsToolProfile objects.
     */
    private static ArrayList<NewsToolProfile> readXmlFile(Context context,
                                                          String fileName, int webserviceTabPosition) {
        DOMParserManager xmlParser = new DOMParserManager(fileName,
                NotesBookmarksDatabaseHandler.getInstance(context),
                NewsToolBehaviour.getInstance(context)
                        .getWebservicesList().get(webserviceTabPosition)
                        .getEncryption());
        // The result is stored in the shared static list as well as returned, so a later read
        // replaces what earlier callers received through the field.
        newsToolProfiles = xmlParser.getNewsProfileList();
        for (int j = 0; j < newsToolProfiles.size(); j++) {
            // Each item's content has its escaped angle brackets restored so it can be rendered as
            // markup. "&lt;b&gt;" becomes "<b>". Other entities are left as they are.
            StringBuilder temp = new StringBuilder(newsToolProfiles.get(j)
                    .getContent());
            temp = temp.replace(0, temp.length(), temp.toString().replaceAll(
                    "&lt;", "<"));
            temp = temp.replace(0, temp.length(), temp.toString().replaceAll(
                    "&gt;", ">"));
            newsToolProfiles.get(j).setContent(temp.toString());
        }
        return newsToolProfiles;
    }

    /**
     * Reads a JSON file and returns its contents as a string.
     *
     * @param file The JSON file to read.
     * @return A string containing the JSON file's contents.
     */
    private static String getJsonString(File file) {
        // This returns null if the file cannot be read. The error is only logged, and a null
        // passed to the JSONObject constructor then surfaces as an exception in the caller.
        String json = null;
        try {
            // The reader uses a buffer of only eight characters. Line breaks are normalised to
            // "\n", and a trailing newline is always appended.
            BufferedReader bufferReader = new BufferedReader(new FileReader(
                    file), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferReader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            json = sb.toString();
            bufferReader.close();
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }
        return json;
    }

    /**
     * Decodes a Base64 string after removing "&amp;minus;" markers.
     *
     * @param minusExtra The string to decode.
     * @return The decoded string.
     */
    private static String getDecryptedVersion(String minusExtra) {
        byte[] data = null;
        // "&minus;" markers are stripped before decoding. If decoding fails, data stays null and
        // new String(data) throws a NullPointerException, so callers must pass valid Base64.
        minusExtra = minusExtra.replace("&minus;", "");
        try {
            data = Base64.decode(minusExtra.getBytes());
        } catch (IOException e) {
            LogCatManager.printLog(e);
        }
        return new String(data);
    }

    /**
     * Retrieves the last counter value from the temporary data manager.
     *
     * @return The last counter value.
     */
    private int getLastCounter() {
        return temporaryDataManager.getInt(PREFERENCE_LAST_COUNTER);
    }

    /**
     * Sets the last counter value in the temporary data manager.
     *
     * @param count The last counter value.
     */
    public void setLastCounter(int count) {
        temporaryDataManager.setInt(PREFERENCE_LAST_COUNTER, count);
        temporaryDataManager.commit();
    }

    /**
     * Retrieves the number of loaded news items from the temporary data manager.
     *
     * @return The number of loaded news items.
     */
    public int getLoadedNews() {
        // A stored value of zero, which includes the unset preference, is treated as "show ten
        // items". An explicit count of zero therefore cannot be stored.
        if (temporaryDataManager.getInt(PREFERENCE_LOADED_NEWS) == 0)
            return 10;
        else
            return temporaryDataManager.getInt(PREFERENCE_LOADED_NEWS);
    }

    /**
     * Sets the number of loaded news items in the temporary data manager.
     *
     * @param count The number of loaded news items.
     */
    public void setLoadedNews(int count) {
        temporaryDataManager.setInt(PREFERENCE_LOADED_NEWS, count);
        temporaryDataManager.commit();
    }

    /**
     * Retrieves the number of unread news items from the temporary data manager and the news data base.
     *
     * @return The number of unread news items.
     */
    public int getUnreadNewsCounter() {
        // The database is treated as the source of truth. The cached count is overwritten when it
        // differs, but unlike setUnreadNewsCounter this path does not commit.
        if (temporaryDataManager.getInt(PREFERENCE_UNREAD_NEWS_COUNTER) != newsDataBaseHandler
                .getAllNewsUnReadCount()) {
            temporaryDataManager.setInt(PREFERENCE_UNREAD_NEWS_COUNTER,
                    newsDataBaseHandler.getAllNewsUnReadCount());
        }
        return temporaryDataManager.getInt(PREFERENCE_UNREAD_NEWS_COUNTER);
    }

    /**
     * Sets the number of unread news items in the temporary data manager.
     *
     * @param count The number of unread news items.
     */
    public void setUnreadNewsCounter(int count) {
        temporaryDataManager.setInt(PREFERENCE_UNREAD_NEWS_COUNTER, count);
        temporaryDataManager.commit();

    }

    /**
     * Retrieves the news counter from the server using a SOAP request.
     *
     * @param nameSpace The namespace of the SOAP request.
     * @param method The method of the SOAP request.
     * @param webServiceUrl The URL of the web service.
     * @param soapAction The SOAP action of the SOAP request.
     * @return The news counter as a string.
     */
    private String getNewsCounter(String nameSpace, String method,
                                  String webServiceUrl, String soapAction) {
        SoapObject rpc = new SoapObject(nameSpace, method);
        JSONObject jsonObject = new JSONObject();
        try {
            // The last counter is sent as a string inside a JSON object, for example
            // {"counter":"5"}. A JSONException yields "0", while transport or parse failures and
            // unexpected replies yield "1".
            jsonObject.put(USER_COUNTER, String.valueOf(getLastCounter()));
        } catch (JSONException e2) {
            return "0";
        }
        rpc.addProperty(USER_DATA, jsonObject.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(rpc);
        try {
            HttpTransportSE htse = new HttpTransportSE(webServiceUrl);
            htse.call(soapAction, envelope);
            if (envelope.getResponse() != null) {
                SoapObject response = (SoapObject) envelope.bodyIn;
                if (response != null && response.getPropertyCount() == 1) {
                    String jsonResponse = response.getProperty(0).toString();
                    JSONObject json = new JSONObject(jsonResponse);
                    return json.getString(USER_COUNTER);
                }
            }
        } catch (Exception e) {
            LogCatManager.printLog(e);
            return "1";
        }
        return "1";
    }

    /**
     * Checks if there are any changes in the news data.
     *
     * @param nameSpace The namespace of the SOAP request.
     * @param method The method of the SOAP request.
     * @param webServiceUrl The URL of the web service.
     * @param soapAction The SOAP action of the SOAP request.
     * @return true if there are changes, false otherwise.
     */
    private boolean checkNewsChange(String nameSpace, String method,
                                    String webServiceUrl, String soapAction) {
        SoapObject rpc = new SoapObject(nameSpace, method);
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike getNewsCounter, this sends the counter as a JSON number, for example
            // {"counter":5}, not as a string.
            jsonObject.put(USER_COUNTER, getLastCounter());
        } catch (JSONException e2) {
            return false;
        }
        rpc.addProperty(USER_DATA, jsonObject.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(rpc);
        try {
            HttpTransportSE htse = new HttpTransportSE(webServiceUrl);
            htse.call(soapAction, envelope);
            if (envelope.getResponse() != null) {
                SoapObject response = (SoapObject) envelope.bodyIn;
                if (response != null && response.getPropertyCount() == 1) {
                    String s = response.getProperty(0).toString();
                    // The response is expected in the form "..._<counter>;...=<status>_...;". The
                    // counter is the text between the first "_" and the first ";". The status is
                    // everything after the first "=" except the final character, split on "_". For
                    // example, "x_42;s=1_0;" gives counter "42" and status "1", which means a
                    // change. A missing marker makes indexOf return -1 and substring throw; the
                    // catch below then reports no change.
                    newsCounter = s.substring(s.indexOf("_") + 1,
                            s.indexOf(";"));
                    String status = s.substring(s.indexOf("=") + 1,
                            s.length() - 1);
                    String[] parts = status.split("_");
                    return Integer.parseInt(parts[0]) == 1;
                }
            }
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }
        return false;
    }

    /**
     * Reads the news data from a JSON file.
     *
     * @param fileName       The name of the JSON file.
     * @param section        The section of the news data.
     * @param tabPositionModule The position of the tab module.
     * @return A list of NewsToolProfile objects.
     */
    public ArrayList<NewsToolProfile> readJSONFile(
            String fileName, int section, int tabPositionModule) {
        File file = new File(fileName);
        String jsonStringFromFile;
        JSONObject json;
        JSONArray jsonObjForItems;
        if (file.exists()) {
            try {
                // The shared static list is replaced, not cleared, before parsing. On a JSON error
                // the method returns the news currently stored for the section instead.
                newsToolProfiles = new ArrayList<>();
                jsonStringFromFile = getJsonString(file);
                json = new JSONObject(jsonStringFromFile);
                jsonObjForItems = json.getJSONArray("All_News");
                boolean isEncrypted = false;

                // Both sections look up the encryption flag the same way, by tab position. Any
                // other section value leaves the data treated as plain text.
                if (section == 0){
                    isEncrypted = NewsToolBehaviour.getInstance(context)
                            .getWebservicesList().get(tabPositionModule)
                            .getEncryption();
                } else if (section == 1) {
                    isEncrypted = NewsToolBehaviour.getInstance(context)
                            .getWebservicesList().get(tabPositionModule)
                            .getEncryption();
                }
                if (isEncrypted) {
                    for (int i = 0; i < jsonObjForItems.length(); i++) {
                        JSONObject jsonObject = jsonObjForItems
                                .getJSONObject(i);
                        // In encrypted files the id is decoded before lookups, so visited and
                        // deleted state is keyed by the plain id. Items marked deleted are dropped
                        // from the result.
                        boolean isVisited = NotesBookmarksDatabaseHandler
                                .getInstance(context).isNewsToolVisited(
                                        getDecryptedVersion(jsonObject.getString(
                                                "id").trim()));
                        boolean isDeleted = NotesBookmarksDatabaseHandler
                                .getInstance(context).isNewsToolDeleted(
                                        getDecryptedVersion(jsonObject.getString(
                                                "id").trim()));
                        if (!isDeleted) {
                            newsToolProfiles.add(new NewsToolProfile(
                                    getDecryptedVersion(jsonObject
                                            .getString("id")),
                                    getDecryptedVersion(jsonObject
                                            .getString("date")),
                                    getDecryptedVersion(jsonObject
                                            .getString("header")),
                                    getDecryptedVersion(jsonObject
                                            .getString("content")),
                                    getDecryptedVersion(jsonObject
                                            .getString("type")),
                                    getDecryptedVersion(jsonObject
                                            .optString("video_icon_link")),
                                    getDecryptedVersion(jsonObject
                                            .optString("video_download_link")),
                                    isVisited, section));
                        }
                    }
                } else {
                    for (int i = 0; i < jsonObjForItems.length(); i++) {
                        JSONObject jsonObject = jsonObjForItems
                                .getJSONObject(i);
                        // Plain files take the visited state from the news database, where a read
                        // status of 1 means read. Encrypted files take it from the notes and
                        // bookmarks store instead.
                        boolean isVisited = newsDataBaseHandler.getNewsReadStatus(jsonObject
                                .getString("id")) == 1;
                        boolean isDeleted = NotesBookmarksDatabaseHandler
                                .getInstance(context).isNewsToolDeleted(
                                        jsonObject.getString("id").trim());
                        if (!isDeleted) {
                            newsToolProfiles.add(new NewsToolProfile(
                                    jsonObject.optString("id"), jsonObject
                                    .getString("date"), jsonObject
                                    .getString("header"), jsonObject
                                    .getString("content"), jsonObject
                                    .getString("type"), jsonObject
                                    .optString("video_icon_link"), jsonObject
                                    .optString("link"),
                                    isVisited, section));
                        }
                    }
                }
                // Content unescaping is applied after filtering, so it runs only on the items that
                // were kept.
                for (int i = 0; i < newsToolProfiles.size(); i++) {
                    StringBuilder temp = new StringBuilder(newsToolProfiles
                            .get(i).getContent());
                    temp = temp.replace(0, temp.length(), temp.toString()
                            .replaceAll("&lt;", "<"));
                    temp = temp.replace(0, temp.length(), temp.toString()
                            .replaceAll("&gt;", ">"));
                    try {
                        if (newsToolProfiles != null && newsToolProfiles.size() > i) {
                            newsToolProfiles.get(i).setContent(temp.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (JSONException e) {
                LogCatManager.printLog(e);
                newsToolProfiles = getAllNews(section);
            }
        } else {
            newsToolProfiles = new ArrayList<>();
        }
        return newsToolProfiles;
    }

    /**
     * Copies up to the loaded news count from the first list into the second list.
     *
     * @param firstList  The source list of news data.
     * @param secondList The list that receives the loaded news data.
     */
    public void getLoadedNewsData(final ArrayList<NewsToolProfile> firstList, ArrayList<NewsToolProfile> secondList) {
        if (firstList != null) {
            // At most getLoadedNews() items are copied, which is ten when the value is unset. With
            // descending order the first N items are added in reverse. For example, items A,B,C
            // with a limit of 2 yield B,A.
            int loadedNews = getLoadedNews();
            if (firstList.size() < loadedNews)
                loadedNews = firstList.size();
            ArrayList<NewsToolProfile> temp = new ArrayList<>();
            if (NewsToolBehaviour.getInstance(context)
                    .isListOrderDecrement()) {
                for (int i = loadedNews - 1; i >= 0; i--) {
                    temp.add(firstList.get(i));
                }
            } else {
                for (int i = 0; i < loadedNews; i++) {
                    temp.add(firstList.get(i));
                }
            }
            // The result is built in a separate list first, so clearing secondList is safe even
            // when it is the same object as firstList. It is also published as the shared new-news
            // data.
            secondList.clear();
            secondList.addAll(temp);
            setNewNewsData(secondList);
        }

    }

    /**
     * Checks if there are any updates available for the news data.
     *
     * @param jsonAndXmlData            If false, an update is always reported.
     * @param newsModuleWebservicesType The type of news module web services.
     * @param newsSection               The section of the news data.
     * @return True if there are updates available, false otherwise.
     */
    boolean isUpdateAvailable(boolean jsonAndXmlData, int newsModuleWebservicesType, final int newsSection) {
        // When offline or when jsonAndXmlData is false, this returns true, which means an update
        // is always reported.
        if (webManager.isConnected()) {
            if (jsonAndXmlData) {
                // Counter response type 3 expects a JSON reply with a "counter" field. Type 1
                // expects the "_counter;=status_" text format.
                if (NewsToolBehaviour.getInstance(context)
                        .getWebservicesList().get(newsModuleWebservicesType).getCounterResponseType() == 3) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("counter", String.valueOf(getLastCounter()));
                    } catch (JSONException e2) {
                    }
                    PropertyInfo userData = new PropertyInfo();
                    userData.setName(USER_DATA);
                    userData.setValue(jsonObject.toString());
                    userData.setType(String.class);
                    ArrayList<PropertyInfo> propertyInfoList = new ArrayList<>();
                    propertyInfoList.add(userData);
                    WebServiceInfoHolder webServiceInfoHolder = new WebServiceInfoHolder(
                            NewsToolBehaviour.getInstance(context)
                                    .getWebservicesList()
                                    .get(newsModuleWebservicesType).webserviceUrl,
                            NewsToolBehaviour.getInstance(context)
                                    .getWebservicesList()
                                    .get(newsModuleWebservicesType).method,
                            NewsToolBehaviour.getInstance(context)
                                    .getWebservicesList()
                                    .get(newsModuleWebservicesType).nameSpace,
                            NewsToolBehaviour.getInstance(context)
                                    .getWebservicesList()
                                    .get(newsModuleWebservicesType).soapAction,
                            propertyInfoList);

                    // The receiver is given no handler, so onReceiveResult may run on any thread
                    // and writes the shared fields directly.
                    final ResultReceiver resultReceiver = new ResultReceiver(null) {
                        @Override
                        protected void onReceiveResult(int resultCode,
                                                       Bundle resultData) {
                            // Fault replies reset the counter to "0", and unparseable OK replies
                            // set it to "1". Any other result code leaves newsStatusCounter
                            // unchanged.
                            if (resultCode == GeneralisedWebServiceSoap.RESPONSE_OK) {
                                if (resultData != null) {
                                    String result = resultData
                                            .getString("Response");
                                    if (result != null) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            if (jsonObject.getString("counter") != null) {
                                                newsStatusCounter = jsonObject.getString("counter");
                                            }
                                        } catch (Exception e) {
                                            newsStatusCounter = "1";
                                        }
                                    }
                                }

                            } else if (resultCode == GeneralisedWebServiceSoap.RESPONSE_FAULT) {
                                newsStatusCounter = "0";

                            }
                        }
                    };
                    GeneralisedWebServiceSoap.fetchWebService(
                            webServiceInfoHolder, resultReceiver);
                } else if (NewsToolBehaviour.getInstance(context)
                        .getWebservicesList()
                        .get(newsModuleWebservicesType).counterResponseType == 1) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("counter", String.valueOf(getLastCounter()));
                    } catch (JSONException e2) {
                    }
                    PropertyInfo userData = new PropertyInfo();
                    userData.setName(USER_DATA);
                    userData.setValue(jsonObject.toString());
                    userData.setType(String.class);
                    ArrayList<PropertyInfo> propertyInfoList = new ArrayList<>();
                    propertyInfoList.add(userData);

                    WebServiceInfoHolder webServiceInfoHolder = new WebServiceInfoHolder(
                            NewsToolBehaviour.getInstance(context)
                                    .getWebservicesList()
                                    .get(newsModuleWebservicesType).webserviceUrl,
                            NewsToolBehaviour.getInstance(context)
                                    .getWebservicesList()
                                    .get(newsModuleWebservicesType).method,
                            NewsToolBehaviour.getInstance(context)
                                    .getWebservicesList()
                                    .get(newsModuleWebservicesType).nameSpace,
                            NewsToolBehaviour.getInstance(context)
                                    .getWebservicesList()
                                    .get(newsModuleWebservicesType).soapAction,
                            propertyInfoList);

                    final ResultReceiver resultReceiver = new ResultReceiver(null) {
                        @Override
                        protected void onReceiveResult(int resultCode,
                                                       Bundle resultData) {
                            if (resultCode == GeneralisedWebServiceSoap.RESPONSE_OK) {
                                if (resultData != null) {
                                    String result = resultData
                                            .getString("Response");
                                    try {
                                        // This parses the same "..._<counter>;...=<status>_..."
                                        // layout as checkNewsChange. If the result is null or
                                        // badly formed, the exception is caught and the result is
                                        // treated as no change.
                                        newsCounter = result.substring(result.indexOf("_") + 1, result.indexOf(";"));
                                        String status = result.substring(result.indexOf("=") + 1,
                                                result.length() - 1);
                                        String[] parts = status.split("_");
                                        isNewsChanged = Integer.parseInt(parts[0]) == 1;
                                    } catch (Exception e) {
                                        isNewsChanged = false;
                                    }


                                }

                            } else if (resultCode == GeneralisedWebServiceSoap.RESPONSE_FAULT) {
                                isNewsChanged = false;

                            }
                        }
                    };
                    // The receiver has no handler, so it runs before fetchWebService returns. A
                    // fault, or a reply with no counter in it, leaves the stored counter, so no
                    // update is reported.
                    newsCounter = getNewsStatusCounter(newsSection);
                    GeneralisedWebServiceSoap.fetchWebService(
                            webServiceInfoHolder, resultReceiver);
                    if (isNewsChanged) {
                        String newsCounter = this.newsCounter;
                        newsStatusCounter = newsCounter;
                        if (newsSection == 0) {
                            // For sections other than 0 and 1, this branch reports an update only
                            // when the status says the news changed.
                            return !newsCounter.equalsIgnoreCase(temporaryDataManager.getString(PREFERENCE_STATUS_COUNTER_BB));
                        } else if (newsSection == 1) {
                            return !newsCounter.equalsIgnoreCase(temporaryDataManager.getString(PREFERENCE_STATUS_COUNTER_CLIENT));
                        } else {
                            return true;
                        }
                    } else {
                        String newsCounter = this.newsCounter;
                        newsStatusCounter = newsCounter;
                        if (newsSection == 0) {
                            return !newsCounter.equalsIgnoreCase(temporaryDataManager.getString(PREFERENCE_STATUS_COUNTER_BB));
                        } else if (newsSection == 1) {
                            return !newsCounter.equalsIgnoreCase(temporaryDataManager.getString(PREFERENCE_STATUS_COUNTER_CLIENT));
                        } else {
                            return false;
                        }
                    }

                }

                // The stored counter for the section is compared without regard to case. Any
                // difference, including an empty stored value, counts as an update. Sections other
                // than 0 and 1 always report an update.
                if (newsSection == 0) {
                    return !newsStatusCounter.equalsIgnoreCase(temporaryDataManager.getString(PREFERENCE_STATUS_COUNTER_BB));
                } else if (newsSection == 1) {
                    return !newsStatusCounter.equalsIgnoreCase(temporaryDataManager.getString(PREFERENCE_STATUS_COUNTER_CLIENT));
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Retrieves the news status counter from the temporary data manager.
     *
     * @param newsSection The section of the news data.
     * @return The news status counter as a string.
     */
    String getNewsStatusCounter(int newsSection) {
        // Any section other than 1 reads the BB counter.
        if (newsSection == 0) {
            return temporaryDataManager.getString(PREFERENCE_STATUS_COUNTER_BB);
        } else if (newsSection == 1) {
            return temporaryDataManager.getString(PREFERENCE_STATUS_COUNTER_CLIENT);
        } else {
            return temporaryDataManager.getString(PREFERENCE_STATUS_COUNTER_BB);
        }
    }

    /**
     * Sets the news status counter in the temporary data manager.
     *
     * @param newsStatusCounter The news status counter as a string.
     * @param newsSection       The section of the news data.
     */
    public void setNewsStatusCounter(String newsStatusCounter, int newsSection) {
        // Sections other than 0 and 1 are ignored, and nothing is written.
        if (newsSection == 0) {
            temporaryDataManager.setString(PREFERENCE_STATUS_COUNTER_BB,
                    newsStatusCounter);
            temporaryDataManager.commit();
        } else if (newsSection == 1) {
            temporaryDataManager.setString(PREFERENCE_STATUS_COUNTER_CLIENT,
                    newsStatusCounter);
            temporaryDataManager.commit();
        }
    }

    /**
     * Retrieves the local news data from the database.
     *
     * @param newsSection The section of the news data.
     * @param callback    The callback to be executed with the news data.
     */
    public void getLocalNewsData(int newsSection, final Callback<Void, ArrayList<NewsToolProfile>> callback) {
        // Section 0 reads BB items, and every other section reads client items.
        if (newsSection == 0) {
            callback.callback(newsDataBaseHandler.getAllNewsItemsBB(newsSection));
        } else {
            callback.callback(newsDataBaseHandler.getAllNewsItemsClient(newsSection));
        }
    }

    /**
     * Retrieves the news data from the server.
     *
     * @param activity            The activity used for downloads and dialogs.
     * @param tabPositionModule   The position of the tab module.
     * @param newsSection         The section of the news data.
     * @param callback            The callback to be executed with the news data.
     */
    void getNewsDataFromServer(final AppCompatActivity activity, final int tabPositionModule,
                               final int newsSection,
                               final Callback<Void, ArrayList<NewsToolProfile>> callback) {
        // The current database rows are captured before the download so their read state can be
        // carried over to the fresh items. This relies on getLocalNewsData calling back
        // synchronously.
        getLocalNewsData(newsSection, new Callback<Void, ArrayList<NewsToolProfile>>() {
            @Override
            public Void callback(ArrayList<NewsToolProfile>... data) {
                if (data != null && data.length > 0) {
                    localNewsData = data[0];
                }
                return null;
            }
        });
        String fileNameJson = "";
        String fileNameXML = "";
        if (newsSection == 0) {
            fileNameJson = bbDeviceJsonFileName;
            fileNameXML = bbDeviceXmlFileName;
        } else {
            fileNameJson = clientDeviceJsonFileName;
            fileNameXML = clientDeviceXmlFileName;
        }
        if (NewsToolBehaviour.getInstance(context)
                .getJsonFile()) {
            String newsJsonFileUrl = NewsToolBehaviour.getInstance(context)
                    .getWebservicesList().get(tabPositionModule).newsJsonFilePath;
            if (!newsJsonFileUrl.equalsIgnoreCase("")) {
                final String fileName = fileNameJson;
                FileDownloaderService.startAction(activity, newsJsonFileUrl,
                        fileName, new ResultReceiver(new Handler()) {
                            @Override
                            protected void onReceiveResult(int resultCode,
                                                           Bundle resultData) {
                                // Result code 100 is the only one handled here. Other download
                                // results are ignored with no message.
                                if (resultCode == FileDownloaderService.RESPONSE_DOWNLOAD_RESULT) {
                                    String filePath = resultData
                                            .getString("targetFilePath");
                                    if (filePath != null) {
                                        final String name = filePath;
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ArrayList<NewsToolProfile> news = readJSONFile(name, newsSection, tabPositionModule);
                                                // Read state is copied by matching id, so items the
                                                // user already opened stay marked as visited after a
                                                // refresh.
                                                for (int i = 0; i < news.size(); i++) {
                                                    for (int j = 0; j < localNewsData.size(); j++) {
                                                        if (news.get(i).getId().equals(localNewsData.get(j).getId())) {
                                                            news.get(i).setIsvisited(localNewsData.get(j).isIsvisited());
                                                            break;
                                                        }
                                                    }
                                                }
                                                // The old rows are deleted first, and the returned
                                                // list is kept in oldNewsArrayListBB or
                                                // oldNewsArrayListClient. saveNewsInDatabase passes
                                                // that list on to the database handler, so it must
                                                // run after this call.
                                                deleteAllNews(newsSection);
                                                saveNewsInDatabase(news, newsSection);
                                                // The loaded-news limit is set to the full download
                                                // size so that every item is shown. An empty
                                                // download stores zero, which reads back as ten.
                                                setLoadedNews(news.size());
                                                callback.callback(news);
                                                // This runs after saving because saving may first
                                                // store the new status counter, which then becomes
                                                // the last counter sent on the next request.
                                                updateNewsDeviceCounter(news, newsSection);
                                                setNewNewsData(news);
                                            }
                                        }).start();
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                activity);
                                        builder.setMessage(R.string.network_problem);
                                        builder.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                    }
                                                });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                }
                            }
                        });
            } else {
                // With no JSON URL configured, the user is told no news is available. On
                // confirmation the fragment is replaced with news type 2.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(CommonStringBehavior.getInstance()
                        .getNoNewsAvailableMessage());
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                NewsToolFragment toolFragment = new NewsToolFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt("newsType",
                                        2);
                                toolFragment.setArguments(bundle);
                                activity.getFragmentManager().beginTransaction()
                                        .replace(R.id.frameTopContainer, toolFragment)
                                        .commitAllowingStateLoss();

                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else if (NewsToolBehaviour.getInstance(
                context)
                .getXmlFile() && !NewsToolBehaviour.getInstance(context)
                .getJsonFile()) {
            String newsxmlFileUrl = NewsToolBehaviour.getInstance(
                    context)
                    .getWebservicesList().get(tabPositionModule).xmlFileUrl;
            final String fileName = fileNameXML;
            FileDownloaderService.startAction(activity, newsxmlFileUrl,
                    fileName, new ResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode,
                                                       Bundle resultData) {
                            if (resultCode == FileDownloaderService.RESPONSE_DOWNLOAD_RESULT) {
                                String filePath = resultData
                                        .getString("targetFilePath");
                                if (filePath != null) {
                                    final String name = filePath;
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The XML path saves without deleting the existing
                                            // rows first and without carrying read state over,
                                            // unlike the JSON path.
                                            ArrayList<NewsToolProfile> news = readXmlFile(context, name, tabPositionModule);
                                            saveNewsInDatabase(news, newsSection);
                                            callback.callback(news);
                                            updateNewsDeviceCounter(news, newsSection);
                                        }
                                    }).start();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Retrieves the news data from a local JSON file.
     *
     * @param callback The callback to be executed with the news data.
     */
    void getNewsFromLocalJSON(final Callback<Void, ArrayList<NewsToolProfile>> callback) {
        // This mirrors the JSON download flow but always uses section 0 and tab 0 on the bundled
        // file path. The file is read on the calling thread.
        localNewsData = getAllNews(0);
        ArrayList<NewsToolProfile> news = readJSONFile(
                Constants.getNewsJsonFilePath(context) + File.separator
                        + "bb/news.json", 0, 0);
        for (int i = 0; i < news.size(); i++) {
            for (int j = 0; j < localNewsData.size(); j++) {
                if (news.get(i).getId().equals(localNewsData.get(j).getId())) {
                    news.get(i).setIsvisited(localNewsData.get(j).isIsvisited());
                    break;
                }
            }
        }
        deleteAllNews(0);
        saveNewsInDatabase(news, 0);
        setLoadedNews(news.size());
        callback.callback(news);
    }

    /**
     * Updates the news device counter.
     *
     * @param newsToolProfiles The list of news data.
     * @param newsSection      The section of the news data.
     */
    private void updateNewsDeviceCounter(ArrayList<NewsToolProfile> newsToolProfiles,
                                         int newsSection) {
        if (newsToolProfiles != null) {
            // The stored status counter for the section must be a decimal integer string, or
            // Integer.parseInt throws. The constructor seeds both sections with "0" so the first
            // update after install does not fail on an empty preference.
            setLastCounter(Integer.parseInt(getNewsStatusCounter(newsSection)));
        }
    }

    /**
     * Saves the news data to the database.
     *
     * @param news           The list of news data.
     * @param newsSection    The section of the news data.
     */
    public void save(ArrayList<NewsToolProfile> news, int newsSection) {
        saveNewsInDatabase(news, newsSection);
    }

    /**
     * Saves the news data to the database.
     *
     * @param newsList       The list of news data.
     * @param newsSection    The section of the news data.
     */
    private synchronized void saveNewsInDatabase(ArrayList<NewsToolProfile> newsList, int newsSection) {
        // Each item is written through the handler along with the list of rows removed by the last
        // deleteAllNews call for that section. That list is null if no delete has happened yet on
        // this instance.
        if (newsSection == 0) {
            for (NewsToolProfile profile : newsList) {
                newsDataBaseHandler.addNewsToolNewsItem(oldNewsArrayListBB, profile.getId(),
                        String.valueOf(profile.getSection()), profile.getDate(),
                        profile.getTitle(), profile.getContent(),
                        profile.getType(), profile.getIconLink(),
                        profile.getVideoDownloadLink(), profile.isIsvisited());
            }
        } else {
            for (NewsToolProfile profile : newsList) {
                newsDataBaseHandler.addNewsToolNewsItemClient(oldNewsArrayListClient, profile.getId(),
                        String.valueOf(profile.getSection()), profile.getDate(),
                        profile.getTitle(), profile.getContent(),
                        profile.getType(), profile.getIconLink(),
                        profile.getVideoDownloadLink(), profile.isIsvisited());
            }
        }
        // The status counter is only persisted when the last server counter parses to a positive
        // number and at least one item was saved. A zero counter or an empty list leaves the
        // stored value untouched, so the next check still compares against the old value.
        // Integer.valueOf throws NumberFormatException if newsStatusCounter is not numeric.
        if (Integer.valueOf(newsStatusCounter) > 0 && newsList.size() > 0) {
            setNewsStatusCounter(newsStatusCounter, newsSection);
        }

    }

    /**
     * Retrieves the number of unread news items.
     *
     * @param news The list of news data.
     * @return The number of unread news items.
     */
    public int getNewsCount(ArrayList<NewsToolProfile> news) {
        int countVisited = 0;
        for (int i = 0; i < news.size(); i++) {
            if (news.get(i).isIsvisited()) {
                countVisited++;
            }
        }
        // This subtracts the visited count from the list size, so a list with three items of which
        // one is visited yields 2. An empty list yields 0.
        return news.size() - countVisited;
    }

    /**
     * Retrieves the new news data.
     *
     * @return The new news data.
     */
    ArrayList<NewsToolProfile> getNewNewsData() {
        return newNewsData;
    }

    /**
     * Sets the new news data.
     *
     * @param newNewsData The new news data.
     */
    private void setNewNewsData(ArrayList<NewsToolProfile> newNewsData) {
        // The list is kept in a static field, so it is shared across all instances and survives
        // this manager.
        NewsToolManager.newNewsData = newNewsData;
    }

    /**
     * Deletes all news data from the database.
     *
     * @param newsSection The section of the news data.
     */
    public void deleteAllNews(int newsSection) {
        if (newsSection == 0) {
            // The handler returns the rows it removed. They are kept per section for the next
            // save.
            oldNewsArrayListBB = newsDataBaseHandler.deleteAllNews(newsSection);
        } else {
            oldNewsArrayListClient = newsDataBaseHandler.deleteAllNews(newsSection);
        }

    }

    /**
     * Retrieves all news data from the database.
     *
     * @param newsSection The section of the news data.
     * @return All news data.
     */
    ArrayList<NewsToolProfile> getAllNews(int newsSection) {
        if (newsSection == 0) {
            return newsDataBaseHandler.getAllNewsItemsBB(newsSection);
        } else {
            return newsDataBaseHandler.getAllNewsItemsClient(newsSection);
        }

    }
}
