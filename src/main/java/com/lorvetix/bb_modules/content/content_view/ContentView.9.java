package com.lorvetix.bb_modules.content.content_view;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import com.lorvetix.bb_modules.content.content_view.wordsToRecall.WordToRecallDialogFragment;
import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.infoview.extra.FontFeatureManager;
import com.lorvetix.bb_modules.toc.toclib.NoNodeFoundException;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ExternalLinkBehavior;
import com.lorvetix.behavior.appbehavior.ToolInfo;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.customview.FlavouredToast;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ContentView extends BaseFragment implements NavigationBarEventListener<ContentNode> {

    private boolean flag = true;
    public static boolean SIMPLE_CLOCK_DRAWING;
    private String prevUrl = "";
    private ToolsViewBehaviour toolsViewBehaviour;

    private ContentViewBehavior contentViewBehavior;
    /**
     * whether the abbreviation popup is currently shown
     */
    private boolean abbrPopupState;
    private FlavouredToast abbrTost;
    private OnFlipPdfClickListener onFlipPdfClickListener;
    private String idForTagScrolling;
    private String htmlPage;
    private int animationType;

    private String guidelineId;
    private HashMap<String, String> abbrHashList;
    private NavigationBar navBar;

    public static int yTouch;
    private ContentNavigator<ContentNode> contentNodeContentNavigatorList;
    private ContentNode currentNode;
    private PageChangedListener pageChangedListener;
    private AppCompatActivity activity;
    private AppCommonUI appCommonUI;
    private CommonStringBehavior appCommonString;
    private FirebaseAnalyticsTracker firebaseAnalytics;
    private AdobeAnalyticsTracker adobeAnalyticsTracker;
    private OnLoadFragment loadFragment;
    public static WebView tempWebView;
    private String id;
    AdobeAnalyticsTracker emailAdobeAnalytics;
    AdobeLogDataItem emailLogItem;

    class CustomWebviewClient extends WebViewClient {

        private FontFeatureManager fontFeature;

        /**
         * Routes every link tapped in a content page. Branch order matters because the tests use
         * contains(), so an earlier, broader test claims URLs a later one would also match. Apart
         * from the literature-number, abbreviation and external-link paths, every branch returns
         * true, so the WebView never loads the URL itself.
         */
        boolean overrideClicks(WebView performTapForIPad, String Url) {
            // webText is the last path segment. If the URL has no "/", lastIndexOf gives -1 and
            // webText is the whole URL.
            String webText = Url.substring(Url.lastIndexOf("/") + 1);
            try {
                if (Url.contains("popup_")) {
                    try {
                        String text = URLDecoder.decode(Url, "UTF-8");
                        // The offset is taken from the encoded Url but applied to the decoded
                        // text. If decoding shortens anything before "popup_", the cut lands too
                        // far right.
                        String str1 = text.substring(Url.indexOf("popup_") + 6);
                        loadFragment.onLoadFragment(1022, str1);
                    } catch (UnsupportedEncodingException e) {
                        LogCatManager.printLog(e);
                    }
                    return true;
                } else if (Url.contains(".pdf")) {

                    if (navBar.isFlipPdfVisible()) {
                        onFlipPdfClickListener(currentNode, navBar.getFlipButton());
                    } else {
                        flipPdf();
                    }
                    return true;

                } else if (webText.startsWith("calenderAlert_")) {
                    try {
                        String text = URLDecoder.decode(webText, "UTF-8");
                        // The prefix "calenderAlert_" is 14 characters long, so the remainder is
                        // the alert text shown in the toast.
                        String str1 = text.substring(text.indexOf("calenderAlert_") + 14);

                        TextViewBehavior textViewBehavior = new TextViewBehavior(ContentViewBehavior.getInstance(getActivity())
                                .getNavigationBarTitle());
                        textViewBehavior.setText(str1);

                        abbrTost.setBackgroundColor(Color.WHITE);
                        abbrTost.setTextColor(Color.BLACK);
                        textViewBehavior.setTextColor(Color.BLACK);
                        textViewBehavior.setBgColor(new int[]{Color.WHITE});


                        abbrTost.show(textViewBehavior, yTouch);
                        // Records that a popup is visible so other code can dismiss it on the next
                        // touch. The toast opens at the last recorded touch Y.
                        abbrPopupState = true;
                        flag = false;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (Url.startsWith("tel")) {
                    // Skips "tel" plus one separator character. For "tel:123" this leaves "123",
                    // which is then trimmed and given a fresh "tel:" prefix.
                    String text = Url.substring(Url.indexOf("tel") + 4);
                    if (Constants.isSimActive(getActivity())) {
                        String str1 = "tel:" + text.trim();
                        loadFragment.onLoadFragment(1031, str1);
                    } else {
                        Constants.showOkButtonText(CommonStringBehavior.getInstance().getNoSIMCardMessage(),
                                getActivity());
                    }
                    return true;
                } else if (prevUrl.substring(prevUrl.lastIndexOf("/") + 1).equals(webText) && Url.contains("file:")
                        && !prevUrl.contains(contentViewBehavior.getAbbreviationPrefix())
                        && !prevUrl.contains("WordToRecall")
                        && !prevUrl.contains("clockDrawing")) {

                    animationType = -1;
                    getActiveWebview().reload();
                    return true;
                } else {
                    // Every other link is treated as forward navigation and uses animation type 1.
                    animationType = 1;
                }
                if (Url.contains("www.") || Url.contains("http")) {
                    ExternalLinkBehavior data = ExternalLinkBehavior.getInstance();
                    MessageAlertDialog messageAlertDialog = new MessageAlertDialog(data.getMessage(),
                            new Callback() {
                                @Override
                                public Object callback(Object... objects) {

                                    if (firebaseAnalytics != null && firebaseAnalytics.isOn()) {
                                        firebaseAnalytics.catchOnClickEvent("event_name", Url, "outbound_link");
                                    }
                                    if (adobeAnalyticsTracker != null && adobeAnalyticsTracker.isOn()) {
                                        AdobeLogDataItem AdobeLogDataItem = (AdobeLogDataItem) AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(1006));
                                        String viewName = "External link clicked";
                                        if (AdobeLogDataItem != null) {
                                            viewName = AdobeLogDataItem.getViewName();
                                        }
                                        if (currentNode != null) {
                                            sendEventAdobeTrack(HomeScreenDatabaseHandler.getInstance(getActivity())
                                                    .getGuidelineName(currentNode
                                                            .getGuidelineId()) + ":" + currentNode
                                                    .getTocNameTree() + " : " + viewName + " : "
                                                    + Url);
                                        } else {
                                            sendEventAdobeTrack(viewName + " : " + Url);
                                        }
                                    }
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    if (Url.contains("www.")) {
                                        i.setData(Uri.parse("https://"
                                                + Url.substring(Url.indexOf("www."))));
                                    } else {
                                        i.setData(Uri.parse(Url));
                                    }
                                    startActivity(i);
                                    return null;
                                }
                            }, new Callback() {
                        @Override
                        public Object callback(Object... objects) {
                            return null;
                        }
                    });
                    messageAlertDialog.setPositiveButtonText(data.getPositiveButtonText());
                    messageAlertDialog.setNegativeButtonText(data.getNegativeButtonText());
                    NetworkManager networkManager = new NetworkManager(activity);
                    // Without a connection the user sees the connection dialog instead, and no
                    // confirmation or analytics event is produced.
                    if (!networkManager.isConnectedToInternet()) {
                        showInternetConnectionDialog();
                    } else {
                        messageAlertDialog.show(activity.getFragmentManager()
                                .beginTransaction(), "externalLink1", true);
                    }
                } else if (Url.contains("clockDrawing_")) {
                    tempWebView = performTapForIPad;
                    // "clockDrawing_" is 13 characters long. The "0" parameter marks the simple
                    // variant, and the static SIMPLE_CLOCK_DRAWING flag mirrors it.
                    Object[] params = new Object[]{Url.substring(Url.indexOf("clockDrawing_") + 13), "0", htmlPage};
                    SIMPLE_CLOCK_DRAWING = true;
                    loadFragment.onLoadFragment(3001, params);
                } else if (Url.contains("slumClockDrawing_")) {
                    tempWebView = performTapForIPad;
                    Object[] params = new Object[]{Url.substring(Url.indexOf("slumClockDrawing_") + 17), "1", htmlPage};
                    SIMPLE_CLOCK_DRAWING = false;
                    loadFragment.onLoadFragment(3001, params);
                } else if (Url.contains("call_")) {
                    String text = Url.substring(Url.indexOf("call_") + 5);
                    setAlertForCall(text);
                } else if (Url.contains("WordToRecall")) {
                    FragmentManager fm = getActivity().getFragmentManager();
                    WordToRecallDialogFragment alertDialog = new WordToRecallDialogFragment();
                    alertDialog.show(fm.beginTransaction(), "Word to recall");
                } else if (Url.contains("mailto:")) {

                    // Only %20 and %27 are decoded here. Any other percent escapes stay as they
                    // are in the address and subject.
                    String emailAddress = Url.substring(Url.indexOf("mailto:") + 7);
                    if (emailAddress.contains("%20")) {
                        emailAddress = emailAddress.replace("%20", " ");
                    }
                    // Decode apostrophes in the address part.
                    if (emailAddress.contains("%27")) {
                        emailAddress = emailAddress.replace("%27", "'");
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    String[] subSubject = emailAddress.split("&subject=");
                    String ccAddress = null;
                    String toAddress = null;

                    if (subSubject.length == 1) {
                        if (subSubject[0].contains("?cc=")) {
                            // The index is taken from subSubject[0] but used on emailAddress. This
                            // works because subSubject[0] is always a prefix of emailAddress.
                            ccAddress = emailAddress.substring(subSubject[0].indexOf("=") + 1, subSubject[0].length());
                            toAddress = emailAddress.substring(0, subSubject[0].indexOf("?"));
                        }
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{(toAddress == null)
                                ? subSubject[0] : toAddress});
                        if (ccAddress != null && !ccAddress.equals("")) {
                            intent.putExtra(Intent.EXTRA_CC, new String[]{ccAddress});
                        }
                    }
                    if (subSubject.length == 2) {
                        if (subSubject[0].contains("?cc=")) {
                            ccAddress = emailAddress.substring(subSubject[0].indexOf("=") + 1, subSubject[0].length());
                            toAddress = emailAddress.substring(0, subSubject[0].indexOf("?"));
                        }
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{(toAddress == null)
                                ? subSubject[0] : toAddress});
                        if (ccAddress != null && !ccAddress.equals("")) {
                            intent.putExtra(Intent.EXTRA_CC, new String[]{ccAddress});
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT, subSubject[1]);
                    }
                    // With three parts only the body is set. No recipient or subject is added in
                    // this case.
                    if (subSubject.length == 3) {
                        // The flag-taking overload of Html.fromHtml exists only from API 24. Older
                        // versions use the single-argument form.
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(subSubject[2],
                                    Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(subSubject[2]));
                        }
                    }
                    intent.setType("plain/text");
                    startActivity(intent);

                    //Adobe Analytics Tracker for Email
                    emailAdobeAnalytics = new AdobeAnalyticsTracker(getActivity());
                    emailLogItem = (AdobeLogDataItem) AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(1016));
                    if (emailAdobeAnalytics.isOn()) {
                        HashMap<String, Object> contextMap = new HashMap<>();
                        String subject = "Email";
                        if (emailLogItem != null) {
                            contextMap.put("@pageType", emailLogItem.getCategoryName());
                            contextMap.put("@section", emailLogItem.getCategoryName());
                            // currentNode is dereferenced without a null check here, unlike in the
                            // external-link analytics above.
                            subject = emailLogItem.getViewName() + currentNode.getTocNameTree();
                        }
                        emailAdobeAnalytics.sendAnalyticsState(subject, contextMap);
                    }

                } else if (Url.contains(contentViewBehavior.getGuidelinePrefix())) {
                    // The mapping id is whatever follows the last occurrence of the guideline
                    // prefix.
                    String mappingID = Url.substring(Url.lastIndexOf(contentViewBehavior.getGuidelinePrefix())
                            + contentViewBehavior.getGuidelinePrefix().length());
                    try {
                        jumpToContentPage(mappingID);
                        pageChangedListener.onPageChanged(true);
                    } catch (MappingNotFoundException | NoNodeFoundException exception) {
                        LogCatManager.printLog(exception);
                    }
                } else if (Url.contains(contentViewBehavior.getReferencePrefix())) {
                    if (webText.contains(".html#")) {
                        try {
                            // IF ScrollTo has to scroll to some specific paragraph.
                            idForTagScrolling = webText.substring(webText.indexOf("#"));
                            int lengthID = idForTagScrolling.length();
                            String path = webText.substring(0, webText.length() - lengthID);
                            String mappingID = path.substring(path.lastIndexOf("ref_") + 4);
                            jumpToContentPage(mappingID);
                            pageChangedListener.onPageChanged(true);
                        } catch (NoNodeFoundException e) {
                            e.printStackTrace();
                        }

                    }
                    else {
                        try {
                            // "ref_" is 4 characters long. If it is missing, lastIndexOf returns
                            // -1 and the substring starts at index 3, which is why
                            // StringIndexOutOfBoundsException is also caught.
                            String mappingID = Url.substring(Url.lastIndexOf("ref_") + 4);
                            jumpToContentPage(mappingID);
                            pageChangedListener.onPageChanged(true);
                        } catch (MappingNotFoundException | NoNodeFoundException | StringIndexOutOfBoundsException e) {
                            LogCatManager.printLog(e);
                        }
                        // The user's font size is not applied to interactive pages.
                        if (!contentNodeContentNavigatorList.getCurrentNode().getHtmlPage()
                                .contains("interactive_")) {
                            int newFontSize = fontFeature.getNewFontSize();
                            performTapForIPad.getSettings().setTextZoom(newFontSize);
                        }
                    }
                } else if (Url.contains(toolsViewBehaviour.getInteractivePrefix())) {
                    // Unlike the other prefixes, this keeps "interactive_" inside the mapping id.
                    String mappingId = Url.substring(Url.lastIndexOf("interactive_"));
                    try {
                        // Decides how tool links open. Tools are shown inline when configured.
                        // Otherwise they open directly when access from non-downloaded guidelines
                        // is allowed. Otherwise they open only if the owning guideline is
                        // downloaded, and if not the user is asked to download it first.
                        if (ToolsViewBehaviour.getInstance(getActivity())
                                .isShowToolsInContentView()) {
                            jumpToContentPage(mappingId);
                            pageChangedListener.onPageChanged(true);
                        } else if (ToolsViewBehaviour.getInstance(getActivity()).isAccessToolsFromNonDownloadedGLs()) {
                            jumpToInterative(mappingId);
                            pageChangedListener.onPageChanged(true);
                        } else {
                            if (mappingId.contains(".html")) {
                                // Strips ".html" so the id matches the stored tool HTML number.
                                mappingId = mappingId.substring(0, mappingId.lastIndexOf(".html"));
                            }
                            ToolInfo toolInfo = HomeScreenDatabaseHandler.getInstance(getActivity()).getToolByHTMLNumber(mappingId);
                            GuidelineItem guidelineItem = HomeScreenDatabaseHandler.
                                    getInstance(getActivity()).getGuidelineItemFromID(toolInfo.getGuidelineID());
                            if (guidelineItem != null && guidelineItem.isDownloaded()) {
                                jumpToInterative(mappingId);
                                pageChangedListener.onPageChanged(true);

                            } else {
                                // Show msg to seek user permission to download the GL before showing the interactive link
                                MessageAlertDialog dialog = new MessageAlertDialog("\""
                                        + (guidelineItem != null ? guidelineItem.getGuidelineName() :
                                        toolInfo.getNameTree())
                                        + "\" " + appCommonString.getGuidelineDownloadPermissionMsg(), new Callback() {
                                    @Override
                                    public Object callback(Object... objects) {

                                        ArrayList<GuidelineItem> guidelineItemList = new ArrayList<>();
                                        guidelineItemList.add(guidelineItem);

                                        loadFragment.onLoadFragment(8, guidelineItemList);
                                        return null;
                                    }
                                });
                                dialog.setNegativeCallback(new Callback() {
                                    @Override
                                    public Object callback(Object... objects) {
                                        dialog.dismiss();
                                        return null;
                                    }
                                });
                                dialog.setPositiveButtonText(appCommonString.getYesButtonTitle());
                                dialog.setNegativeButtonText(appCommonString.getNoButtonTitle());
                                dialog.setTitle(appCommonUI.getGeneralInformation().getAppName());
                                dialog.show(getFragmentManager(), "msgGlDownload");
                            }
                        }
                    } catch (MappingNotFoundException | NoNodeFoundException e) {
                        LogCatManager.printLog(e);
                    }
                    // The user's font size is not applied to interactive pages.
                    if (!contentNodeContentNavigatorList.getCurrentNode().getHtmlPage()
                            .contains("interactive_")) {
                        int newFontSize = fontFeature.getNewFontSize();
                        performTapForIPad.getSettings().setTextZoom(newFontSize);
                    }
                } else if (Url.contains(contentViewBehavior.getFlipviewPrefix())) {
                    if (navBar.isFlipPdfVisible()) {
                        onFlipPdfClickListener(currentNode, navBar.getFlipButton());
                    } else {
                        flipPdf();
                    }
                } else if (Url.substring(Url.lastIndexOf("/") + 1).matches("[\\d]+[(%E2%80%93)-,]?(.*)")) {
                    String mappingID;
                    String abbrName;
                    try {
                        String lItaraturePage = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromID
                                (guidelineId).getLiteraturePage();
                        abbrName = Url.substring(Url.lastIndexOf("/") + 1);
                        id = abbrName.replace(" ", "");

                        // Keeps only the first number of a range or list. Percent-encoded en and
                        // em dashes, "-" and "," are all treated as separators, so "12%E2%80%9315"
                        // and "12,13" both give "12".
                        id = id.split("%E2%80%93")[0].split("%E2%80%94")[0].split("-")[0].split(",")[0];
                        mappingID = lItaraturePage;
                        jumpToContentPage(mappingID);
                        pageChangedListener.onPageChanged(true);
                    } catch (NoNodeFoundException e) {
                        e.printStackTrace();
                    }
                } else if (webText.contains(contentViewBehavior.getAbbreviationPrefix())) {

                    String abbrName = webText.substring(webText.indexOf(contentViewBehavior.
                            getAbbreviationPrefix()) + contentViewBehavior.getAbbreviationPrefix().length());
                    try {
                        abbrName = URLDecoder.decode(abbrName, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The abbreviation map is loaded lazily, and only for association apps.
                    // Otherwise abbreviation taps show nothing.
                    if (abbrHashList == null && appCommonUI.getGeneralInformation().isAssociationApp()) {
                        abbrHashList = Constants.initAbbrList(activity, guidelineId);
                    }
                    if (abbrHashList != null) {
                        String fullForm = abbrHashList.get(abbrName);
                        if (fullForm != null) {
                            firebaseAnalytics.catchOnClickEvent("abbrevation", fullForm, "abbrevation");
                            TextViewBehavior textViewBehavior = new TextViewBehavior(contentViewBehavior.getNavigationBarTitle());
                            textViewBehavior.setTextColor(Color.WHITE);
                            textViewBehavior.setText(fullForm);
                            abbrTost.show(textViewBehavior, 0);
                            abbrPopupState = true;
                            // Returns early so prevUrl keeps the page URL. This way a later tap on
                            // the same page is still recognised as a reload.
                            return true;
                        }
                    }
                } else if (webText.contains("PDF_")) {
                    String imageName = webText.substring(webText.indexOf("_") + 1, webText.length());
                    // Resolves the PDF inside that guideline's folder, for example
                    // "<pdfRoot>/GL<guidelineId>/<name after first _>".
                    String mappingID = Constants.getPDFFilePath(activity) + File.separator + "GL"
                            + guidelineId + File.separator + imageName;
                    loadFragment.onLoadFragment(28, mappingID);
                } else {
                    // Only segments shaped like "<cmsId>_<page>" are treated as cross-guideline
                    // links. Anything else is consumed without navigating.
                    if (!webText.matches("[\\w\\d]+_[\\d\\w\\.]+")) {
                        return true;
                    }
                    String G_Id = webText.substring(0,webText.indexOf("_"));
                    // Switches the current guideline to the one owning this CMS id and loads its
                    // TOC before jumping, so the lookup runs in the right TOC.
                    guidelineId = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromCMSID(G_Id).getGuidelineID();
                    loadMappingToc(guidelineId);
                    try {
                        ContentView.this.jumpToContentPage(webText);
                    } catch (NoNodeFoundException e) {
                        LogCatManager.printLog(e);
                    }
                }
                // Recorded so the next tap can detect a repeat of the same page.
                prevUrl = Url;
            } catch (MappingNotFoundException e) {
                LogCatManager.printLog(e);
            }
            return true;
        }
    }
}
