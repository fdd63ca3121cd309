package com.lorvetix.bb_modules.content.content_view;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import com.lorvetix.bb_modules.history.pieces.ContentViewHistoryPiece;
import com.lorvetix.bb_modules.toc.main_toc.EmailContentDataNode;
import com.lorvetix.bb_modules.toc.toclib.FirstChildReached;
import com.lorvetix.bb_modules.toc.toclib.LastChildReached;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.CustomButtonIcon;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.EditTextBehavior;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.extra_modules.email_alert.AlertEmailBehaviour;
import com.lorvetix.extra_modules.visionTest.VisionTest;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.modules.ExceptionListener;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.BackgroundTaskRunner;
import java.io.File;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentView extends BaseFragment implements NavigationBarEventListener<ContentNode>
{

    private WebView webview1NavContent, webView2NavContent;
    private ViewAnimator viewAnimator;

    private ContentNavigator<ContentNode> contentNodeContentNavigatorList;
    private int whichToc;
    private String id, guidelineId, htmlPage, elementId = "";
    private boolean isPdfVisible;
    private View indexListViewContainer;

    private OnBarClickListener barClickListener;
    private OnFlipPdfClickListener onFlipPdfClickListener;

    private BitmapsHolder bitmapsHolder;

    private boolean turn = true;

    private EmailContentDataNode emailContentNode;

    private OnUpdateContentListener updateContentListener;

    private ExceptionListener exceptionListener;

    private int requestFrom;

    private ResourceNotFoundOrCorruptListener resourceNotFoundListener;

    private ImageView imgSaveNote;
    private ImageView imgDeleteNote;
    private ContentNode currentNode;
    private boolean isNoteFrameVisible;
    private View noteFrame;
    private EditText edittextNote;

    private ImageView HideKeyboard;

    private int scrollHeight;

    ProgressDialog emailProgressDialog;

    private NavigationBar navBar;
    private ListView indexListView;
    private AppCompatActivity activity;

    private String prevUrl = "";
    ButtonBehavior emailTextButtonBehaviour = null;
    ButtonBehavior printButtonBehaviour = null;
    EditTextBehavior popupEditTextBehaviour = null;
    boolean showSeparatorAboveTopButton = false;


    AdobeAnalyticsTracker emailAdobeAnalytics;
    AdobeLogDataItem emailLogItem;

    private static int Deafault_webview_font;

    private View noteView;
    private OnLoadFragment loadFragment;
    private ProgressDialog progressDialog;
    boolean isPdfViewerOpen;

    private int animationType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        activity = (AppCompatActivity) getActivity();

        View view = inflater.inflate(R.layout.layout_contentview, container, false);

        webview1NavContent = (WebView) view.findViewById(R.id.webviewContentContentView);
        webView2NavContent = (WebView) view.findViewById(R.id.flipOutPageContentView);

        isPdfViewerOpen = false;

        viewAnimator = (ViewFlipper) view.findViewById(R.id.animatorWebviewContentView);

        webview1NavContent.getSettings().setJavaScriptEnabled(true);
        webView2NavContent.getSettings().setJavaScriptEnabled(true);

        webview1NavContent.getSettings().setDomStorageEnabled(true);
        webView2NavContent.getSettings().setDomStorageEnabled(true);

        viewAnimator.setDisplayedChild(1);
        navBar = (NavigationBar) view.findViewById(R.id.navBarContentView);

        indexListView = (ListView) view.findViewById(R.id.listViewIndexListContentView);
        indexListViewContainer = view.findViewById(R.id.layoutIndexListContentView);

        noteFrame = view.findViewById(R.id.llNoteFrameContentView);
        noteView = view.findViewById(R.id.llNoteFrame1);
        edittextNote = (EditText) view.findViewById(R.id.edittextNotes);

        edittextNote.setTypeface(null, Typeface.NORMAL);

        imgSaveNote = (ImageView) view.findViewById(R.id.btnSaveNote);
        HideKeyboard = (ImageView) view.findViewById(R.id.btnHideKeybord);
        imgDeleteNote = (ImageView) view.findViewById(R.id.btnDeleteNote);

        addTOCValuesToDisplayShareContentButtonOnContentViewNavigationBar();

        whichToc = getArguments().getInt("WhichToc");
        requestFrom = getArguments().getInt("requestFrom");
        guidelineId = getArguments().getString("Guideline");
        htmlPage = getArguments().getString("HtmlPage");

        isPdfVisible = getArguments().getBoolean("PdfVisible");

        progressDialog = new ProgressDialog(getActivity(), 0,
            null, Constants.getPleaseWaitMsg(getResources(), Constants.LANGUAGE_NAME));

        init(view);
        prepareWebViews();

        try
        {
            // If the page name carries an "elementId=" suffix, the part after it is kept as the
            // element to jump to and the part before it becomes the page name. Example:
            // "page12.htmlelementId=abc" gives elementId "abc" and htmlPage "page12.html". Only
            // index 1 is kept, so a second "elementId=" marker drops everything after it.
            if (htmlPage.contains("elementId=")) {
                elementId = htmlPage.split("elementId=")[1];
                htmlPage = htmlPage.split("elementId=")[0];
            }
            // Cuts the name at the last ".html" and drops everything from there on, so
            // "page12.html" becomes "page12". Later code appends "_flip.html", "-old.html" or
            // ".html" to this bare name.
            if (htmlPage.contains(".html")) {
                htmlPage = htmlPage.substring(0, htmlPage.lastIndexOf(".html"));
            }
        }
        catch (NullPointerException e)
        {
            exceptionListener.onException(e, 100);
        }

        navBar.setWhichToc(whichToc);
        navBar.setNavigationBarEventListener(this);

        // Three stages: show the progress dialog, run performInitialTask, then build the UI from
        // its result. performInitialUITask reads currentNode, which performInitialTask is expected
        // to have set, so the UI stage must stay last.
        new BackgroundTaskRunner(os -> {
            progressDialog.show();
            return null;
        }, os -> {

            try {
                performInitialTask();
            }
            catch (MappingNotFoundException e) {
                e.printStackTrace();
            }

            return null;
        }, os -> {

            performInitialUITask();
            setUpFullScreenEnvironment(getResources().getConfiguration());
            prepareNotesView();
            // The hosting activity must implement ResourceNotFoundOrCorruptListener, or this cast
            // throws ClassCastException.
            resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;

            if (progressDialog != null)
            {
                progressDialog.dismiss();
			}

            return null;
        }).execute();

        // Records the active WebView's measured height once it is known. The listener stays
        // registered while the height is 0 and removes itself after the first non-zero value.
        getActiveWebview().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                scrollHeight = getActiveWebview().getMeasuredHeight();

                if (scrollHeight != 0) {
                    getActiveWebview().getViewTreeObserver().removeOnPreDrawListener(this);
                }

                // Returning false cancels every draw pass while this listener is attached. It is
                // attached only until the WebView has a non-zero height.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setBackGroundColorFromAppCommonUI();
    }

    /**
     * Loads the current node's page into the active WebView and keeps prevUrl equal to the URL
     * just loaded. Pages from toc 2 come from "/Interactives/" and all others from
     * "GL<guidelineId>/".
     */
    private void performInitialUITask()
    {
        if(isPdfVisible)
        {
            // When tools are shown in the content view, whichToc becomes 3. That moves the page
            // away from the Interactives branch, and the field keeps the new value for later
            // navigation.
            if(ToolsViewBehaviour.getInstance(getActivity()).isShowToolsInContentView()) {
                whichToc = 3;
            }

            if(whichToc == 2)
            {
                // In PDF mode a "_flip.html" variant is used when it exists on disk, with
                // "-old.html" as the fallback. The existence check uses the physical path, but the
                // load uses the resource URL path.
                File htmlFile = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/"+currentNode.getHtmlPage()+"_flip.html");

                if(htmlFile.exists())
                {
                    getActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + "_flip.html");
                    prevUrl = Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + "_flip.html";
                }
                else
                {
                    getActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + "-old.html");
                    prevUrl = Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + "-old.html";
                }

                // The default text zoom is captured only on the Interactives branches. For
                // guideline pages the static value stays whatever was set last, or 0.
                Deafault_webview_font = getActiveWebview().getSettings().getTextZoom();
            }
            else
            {
                // Unlike the non-PDF branch, this one has no null check on currentNode, so a null
                // node throws here.
                File htmlFile = new File(Constants.getHtmlFilePhysicalPath(activity) + File.separator + "GL" + guidelineId + "/" + currentNode.getHtmlPage() + "_flip.html");

                if(htmlFile.exists())
                {
                    getActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + currentNode.getHtmlPage() + "_flip.html");
                    prevUrl = Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + currentNode.getHtmlPage() + "_flip.html";
                }
                else
                {
                    getActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + currentNode.getHtmlPage() + "-old.html");
                    prevUrl = Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + currentNode.getHtmlPage() + "-old.html";
                }
            }

            // Flip/PDF button state: 3 is set after a PDF-mode load and 4 after a normal load.
            navBar.setFlipPdfStatus(3);
        }
        else
        {
            if (currentNode != null)
            {
                // Vision Test Module
                if (VisionTest.getInstance().isEnable())
                {
                    // A vision alert is shown once for each matching entry. A page listed twice in
                    // VisionTest triggers the alert twice.
                    for (String htmlPage : VisionTest.getInstance().getHtmlPagesNames())
                    {
                        if (currentNode.getHtmlPage().equals(htmlPage))
                            visionAlert(currentNode);
                    }
                }

                if(ToolsViewBehaviour.getInstance(getActivity()).isShowToolsInContentView()) {
                    whichToc = 3;
                }

                if (whichToc == 2)
                {
                    getActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + ".html");
                    getActiveWebview().getSettings().setLoadWithOverviewMode(true);
                    // A scale of 0 together with overview mode makes the page fit its content to
                    // the view width.
                    getActiveWebview().setInitialScale(0);
                    prevUrl = Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + ".html";

                    Deafault_webview_font = getActiveWebview().getSettings().getTextZoom();
                }
                else
                {
                    getActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + currentNode.getHtmlPage() + ".html");
                    prevUrl = Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + currentNode.getHtmlPage() + ".html";
                }
				navBar.setFlipPdfStatus(4);
            }
        }
    }

    @Override
    public void onNavigationBarClickListener(ContentNode model, NavigationBar source) {
        if (barClickListener != null)
            barClickListener.onBarClickListener(model, source);
    }

    public void setBarClickListener(final OnBarClickListener listener)
    {
        barClickListener = listener;
    }

    @Override
    public void onBackClickListener(ContentNode model, NavigationBar source) {

        // Any navigation leaves PDF mode, and turn is reset so the next flip shows the flipped
        // image.
        isPdfVisible = false;

        turn = true;
        // Open notes are saved before the frame is hidden, so leaving the page does not lose
        // edits.
        if (isNoteFrameVisible)
        {
            saveNote();
            hideNoteFrame();
        }

        // Request sources 2 and 12 and toc 2 step directly. All others reposition the navigator on
        // the previous sibling, then call next() and back().
        if (requestFrom == 2 || requestFrom == 12 || whichToc == 2)
        {
            back();
        }
        else
        {
            try
            {
                contentNodeContentNavigatorList.setCurrentNode((ContentNode) model.previousSibling());
                contentNodeContentNavigatorList.next();
                back();
            }
            catch (EndOfGuidelineContentException | FirstChildReached e)
            {
                next();
            }
        }
    }

    @Override
    public void onNextClickListener(ContentNode model, NavigationBar source)
    {
        // The history piece is captured before navigating, so it describes the page being left. It
        // is only saved on the LastChildReached path.
        ContentViewHistoryPiece historyPiece = makeHistoryPiece();
        isPdfVisible = false;
        turn = true;

        try
        {
            if (isNoteFrameVisible)
            {
                saveNote();
                hideNoteFrame();
            }

            if (requestFrom == 2 || requestFrom == 12 || whichToc == 2)
            {
                next();
            }
            else
            {
                // Mirrors the back logic: the navigator is set to the next sibling, stepped back
                // once, then next() is called. At the guideline end it falls back to back().
                contentNodeContentNavigatorList.setCurrentNode((ContentNode) model.nextSibling());

                try
                {
                    contentNodeContentNavigatorList.previous();
                    next();
                }
                catch (EndOfGuidelineContentException e)
                {
                    back();
                }
            }
        }
        catch (LastChildReached e)
        {
            animationType = 1;
            loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + currentNode.getHtmlPage() + ".html");
            updateContentListener.onUpdateContentListener();
            saveHistoryPiece(historyPiece);
        }
    }

    @Override
    public void onHomeClickListener(ContentNode model, NavigationBar source)
    {
        // Home button type 3 opens fragment 1, type 5 opens 1003, and every other type opens 2005.
        if (3 == source.getHomeButtonType())
        {
            loadFragment.onLoadFragment(1);
        }
		else if (5 == source.getHomeButtonType())
        {
            loadFragment.onLoadFragment(1003);
        }
		else
            loadFragment.onLoadFragment(2005);
    }

    public void setOnFlipPdfClickListener(final OnFlipPdfClickListener listener)
    {
        onFlipPdfClickListener = listener;
    }

    @Override
    public void onFlipPdfClickListener(ContentNode model, NavigationButton source)
    {
        String nbTag = source.getTag().toString();

        // turn chooses which icon to show. It starts true, so the first click shows the flipped
        // image, and each click then alternates between the two.
        if (turn)
            bitmapsHolder.setBitmap(source, navBar.getFlippedPdfImage(nbTag));
        else
            bitmapsHolder.setBitmap(source, navBar.getFlipPdfImage(nbTag));

        turn = !turn;
        flipPdf();
    }

    @Override
    public void onGlossarClickListener(ContentNode model, NavigationBar source)
    {
        CustomButtonIcon navigationButton = contentNodeContentNavigatorList.getCurrentNode().getButton();
        loadFragment.onLoadFragment(navigationButton.getTarget(), navigationButton.getExtra());
    }

    @Override
    public void onSendEmailClickListener(ContentNode model, NavigationBar source) {

        if (currentNode.getEmailContent()) {

            // Calls the page's JavaScript hooks so it can hand its PDF data and tool result back
            // to the app before sending.
            getActiveWebview().loadUrl("javascript:getPDFDataAndroid()");
            getActiveWebview().loadUrl("javascript:getAndroidToolResult()");
            emailContentNode = currentNode.getEmailContentDataNode();

            emailProgressDialog = new ProgressDialog(getActivity(), 0, getResources().getString(R.string.generating_pdf), getResources().getString(R.string.please_wait));

            emailAdobeAnalytics = new AdobeAnalyticsTracker(getActivity());
            // The analytics entry for the email event is looked up under key "1016".
            emailLogItem = (AdobeLogDataItem) AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(1016));

            if (emailAdobeAnalytics.isOn())
            {
                HashMap<String, Object> data = new HashMap<>();

                String trackString;

                if (emailLogItem != null)
                {
                    data.put("@pageType", emailLogItem.getCategoryName());
                    data.put("@section", emailLogItem.getCategoryName());

                    // emailContentNode may be null here even though emailLogItem is not. That
                    // throws a NullPointerException on getSubjectText.
                    trackString = emailLogItem.getViewName() + emailContentNode.getSubjectText();

                }
                else
                {
                    trackString = "Email";
                }
                emailAdobeAnalytics.sendAnalyticsState(trackString, data);
            }

            // The choice dialog appears only when the node asks to alert first. Otherwise the PDF
            // is mailed directly with empty extra text.
            if (emailContentNode != null && emailContentNode.isShowAlertFirst()) {
                AlertEmailBehaviour alertEmailBehaviour = AlertEmailBehaviour.getInstance(getActivity());

                // behaviours new implementation
                try {
                    // These behaviour fields are instance fields and are only ever set, never
                    // cleared. A key missing from one config keeps the object built on an earlier
                    // click.
                    JSONObject alertEmailViewBehaviour = Constants.NewRequirementsBehaviouralAppModules.getJSONObject("emailAlert");

                    JSONObject send_email_text_button = alertEmailViewBehaviour.optJSONObject("sendEmailTextButton");
                    if (send_email_text_button != null)
                        emailTextButtonBehaviour = new ButtonBehavior(activity, send_email_text_button);

                    JSONObject print_button = alertEmailViewBehaviour.optJSONObject("printButton");
                    if (print_button != null)
                        printButtonBehaviour = new ButtonBehavior(activity, print_button);

                    JSONObject edit_text_popup = alertEmailViewBehaviour.optJSONObject("popupEditText");
                    if (edit_text_popup != null)
                        popupEditTextBehaviour = new EditTextBehavior(activity, edit_text_popup);

                    //for separator, it is just boolean and its optional , so default value is false if not found
                    showSeparatorAboveTopButton = alertEmailViewBehaviour.optBoolean("showSeparatorAboveTopButton");

                }
                catch (JSONException ex)
                {
                    ex.printStackTrace();
                }
                // end of behaviours implementation

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.custom_email_dialog, null, false);

                builder.setView(dialogView);

                // The dialog is created and shown before its views are styled and wired. The views
                // are looked up from dialogView, which stays valid after show().
                AlertDialog dialog = builder.create();
                dialog.show();

                TextView emailHeader = (TextView) dialogView.findViewById(R.id.emailHeader);

                // behaviours addition
                alertEmailBehaviour.getHeaderTextBehaviour().apply(activity, emailHeader);

                // A header with empty text is removed from the layout entirely.
                if (alertEmailBehaviour.getHeaderTextBehaviour().getText().isEmpty())
                    emailHeader.setVisibility(View.GONE);

                TextView popupText = (TextView) dialogView.findViewById(R.id.emailContent);

                // behaviours addition
                alertEmailBehaviour.getContentTextBehaviour().apply(activity, popupText);

                Button btnSendPdfByMail = (Button) dialogView.findViewById(R.id.btnSendPdfByMail);

                // behaviours addition
                alertEmailBehaviour.getContinueButtonBehaviour().apply(getActivity(), btnSendPdfByMail);

                Button btnSendTextByMail = (Button) dialogView.findViewById(R.id.btnSendTextByMail);

                // behaviours addition
                if (emailTextButtonBehaviour != null) {
                    emailTextButtonBehaviour.apply(getActivity(), btnSendTextByMail);
                }

                Button btnPrint = (Button) dialogView.findViewById(R.id.btnPrint);
                if (printButtonBehaviour != null) {
                    printButtonBehaviour.apply(getActivity(), btnPrint);
                }

                Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancelContentView);

                // behaviours addition
                alertEmailBehaviour.getCancelButtonBehaviour().apply(getActivity(), btnCancel);

                final EditText popupEditText = (EditText) dialogView.findViewById(R.id.popupEditText);
                if (popupEditTextBehaviour != null)
                    popupEditTextBehaviour.apply(getActivity(), popupEditText);

                View separatorTopButton = dialogView.findViewById(R.id.separatorTopButton);
                if (showSeparatorAboveTopButton)
                    separatorTopButton.setVisibility(View.VISIBLE);
                else
                    separatorTopButton.setVisibility(View.GONE);

                btnSendPdfByMail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The typed text is sent only when the edit field behaviour exists and is
                        // visible. In every other case empty text is used.
                        if (popupEditTextBehaviour != null && popupEditTextBehaviour.isVisible()) {

                            emailProgressDialog.show();
                            sendPdfByMail(popupEditText.getText().toString());
                        } else {

                            emailProgressDialog.show();
                            sendPdfByMail("");
                        }

                        // The dialog closes after the send is started. The progress dialog stays
                        // up until the send code dismisses it.
                        dialog.dismiss();
                    }
                });

                btnSendTextByMail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (popupEditTextBehaviour != null && popupEditTextBehaviour.isVisible())
                            sendTextByMail(popupEditText.getText().toString());
                        else
                            sendTextByMail("");

                        dialog.dismiss();
                    }
                });

                btnPrint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (popupEditTextBehaviour != null && popupEditTextBehaviour.isVisible()) {

                            emailProgressDialog.show();
                            printPdf(popupEditText.getText().toString());
                        } else {

                            emailProgressDialog.show();
                            printPdf("");
                        }

                        dialog.dismiss();
                    }
                });


                // Cancel only closes the dialog; nothing is sent.
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            } else {
                sendPdfByMail("");
            }
        }
    }
}
