/*
 * Runs consistency checks over the downloaded guideline content and offers developer switches for
 * a web-service test parameter, a modular version, the download base path and screenshot mode. The
 * debug button creates fresh report builders and starts a worker thread that runs the checks in a
 * fixed order. The checks append HTML text to List builders, plain text to Pdf builders and
 * summaries to debugReport, and set issue flags. The summary is logged and saved as a text file,
 * and the Pdf builders become a PDF. A report fragment then reads the List builders, flags and
 * fault lists back through the public getters.
 */
package com.lorvetix.extra_modules.HealthDebug;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.lorvetix.bb_modules.content.content_view.ContentNode;
import com.lorvetix.bb_modules.content.content_view.ContentViewBehavior;
import com.lorvetix.bb_modules.guideLine_log.GuidelineLogManager;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineHomeViewBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.infoview.settings.SettingBehaviour;
import com.lorvetix.bb_modules.newstool.NewsToolBehaviour;
import com.lorvetix.bb_modules.toc.main_toc.DynamicTocLoader;
import com.lorvetix.bb_modules.toc.main_toc.TocBehavior;
import com.lorvetix.bb_modules.toc.main_toc.TocDataItemNode;
import com.lorvetix.bb_modules.toc.toclib.NoNodeFoundException;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT.GeneralisedPDFDataHolder;
import com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT.GeneralisedPDFGenerator;
import com.lorvetix.labormedizin_pocket.GCMBehaviour;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.get_more_view.DownloadViewBehaviour;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The host activity is cast to OnLoadFragment on attach. The activity field must be set through
 * getInstance before the web-service, modular-version or base-path buttons are used, because those
 * handlers build their dialogs and TemporaryDataManager from it rather than from getActivity().
 */
public class DebugFragment extends Fragment implements View.OnClickListener, Serializable 
{
    public static final String YOUR_TOOLS_FILE_HAVE_ISSUES_WOULD_YOU_LIKE_TO_RESET_IT = "Your Tools File have issues. Would you like to reset it?";

    /**
     * Each check fills a pair of builders: the List one carries HTML tags such as <b> and <br> for
     * the on-screen report, and the Pdf one holds the same findings as plain text for writePdf.
     * Each call to doDebug creates new instances of both before the worker starts.
     */
    private StringBuilder criticalStringBuidlerList, criticalStringBuidlerPdf;
    private StringBuilder guidelinesTocStringList, guidelinesTocStringPdf;
    private StringBuilder imageAnalysisBuidlerList, imageAnalysisBuidlerPdf;
    public static final String RESETTING_TOOLS_FILE = "Resetting Tools File";
    private StringBuilder looksStringBuilderList;
    private StringBuilder looksStringBuilderPdf;
    private StringBuilder tocTreeStringBuilderList;
    private StringBuilder tocTreeStringBuilderPdf;
    /**
     * Guards the single "Toc Tree" header that checkPossibility writes into debugReport. It is set
     * to false on first use and nothing sets it back, so later runs on the same instance get no
     * header.
     */
    private boolean firstTime = true;
    /**
     * Plain-text summary built across the checks while doDebug runs; it is set to null once the
     * report has been logged, saved and turned into a PDF.
     */
    private StringBuilder debugReport;
    /**
     * Static, so the name is shared by every instance; onCreateView and doDebug both recompute it,
     * and writePdf uses it as the PDF's file name in the backup folder.
     */
    public static String PDF_NAME;
    /**
     * Set only through getInstance; neither onAttach overload fills it.
     */
    private Activity activity;
    /**
     * Issue flags, one per check, read by the report fragments and combined by isErrorOccured.
     * doDebug does not clear them, so a flag set in one run stays set for later runs on this
     * instance.
     */
    private boolean tocTreeMissLinksFlag;
    private boolean searchFlag;
    private boolean lookupFlag;
    private boolean guidelinesFlag;
    private boolean tocTreeFlag;
    private boolean toolsFlag;
    private boolean imageFlag;
    private StringBuilder searchStringList;
    private StringBuilder searchStringPdf;
    private StringBuilder tocTreeMissLinksList;
    private StringBuilder tocTreeMissLinksPdf;
    /**
     * Animator resources applied as the enter and exit animations of the report fragment
     * transactions; both are assigned just before use.
     */
    private int animSlideIn;
    private int animSlideOut;
    private StringBuilder searchLinkingToHtmlList;

    private StringBuilder searchLinkingToHtmlPdf;
    private boolean searchLinkingToHtmlFlag;
    private StringBuilder toolsStringList;
    private StringBuilder toolsStringPdf;
    private StringBuilder toolsMissingList;
    private StringBuilder toolsMisPlacedList;
    /**
     * Shared by the base-path notice and the reset-tools prompt; the base-path OK handler
     * dismisses whatever snackbar this field holds at the moment of the click.
     */
    private Snackbar snackbar;
    /**
     * IDs of guidelines found faulty: broken HTML links from the tocTree or search files, search
     * file problems, and missing lookup files, missing tocTree files or guidelines TOC errors.
     * Each list holds an ID at most once, because every add is guarded by contains.
     */
    private ArrayList<Integer> htmlFaultGuideline;
    private ArrayList<Integer> searchFaultGuideline;
    private ArrayList<Integer> guidelinesFault;

    /**
     * Read from the arguments; 0 opens the production report after a run, and any other value
     * opens the user report.
     */
    private int reportType;
    /**
     * Host activity seen as OnLoadFragment; prepareDataForScreenShots uses it to open the content
     * view.
     */
    private OnLoadFragment loadFragment;


    /**
     * Despite the name this returns nothing; it only stores the activity that the dialog and
     * base-path handlers use.
     */
    public void getInstance(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Reads a text file and joins its lines with no separator, so line breaks vanish: a file
     * holding the lines "[1," and "2]" yields "[1,2]", which still parses as JSON. Any exception,
     * such as a missing file, is printed and null is returned, and callers hand that null straight
     * to new JSONArray.
     */
    private static String readFile(File file)
    {
        FileReader fr = null;
        try
        {
            fr = new FileReader(file);
            BufferedReader reader = new BufferedReader(fr);
            String line = "";
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = reader.readLine()) != null)
            {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debug, container, false);
        // The fragment must be created with an arguments bundle; a missing reportType key reads as
        // 0, which selects the production report.
        reportType = getArguments().getInt("reportType");
        Calendar cal=Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field and Calendar.MONTH counts from 0, and no field is
        // zero-padded. Minute 5 and second 9 therefore appear as ":5:9", and the first month of
        // the year appears as 0.
        String currentTime=cal.get(Calendar.HOUR) +":"+cal.get(Calendar.MINUTE)+":"+cal.get(Calendar.SECOND)+"_"+cal.get(Calendar.DATE) + "_"+(cal.get(Calendar.MONTH))+"_"+cal.get(Calendar.YEAR);
        // The file name is the app name, two spaces, this time string and ".pdf"; doDebug
        // recomputes it so that each run names its own PDF.
        PDF_NAME = AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName()+ "  "+currentTime+".pdf";

        // Cancel removes this fragment through the activity's fragment manager with a plain
        // commit, which schedules the removal rather than running it at once.
        view.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        Button debugButton = (Button) view.findViewById(R.id.debugButton);
        Button scriptButton = (Button) view.findViewById(R.id.scriptButton);
        Button contentTesting = (Button) view.findViewById(R.id.contentTesting);
        Button basePathChange = (Button) view.findViewById(R.id.basePathChange);
        Button appStatus = (Button) view.findViewById(R.id.appStatus);
        Button createNotesBookmarks = (Button) view.findViewById(R.id.createNotesBookmark);
        // The remaining buttons share this fragment as listener and are told apart in onClick.
        basePathChange.setOnClickListener(this);
        view.findViewById(R.id.changeModularVersion).setOnClickListener(this);
        view.findViewById(R.id.testWebService).setOnClickListener(this);
        view.findViewById(R.id.takeScreenShots).setOnClickListener(this);
        contentTesting.setOnClickListener(this);
        debugButton.setOnClickListener(this);
        scriptButton.setOnClickListener(this);
        appStatus.setOnClickListener(this);
        createNotesBookmarks.setOnClickListener(this);

        return view;
    }

    private void close()
    {
        getActivity().getFragmentManager().beginTransaction().remove(this).commit();
    }


    @Override
    public void onClick(View v)
    {
        // Both scriptButton and appStatus open the app status report. takeScreenShots starts
        // screenshot mode, createNotesBookmark opens a dialog fragment, and testWebService asks
        // for a web-service parameter.
        switch (v.getId())
        {
            case R.id.debugButton:
                doDebug();
                break;
            case R.id.scriptButton:
                checkAppUpdateStatus();
                break;
            case R.id.contentTesting:
                checkContentStatus();
                break;
            case R.id.basePathChange:
                changeBasePathForSession();
                break;
            case R.id.appStatus:
                checkAppUpdateStatus();
                break;
            case R.id.takeScreenShots:
                prepareDataForScreenShots();
                break;
            case R.id.changeModularVersion:
                changeModularVersion();
                break;
            case R.id.createNotesBookmark:
                createNotesBookmarks();
                break;
            case R.id.testWebService:
                appendParameterInWebService();
                break;
        }
    }

