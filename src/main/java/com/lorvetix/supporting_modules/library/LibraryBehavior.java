/*
 * Reads the library section of the app configuration and the congress manager settings, and serves
 * them through a lazily built shared instance. It turns a local JSON table of contents into a tree
 * for LibraryAdapter, together with one color config per tree level taken from the congress
 * manager design. When congress manager is on, it also records an extra home screen folder entry
 * beside each branch guideline. loadFromServer checks connectivity. FetchListFromServer then asks
 * a SOAP service for a counter in the background and, on the UI thread, downloads the video list
 * file only when that counter differs from the one stored locally, reporting through the callback
 * whether a new file arrived.
 */
package com.lorvetix.supporting_modules.library;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.bb_modules.toc.main_toc.TocBehavior;
import com.lorvetix.bb_modules.toc.main_toc.TocDataItemNode;
import com.lorvetix.bb_modules.toc.main_toc.TocListItemColorConfig;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelTreeView;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.LibraryTOCItemDesign;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.headerbar.TopHeaderBehavior;
import com.lorvetix.supporting_modules.library.congress_manager.WebserviceHolder;
import com.lorvetix.supporting_modules.utils.io.JSONReader;
import com.lorvetix.supporting_modules.utils.network.FileDownloaderService;
import com.lorvetix.supporting_modules.utils.network.GeneralisedWebServiceSoap;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.supporting_modules.utils.network.WebServiceInfoHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The type Library behavior.
 */
public class LibraryBehavior extends TopHeaderBehavior {

    public static final String EXTRA_ITEM = "Extra";
    private static final String MODULE_TYPE = "isResourceCenter";
    private static final String LIBRARY = "Library";
    private static final String TABS_TITLE = "tabsTitle";
    private static final String PLUS_IMG = "plusImg";
    private static final String MINUS_IMG = "minusImg";
    private static final String LAST_ITEM_ARROW_IMG = "lastItemArrowImg";
    private static final String TOC_NAME_TREE = "nametree";
    private static final String HTML_PAGE = "htmlpage";
    private static final String NUM_TREE = "numtree";
    private static final String ItemId = "id";
    private static final String CMS_ID = "guideline_id";
    private static final String icon = "icon";
    /**
     * Same key string as MODULE_TYPE, handed out as a plain name by getIsResourceCenter.
     */
    private static final String IS_RESOURCE_CENTER = "isResourceCenter";
    private static final String CONGRESS_MANAGER = "congressManager";
    private static final String RESOURCE = "resource";
    private static final String URL_ENCRYPTED = "urlEncrypted";
    private static final String ENABLE = "enable";
    private static final String WEB_SERVICES = "webServices";
    private static final String URL = "url";
    private static final String COUNTER_CHECK_WEB_SERVICE = "counterCheckWebService";
    private static final String GET_METHOD_NAME = "getVideosMethodName";
    private static final String SOAP_ACTION = "soapAction";
    private static final String NAMESPACE = "Namespace";
    private static final String USER_DATA = "user_data";
    private static final String COUNTER = "counter";


    /**
     * Shared instance built by getInstance and dropped by clear; it keeps the activity of its
     * first caller until cleared.
     */
    private static LibraryBehavior instance;
    public String[] tabsTitle;
    AppCompatActivity appCompatActivity;
    private boolean isResourceCenter;
    private String plusImg;
    private String minusImg;
    private String lastItemArrowImg;
    private MultilevelTreeView<TocDataItemNode> tocTree;
    private LibraryItem bmNode;
    private Activity context;
    private boolean congressManagerEnabled;
    private WebserviceHolder webserviceHolder;
    private boolean urlEncrypted;
    private TemporaryDataManager temporaryDataManager;
    private NetworkManager networkManager;
    /**
     * Video list address from the congress manager resource object; the same string is passed to
     * WebserviceHolder as its last argument.
     */
    private String vidurl;
    /**
     * Counter last read from the server. getCounterForUpdates writes it on the AsyncTask worker
     * thread, and onPostExecute, which AsyncTask runs after doInBackground returns, reads it. It
     * is 0 until a reply arrives, and a fault or timeout leaves the previous value.
     */
    private int videoCounter;
    private HomeScreenDatabaseHandler homeScreenDatabaseHandler;


