package com.lorvetix.bb_modules.content.content_view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineHomeViewBehaviour;
import com.lorvetix.bb_modules.home.home_screen_pharma.DialogWebView;
import com.lorvetix.bb_modules.infoview.extra.FontFeatureManager;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.extra_modules.visionTest.VisionTest;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.customview.SimpleMessageView;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.supportingModulesForExternalLinkModule.GetSharableLinkFromWebService;
import com.lorvetix.supporting_modules.supportingModulesForExternalLinkModule.InternetConnectivityStatus;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

public class ContentView extends BaseFragment implements NavigationBarEventListener<ContentNode> {

    /**
     * The 26 letters A–Z are the rows of the index list, and each click scrolls the page to that
     * letter.
     */
    private final Character[] alphabates = new Character[]{ 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W','X','Y','Z'};
    private ListView indexListView;
    private View indexListViewContainer;
    private int indexListWordColor;
    private AppCompatActivity activity;
    private String guidelineId;
    private List<Integer> integerListForToc;
    private AdobeLogDataItem adobeLogDataItem;
    private AdobeAnalyticsTracker adobeAnalyticsTracker;
    private ContentNavigator<ContentNode> contentNodeContentNavigatorList;
    private ContentViewBehavior contentViewBehavior;
    private ContentNode currentNode;
    private String id;
    private WebView webview1NavContent;
    //this tree will help in creating index list of content
    private String numTree,indexPageNumTree;
    private String interacitvePageName;
    private HashMap<String, String> hashMapTipList;
    private int whichToc;
    private float genericScaleValue = 2;
    String firstBarText="";
    /*interactive pdf*/
    private String oldPdfExportData;
    private String newPdfExportData;

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // The full-screen setup runs before super so the new configuration is applied first. The
        // background is set afterwards so it matches the new layout.
        setUpFullScreenEnvironment(newConfig);
        super.onConfigurationChanged(newConfig);
        setBackGroundColorFromAppCommonUI();
    }

    @Override
    public void onPFLitchClickListener(ContentNode currentNode, NavigationBar navigationBar) {

    }

    public void setOnHomeButtonClickListener(OnHomeClickListener homeClickListener) {
    }

    private void sendEventAdobeTrack(String s) {
        if (adobeLogDataItem!=null) {
            HashMap<String, Object> contextDataApp = new HashMap<>();
            // The event name is the item's base event name with the given suffix appended, for
            // example base name plus "Share".
            sendAdobeAnalytics(2, adobeLogDataItem.getEventName()+s, getAdobeLogData(whichToc));
        }
    }

    @Override
    public void onStop() {
        if (ToolsViewBehaviour.getInstance(getActivity()).isSaveInteractiveToolHistory()) {
            // Pages whose URL contains "_flip.html" never get the sendHistory() call. History is
            // pushed from JavaScript only for other pages.
            if (!getActiveWebview().getUrl().contains("_flip.html"))
            {
                getActiveWebview().loadUrl("javascript:sendHistory()");
            }
        }

        super.onStop();
    }

    private class IOTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    private void createAndSendPdf(String fileName, String mPdfDirPath) {

    }