    private void appendParameterInWebService()
    {
        final EditText txtInput = new EditText(activity);
        // The stored parameter is read once to prefill the box; an empty or absent value shows an
        // example hint instead, and the manager is closed again before the dialog appears.
        final TemporaryDataManager temporaryDataManager = new TemporaryDataManager(activity);

        // set default text
        temporaryDataManager.connectDB();
        if(temporaryDataManager.getString("testWebServiceParameter")!=null && !temporaryDataManager.getString("testWebServiceParameter").equals("") )
            txtInput.setText(temporaryDataManager.getString("testWebServiceParameter"));
        else
            txtInput.setHint("example: STAGE=MSTest");
        temporaryDataManager.closeDB();

        txtInput.setInputType(InputType.TYPE_CLASS_TEXT);
        txtInput.setGravity(Gravity.CENTER_HORIZONTAL);

        // OK with an empty box dismisses without saving, so Reset is the only way to clear the
        // stored value from this dialog. Any other text is stored under testWebServiceParameter.
        new AlertDialog.Builder(activity)
                .setTitle("MS API Test Environment")
                .setMessage("Enter test parameter")
                .setView(txtInput)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int whichButton) {
                        if (txtInput.getText().toString().equals("")) {
                            dialog.dismiss();
                        } else {
                            if (txtInput.getText().toString() == null || txtInput.getText().toString().equals("")) {
                                appendParameterInWebService();
                            } else {
                                // A fresh manager is opened for the write, because the one created
                                // above was already closed after the prefill read.
                                TemporaryDataManager temporaryDataManager = new TemporaryDataManager(activity);
                                temporaryDataManager.connectDB();
                                temporaryDataManager.setString("testWebServiceParameter", txtInput.getText().toString());
                                temporaryDataManager.closeDB();
                            }
                        }
                    }
                })
                .setNegativeButton("Reset",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reset stores an empty string, which the next prompt treats like no value
                        // and answers with the hint.
                        TemporaryDataManager temporaryDataManager = new TemporaryDataManager(activity);
                        temporaryDataManager.connectDB();
                        temporaryDataManager.setString("testWebServiceParameter", "");
                        temporaryDataManager.closeDB();
                    }
                }).show();
    }

    private void changeModularVersion() {
        // OK with an empty box just dismisses. Reset stores version 6.50 and clears
        // basePathChanged, while a valid version also sets basePathChanged.
        final EditText txtInput = new EditText(activity);
        final TemporaryDataManager temporaryDataManager = new TemporaryDataManager(activity);
        DownloadViewBehaviour.getInstance(activity);
        txtInput.setHint("Version");
        txtInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        txtInput.setGravity(Gravity.CENTER_HORIZONTAL);
        new AlertDialog.Builder(activity)
                .setTitle("Modular Version Change")
                .setMessage("Please modular version for testpath...")
                .setView(txtInput)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int whichButton) {
                        if (txtInput.getText().toString().equals("")) {
                            dialog.dismiss();
                        } else {
                            // A value that is not a number, or a negative value, opens the
                            // prompt again.
                            float version;
                            try {
                                version = Float.valueOf(txtInput.getText().toString());
                            } catch (NumberFormatException e) {
                                version = -1;
                            }

                            // The text is stored as typed, not the parsed float: "6.6" is saved as
                            // "6.6". "abc" falls back to -1 and "-2" stays below 0, and both
                            // reopen the dialog.
                            if (version >= 0) {
                                temporaryDataManager.connectDB();
                                temporaryDataManager.setString("changedModularVersion", txtInput.getText().toString());
                                temporaryDataManager.setBoolean("basePathChanged", true);
                                temporaryDataManager.closeDB();
                            } else {
                                changeModularVersion();
                            }

                        }
                    }
                })
                .setNegativeButton("Reset",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        temporaryDataManager.connectDB();
                        temporaryDataManager.setString("changedModularVersion", "6.50");
                        temporaryDataManager.setBoolean("basePathChanged", false);
                        temporaryDataManager.closeDB();
                    }
                }).show();
    }

    private void createNotesBookmarks()
    {
        // Shows CreateNotesAndBookmark as a dialog fragment whose tag is its title.
        CreateNotesAndBookmark createNotesAndBookmark = new CreateNotesAndBookmark();
        createNotesAndBookmark.show(getFragmentManager(), "Create Notes & Bookmarks");
    }

    private void changeBasePathForSession()
    {
        TemporaryDataManager temporaryDataManager = new TemporaryDataManager(activity);
        DownloadViewBehaviour downloadViewBehaviour = DownloadViewBehaviour.getInstance(activity);

        // Toggles the downloading base path. When it equals getBasePath it switches to
        // getBasePathLocal, and any other value, including the local path, switches it back to
        // getBasePath.
        if(downloadViewBehaviour.getDownloadingBasePath().equals(downloadViewBehaviour.getBasePath()))
            downloadViewBehaviour.setDownloadingBasePath(downloadViewBehaviour.getBasePathLocal());
        else
            downloadViewBehaviour.setDownloadingBasePath(downloadViewBehaviour.getBasePath());


        // An indefinite snackbar shows the newly chosen path on up to five lines until OK is
        // pressed.
        snackbar = Snackbar.make(getView(), "", Snackbar.LENGTH_INDEFINITE);
        View view = snackbar.getView();
        TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
        textView.setText(downloadViewBehaviour.getDownloadingBasePath());
        textView.setMaxLines(5);
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();


        // basePathChanged is flipped on every call without looking at which path was chosen, and
        // changeModularVersion also writes it, so the flag and the path are set independently.
        temporaryDataManager.connectDB();
        if(temporaryDataManager.getBoolean("basePathChanged"))
            temporaryDataManager.setBoolean("basePathChanged",false);
        else
            temporaryDataManager.setBoolean("basePathChanged",true);
        temporaryDataManager.closeDB();
    }

    /**
     * For screenshot mode, picks the first non-"null" HTML page among the first TOC levels of the
     * first downloaded guideline and appends it to the 1#3#0# prefix. With no downloaded
     * guideline, the prefix alone is used.
     */
    private void prepareDataForScreenShots()
    {
        ArrayList<GuidelineItem> guidelineItemArrayList = HomeScreenDatabaseHandler.getInstance(getActivity()).getAllDownloadedGuidelines();
        String fileName = "1#3#0#";
        String [] tocId = {"1.0.0.0","1.1.0.0","1.1.1.0","1.1.1.1"};
        // The loop condition stops at once when nothing is downloaded, which leaves fileName as
        // the bare prefix.
        for(int i=0;i<tocId.length && !guidelineItemArrayList.isEmpty();i++) {
            try {
                ContentNode contentNode = ContentViewBehavior.loadTreeViewToc(getActivity(),guidelineItemArrayList.get(0).guidelineID).getNode(tocId[i]);
                if(!contentNode.getHtmlPage().equals("null")) {
                    fileName+=contentNode.getHtmlPage();

                    break;
                }
            } catch (NoNodeFoundException e) {
                // A missing node ends the search rather than trying the remaining ids.
                e.printStackTrace();
                break;
            }
        }

        // Screenshot mode sets the global Constants.TAKE_SCREEN_SHOTS flag and asks the host to
        // open the content view with fileName. When the guideline home screen is shown, a toast
        // appears instead and no flag is set.
        if(!GuidelineHomeViewBehaviour.getInstance(getActivity()).isShowGuidelineHomeScreen()) {
            Constants.TAKE_SCREEN_SHOTS = true;
            loadFragment.onLoadFragment(Constants.VIEWID_CONTENT, fileName);
        }
        else
            Toast.makeText(getActivity(),"This feature is currently available for Pharma Apps",Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the given guideline's TOC into the shared TocBehavior instance and returns its
     * html-to-node map, so the map reflects whichever guideline was loaded last.
     */
    private HashMap<String, TocDataItemNode> getHtmlPageListMap(String guidelineId) {
        TocBehavior.getInstance(getActivity()).loadDataToc(guidelineId);
        return TocBehavior.getInstance(getActivity()).getHtmlToNodeHashMap();

    }

    private void checkContentStatus()
    {
        ContentTestingReportFragment.mistakeHolders = null; // delete old debug data holders
        animSlideIn = R.animator.slide_in_bottom;
        animSlideOut = R.animator.slide_out_bottom;

        FragmentManager fragmentManager = getFragmentManager();
        ContentTestingReportFragment contentTestingReportFragment = new ContentTestingReportFragment();
        // The report receives this fragment so that it can call back into it. The transaction
        // joins the back stack under "Report", so Back returns to this screen.
        contentTestingReportFragment.getInstance(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(animSlideIn, animSlideOut);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(android.R.id.content, contentTestingReportFragment)
                .addToBackStack("Report")
                .commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both attach overloads cast the host to OnLoadFragment, so a host that does not implement
        // it fails with ClassCastException on attach.
        loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loadFragment =(OnLoadFragment)context;
    }

    private void checkAppUpdateStatus()
    {
        // Unlike the content testing report, this transaction is not added to the back stack.
        animSlideIn = R.animator.slide_in_bottom;
        animSlideOut = R.animator.slide_out_bottom;

        FragmentManager fragmentManager = getFragmentManager();
        AppStatusReportFragment appStatusReportFragment = new AppStatusReportFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(animSlideIn, animSlideOut);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(android.R.id.content, appStatusReportFragment)
                .commitAllowingStateLoss();
    }

    public void doDebug()
    {
        Calendar cal=Calendar.getInstance();
        String currentTime=cal.get(Calendar.HOUR) +":"+cal.get(Calendar.MINUTE)+":"+cal.get(Calendar.SECOND)+"_"+cal.get(Calendar.DATE) + "_"+(cal.get(Calendar.MONTH))+"_"+cal.get(Calendar.YEAR);
        PDF_NAME = AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName() + "  "+currentTime+".pdf";

        // Fresh builders and fault lists for this run. The check methods append to them from the
        // worker thread, so they must exist before the thread starts.
        looksStringBuilderList = new StringBuilder();
        guidelinesTocStringList = new StringBuilder();
        toolsStringList = new StringBuilder();
        toolsMisPlacedList = new StringBuilder();
        toolsMissingList = new StringBuilder();
        searchStringList = new StringBuilder();
        tocTreeStringBuilderList = new StringBuilder();
        imageAnalysisBuidlerList = new StringBuilder();
        criticalStringBuidlerList = new StringBuilder();

        debugReport = new StringBuilder();
        searchLinkingToHtmlList = new StringBuilder();
        tocTreeMissLinksList = new StringBuilder();

        looksStringBuilderPdf = new StringBuilder();
        guidelinesTocStringPdf = new StringBuilder();
        toolsStringPdf = new StringBuilder();
        searchStringPdf = new StringBuilder();
        tocTreeStringBuilderPdf = new StringBuilder();
        imageAnalysisBuidlerPdf = new StringBuilder();
        criticalStringBuidlerPdf = new StringBuilder();
        searchLinkingToHtmlPdf = new StringBuilder();
        tocTreeMissLinksPdf = new StringBuilder();

        htmlFaultGuideline = new ArrayList<>();
        guidelinesFault = new ArrayList<>();
        searchFaultGuideline = new ArrayList<>();

        // The dialog stays up while the worker runs, and the worker dismisses it once both files
        // are written.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), "");
        progressDialog.setMessage("Debugging Resources....");
        progressDialog.setProgressStyle(0);
        progressDialog.show();

        // The sections reach debugReport in the order of these calls. debugReport is cleared only
        // after writeToFile and writePdf, so the report fragment opened afterwards gets null from
        // getDebugReport but still has the List builders.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkTocTree();
                checkLookFiles();
                checkSearchFiles();
                checkToolsFile();
                checkGuidelinesToc();


                doImageAnalysing();
                appendCriticalInformation();
                Log.v("Debug Report", debugReport.toString());
                writeToFile();
                writePdf();
                progressDialog.dismiss();
                debugReport = null;
                // reportType chooses which report fragment shows the results; both receive this
                // instance and read its getters.
                if(reportType==0)
                    openProductionTextShow();
                else
                    openUserTextShow();

            }
        }).start();
    }

    private void openUserTextShow()
    {
        // Replaces the whole content area with the user report without adding to the back stack;
        // setInstance hands it this fragment so that it can read the builders and flags.
        FragmentManager fragmentManager = getFragmentManager();
        ShowDebugReportUserFragment showDebugReportFragment = new ShowDebugReportUserFragment();
        showDebugReportFragment.setInstance(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                replace(android.R.id.content, showDebugReportFragment).
                commitAllowingStateLoss();
    }

    private void appendCriticalInformation() {

        // Only the first entry of the news tool's webservice list is reported, so the list must
        // hold at least one entry.
        String newsUrl = NewsToolBehaviour.getInstance(getActivity()).getWebservicesList().get(0).getWebserviceUrl();
        criticalStringBuidlerList.append("<b>NewsTool WebService Url....\n<br></b>").append(newsUrl).append("<br><br>\n\n\n");
        criticalStringBuidlerPdf.append("NewsTool WebService Url....\n").append(newsUrl).append("\n\n\n");

        String analyticsId = SettingBehaviour.getInstance(getActivity()).getAnalyticsTrackingId();
        criticalStringBuidlerList.append("<b>Google Analytics tracking id currently using....<br></b>\n").append(analyticsId).append("<br><br>\n\n\n");
        criticalStringBuidlerPdf.append("Google Analytics tracking id currently using....\n").append(analyticsId).append("\n\n\n");

        String notificationUrl = GCMBehaviour.getInstance().getWebserviceURL();
        criticalStringBuidlerList.append("<b>Push Notification\nWebService Url ....<br></b>\n").append(notificationUrl).append("\n<br><b>Sender Id....</b><br>").
                append(GCMBehaviour.getInstance().getGcmSenderID()).append("<br><br>\n\n\n");
        // The List version wraps labels in <b> and breaks lines with <br>, while the Pdf version
        // keeps plain newlines; both name the same URL and sender id.
        criticalStringBuidlerPdf.append("Push Notification\nWebService Url ....\n").append(notificationUrl).append("\nSender Id....").
                append(GCMBehaviour.getInstance().getGcmSenderID()).append("\n\n\n");

        // This plain-text block feeds only the PDF; the List version builds the same labels with
        // inline HTML tags just below.
        String logWebservices= "Client WebService....";
        logWebservices+=GuidelineLogManager.LOG_WEB_SERVICES_URL+"\nBbi WebService....";
        logWebservices+=GuidelineLogManager.LOG_WEB_SERVICES_URL_BB_SOAP+"\n\n\n";

        criticalStringBuidlerList.append("<b>Guideline Log webServices....<br></b>\n\n<b>Client WebService....</b>")
                .append(GuidelineLogManager.LOG_WEB_SERVICES_URL).append("\n<br><b>Bbi WebService....</b>").append(GuidelineLogManager.LOG_WEB_SERVICES_URL_BB_SOAP)
                .append("\n\n\n");
        criticalStringBuidlerPdf.append("Guideline Log webServices....\n\n").append(logWebservices);


        // Build number and app version go into the PDF but not into the on-screen list.
        String build ="Build Number: "+AppCommonUI.getInstance(getActivity()).getGeneralInformation().getBuild()+"\n\n"+"App Verson: "+AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppVersion()+"\n\n";
        criticalStringBuidlerPdf.append(build);

        // debugReport receives the HTML-tagged List text here, not the plain Pdf text.
        debugReport.append("Critical Information....\n").append(criticalStringBuidlerList);
    }


    private void checkLookFiles() {

        // A guideline is counted as faulty when its lookup file is absent; the file's contents are
        // not read.
        ArrayList<GuidelineItem> listOfGuideline = HomeScreenDatabaseHandler.getInstance(getActivity()).getAllDownloadedGuidelines();

        for(int i=0;i<listOfGuideline.size();i++)
        {
            // Guideline IDs must parse as int. The same numeric id names both the folder and the
            // file, so id 7 checks GL7/lookup_7.json under the JSON files path.
            int gId=Integer.parseInt(listOfGuideline.get(i).getGuidelineID());
            File lookupjsonFile = new File(Constants.getJsonFilesPath((AppCompatActivity)getActivity())+File.separator+"GL"+gId+"/lookup_"+gId+".json");
            if(!lookupjsonFile.exists())
            {
                looksStringBuilderList.append("<b>").append(lookupjsonFile.getName()).append(" is missing!!</b><br>\n");
                looksStringBuilderPdf.append(lookupjsonFile.getName()).append(" is missing!!\n");
                // contains keeps each ID once in guidelinesFault, which checkTocTree and
                // checkGuidelinesToc also fill.
                if(!guidelinesFault.contains(gId))
                    guidelinesFault.add(gId);
            }
        }

        // An empty List builder means no lookup file was missing. The "All Fine" text is then
        // added to the builders after debugReport has taken its copy, so the report views still
        // have a line to show.
        if(!looksStringBuilderList.toString().equalsIgnoreCase(""))
        {
            lookupFlag=true;
            debugReport.append("********** LookUp Issues **********\n\n\n").
                    append(looksStringBuilderList.toString()).append("\n\n\n");
        }
        else
        {
            debugReport.append("********** LookUp Issues **********\n\n\n").
                    append(looksStringBuilderList.toString()).append("All Fine With LookUp Files\n\n\n");
            looksStringBuilderList.append("All Fine With LookUp Files<br>\n");
            looksStringBuilderPdf.append("All Fine With LookUp Files\n");
        }
    }
    private void openProductionTextShow()
    {
        // Works like openUserTextShow but shows the production report fragment.
        FragmentManager fragmentManager = getFragmentManager();
        ShowDebugReportFragment showDebugReportFragment = new ShowDebugReportFragment();
        showDebugReportFragment.setInstance(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                replace(android.R.id.content, showDebugReportFragment).
                commitAllowingStateLoss();
    }

    /**
     * Replaces AppTestData/debugReport.txt on external storage, making the AppTestData folder first.
     */
    private void writeToFile() {
        FileOutputStream outputStream=null;
        try {
            File root = new File(Environment.getExternalStorageDirectory()+File.separator+"AppTestData"+ File.separator+"debugReport.txt");
            root.getParentFile().mkdirs();
            if(!root.exists())
                root.createNewFile();
            outputStream = new FileOutputStream(root);
            // getBytes uses the platform default charset; an IOException is only printed, and the
            // run continues with writePdf.
            outputStream.write(debugReport.toString().getBytes());
            outputStream.flush();
            outputStream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Writes the report's PDF texts, in the order the report view lists them, as PDF_NAME in the
     * backup folder, the file that the report's Email attaches.
     */
    private void writePdf() {
        GeneralisedPDFDataHolder pdfDataHolder = new GeneralisedPDFDataHolder();
        pdfDataHolder.setPdf_title_name(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName() + " Debug Report");
        StringBuilder[] sections = {criticalStringBuidlerPdf, searchStringPdf, searchLinkingToHtmlPdf, tocTreeMissLinksPdf,
                looksStringBuilderPdf, guidelinesTocStringPdf, toolsStringPdf, tocTreeStringBuilderPdf, imageAnalysisBuidlerPdf};
        for (StringBuilder section : sections) {
            pdfDataHolder.getPdf_content().add(section.toString());
        }
        try {
            // A failure to write is only printed, and the run still goes on to open the report.
            GeneralisedPDFGenerator.write(pdfDataHolder, new File(Constants.getBackupPath() + File.separator + PDF_NAME));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void checkGuidelinesToc()
    {

        // Checks guidelinesTOC.json one entry at a time. Each required field that is empty, zero
        // or negative adds a line to errorRecord, and an entry with at least one line is written
        // to both builders and to debugReport.
        File guidlineTocFile = new File(Constants.getJsonFilesPath((AppCompatActivity)getActivity())+"/guidelinesTOC.json");
        if(guidlineTocFile.exists()) {
            String dataToc = readFile(guidlineTocFile);
            try {
                JSONArray  jsonArray = new JSONArray(dataToc);
                for(int index=0;index<jsonArray.length();index++)
                {
                    StringBuilder errorRecord =  new StringBuilder();
                    // getInt and getString throw JSONException on a missing key; the catch at the
                    // end then ends the loop, so the later entries go unchecked.
                    int gId = jsonArray.getJSONObject(index).getInt("guidelineID");
                    if(gId<=0) {
                        errorRecord.append("GuidelineId missing\n");
                    }
                    int sId = jsonArray.getJSONObject(index).optInt("subjectAreaID");
                    // subjectAreaID is required only when the home screen has no subject area
                    // items; optInt turns an absent key into 0, which counts as missing.
                    if(HomeScreenDatabaseHandler.getInstance(getActivity()).getHomeScreenSubjectAreaItems().size()==0)
                    {
                        if(sId<=0)
                            {
                            errorRecord.append("SubjectAreaId missing\n");
                        }
                    }

                    if(jsonArray.getJSONObject(index).getString("guidelineName").equalsIgnoreCase(""))
                    {
                        errorRecord.append("GuidelineName missing\n");
                    }
                    if(jsonArray.getJSONObject(index).getString("guidelineLogName").equalsIgnoreCase(""))
                    {
                        errorRecord.append("GuidelineLogName missing\n");
                    }
                    if(jsonArray.getJSONObject(index).getString("guidelineAbbrName").equalsIgnoreCase(""))
                    {
                        errorRecord.append("GuidelineAbbrName missing\n");
                    }
                    if(jsonArray.getJSONObject(index).getString("cmsID").equalsIgnoreCase(""))
                    {
                        errorRecord.append("CmsId missing\n");
                    }
                    // Positions must be at least 1; both 0 and -1 fail this test.
                    if(jsonArray.getJSONObject(index).getInt("positionOnHomeScreen") <= 0)
                    {
                        errorRecord.append("PositionOnHomeScreen missing or it is assinged with 0 or -1\n");
                    }
                    if(jsonArray.getJSONObject(index).getInt("positionOnTOC") <= 0)
                    {
                        errorRecord.append("PositionOnHomeToc missingor or it is assinged with 0 or -1\n");
                    }
                    if(jsonArray.getJSONObject(index).getString("iconName").equalsIgnoreCase(""))
                    {
                        errorRecord.append("IconName missing\n");
                    }
                    if(jsonArray.getJSONObject(index).getString("language").equalsIgnoreCase(""))
                    {
                        errorRecord.append("Language missing\n");
                    }

                    if(!(errorRecord.toString().equalsIgnoreCase("")))
                    {
                        guidelinesFlag=true;
                        debugReport.append(errorRecord.toString()).append("\n\n");
                        // Entries are numbered from 1 in the report, so the first JSON entry
                        // appears as Guidleline 1, followed by its name in brackets.
                        guidelinesTocStringList.append("<b><br><br>Guidleline ").append((index + 1)).append(" (").append(jsonArray.getJSONObject(index).getString("guidelineName")).append(") have following issues...Please check it</b><br><br>").append("").
                                append(errorRecord).append("\n\n\n");
                        guidelinesTocStringPdf.append("Guidleline ").append((index + 1)).append(" (").append(jsonArray.getJSONObject(index).getString("guidelineName")).append(") have following issues...Please check it").append("\n").
                                append(errorRecord).append("\n\n\n");
                        if(!guidelinesFault.contains(gId))
                            guidelinesFault.add(gId);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            // A missing file is reported only when DynamicTocLoader does not mark the guidelines
            // TOC as deleted.
            if(!DynamicTocLoader.isGuidelineTocDeleted())
            {
                guidelinesTocStringList.append("<b>").append(guidlineTocFile.getAbsolutePath()).append(" is missing!!</b><br>");
                guidelinesTocStringPdf.append(guidlineTocFile.getAbsolutePath()).append(" is missing!!");
            }
        }

        // The "All Fine" line is written when guidelinesFlag is unset or the TOC is marked
        // deleted. guidelinesFlag is a field, so a flag left from an earlier run also keeps this
        // line out.
        if(!guidelinesFlag || DynamicTocLoader.isGuidelineTocDeleted())
        {
            guidelinesTocStringList.append("All Fine with Guidelines toc<br>\n");
            guidelinesTocStringPdf.append("All Fine with Guidelines toc\n");
        }
    }

    private void checkToolsFile()
    {

        // Collects the numtree of each tools.json entry in file order and hands the list to
        // checkToolsTocEntries; a JSONException leaves the tools builders untouched.
        File testingFile = new File(Constants.getJsonFilesPath((AppCompatActivity)getActivity()) + "/Tools/tools.json");

        if(testingFile.exists())
        {
            String dataToc = readFile(testingFile);
            ArrayList<String> numberOfNodes= new ArrayList<String>();
            try {
                JSONArray  jsonArray= new JSONArray(dataToc);
                for(int index=0;index<jsonArray.length();index++)
                {
                    // getString throws JSONException when an entry has no numtree, and that ends
                    // the whole tools check.
                    numberOfNodes.add(jsonArray.getJSONObject(index).getString("numtree"));
                }
                checkToolsTocEntries(numberOfNodes);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            // With no file, a tools file marked deleted counts as fine. Otherwise the missing path
            // is recorded, without setting toolsFlag or writing to debugReport.
            if(DynamicTocLoader.isToolsFileDeleted())
            {
                debugReport.append("********** Tools Issues  **********\n\n\n").append("All File with tools file\n\n\n");
                toolsStringList.append("All Fine with tools file<br>\n");
                toolsStringPdf.append("All Fine with tools file\n");
            }
            else
            {
                toolsStringList.append("<b>").append(testingFile.getAbsolutePath()).append(" is missing!!</b>");
                toolsStringPdf.append(testingFile.getAbsolutePath()).append(" is missing!!");
            }

        }
    }
    /**
     * Walks the tools numtree values and uses only their first number, which should count up by
     * one from 1.0.0.0. value1 holds the last reference value, and each mismatch is written to
     * toolsMissingList or toolsMisPlacedList before value1 moves on.
     */
    private void checkToolsTocEntries(ArrayList<String> toolsTocList) {

        String value1 = "1.0.0.0",value2;
        for(int index=0;index<toolsTocList.size();index++)
        {
            if(index==0)
            {
                if(!toolsTocList.get(index).equalsIgnoreCase(value1))
                {
                    toolsMissingList.append(toolsTocList.get(index)).append("\n");
                    value1 = "1.0.0.0";
                }
            }
            else {
                value2 = toolsTocList.get(index);
                String part1New[] = value1.replace('.', '@').split("@");
                String part2New[] = value2.replace('.', '@').split("@");
                // The first number must parse as int, and checkToolsFile catches only
                // JSONException, so a NumberFormatException raised here is not handled there.
                int dotNetVal= Integer.parseInt(part2New[0]);

                if (part1New[0].equalsIgnoreCase("" + (dotNetVal - 1)))
                {
                    value1 = value2;
                }
                else if(part1New[0].equalsIgnoreCase("" + (dotNetVal + 1)))
                {

                    value1=(dotNetVal+1)+".0.0.0";
                    toolsMissingList.append(value1).append("\n\n");
                }
                else if(part1New[0].equalsIgnoreCase("" + (dotNetVal - 2)))
                {
                    String missingEntry = (dotNetVal - 1) + ".0.0.0";
                    toolsMissingList.append(missingEntry).append("\n");
                    value1=(dotNetVal)+".0.0.0";
                }
                else if(Math.abs((Integer.parseInt(part1New[0])-dotNetVal))>=5)
                {
                    toolsMisPlacedList.append(value2);
                    value1 = (Integer.parseInt(part1New[0])+1)+".0.0.0";

                }
                else {
                    for (int inner = Integer.parseInt(part1New[0])+1; inner < dotNetVal; inner++)
                        toolsMissingList.append(inner).append(".0.0.0\n");
                    value1 = dotNetVal + ".0.0.0";

                }
            }
        }

        Log.v("Tools Missing",toolsMissingList.toString() );
        Log.v("Tools MisPlaced",toolsMisPlacedList.toString() );

        // The missing and misplaced sections are added to the tools builders only when they have
        // content.
        if (!(toolsMisPlacedList.toString().equalsIgnoreCase("") && toolsMissingList.toString().equalsIgnoreCase(""))) {
            if (!toolsMissingList.toString().equalsIgnoreCase("")) {
                toolsStringList.append("<br><b>Tools Missing:</b><br>\n").append(toolsMissingList.toString());
                toolsStringPdf.append("Tools Missing:\n").append(toolsMissingList.toString());
            }
            if (!toolsMisPlacedList.toString().equalsIgnoreCase("")) {
                toolsStringList.append("\n<br><b>Tools Misplaced:</b><br>\n").append(toolsMisPlacedList.toString());
                toolsStringPdf.append("\nTools Misplaced:\n").append(toolsMisPlacedList.toString());
            }
        }

        // doDebug starts toolsStringList empty, so it is non-empty here only if a section was just
        // added, and that sets toolsFlag.
        if (!(toolsStringList.toString().equalsIgnoreCase(""))) {
            debugReport.append("********** Tools Issues  **********\n\n\n").append(toolsStringList.toString()).append("\n\n\n");
            toolsFlag=true;
        } else {
            debugReport.append("********** Tools Issues  **********\n\n\n").append("All File with tools file\n\n\n");
            toolsStringList.append("All Fine with tools file<br>\n");
            toolsStringPdf.append("All Fine with tools file\n");
        }
    }


    private void checkSearchFiles()
    {
        try {

            File searchIndexFile=null;
            // Checks the search files in two passes. idx.json entries must point at an existing
            // interactive page or at a page in a downloaded guideline's TOC. Each downloaded
            // guideline's gts file must name existing HTML pages that include the highlight script
            // and stylesheet.
            searchIndexFile = new File(Constants.getSearchFilesPath((AppCompatActivity)getActivity()) + File.separator + "idx.json");
            // A missing idx.json is recorded, but reading still goes ahead. Any exception from
            // here to the end of the try skips the rest of the check, including the summary lines
            // below.
            if(!searchIndexFile.exists())
            {
                searchStringList.append("<b>").append(searchIndexFile.getAbsolutePath()).append(" is missing!!</b><br>\n\n");
                searchStringPdf.append(searchIndexFile.getAbsolutePath()).append(" is missing!!\n\n");
            }

            StringBuilder searchRecordString = new StringBuilder();
            String dataIndex = readFile(searchIndexFile);
            JSONArray indexJsonArray = new JSONArray(dataIndex);


            for(int jsonIndex=0;jsonIndex<indexJsonArray.length();jsonIndex++)
            {
                String Jumpto = indexJsonArray.getJSONObject(jsonIndex).getString("jumpto");
                // jumpto is cut at its first underscore, and the part before it is the CMS id:
                // "123_abc" gives "123", and "interactive_x" gives "interactive".
                String AI_Number = Jumpto.substring(0, Jumpto.indexOf("_"));

                if(AI_Number==null || AI_Number.equals(""))
                {
                    searchRecordString.append(indexJsonArray.getJSONObject(jsonIndex).getString("name"));
                    searchRecordString.append(" -- Wrong or blank CMSID of refered html page (");
                    searchRecordString.append(Jumpto);
                    searchRecordString.append(") \n\n <br><br>");
                    continue;
                }
                // Interactive targets are checked as files named after the full jumpto value under
                // the interactives path, not against a TOC.
                if(AI_Number.equals("interactive"))
                {
                    File interactiveFile = new File(Constants.getInteractivesPath((AppCompatActivity)getActivity())+File.separator+Jumpto+".html");
                    if(!interactiveFile.exists())
                    {
                        searchRecordString.append(indexJsonArray.getJSONObject(jsonIndex).getString("name"));
                        searchRecordString.append(" -- Html Page not exist on the path (");
                        searchRecordString.append(interactiveFile.getPath());
                        searchRecordString.append(")\n\n <br><br>");
                    }
                    continue;
                    }
                // A CMS id with no guideline item, or a guideline that is not downloaded, is
                // reported without looking further.
                GuidelineItem item = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromCMSID(AI_Number);
                if(item==null)
                {
                    searchRecordString.append(indexJsonArray.getJSONObject(jsonIndex).getString("name"));
                    searchRecordString.append(" -- Wrong CMS id provided (");
                    searchRecordString.append(Jumpto);
                    searchRecordString.append(")  \n\n <br><br>");
                    continue;
                }
                if(!item.isDownloaded())
                {
                    searchRecordString.append(indexJsonArray.getJSONObject(jsonIndex).getString("name"));
                    searchRecordString.append(" -- Guideline yet not downloaded (");
                    searchRecordString.append(Jumpto);
                    searchRecordString.append(") \n\n <br><br>");
                    continue;
                }
                // The guideline's TOC is loaded into the shared TocBehavior for each index entry,
                // and the entry passes only when its full jumpto is a key of the html-to-node map.
                TocBehavior.getInstance(getActivity()).loadDataToc(item.guidelineID);
                if(!TocBehavior.getInstance(getActivity()).getHtmlToNodeHashMap().containsKey(Jumpto))
                {
                    searchRecordString.append(indexJsonArray.getJSONObject(jsonIndex).getString("name"));
                    searchRecordString.append(" -- Html Page not exist on toc tree (");
                    searchRecordString.append(Jumpto);
                    searchRecordString.append(")  \n\n <br><br>");
                    continue;
                }
            }

            // Second pass: one gts_<id>.json per downloaded guideline, for example gts_7.json,
            // checked against the HTML folder Html/GL7 under the current language in the app's
            // files directory.
            ArrayList<GuidelineItem> listOfGuideline = HomeScreenDatabaseHandler.getInstance(getActivity()).getAllDownloadedGuidelines();
            for(int index=0;index<listOfGuideline.size();index++)
            {
                int id = Integer.parseInt(listOfGuideline.get(index).getGuidelineID());
                StringBuilder msbRecord = new StringBuilder();
                StringBuilder highlightProblem = new StringBuilder();

                File searchFileGuideline = new File(Constants.getSearchFilesPath((AppCompatActivity)getActivity())+ File.separator +"gts_"+id+".json");
                File htmlFolderPath =new File(getActivity().getFilesDir().getPath()+File.separator+ AppInfoManager.getInstance(getActivity()).getCurrentLanguage()+"/Html/GL"+id+"/");
                if(!searchFileGuideline.exists())
                {
                    searchStringList.append("<b>").append(searchFileGuideline.getAbsolutePath()).append(" is missing!!</b><br>\n");
                    searchStringPdf.append(searchFileGuideline.getAbsolutePath()).append(" is missing!!\n");

                }
                else {

                    String dataGuideline = readFile(searchFileGuideline);
                    JSONArray guidelineJsonArray = new JSONArray(dataGuideline);
                    for (int index1 = 0; index1 < guidelineJsonArray.length(); index1++)
                    {
                        String htmlName = guidelineJsonArray.getJSONObject(index1).getString("page");
                        File htmlFile = new File(htmlFolderPath + File.separator +htmlName+".html");
                        // A page whose file is absent is recorded as a missing link unless its
                        // name is "null". Pages that exist, and "null" pages, go on to the
                        // highlight check. A "null" page without a file makes Jsoup.parse throw,
                        // and the inner catch skips it.
                        if(!htmlFile.exists() && !htmlName.equalsIgnoreCase("null"))
                            msbRecord.append(htmlName).append("<br>\n");
                        else
                        {
                            try {
                                // a page needs both the highlight script and the highlight stylesheet
                                int jsMissing=1;
                                int cssMissing=1;
                                // A page passes only if some script has src exactly
                                // "HighlightSearch.js" and some link has href exactly
                                // "HighLight.css"; a path prefix or a different letter case fails
                                // the match.
                                Document document = Jsoup.parse(htmlFile, "UTF-8");
                                Elements scripts = document.getElementsByTag("script");
                                Elements links = document.getElementsByTag("link");
                                for (Element element : scripts) {
                                    String jsName =  element.attr("src");
                                    if(jsName.equals("HighlightSearch.js"))
                                        jsMissing=0;
                                }
                                for (Element element : links) {
                                    String clsName =  element.attr("href");
                                    if(clsName.equals("HighLight.css"))
                                        cssMissing=0;
                                }
                                if(jsMissing!=0 || cssMissing!=0)
                                    highlightProblem.append(htmlFile.getName()).append("<br>\n");
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                }

                // A guideline with missing links or highlight problems goes into both
                // htmlFaultGuideline and searchFaultGuideline, once in each.
                if(!msbRecord.toString().equalsIgnoreCase(""))
                {
                    searchStringList.append("<b>Guideline").append(id).append("(").append(listOfGuideline.get(index).getGuidelineName()).append(") Search File with missing links to html</b><br>\n").append(msbRecord).append("<br><br>\n\n");
                    searchStringPdf.append("Guideline").append(id).append("(").append(listOfGuideline.get(index).getGuidelineName()).append(") Search File with missing links to html\n").append(msbRecord).append("\n\n");
                    if(!htmlFaultGuideline.contains(id))
                        htmlFaultGuideline.add(id);
                    if(!searchFaultGuideline.contains(id))
                        searchFaultGuideline.add(id);
                }
                if(!highlightProblem.toString().equals(""))
                {
                    searchStringList.append("<b>Guideline").append(id).append("(").append(listOfGuideline.get(index).getGuidelineName()).append(") Html page with missing highlight function and css</b><br>\n").append(highlightProblem).append("<br><br>\n\n");
                    searchStringPdf.append("Guideline").append(id).append("(").append(listOfGuideline.get(index).getGuidelineName()).append(") Html page with missing highlight function  and css\n").append(highlightProblem).append("\n\n");
                    if(!htmlFaultGuideline.contains(id))
                        htmlFaultGuideline.add(id);
                    if(!searchFaultGuideline.contains(id))
                        searchFaultGuideline.add(id);

                }

            }

            // searchStringList is empty only when idx.json was present and no guideline had a
            // missing file, missing links or highlight problems.
            if (!(searchStringList.toString().equalsIgnoreCase(""))) {
                searchFlag=true;
                debugReport.append("********** Search Issues **********\n\n\n").append(searchStringList.toString()).append("\n\n\n");
            } else {
                debugReport.append("********** Search Issues **********\n\n\n").append(searchStringList.toString()).append("All Fine With Search Files\n\n\n");
                searchStringList.append("<b>All Fine With Search Files</b><br>\n");
                searchStringPdf.append("All Fine With Search Files\n");
            }

            // The linking problems from the first pass fill the searchLinkingToHtml section and
            // set its flag.
            if(!searchRecordString.toString().equals(""))
                searchLinkingToHtmlList.append(searchRecordString).append("\n");

            if (!(searchLinkingToHtmlList.toString().equalsIgnoreCase(""))) {
                searchLinkingToHtmlFlag=true;
                debugReport.append("********** Search Linking to HTML  **********\n\n").append(searchLinkingToHtmlList).append("\n");
            } else {
                debugReport.append("********** Search Linking to HTML  **********\n\n").append("All fine with search file links to html\n");
                searchLinkingToHtmlList.append("<b>All Search files are correctly linked to html</b><br>\n");
                searchLinkingToHtmlPdf.append("All Search files are correctly linked to html\n");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For each downloaded guideline, reads its TocTree file from TOCJson/GL<id> under the current
     * language and records entries whose HTML page is missing. It then passes the numtree sequence
     * to checkPossibility for the numbering check.
     */
    private void checkTocTree() {

        ArrayList<GuidelineItem> listOfGuideline = HomeScreenDatabaseHandler.getInstance(getActivity()).getAllDownloadedGuidelines();
        // With nothing downloaded, only the "No Guideline Downloaded yet" note is written and the
        // loop below does nothing.
        if(listOfGuideline.size()==0)
        {
            tocTreeStringBuilderPdf.append("No Guideline Downloaded yet\n\n\n");
            tocTreeStringBuilderList.append("<b>No Guideline Downloaded yet<br><br><br></b>\n\n\n");
        }
        for(int index=0;index<listOfGuideline.size();index++)
        {

            int id = Integer.parseInt(listOfGuideline.get(index).getGuidelineID());
            StringBuilder msbRecord = new StringBuilder();
            StringBuilder msbRecordHtml = new StringBuilder();

            File testingFile = new File(getActivity().getFilesDir().getPath()+File.separator+ AppInfoManager.getInstance(getActivity()).getCurrentLanguage()+"/TOCJson/GL"+ id +"/TocTree_" + id + ".json");
            if(testingFile.exists()) {

                String dataToc = readFile(testingFile);
                try {
                    File htmlFolderPath = null;
                    htmlFolderPath = new File(getActivity().getFilesDir().getPath()+File.separator+ AppInfoManager.getInstance(getActivity()).getCurrentLanguage()+"/Html/GL"+id+"/");

                    JSONArray jsonArray = new JSONArray(dataToc);
                    ArrayList<String> numberOfNodes= new ArrayList<String>();
                    for(int jsonIndex=0;jsonIndex<jsonArray.length();jsonIndex++)
                    {
                        numberOfNodes.add(jsonArray.getJSONObject(jsonIndex).getString("numtree"));
                        // Each missing page is kept twice, newline-separated for the PDF and
                        // <br>-separated for the list; a page named "null" is not treated as a
                        // missing link.
                        String htmlName = jsonArray.getJSONObject(jsonIndex).getString("htmlpage");
                        File htmlFile = new File(htmlFolderPath + File.separator +htmlName+".html");
                        if(!htmlFile.exists() && !htmlName.equalsIgnoreCase("null"))
                        {
                            msbRecord.append(htmlName).append("\n");
                            msbRecordHtml.append(htmlName).append("<br>");
                        }
                    }
                    // Called only when the file parsed, so a guideline with a broken TocTree file
                    // gets no numbering section.
                    checkPossibility(numberOfNodes, id);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            else
            {
                // A guideline with no TocTree file is counted in guidelinesFault but adds no text
                // here.
                if(!guidelinesFault.contains(id))
                    guidelinesFault.add(id);
            }

            if(!msbRecord.toString().equalsIgnoreCase(""))
            {
                tocTreeMissLinksList.append("<b>Guideline").append(id).append("(").append(listOfGuideline.get(index).getGuidelineName()).append(") tocTree with missing links to html</b><br>\n").append(msbRecordHtml).append("<br><br>\n\n");
                tocTreeMissLinksPdf.append("Guideline").append(id).append("(").append(listOfGuideline.get(index).getGuidelineName()).append(") tocTree with missing links to html\n").append(msbRecord).append("\n\n");
                if(!htmlFaultGuideline.contains(id))
                    htmlFaultGuideline.add(id);
            }

        }

        // This summary covers missing links only; the numbering results are written by
        // checkPossibility.
        if(!(tocTreeMissLinksList.toString().equalsIgnoreCase("")))
        {
            tocTreeMissLinksFlag=true;
            debugReport.append("********** TocTree Issues  **********\n\n").append(tocTreeMissLinksList).append("\n");
        }
        else{
            debugReport.append("********** TocTree Issues  **********\n\n").append("All fine with toctree links to html");
            tocTreeMissLinksList.append("All toctree files are correctly linked to html<br>\n");
            tocTreeMissLinksPdf.append("All toctree files are correctly linked to html\n");
        }
    }


    /**
     * Checks that TOC numtree values follow one another as a four-level outline. value1 is the
     * reference value; after each entry it becomes that entry, or a corrected value built from it
     * when the entry is wrong. Entries that fit go to numTreeTextOkay, which is only logged;
     * entries that don't go to numTreeText, which sets tocTreeFlag and is reported per guideline.
     */
    private void checkPossibility(ArrayList<String>arrayList, int gl_number) {

        // The guideline item is looked up by its numeric id; its name is used in both branches of
        // the report at the end.
        GuidelineItem guidelineItem = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromID(gl_number + "");

        if (firstTime) {
            debugReport.append("********** Toc Tree *********\n\n");
            firstTime = false;
        }
        StringBuilder numTreeText = new StringBuilder();
        StringBuilder numTreeTextOkay = new StringBuilder();

        String value1 = "1.0.0.0",value2;
        for (int index = 0; index < arrayList.size(); index++)
        {
            if(index==0)
            {
                // The first value must be exactly 1.0.0.0. A different first value is listed, and
                // comparison carries on from 1.0.0.0.
                if(arrayList.get(index).equalsIgnoreCase(value1))
                {
                    numTreeTextOkay.append(arrayList.get(index)).append("\n");
                }
                else
                {
                    numTreeText.append(arrayList.get(index)).append("\n");
                    value1 = "1.0.0.0";
                }
            }
            else {
                value2 = arrayList.get(index);
                String part1New[] = value1.replace('.', '@').split("@");
                String part2New[] = value2.replace('.', '@').split("@");
                // Every entry after the first must have four dot-separated numeric parts; an
                // entry that does not is reported as affected and the previous value is kept.
                int newValueFirst, substringSecond, substringThird, substringFourth;
                try {
                    newValueFirst = Integer.parseInt(part2New[0]);
                    substringSecond = Integer.parseInt(part2New[1]);
                    substringThird = Integer.parseInt(part2New[2]);
                    substringFourth = Integer.parseInt(part2New[3]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    numTreeText.append(value2).append("\n");
                    continue;
                }

                if (part1New[0].equalsIgnoreCase(part2New[0])) {
                    if (part1New[1].equalsIgnoreCase(part2New[1])) {
                        if (part1New[2].equalsIgnoreCase(part2New[2])) {
                            if (part1New[3].equalsIgnoreCase("" + (substringFourth - 1)) && substringThird != 0) {
                                numTreeTextOkay.append(value2).append("\n");
                            } else {
                                numTreeText.append(value2).append("\n");
                                value2 = part2New[0] + "." + part2New[1] + "." + part2New[2] + "." + (substringFourth - 1);
                            }
                        } else {
                            if (part1New[2].equalsIgnoreCase("" + (substringThird - 1)) && substringSecond != 0) {
                                if (part2New[3].equalsIgnoreCase("0")) {
                                    numTreeTextOkay.append(value2).append("\n");
                                } else {
                                    numTreeText.append(value2).append("\n");
                                    value2 = part2New[0] + "." + part2New[1] + "." + part2New[2] + ".0";
                                }
                            } else {
                                numTreeText.append(value2).append("\n");
                                value2 = part2New[0] + "." + part2New[1] + "." + (substringThird - 1) + ".0";

                            }
                        }
                    } else {
                        if (part1New[1].equalsIgnoreCase("" + (substringSecond - 1))) {
                            if (part2New[2].equalsIgnoreCase("0")&&part2New[3].equalsIgnoreCase("0")) {
                                numTreeTextOkay.append(value2).append("\n");
                            } else {
                                numTreeText.append(value2).append("\n");
                                value2 = part2New[0] + "." + part2New[1] + ".0.0";
                            }
                        } else {
                            numTreeText.append(value2).append("\n");
                            value2 = part2New[0] + "." + (substringSecond + 1) + "."+".0.0";
                        }
                    }
                } else {
                    if (part1New[0].equalsIgnoreCase("" + (newValueFirst - 1))) {
                        if (part2New[1].equalsIgnoreCase("0")&&part2New[2].equalsIgnoreCase("0")&&part2New[3].equalsIgnoreCase("0")) {
                            numTreeTextOkay.append(value2).append("\n");
                        } else {
                            numTreeText.append(value2).append("\n");
                            value2 = part2New[0] + ".0.0.0";
                        }
                    } else {
                        numTreeText.append(value2).append("\n");
                        value2 = (newValueFirst- 1) + ".0.0.0";
                    }
                }

                // The accepted or corrected value becomes the reference for the next entry.
                value1 = value2;
            }

        }

        Log.v("Value Affected",numTreeText.toString() );
        Log.v("Value Checked",numTreeTextOkay.toString() );
        // Any listed entry sets tocTreeFlag and writes an "Affected Numtree" block; the values
        // stay newline-separated, also in the HTML list.
        if(!numTreeText.toString().equalsIgnoreCase(""))
        {
            tocTreeFlag=true;
            debugReport.append("Guideline").append(gl_number).append(" ( ").append(guidelineItem.getGuidelineName()).append(") :\n\n").
                    append("Affected Numtree\n").append(numTreeText).append("\n\n");
            tocTreeStringBuilderList.append("<b>Guideline").append(gl_number).append(" ( ").append( guidelineItem.getGuidelineName()).append(") :</b><br><br>\n\n").
                    append("Affected Numtree<br>\n").append(numTreeText).append("<br><br>\n\n");
            tocTreeStringBuilderPdf.append("Guideline ( ").append( guidelineItem.getGuidelineName()).append(") :\n\n").
                    append("Affected Numtree\n").append(numTreeText).append("\n\n");
        }
        else
        {
            debugReport.append("Guideline ( ").append( guidelineItem.getGuidelineName()).append(") ::\n All Fine with tocTree numtree\n\n\n");
            tocTreeStringBuilderPdf.append("Guideline").append(gl_number).append(" ( ").append( guidelineItem.getGuidelineName()).
                    append(") :\n All Fine with tocTree numtree\n\n\n");
            tocTreeStringBuilderList.append("<b>Guideline").append(gl_number).append(" ( ").append( guidelineItem.getGuidelineName()).
                    append(") :</b><br>\n All Fine with tocTree numtree<br><br><br>\n\n\n");
        }
    }


    /**
     * Builds a renumbered copy of tools.json. Entries are sorted by id and positions 1, 2, 3 and
     * onwards are filled in order, each copied entry taking its position as numtree,
     * positionOnTOC, positionOnHomescreen and guidelineID. A gap in the ids is filled by a
     * blocked, deleted "Dummy" entry. The result goes to AppTestData/newTools.json on external
     * storage, and tools.json itself is left unchanged.
     */
    private void resetToolsFile() {
        try
        {
            File testingFile = new File(Constants.getJsonFilesPath((AppCompatActivity)getActivity()) + "/Tools/tools.json");
            JSONArray sortedJsonArray=null;
            if(testingFile.exists())
            {
                String dataToc = readFile(testingFile);
                JSONArray jsonArray = new JSONArray(dataToc);
                 sortedJsonArray = sortTools(jsonArray);
            }

            JSONArray newJsonArray = new JSONArray();
            // toolsSize counts the positions still to fill and grows by one for each dummy, so the
            // real entry after a gap still gets its turn. With ids 1 and 3, position 1 copies id
            // 1, position 2 becomes a dummy and raises the bound to 3, and position 3 copies id 3.
            int toolsSize= sortedJsonArray.length();
            int genericIndex=0,count=0;
            while (genericIndex<toolsSize)
            {
                // A duplicate or non-positive id falls below genericIndex+1; that entry is
                // skipped and the bound shrinks to match.
                JSONObject jsonObject = sortedJsonArray.getJSONObject(count);
                if(jsonObject.getInt("id")<(genericIndex+1))
                {
                    count++;
                    toolsSize--;
                    continue;
                }
                JSONObject jsonObjectNew = new JSONObject();

                // Fields are copied with getString, so boolean or numeric values in the source are
                // stored as strings in the copy, while the dummy entries hold real booleans.
                if(jsonObject.getInt("id")==(genericIndex+1))
                {
                    jsonObjectNew.put("id", jsonObject.getInt("id"));
                    jsonObjectNew.put("numtree", (genericIndex+1)+".0.0.0");
                    jsonObjectNew.put("nametree", jsonObject.getString("nametree"));
                    jsonObjectNew.put("htmlpage", jsonObject.getString("htmlpage"));
                    jsonObjectNew.put("positionOnTOC", (genericIndex+1));
                    jsonObjectNew.put("positionOnHomescreen", (genericIndex+1));
                    jsonObjectNew.put("guidelineID", (genericIndex+1));
                    jsonObjectNew.put("interactiveTypeIcon", jsonObject.getString("interactiveTypeIcon"));
                    jsonObjectNew.put("iconName", jsonObject.getString("iconName"));
                    jsonObjectNew.put("emailContent", jsonObject.getString("emailContent"));
                    jsonObjectNew.put("isBlocked",   jsonObject.getString("isBlocked"));
                    jsonObjectNew.put("isDeleted", jsonObject.getString("isDeleted"));
                    jsonObjectNew.put("haspdf", jsonObject.getString("haspdf"));
                    jsonObjectNew.put("isDownloaded", jsonObject.getString("isDownloaded"));
                    jsonObjectNew.put("isIslandView", jsonObject.getString("isIslandView"));
                    jsonObjectNew.put("isFree", jsonObject.getString("isFree"));
                    jsonObjectNew.put("interactiveType", jsonObject.getString("interactiveType"));
                    jsonObjectNew.put("googleAnalyticsName", jsonObject.getString("googleAnalyticsName"));
                    newJsonArray.put(jsonObjectNew);
                    count++;
                }
                else
                {
                    jsonObjectNew.put("id", (genericIndex+1));
                    jsonObjectNew.put("numtree", (genericIndex+1)+".0.0.0");
                    jsonObjectNew.put("nametree", "Dummy");
                    jsonObjectNew.put("htmlpage", "Dummy");
                    jsonObjectNew.put("positionOnTOC", (genericIndex+1));
                    jsonObjectNew.put("positionOnHomescreen", (genericIndex+1));
                    jsonObjectNew.put("guidelineID", (genericIndex+1));
                    jsonObjectNew.put("interactiveTypeIcon", "dummy");
                    jsonObjectNew.put("iconName", "Dummy");
                    jsonObjectNew.put("emailContent", "Dummy");
                    jsonObjectNew.put("isBlocked",  true);
                    jsonObjectNew.put("isDeleted", true);
                    jsonObjectNew.put("haspdf", false);
                    jsonObjectNew.put("isDownloaded", false);
                    jsonObjectNew.put("isIslandView", false);
                    jsonObjectNew.put("isFree", false);
                    jsonObjectNew.put("interactiveType", "");
                    jsonObjectNew.put("googleAnalyticsName","");
                    newJsonArray.put(jsonObjectNew);
                    toolsSize++;
                }

                genericIndex++;
            }

            // The AppTestData folder is created by writeToFile, not here, and createNewFile needs
            // that folder to exist.
            File root = new File(Environment.getExternalStorageDirectory()+File.separator+"AppTestData"+ File.separator+"newTools.json");
            if(!root.exists())
                root.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(root);
            outputStream.write(newJsonArray.toString().getBytes());

            Toast.makeText(getActivity(),"File Generated with new Tools json",Toast.LENGTH_SHORT).show();
            outputStream.flush();
            outputStream.close();



        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Shows an indefinite snackbar whose Reset action runs resetToolsFile; it replaces whatever
     * snackbar the field held.
     */
    public void askForResetTools()
    {
        snackbar = Snackbar.make(getView(), "", Snackbar.LENGTH_INDEFINITE);
        snackbar.setText("Want to Reset Tools File?");
        snackbar.setAction("Reset", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToolsFile();
            }
        });
        snackbar.show();

    }
    /**
     * Returns the entries ordered by ascending id. Each entry is wrapped in a one-item SparseArray
     * keyed by its id, and arr and fixed both hold the ids in file order. arr is then sorted, and
     * for each sorted id, the last position in fixed holding that id picks the entry.
     */
    private JSONArray sortTools(JSONArray jsonArray) {

            ArrayList<SparseArray<JSONObject>> sortedJsonList = new ArrayList<SparseArray<JSONObject>>();
            JSONArray sortedJsonArray = new JSONArray();
            int[] arr = new int[jsonArray.length()];
            int[] fixed = new int[jsonArray.length()];

            try {
                for(int index=0;index<jsonArray.length();index++)
                {
                    SparseArray<JSONObject> jsonObjects = new SparseArray<>();
                    jsonObjects.put(jsonArray.getJSONObject(index).getInt("id"), jsonArray.getJSONObject(index));
                    sortedJsonList.add(jsonObjects);
                    arr[index]=jsonArray.getJSONObject(index).getInt("id");
                    fixed[index]=jsonArray.getJSONObject(index).getInt("id");
                }

                Arrays.sort(arr);
                int sortedPos=0;
                for(int index=0;index<arr.length;index++)
                {
                    int val =arr[index];
                    // The scan keeps the last match, so duplicate ids map to the same entry. Ids
                    // [3,1,3] give arr [1,3,3], and the output is the id-1 entry followed by the
                    // second id-3 entry twice; resetToolsFile then skips the repeat.
                    for(int i=0;i<fixed.length;i++)
                    {
                        if(val==fixed[i])
                            sortedPos=i;
                    }
                    sortedJsonArray.put(sortedJsonList.get(sortedPos).get(val));
                }

            } catch (JSONException e) {
            }




        // After a JSONException the array holds only the entries placed before it.
        return sortedJsonArray;
    }

    /**
     * Turns the image lists that MainActivity keeps in static fields into report text;
     * modulesArrayList and modulesImageMissing are read as parallel lists by index.
     */
    private void doImageAnalysing()
    {
        if(MainActivity.modulesArrayList!=null)
        for(int index=0;index<MainActivity.modulesArrayList.size();index++)
        {
            // The PDF gets a "### name ###" header and the raw text; the list gets the name in
            // bold and the text with its newlines turned into <br>.
            String header = "### "+ MainActivity.modulesArrayList.get(index)+" ###\n";
            imageAnalysisBuidlerPdf.append(header);
            imageAnalysisBuidlerPdf.append(MainActivity.modulesImageMissing.get(index)).append("\n\n\n");
            String headerHtml = MainActivity.modulesArrayList.get(index)+" \n";
            imageAnalysisBuidlerList.append("<b>").append(headerHtml).append("</b><br>");
            String modules = MainActivity.modulesImageMissing.get(index).replace("\n", "<br>");
            imageAnalysisBuidlerList.append(modules).append("<br><br>\n\n\n");
        }
        // Any module in the list makes the builder non-empty and sets imageFlag, so "All Fine"
        // appears only when modulesArrayList is null or empty.
        if(!(imageAnalysisBuidlerList.toString().equalsIgnoreCase("")))
        {
            imageFlag = true;
            debugReport.append("********** Missing Images  **********\n\n\n").append(imageAnalysisBuidlerList.toString());
        }
        else
        {
            debugReport.append("********** Missing Images  **********\n\n\n").append("All Fine with images\n");
            imageAnalysisBuidlerList.append("All Fine with images<br>\n");
            imageAnalysisBuidlerPdf.append("All Fine with images\n");
        }
    }


    private void showComingSoonPopUp()
    {
        // Shows the shared "coming soon" message with an OK button and commits the transaction it
        // was shown in.
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog();
        messageAlertDialog.setMessage(CommonStringBehavior.getInstance().getComigSoomPopup());
        messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        messageAlertDialog.show(fragmentTransaction, "", true);
        fragmentTransaction.commit();
    }

    /**
     * Returns null before the first doDebug and after each completed one.
     */
    public StringBuilder getDebugReport() {
        return debugReport;
    }

    /**
     * The getters hand out the live List builders themselves; their contents are complete once
     * doDebug's worker has finished, and the next run replaces them.
     */
    public StringBuilder getLookUpStringBuilder()
    {
        return looksStringBuilderList;
    }

    public StringBuilder getGuidelineStringList() {
        return guidelinesTocStringList;
    }

    public StringBuilder getToolsStringList() {
        return toolsStringList;
    }

    public StringBuilder getSearchStringList() {
        return searchStringList;
    }

    public StringBuilder getTocTreeAffected() {
        return tocTreeStringBuilderList;
    }

    public StringBuilder getImageAnalysisBuilder() {
        return imageAnalysisBuidlerList;
    }

    public StringBuilder getCriticalStringBuilder() {
        return criticalStringBuidlerList;
    }

    public StringBuilder getTocTreeMissLinksList()
    {
        return tocTreeMissLinksList;
    }

    /**
     * The flag getters reflect every run on this instance, since the flags are never reset.
     */
    public boolean isTocTreeMissLinksFlag() {
        return tocTreeMissLinksFlag;
    }

    public boolean isLookupFlag() {
        return lookupFlag;
    }

    public boolean isSearchFlag() {
        return searchFlag;
    }

    public boolean isToolsFlag() {
        return toolsFlag;
    }

    public boolean isGuidelinesFlag()
    {
        return guidelinesFlag;
    }

    public boolean isImageFlag() {
        return imageFlag;
    }

    public boolean isTocTreeFlag() {
        return tocTreeFlag;
    }

    public StringBuilder getSearchLinkingToHtmlList() {
        return searchLinkingToHtmlList;
    }

    public boolean isSearchLinkingToHtmlFlag() {
        return
                searchLinkingToHtmlFlag;
    }

    /**
     * Live lists of guideline IDs, replaced at the start of each run.
     */
    public ArrayList<Integer> getHtmlFaultGuideline() {
        return htmlFaultGuideline;
    }

    public ArrayList<Integer> getSearchFaultGuideline() {
        return searchFaultGuideline;
    }

    public ArrayList<Integer> getGuidelinesFault() {
        return guidelinesFault;
    }

    /**
     * True when any of the eight issue flags is set, whether by this run or by an earlier one on
     * the same instance.
     */
    public boolean isErrorOccured() {
        return (tocTreeMissLinksFlag || lookupFlag || searchFlag || toolsFlag || guidelinesFlag  || imageFlag || tocTreeFlag || searchLinkingToHtmlFlag );
    }

    public interface DebugDataPassingInterface{
        public void transferData(boolean result);
    }

}