    public String getVidurl() {
        return vidurl;
    }

    /**
     * constructor method
     *
     * @param context the context
     *
     * @throws JSONException                      the json exception
     * @throws IOException                        the io exception
     * @throws ResourceNotFoundOrCorruptException the resource not found or corrupt exception
     */
    public LibraryBehavior(Context context) throws JSONException, IOException, ResourceNotFoundOrCorruptException {
        // rootJsonObject, read below, is inherited from the superclass, which is set up with the
        // LIBRARY key.
        super(context, LIBRARY);

        appCompatActivity = (AppCompatActivity) context;

        tabsTitle = getStrings(rootJsonObject.getJSONArray(TABS_TITLE));

        // getString throws JSONException when a key is missing, which makes getInstance return
        // null. optBoolean instead yields false when isResourceCenter is absent.
        plusImg = rootJsonObject.getString(PLUS_IMG);
        minusImg = rootJsonObject.getString(MINUS_IMG);
        lastItemArrowImg = rootJsonObject.getString(LAST_ITEM_ARROW_IMG);

        isResourceCenter = rootJsonObject.optBoolean(MODULE_TYPE);

        //congress manager module behaviour
        JSONObject congressManagerJson = Constants.NewRequirementsBehaviouralAppModules.getJSONObject(CONGRESS_MANAGER);

        //check congressManager enable or not
        congressManagerEnabled = congressManagerJson.getBoolean(ENABLE);

        //read resource object
        JSONObject resourceJson = congressManagerJson.getJSONObject(RESOURCE);

        //read counter check web-service object
        JSONObject counterCheckJson = resourceJson.getJSONObject(COUNTER_CHECK_WEB_SERVICE);
        // The resource url is used twice: it is kept as vidurl and passed as the last
        // WebserviceHolder argument, while the counter service has its own url.
        this.vidurl = resourceJson.getString(URL);
        //getting counter-webservice
        webserviceHolder = new WebserviceHolder(counterCheckJson.getString(SOAP_ACTION),
                counterCheckJson.getString(GET_METHOD_NAME),
                counterCheckJson.getString(URL),
                counterCheckJson.getString(NAMESPACE), resourceJson.getString(URL));

        // Required like the other getBoolean and getString reads here; a missing key aborts
        // construction.
        urlEncrypted = resourceJson.getBoolean(URL_ENCRYPTED);

        //getting temporary database
        temporaryDataManager = new TemporaryDataManager(context);

        //getting network Manager object
        this.networkManager = new NetworkManager(appCompatActivity);

        homeScreenDatabaseHandler=HomeScreenDatabaseHandler.getInstance(context);

    }