    private void prepareIndexList() {
        // The web view's pixel height is converted to dp before IndexList gets it, so the letter
        // rows are sized against the visible content height.
        int listViewHright =(int)convertPixelsToDp(webview1NavContent.getHeight(),getActivity());
        currentNode = contentNodeContentNavigatorList.getCurrentNode();

        if(indexPageNumTree != null) {
            // indexPageNumTree holds the guideline id, a dot, then a node's numTree. For "12.3.1"
            // the part before the first dot ("12") must equal guidelineId. The value must contain
            // a dot, because without one indexOf returns -1 and substring(0, -1) throws.
            if (contentViewBehavior.isIndexListEnable() == true && guidelineId.equals(indexPageNumTree
                    .substring(0, indexPageNumTree.indexOf(".", 0)))) {
                // The part after the first dot ("3.1" in "12.3.1") must equal the current node's
                // numTree. Only then is the A–Z index shown. Any other page hides it.
                if (currentNode.getNumTree().equals(indexPageNumTree.substring(indexPageNumTree.indexOf(".", 0) + 1))) {
                    IndexList indexList = new IndexList(activity, R.layout.layout_alphabet, indexListWordColor, alphabates
                            , listViewHright);

                    indexListView.setAdapter(indexList);
                    indexListViewContainer.setVisibility(View.VISIBLE);

                    indexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            SimpleMessageView simpleONScreenPopup1 = new SimpleMessageView(activity);
                            simpleONScreenPopup1.setDuration(1000);
                            // The clicked row's TextView is kept in the view tag, and its text
                            // (one letter) is what gets scrolled to.
                            String text = ((TextView) view.getTag()).getText().toString();
                            simpleONScreenPopup1.show(text);
                            /*Scroll webview content to the selected letter */
                            getActiveWebview().loadUrl("javascript:scrollTop('" + text + "')");
                        }
                    });
                } else {
                    indexListViewContainer.setVisibility(View.GONE);
                }
            } else {
                indexListViewContainer.setVisibility(View.GONE);
            }
        }
    }


    private void showTwitterAppNotFoundPopup() {

        final MessageAlertDialog messageAlertDialog = new MessageAlertDialog("Twitter app is not installed", new Callback() {
            @Override
            public Object callback(Object... response) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.twitter.android"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                getContext().startActivity(intent);
                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... response) {
                return null;
            }
        });

        messageAlertDialog.setTitle("");
        messageAlertDialog.setPositiveButtonText("Install Twitter");
        messageAlertDialog.setNegativeButtonText("Cancel");

        // The dialog is shown through the activity's fragment manager in a new transaction.
        messageAlertDialog.show(activity.getFragmentManager().beginTransaction(), "", true);
    }

    private void createSharableLinkAndShare( String messageAppName) {
        try {
            InternetConnectivityStatus internetConnectivityStatus = new InternetConnectivityStatus();
            String response="";
            // get() blocks this thread until the connectivity task finishes, so the link request
            // below only starts once the result is known.
            boolean isConnected = internetConnectivityStatus.execute().get();

            if (isConnected) {
                /*Get data to create sharable link*/
                String id = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromglID(guidelineId).getCMSUniqueKey();
                String file_name = currentNode.getHtmlPage().replace(".html", "");
                String homeTitle = GuidelineHomeViewBehaviour.getInstance(getActivity()).getHomeTitle();
                String type ="" ;

                File checkPdf = new File(Constants.getHtmlFilePhysicalPath(activity) + File.separator
                        + "GL" + guidelineId + "/"  +
                        currentNode.getHtmlPage() + ".html");

                File checkInteractive = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/"  +
                        currentNode.getHtmlPage() + ".html");

                // The guideline page is checked first, so if both files exist the type is
                // "content_page". If neither exists, type stays "" and is sent as is.
                if (checkPdf.exists()){
                    type="content_page";
                }else if (checkInteractive.exists()){
                    type="interactive_page";
                }

                try {
                    // If this call fails, response stays "". Parsing "" then throws, and the user
                    // sees the default "Please try again later" popup.
                    response =new GetSharableLinkFromWebService().execute(id,file_name,type).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String sharableLink= "";

                try {
                    JSONObject jObj = new JSONObject(response);
                    /*Check if status is 200 and data is fetch successfully*/
                    if (jObj.getString("QueryCode").equalsIgnoreCase("200")) {
                            sharableLink = jObj.getString("Result");
                    } else {
                        /*Show error to user*/
                        String errMsg=null;
                        errMsg = jObj.getString("QueryMessage");
                        showPopUp(errMsg);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    /*Show default error to user*/
                    showPopUp("Please try again later");
                    return;
                }

                String shareBody = homeTitle + " - " + HomeScreenDatabaseHandler.getInstance(getActivity())
                        .getGuidelineName(guidelineId).trim()+ ": " + contentNodeContentNavigatorList.getCurrentNode()
                        .getNameTree()+"\n\n" + sharableLink;

                // The app name is trimmed and compared ignoring case, so " shareontwitter " also
                // takes the Twitter path.
                if(messageAppName.trim().equalsIgnoreCase("ShareOnTwitter")){
                    Intent shareIntent2 = new Intent(Intent.ACTION_SEND);
                    shareIntent2.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    shareIntent2.setType("text/plain");

                    boolean found=false;
                    List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(shareIntent2,PackageManager.MATCH_DEFAULT_ONLY);

                    for(ResolveInfo ri:resInfo){
                        // This is a prefix match on the package name, and the first matching
                        // activity wins. It is bound explicitly so that no chooser appears.
                        if(ri.activityInfo.packageName.startsWith("com.twitter.android")){
                            shareIntent2.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                            found=true;
                            break;
                        }
                    }
                    if(found){
                        shareIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent2.addFlags(Intent.FLAG_FROM_BACKGROUND);
                        startActivity(shareIntent2);
                    }
                    else{
                        // When no Twitter activity resolves, the user is offered the store page
                        // for the app instead of a share.
                        showTwitterAppNotFoundPopup();
                    }
                }else{
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    shareIntent.setType("text/plain");
                    // A null chooser title leaves the system's default title on the chooser.
                    startActivity(Intent.createChooser(shareIntent, null));
                }
            } else {
                showInternetConnectionDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JavaScript InterfaceBridge between JavaScript and Java
     *
     */
    class WebviewInterface {
        final Context context;

        /**
         * Constructor
         *
         * @param context context of the activity
         */
        public WebviewInterface(Context context) {
            this.context = context;
        }

        /**
         * This method is invoked from the Bridge object, via JavaScript
         *
         * @param glossarVal GeneralModule/Tipp code
         */
        @JavascriptInterface
        public void raiseTippsToast(String glossarVal) {
            // The list is loaded lazily on the first tip request. This assigns the outer
            // fragment's map, not the map of the same name in CustomWebviewClient.
            if(hashMapTipList == null){
                hashMapTipList = Constants.initTipList(activity);
            }
            if (hashMapTipList != null) {
                String toastMSG = hashMapTipList.get(glossarVal);
                // Codes without an entry in the tip map are ignored without a popup.
                if(toastMSG != null) {
                    showPopUp(toastMSG);
                }
            }
        }

        /**
         * This method is invoked from the Bridge object, via JavaScript
         *
         * @param glossarTooltipTxt glossar term to be displayed in tooltip
         */
        @JavascriptInterface
        public void raiseGlossarToast(String glossarTooltipTxt) {
            showPopUp(glossarTooltipTxt);

        }
    }

    /**
     * JavaScript InterfaceBridge between JavaScript and Java for interactive tools
     *
     */
    public class InteractiveHistoryInterface {
        final Context mContext;

        /**
         * Constructor
         *
         * @param mContext context of the activity
         */
        public InteractiveHistoryInterface(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * This method is invoked from the Bridge object, via JavaScript
         *
         * @param customScaleDegree JavaScript Data
         */
        @JavascriptInterface
        public void saveData( String customScaleDegree ) {
            System.out.println("Algorithm history 2 : "+customScaleDegree);
            // History is stored under interacitvePageName, so that field must be set for the page
            // currently loaded.
            HomeScreenDatabaseHandler.getInstance(getActivity()).saveInteractiveHistory(interacitvePageName, customScaleDegree);
        }

        /**
         * This method is invoked from the Bridge object, via JavaScript
         *
         * @param data JavaScript Data
         */
        @JavascriptInterface
        public void getPDFExportData(String data ) {
            // These fields are written from the JavaScript bridge, and each call replaces the
            // previous value.
            oldPdfExportData = data;
            System.out.println("PDF exportdata : "+data);
        }

        /**
         * This method is invoked from the Bridge object, via JavaScript
         *
         * @param data JavaScript Data
         */
        @JavascriptInterface
        public void getToolResultData(String data ) {
            System.out.println(data);
            newPdfExportData = data;
        }

        /**
         * This method is invoked from the Bridge object, via JavaScript
         *
         * @param msg Message to be shown in Popup
         */
        @JavascriptInterface
        public void showAlert(String msg) {
            if(msg != null)
                showPopUp(msg);
        }
    }


    class CustomWebviewClient extends WebViewClient {

        private FontFeatureManager fontFeature;
        private HashMap<String, String> hashMapTipList;

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // The latest zoom is kept so later code can reuse the user's scale. It starts at 2
            // until the first scale change.
            genericScaleValue = newScale;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overloads route to overrideClicks, so the request-based and String-based
            // callbacks handle links the same way.
            return overrideClicks(view,request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            return overrideClicks(view,url);
        }

    }

    private void sendAdobeAnalyticsOnPageChangeContent(String pageName) {
        if (adobeLogDataItem != null) {
            sendAdobeAnalytics(1, pageName, getAdobeLogData(whichToc));
        }
    }


    private void sendAdobeAnalyticsForOnStartContent() {
        if (adobeLogDataItem != null) {
            sendAdobeAnalytics(1, adobeLogDataItem.getViewName(), getAdobeLogData(whichToc));
        }
    }
    /*Show popup for updating StdCode*/
    private void visionAlert(final ContentNode node) {
        VisionTest visionTest = VisionTest.getInstance();
        final MessageAlertDialog messageAlertDialog = new MessageAlertDialog(visionTest.getPopupMessage());
        messageAlertDialog.setTitle(visionTest.getPopupTitle());
        messageAlertDialog.setPositiveCallback(new com.lorvetix.supporting_modules.dialog.Callback() {
            @Override
            public Object callback(Object... response) {
                final DialogWebView dialogWebView = new DialogWebView();
                final Bundle arguments = new Bundle();
                // requestFrom 9 together with isVisionTest tells DialogWebView to open the vision
                // test page from the Interactives folder.
                arguments.putInt("requestFrom", 9);
                arguments.putString("htmlPage", Constants.getResourseHtmlPath(activity) + "/Interactives/"
                        + node.getHtmlPage() + ".html");
                arguments.putBoolean("isVisionTest", true);
                dialogWebView.setArguments(arguments);
                FragmentTransaction tra = getActivity().getFragmentManager().beginTransaction();
                tra.setCustomAnimations(R.animator.slide_in, R.animator.slide_in);
                tra.addToBackStack("DialogWebView");
                tra.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(android.R.id.content, dialogWebView)
                        .commitAllowingStateLoss();
                return null;
            }
        });

        messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        messageAlertDialog.show(getActivity().getFragmentManager().beginTransaction(), "Vision Popup", true);
    }

    HashMap<String, Object> getAdobeLogData(int toc) {
        HashMap<String, Object> contextDataApp = new HashMap<>();
        if (currentNode != null) {
            // adobeLogDataItem must be non-null here whenever currentNode is set. The callers
            // check it before building this map.
            contextDataApp.put("@pageType", adobeLogDataItem.getCategoryName());
            contextDataApp.put("@pageName", currentNode.getNameTree());
            contextDataApp.put("@screenName", "Content View");
            contextDataApp.put("@fileName", currentNode.getHtmlPage());
            contextDataApp.put("@section", firstBarText);
            contextDataApp.put("@externalLink", "");
            String type = whichToc == 2 ? "Tool" : "Content";
            contextDataApp.put("@type", type);
            contextDataApp.put("@isEmail", currentNode.isEmailContent());
            contextDataApp.put("@isFlipPDF", currentNode.isHasPDF());
            // A page name containing "_old" is reported as "Static", and every other page as
            // "main".
            contextDataApp.put("@isStatic", currentNode.getHtmlPage().contains("_old") ? "Static" : "main");
            contextDataApp.put("@guidelineID", currentNode.getGuidelineId());
            contextDataApp.put("@numTree", currentNode.getNumTree());
            contextDataApp.put("@guidelineName", HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineName(currentNode.getGuidelineId()));
            contextDataApp.put("@cmsID", HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromglID(currentNode.getGuidelineId()).getCMSUniqueKey());
            contextDataApp.put("@isNoted",true);
            contextDataApp.put("@isBookmarked",true);
        }
        return contextDataApp;
    }
    private void sendAdobeAnalytics(int type, String pageName, HashMap<String, Object> map) {
        if (adobeAnalyticsTracker.isOn()) {
            // Type 1 sends a state (page view). Any other value sends an event.
            if (type == 1) {
                adobeAnalyticsTracker.sendAnalyticsState(pageName, map);
            } else {
                adobeAnalyticsTracker.sendAnalyticsEvent(pageName, map);
            }
        }
    }

    /**
     * Pads to two digits: 7 gives "07", while 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    @Override
    public void onDestroyView() {
        // Both web views are destroyed before the fragment's view is torn down, so neither
        // outlives the view hierarchy.
        getActiveWebview().destroy();
        getInActiveWebview().destroy();
        super.onDestroyView();
    }

    private void addTOCValuesToDisplayShareContentButtonOnContentViewNavigationBar() {
        // The list is rebuilt on every call and always holds seven TOC values: 3, 1, 1, 2, 2, 2,
        // 5.
        integerListForToc = new ArrayList<>();
        integerListForToc.add(3);
        integerListForToc.add(1);
        integerListForToc.add(1);
        integerListForToc.add(2);
        integerListForToc.add(2);
        integerListForToc.add(2);
        integerListForToc.add(5);
    }

}