    /**
     * Gets instance.
     *
     * @param context the context
     *
     * @return the instance
     */
    public static LibraryBehavior getInstance(Context context) {
        // Built on first use only. If the constructor throws, the exception is printed, instance
        // stays null, null is returned and the next call tries again. Later calls ignore their
        // context.
        if (instance == null) {
            try {
                instance = new LibraryBehavior(context);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ResourceNotFoundOrCorruptException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * The method to make instance = null
     */
    public static void clear() {
        // The next getInstance builds a fresh instance, re-reading the configuration with that
        // caller's context.
        instance = null;
    }

    /**
     * This method make ArrayList of  TocListItemColorConfig
     *
     * @return the color configs of the list items
     */
    ArrayList<TocListItemColorConfig> loadTocDesignFile() {
        // One config per navigation bar color entry of the congress manager design, in file order;
        // LibraryAdapter uses entry n for rows at level n. A missing or corrupt design gives back
        // an empty list.
        ArrayList<TocListItemColorConfig> itemColorConfigs = new ArrayList<>();
        //Design for library list items
        try {
            ArrayList<NavigationBarColors> libraryNavigationBarColorsArrayList = new LibraryTOCItemDesign(appCompatActivity, "CongressManager").getNavigationBarColorsArrayList();
            for (NavigationBarColors navigationBarColors : libraryNavigationBarColorsArrayList) {
                TocListItemColorConfig colorItem = TocBehavior.makeColorItem(appCompatActivity, navigationBarColors, 3);
                itemColorConfigs.add(colorItem);
            }
        } catch (ResourceNotFoundOrCorruptException e) {
            e.printStackTrace();
        }
        return itemColorConfigs;
    }


    /**
     * This method read local toc file and return MultilevelTreeView<TocDataItemNode>
     *
     * @param tocTreeFileName the toc tree file name
     *
     * @return the toc tree
     */
    public MultilevelTreeView<TocDataItemNode> loadDataToc(String tocTreeFileName) {

        // Placeholder root that the nodes read below are added under; an empty or unreadable file
        // yields a tree holding only this root.
        TocDataItemNode fakeRoot = new TocDataItemNode("0.0.0.0", null, null);
        MultilevelTreeView<TocDataItemNode> tocTree = new MultilevelTreeView<>(fakeRoot);
        try {
            JSONArray jsonArray = JSONReader.readJsonFileToArray(Constants.getLibraryAndResourceCenterTOCTreeFilePath(appCompatActivity, tocTreeFileName));

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    // numtree, htmlpage and nametree are required: a missing one throws
                    // JSONException, ends the loop and returns the nodes added so far.
                    // guideline_id, id and icon fall back to empty strings.
                    TocDataItemNode tocDataItemNode = new TocDataItemNode(object.getString(NUM_TREE), object.getString(HTML_PAGE), object.getString(TOC_NAME_TREE), object.optString(CMS_ID), object.optString(ItemId), object.optString(icon));
                    tocTree.addChild(tocDataItemNode);
                }

                // Runs only after the whole file has parsed, since the extra entries are read from
                // the finished tree.
                if(isCongressManagerEnabled()){
                    if(insertGLFolderExtraIconData(tocTree)){
                        System.out.print("entry added");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tocTree;
    }

    public boolean insertGLFolderExtraIconData(MultilevelTreeView<TocDataItemNode> tocTree) {

        boolean added = false;

        //clear old data
        homeScreenDatabaseHandler.clearGuidelineFolderConfigTableExtraCongressIconData();

        // Only the direct children of the node with key "0" are scanned; each branch child gets an
        // entry and leaves get none.
        ArrayList<TocDataItemNode> current = tocTree.get("0").getChildren();

        if(current.size()>0){
            for (int i = 0; i < current.size(); i++) {
                if(!(current.get(i).isLeafNode())){ //add entry
                    TocDataItemNode guideline=current.get(i);

                    String guidelineID=homeScreenDatabaseHandler.getGuidelineIDByCMSID(guideline.getCmsID());
                    int position=homeScreenDatabaseHandler.getPositionOnHomescreenByGuidelineID(guidelineID);

                    // Example: a branch with item id 7 whose guideline sits at home screen
                    // position 4 gets folder id Extra_7 at position 5, right after its guideline.
                    String guidelineFolderConfigID="Extra_"+guideline.getItemId();

                    added=homeScreenDatabaseHandler.addGuidelineFolderConfig(guidelineFolderConfigID,guidelineID,
                            "Congress Manager", guideline.getIcon(),"Extra",position+1,
                            true,Constants.VIEWID_LIBRARY,guideline.getCmsID(),null,1);
                }
            }
        }
        // Reflects only the last insert made, and is false when there were no branch children.
        return added;
    }

    /**
     * This method returns plusImage path
     *
     * @return string
     */
    public String getPlusImg(String color) {
        // Joins the configured base name and a row color code: a base of plus and code red give
        // plus_red.png. LibraryAdapter adds the library images path in front.
        return plusImg + "_" + color + ".png";
    }

    public String getMinusImg(String color) {
        return minusImg + "_" + color + ".png";
    }

    public String getLastItemArrowImg(String color) {
        return lastItemArrowImg + "_" + color + ".png";
    }

    public boolean isResourceCenter() {
        return isResourceCenter;
    }

    public static String getIsResourceCenter() {
        return IS_RESOURCE_CENTER;
    }

    /**
     * Returns the key name itself; the address read from the configuration comes from getVidurl.
     */
    public String getURL() {
        return URL;
    }


    public boolean isCongressManagerEnabled() {
        return congressManagerEnabled;
    }

    public boolean isUrlEncrypted() {
        return this.urlEncrypted;
    }



    public void loadFromServer(Callback<Void, Boolean> callback) {

        /* getting network connection status from server by using handler message*/

        Handler networkStatus = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    new FetchListFromServer(callback).execute();
                } else {
                    showNoInternetConnectionPopUp(appCompatActivity);
                }
            }
        };

        networkManager.isNetworkAvailable(networkStatus, 2000);

    }

    private void showNoInternetConnectionPopUp(AppCompatActivity appCompatActivity) {
        // The dialog's callback does nothing, so the dialog only informs; it is shown through the
        // given activity's platform fragment manager.
        MessageAlertDialog createDialog = new MessageAlertDialog(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), new Callback() {
            @Override
            public Object callback(Object... args) {
                return null;
            }
        });
        createDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        createDialog.show(appCompatActivity.getFragmentManager().beginTransaction(), "", true);
    }


    /**
     * this method send "0" counter value to server and stores the returned value in videoCounter
     */

    private void getCounterForUpdates() {
        JSONObject myObject = new JSONObject();
        try {
            // The request body is always {"counter":"0"}, sent below as the string property
            // user_data.
            myObject.put(COUNTER, String.valueOf(0));
        } catch (JSONException e) {
        }

        PropertyInfo userDataProperty = new PropertyInfo();
        userDataProperty.setName(USER_DATA);
        userDataProperty.setValue(myObject.toString());
        userDataProperty.setType(String.class);

        ArrayList<PropertyInfo> list = new ArrayList<>();

        list.add(userDataProperty);

        // fetchWebService blocks until the answer and sends it on this thread (a ResultReceiver
        // with a null handler calls onReceiveResult at once), so videoCounter is set on return.
        GeneralisedWebServiceSoap.fetchWebService(new WebServiceInfoHolder(webserviceHolder.getCounterUrl(), webserviceHolder.getGetVideosMethodName(), webserviceHolder.getNameSpace(), webserviceHolder.getSoapAction(), list), new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);

                if (resultCode == GeneralisedWebServiceSoap.RESPONSE_OK) {
                    //success

                    if (resultData != null) {
                        String responseString = resultData.getString("Response");

                        if (responseString != null) {
                            //got some response
                            try {
                                // A reply of {"counter":"5"} sets videoCounter to 5. A missing key
                                // or a non-number ends in the catch and sets it to 1.
                                JSONObject jsonObject = new JSONObject(responseString);
                                if (jsonObject.getString(COUNTER) != null) {
                                    videoCounter = Integer.parseInt(jsonObject.getString(COUNTER));
                                }

                            } catch (Exception e) {
                                videoCounter = 1;
                            }
                        }

                    }
                } else if (resultCode == GeneralisedWebServiceSoap.RESPONSE_FAULT) {
                    //there is some exception

                } else {
                    //timeout exception

                }

            }
        });
    }


    /**
     * Runs the counter request off the UI thread, then compares counters and downloads on the UI
     * thread. The progress dialog is built in the constructor, so the task should be created on
     * the UI thread.
     */
    public class FetchListFromServer extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        Callback<Void, Boolean> callback;

        public FetchListFromServer(Callback<Void, Boolean> callback) {
            this.callback = callback;
            this.progressDialog = new ProgressDialog(appCompatActivity, 0, "", CommonStringBehavior.getInstance().getPleaseWaitMsg());
        }

        @Override
        protected Void doInBackground(Void... params) {

            getCounterForUpdates();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The database opened here is closed in the download result branch.
            temporaryDataManager.connectDB();

            //get local saved value
            if (videoCounter != temporaryDataManager.getInt("congress_manager")) {
                if (networkManager.isConnectedToInternet()) {

                    // The dialog shows until the download ends. The receiver's Handler is created
                    // here on the UI thread, so the result, the dialog and the callback are
                    // handled there.
                    progressDialog.show();

                    //start service to get updated file form server
                    FileDownloaderService.startAction(appCompatActivity, webserviceHolder.getVideosUrl(),
                            Constants.getCongressManagerListJsonFilePath(appCompatActivity), new ResultReceiver(
                                    new Handler()) {
                                @Override
                                protected void onReceiveResult(int resultCode, Bundle resultData) {
                                    super.onReceiveResult(resultCode, resultData);

                                    // Result code 100 ends the download (101 is progress); a
                                    // failed one has no file path, keeps the old counter, so the
                                    // next check tries again, and reports false.
                                    if (resultCode == FileDownloaderService.RESPONSE_DOWNLOAD_RESULT) {
                                        String filepath = resultData.getString("targetFilePath");
                                        if (filepath != null) {
                                            //save the counter value to temporary database
                                            temporaryDataManager.setInt("congress_manager", videoCounter);
                                            Log.d("File Path", filepath);
                                        }
                                        temporaryDataManager.closeDB();
                                        progressDialog.cancel();
                                        callback.callback(filepath != null);
                                    }
                                }
                            });
                } else {
                    //no internet message
                    showNoInternetConnectionPopUp(appCompatActivity);
                }
            } else {
                // Counters match, so nothing is downloaded and the callback reports false.
                callback.callback(false);
                progressDialog.cancel();
            }
        }
    }

    /**
     * Builds a row style from one navigation bar color entry: label text attributes, a background
     * with sticker strokes and padding, and the entry's color code, which later picks the plus,
     * minus and arrow images.
     */
    public static TocListItemColorConfig makeColorItem(Context context, NavigationBarColors navigationBarColors, int stroke) {

        TextViewBehavior labelBehavior = new TextViewBehavior(null, navigationBarColors.getTextColor(), navigationBarColors.getTextSize(), null, navigationBarColors.getFontWeight(), navigationBarColors.getTextGravity());
        labelBehavior.setFontFamily(navigationBarColors.getTextFontFamily());
        labelBehavior.setDisableTextColor(navigationBarColors.getDisableTextColor());

        ViewBehavior backgroundBehavior = new ViewBehavior(navigationBarColors.getListItemBgColor());

        ViewBehavior stickerBehavior = AppCommonUI.getInstance(context).getDesignInformation().getNavigationComponent().get("sticker");

        // stroke width setting
        // Add sticker width if it is set
        int leftWidthSticker = navigationBarColors.isStickerOnLeft() ? Constants.dpToPx(context, stickerBehavior.getWidthSticker()) : 0;
        int rightWidthSticker = navigationBarColors.isStickerOnRight() ? Constants.dpToPx(context, stickerBehavior.getWidthSticker()) : 0;
        // The four widths hold the left sticker, 0, the right sticker and the stroke argument.
        // Sticker widths are converted from dp, while the stroke is used as passed. Example: a 4
        // dp sticker on the left only with stroke 3 gives {dpToPx(4), 0, 0, 3}.
        backgroundBehavior.setStrokeWidth(new int[]{leftWidthSticker, 0, rightWidthSticker, stroke});

        // leftPadding Setting
        if (navigationBarColors.isStickerOnLeft()) {
            // Text is moved past the sticker: a sticker width of 4 and a left padding of 10 give
            // dpToPx(14) on the left.
            backgroundBehavior.setPadding(new int[]{Constants.dpToPx(context, stickerBehavior.getWidthSticker() + navigationBarColors.getLeftPadding()), 0, 0, 0});
        } else {
            backgroundBehavior.setPadding(new int[]{Constants.dpToPx(context, navigationBarColors.getLeftPadding()), 0, 0, 0});
        }

        try {
            // Both sides take the first sticker color and the last entry takes the divider color.
            // If the sticker color array is null, the NullPointerException is logged, and neither
            // the stroke colors nor the disabled background are set.
            backgroundBehavior.setStrokeColor(new int[]{navigationBarColors.getStickerColor()[0], 0, navigationBarColors.getStickerColor()[0], navigationBarColors.getDividerColor()});
            backgroundBehavior.setDisableBgColor(navigationBarColors.getDisableTextBgColor());
        } catch (NullPointerException exception) {
            Log.e("Debug", "Plase give `color` key in stiker object in ListItemDesign.json");
        }

        return new TocListItemColorConfig(backgroundBehavior, labelBehavior, navigationBarColors.getColorCode());
    }


}
