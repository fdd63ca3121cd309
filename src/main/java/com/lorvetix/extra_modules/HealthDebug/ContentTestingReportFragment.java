/*
 * Runs a content check over every downloaded guideline on a background task, then lists the
 * findings with one row per guideline. doInBackground walks the HTML pages in each guideline's TOC
 * and then the guideline's tools through a series of check methods. Each check parses an HTML page
 * or a script data file with Jsoup and returns text that describes the problems it found. Findings
 * are stored as MistakeHolder objects in the static mistakeHolders list and are also appended to
 * pdfGenerationCollection, which is written out as a PDF at the end. Tapping a row builds that
 * guideline's per-page mistake lists and opens PageContentDebugReportFragment, and the Email
 * button sends the PDF together with a copy of the home database. Because mistakeHolders is
 * static, a scan runs only while it is null or empty, and later instances show the earlier results
 * again.
 */
package com.lorvetix.extra_modules.HealthDebug;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.content.content_view.ContentNode;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra.GuidelineFolderItem;
import com.lorvetix.bb_modules.toc.main_toc.TocBehavior;
import com.lorvetix.bb_modules.toc.main_toc.TocDataItemNode;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT.GeneralisedPDFDataHolder;
import com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT.GeneralisedPDFGenerator;
import com.lorvetix.behavior.appbehavior.CustomButtonIcon;
import com.lorvetix.behavior.appbehavior.ToolInfo;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.utils.io.JSONReader;
import com.lorvetix.supporting_modules.utils.io.SdCardManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Uses the platform Fragment and getFragmentManager. Every path helper call casts getActivity() to
 * AppCompatActivity, so the host activity has to be one. The scan appends to
 * pdfGenerationCollection, and sendEmail reads fields that getInstance sets, so getInstance has to
 * run before the view is created.
 */
public class ContentTestingReportFragment extends Fragment {
    /**
     * Shows one row per MistakeHolder. onPostExecute sets its adapter, so the list stays empty
     * while the checks run, and the position of a tapped row is read as an index into
     * mistakeHolders.
     */
    private ListView listView;

    /**
     * Holds the page headers of the guideline tapped last. It is rebuilt from scratch on every
     * click and handed to PageContentDebugReportFragment together with the child lists, so header
     * j and child list j have to describe the same PageMistake.
     */
    private List<String> listDataHeader;
    private ContentExpandListAdapter listAdapter;
    private ExpandableListView expandableListView;
    /**
     * Set to a new empty list in onCreateView and again in onPostExecute. getAllFilesStatus
     * returns whichever list is current.
     */
    private ArrayList<Boolean> allFilesStatus;

    /**
     * Singleton that supplies the fixed text pieces placed between the device values in the email
     * body.
     */
    private CommonStringBehavior appCommonString;
    /**
     * Filled by getInstance from Build. The OS release, manufacturer and brand are upper-cased,
     * and the model is kept as reported. In the email body they appear in this order: OS, then app
     * version, then manufacturer with brand and model in brackets.
     */
    private String androidOSVersion, deviceType, brand, model;
    /**
     * Plain-text body of the PDF. Each guideline section starts with a line holding "@@", each
     * page or tool block starts with "--", and each finding is preceded by "~". The worker thread
     * appends to it during the scan, and it is read only once, when doInBackground hands it to the
     * PDF writer.
     */
    private StringBuilder pdfGenerationCollection;
    private String appVersion;
    private JSONArray contentCheckJsonArray;
    private int i;
    String line;
    /**
     * Results of the last scan: one MistakeHolder per downloaded guideline, in the order the
     * database returns them, followed by an "Index Problems" holder when the search index has
     * findings. Being static, the list outlives this fragment. A later instance that finds it
     * non-empty reuses it instead of scanning again, and also keeps that scan's PDF name.
     */
    public static ArrayList<MistakeHolder> mistakeHolders;
    /**
     * Name of the report PDF in the backup folder. The scan writes the file under this static name
     * and sendEmail attaches the file of the same name, so both refer to one file unless
     * onCreateView sets a new name in between.
     */
    public static String PDF_NAME;
    /**
     * Only passed on to PageContentDebugReportFragment when a guideline row is opened.
     */
    private DebugFragment debugFragment;
    /**
     * Longest name tree, in characters, that passes the floating checks. A tool or page whose name
     * tree has 36 or more characters is reported; one with exactly 35 is not.
     */
    private final int floatingNameTreeMaxLimit = 35;

    /**
     * Despite its name it returns nothing; it initialises this instance. It keeps the parent
     * DebugFragment, reads the device details from Build, and reads the app version through
     * getActivity(). It then creates a fresh PDF buffer and JSON array. Calling it again discards
     * any PDF text collected so far.
     */
    public void getInstance(DebugFragment debugFragment) {
        this.debugFragment = debugFragment;
        appCommonString = CommonStringBehavior.getInstance();
        androidOSVersion = Build.VERSION.RELEASE.toUpperCase();
        deviceType = Build.MANUFACTURER.toUpperCase();
        brand = Build.BRAND.toUpperCase();
        model = Build.MODEL;
        appVersion = AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppVersion();
        contentCheckJsonArray = new JSONArray();
        pdfGenerationCollection = new StringBuilder();
    }


    /**
     * Reads the whole file line by line and joins the lines with no separator, so "a=[1,\n2];"
     * comes back as "a=[1,2];". Any exception, including a missing file, is printed and turned
     * into null. getJSTextAlgo and checkIndexSearchFiles treat that null like empty text.
     */
    private static String readFile(File pathname) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(pathname));
            StringBuilder fileContents = new StringBuilder();
            String currentLine;
            while ((currentLine = reader.readLine()) != null) {
                fileContents.append(currentLine);
            }
            return fileContents.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Order matters here. The PDF name is fixed before prepareReport starts the worker, because
     * the worker writes the file under PDF_NAME. The click and button listeners are set right
     * after the task starts, and rows appear only once onPostExecute sets the adapter.
     */
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.debug_screen_content, container, false);

        TextView txtHeader = (TextView) rootView.findViewById(R.id.txtHeader);
        Button cancelButton = (Button) rootView.findViewById(R.id.cancelButton);
        Button emailButton = (Button) rootView.findViewById(R.id.emailButton);

        txtHeader.setText(getActivity().getResources().getString(R.string.content_testing));
        allFilesStatus = new ArrayList<>();
        listView = (ListView) rootView.findViewById(R.id.simpleList);

        Calendar calendar = Calendar.getInstance();
        // Time stamp for the PDF name, laid out as hour:minute:second_day_month_year.
        // Calendar.HOUR is the twelve-hour field and Calendar.MONTH counts from zero. The numbers
        // appear exactly as those fields return them, with no zero padding.
        String timeData = calendar.get(Calendar.HOUR) + ":" + calendar.get(Calendar.MINUTE) + ":" +
                calendar.get(Calendar.SECOND) + "_" + calendar.get(Calendar.DAY_OF_MONTH) + "_" + calendar.get(Calendar.MONTH) + "_" + calendar.get(Calendar.YEAR);
        // The name is static and is only renewed when a fresh scan will write the file, so
        // sendEmail attaches the file the last scan wrote. The file is looked up under the backup path.
        if (mistakeHolders == null || mistakeHolders.size() == 0) {
            // Only runs when no results are held, which is also the only case in which the task
            // will write a new file.
            PDF_NAME = "Editorial Report " + AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName() + "  " + timeData + ".pdf";
        }

        // Returns at once; the checks run on the AsyncTask and the list is filled in
        // onPostExecute. When mistakeHolders already holds results, the task does no checking and
        // only shows them.
        prepareReport();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listDataHeader = new ArrayList<>();
                // The tapped position indexes the static mistakeHolders directly. The adapter in
                // onPostExecute was built from that same list, so rows and holders line up one to
                // one, the trailing "Index Problems" holder included.
                ArrayList<MistakeHolder.PageMistake> selectedGuidelineMistakes = mistakeHolders.get(position).getPageMistakeArrayList();
                ArrayList<ArrayList<String>> data = new ArrayList<>();
                // Each PageMistake becomes one header, its page name, and one child list. The
                // child list holds its non-empty mistake texts in this fixed order: abbreviation,
                // missing image, flip, reference, literature, external link, floating page, folder
                // icon, special symbol, GTS, umlaut. A text that is null or "" is left out.
                for (int j = 0; j < selectedGuidelineMistakes.size(); j++) {
                    listDataHeader.add(selectedGuidelineMistakes.get(j).getHtmlPageName());
                    ArrayList<String> selectedPageMistakes = new ArrayList<>();
                    if (selectedGuidelineMistakes.get(j).getAbbrevationMistake() != null && !selectedGuidelineMistakes.get(j).getAbbrevationMistake().equals("")) {
                        selectedPageMistakes.add(selectedGuidelineMistakes.get(j).getAbbrevationMistake());
                    }
                    if (selectedGuidelineMistakes.get(j).getMissingImageMistake() != null && !selectedGuidelineMistakes.get(j).getMissingImageMistake().equals("")) {
                        selectedPageMistakes.add(selectedGuidelineMistakes.get(j).getMissingImageMistake());
                    }
                    if (selectedGuidelineMistakes.get(j).getFlipMistake() != null && !selectedGuidelineMistakes.get(j).getFlipMistake().equals("")) {
                        selectedPageMistakes.add(selectedGuidelineMistakes.get(j).getFlipMistake());
                    }
                    if (selectedGuidelineMistakes.get(j).getReferenceMistake() != null && !selectedGuidelineMistakes.get(j).getReferenceMistake().equals("")) {
                        selectedPageMistakes.add(selectedGuidelineMistakes.get(j).getReferenceMistake());
                    }
                    if (selectedGuidelineMistakes.get(j).getLiteratureMistake() != null && !selectedGuidelineMistakes.get(j).getLiteratureMistake().equals("")) {
                        selectedPageMistakes.add(selectedGuidelineMistakes.get(j).getLiteratureMistake());
                    }

                    if (selectedGuidelineMistakes.get(j).getExternalLinkMistake() != null && !selectedGuidelineMistakes.get(j).getExternalLinkMistake().equals("")) {
                        selectedPageMistakes.add(selectedGuidelineMistakes.get(j).getExternalLinkMistake());
                    }
                    if (selectedGuidelineMistakes.get(j).getFloatingPageMistake() != null && !selectedGuidelineMistakes.get(j).getFloatingPageMistake().equals("")) {
                        selectedPageMistakes.add(selectedGuidelineMistakes.get(j).getFloatingPageMistake());
                    }
                    if (selectedGuidelineMistakes.get(j).getFolderIconClickMistake() != null && !selectedGuidelineMistakes.get(j).getFolderIconClickMistake().equals("")) {
                        selectedPageMistakes.add(selectedGuidelineMistakes.get(j).getFolderIconClickMistake());
                    }
                    if (selectedGuidelineMistakes.get(j).getSpecialSymbolMistake() != null && !selectedGuidelineMistakes.get(j).getSpecialSymbolMistake().equals("")) {
                        selectedPageMistakes.add(selectedGuidelineMistakes.get(j).getSpecialSymbolMistake());
                    }
                    if (selectedGuidelineMistakes.get(j).getGtsErros() != null && !selectedGuidelineMistakes.get(j).getGtsErros().equals("")) {
                        selectedPageMistakes.add(selectedGuidelineMistakes.get(j).getGtsErros());
                    }
                    if (selectedGuidelineMistakes.get(j).getUmlautMistake() != null && !selectedGuidelineMistakes.get(j).getUmlautMistake().equals("")) {
                        selectedPageMistakes.add(selectedGuidelineMistakes.get(j).getUmlautMistake());
                    }
                    // The child list is added even when it is empty, so data.get(j) always belongs
                    // to listDataHeader.get(j).
                    data.add(selectedPageMistakes);
                }
                // The adapter and the headers are handed to the detail fragment together. isEmpty
                // is always false at that call, because the empty case shows a dialog instead.
                ContentExpandListAdapter adapter = new ContentExpandListAdapter(getActivity(), listDataHeader, data);
                boolean isEmpty = false;
                // A guideline counts as empty only when it has no PageMistake at all. A guideline
                // with one page carrying one finding opens the detail screen.
                if (listDataHeader.size() == 0) {
                    isEmpty = true;
                }
                if (!isEmpty) {
                    final PageContentDebugReportFragment pageReportFragment = new PageContentDebugReportFragment();
                    pageReportFragment.setInstance(debugFragment, listDataHeader, adapter, isEmpty);
                    // The detail fragment replaces the whole content view and goes on the back
                    // stack, so Back returns to this list. commitAllowingStateLoss lets the commit
                    // go through even after the activity has saved its state, at the cost of the
                    // transaction not being restored.
                    getFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(android.R.id.content, pageReportFragment)
                            .addToBackStack("ReportParticular")
                            .commitAllowingStateLoss();
                } else {
                    // Shown instead of opening a detail screen with nothing in it.
                    Constants.showOkButtonText(getActivity(), "No Error in this guideline");
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);


        return rootView;
    }

    /**
     * Converts a length in density-independent pixels, despite the parameter name, to whole device
     * pixels. Adding 0.5 before the int cast rounds positive values to the nearest integer. For
     * example, 10 dp at density 2.75 gives 27.5, plus 0.5 is 28.0, which truncates to 28.
     */
    public int getPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Sends two attachments in one ACTION_SEND_MULTIPLE intent: the report PDF named PDF_NAME in
     * the backup folder, and a fresh copy of the home database on external storage. The body
     * combines appCommonString pieces with the device fields set by getInstance. Any exception on
     * the way is caught and shown as a short "unable to attach" toast, including the case where no
     * app can handle the intent.
     */
    private void sendEmail() {

        Intent emailMessage;
        try {

            // The File only names a path and is not checked for existence here. A missing file
            // still yields a URI that is attached.
            File saved = new File(Constants.getBackupPath() + File.separator + PDF_NAME);
            ArrayList<Uri> uris = new ArrayList<Uri>();
            Uri uri = Uri.fromFile(saved);
            uris.add(uri);

            // The copy is made before the intent is built, so the attached database reflects its
            // state at the moment Email was pressed.
            SdCardManager sdCardManager = new SdCardManager(getActivity());
            // the home database, named ModularDatabase (as FileManager's backup finds it)
            sdCardManager.writeOnSdCard(
                    getActivity().getDatabasePath("ModularDatabase").getPath(),

                    Environment.getExternalStorageDirectory() + File.separator + "EncryptedModularDatabase.sqlite");

            // Same path as the copy's destination above. The two string expressions must stay
            // identical, or the attachment will point at a different file from the one just
            // written.
            File DBSaved = new File(Environment.getExternalStorageDirectory() + File.separator + "EncryptedModularDatabase.sqlite");
            uris.add(Uri.fromFile(DBSaved));
            String appName = AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName();
            emailMessage = new Intent(Intent.ACTION_SEND_MULTIPLE);
            emailMessage.setType("text/plain");
            emailMessage.putExtra(Intent.EXTRA_EMAIL, new String[]{"debug.reports@mail.example"});
            emailMessage.putExtra(Intent.EXTRA_SUBJECT, appName + " Debug Report");
            // Html.fromHtml with FROM_HTML_MODE_LEGACY exists from API 24; older devices use the
            // one-argument form. Both forms parse the text as HTML, so the "\n" breaks in the
            // string collapse into spaces like any other whitespace.
            if (Build.VERSION.SDK_INT >= 24) {
                emailMessage.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("There are some issues with " + appName
                        + " \n Please find the following details and attachments \n\n" +
                        appCommonString.getDebugReportMainBody() + androidOSVersion + appCommonString.getFeedbackText2() + appVersion +
                        appCommonString.getFeedbackText3()
                        + deviceType + " (" + brand + " " + model + ")", Html.FROM_HTML_MODE_LEGACY));

            } else {
                emailMessage.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("There are some issues with " + appName
                        + " \n Please find the following details and attachments \n\n" +
                        appCommonString.getDebugReportMainBody() + androidOSVersion + appCommonString.getFeedbackText2() + appVersion +
                        appCommonString.getFeedbackText3()
                        + deviceType + " (" + brand + " " + model + ")"));
            }

            emailMessage.putExtra(Intent.EXTRA_STREAM, uris);
            // Lets the receiving mail app read the attached URIs.
            emailMessage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(emailMessage);
        } catch (Exception exe) {
            Toast.makeText(getActivity(), "unable to attach", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes only this fragment with a plain commit. The transaction is not put on the back
     * stack, and commit throws if the activity has already saved its state.
     */
    private void close() {

        getFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Hands out the static list itself, which is null before any scan has run in this process.
     */
    ArrayList<MistakeHolder> getMissingContentList() {
        return mistakeHolders;
    }

    /**
     * Checks the numeric literature links of every downloaded tool whose HTML page exists in the
     * interactives folder. The HTML page goes through checkLiteractureMistake, then the text that
     * getJSTextAlgo pulls from the tool's .js data is checked here. Findings are added to the list
     * passed in, which is also returned, so the calls can be chained. An exception anywhere ends
     * the loop for the remaining tools, but the list collected so far is still returned.
     */
    private ArrayList<MistakeHolder.PageMistake> checkToolsLiteractureMistake(ArrayList<ToolInfo> allTools, ArrayList<MistakeHolder.PageMistake> pageMistakes) {
        try {
            for (int i = 0; i < allTools.size(); i++) {
                MistakeHolder.PageMistake pageMistake = new MistakeHolder.PageMistake();
                if (allTools.get(i).isDownloaded) {
                    if (new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".html").exists()) {
                        // Null when the page cannot be parsed. Otherwise the HTML findings form
                        // the start of the text that the script findings are appended to.
                        String literatureMistake = checkLiteractureMistake(new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".html"),
                                HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromID(allTools.get(i).guidelineID));

                        // now scriptFile data
                        if (new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".js").exists()) {
                            String scriptData = getJSTextAlgo(new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".js"));
                            if (scriptData != null && !scriptData.equals("")) {
                                // The script text is plain strings with markup inside. Wrapping it
                                // in html tags lets Jsoup find the embedded anchor tags the same
                                // way it does in a page.
                                Document doc = Jsoup.parse("<html>" + scriptData + "</html>");
                                Elements elements = doc.select("a[href]");
                                // The tool's own guideline supplies the literature page name for
                                // every numeric link.
                                GuidelineItem currentGuideline = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromID(allTools.get(i).guidelineID);
                                for (Element element : elements) {
                                    String refData = element.attributes().get("href");
                                    if (refData != null && !refData.equals("")) {
                                        // Matches one or two dashes followed by digits. The
                                        // dashes are dropped before the number is parsed below.
                                        if (refData.matches("^--?\\d+$")) {
                                            String literaturePageName = currentGuideline.getLiteraturePage();
                                            if (literaturePageName != null && !literaturePageName.equals("")) {
                                                // The literature page is expected at
                                                // GL<guidelineID>/<page>.html under the HTML root.
                                                // For guideline 7 and a literature page named lit,
                                                // that is GL7/lit.html.
                                                File literatureFile = new File(Constants.getHtmlFilePhysicalPath((AppCompatActivity) getActivity()) + File.separator +
                                                        "GL" + currentGuideline.guidelineID + File.separator + literaturePageName + ".html");
                                                if (!literatureFile.exists()) {
                                                    literatureMistake = literatureMistake + " Literacture page not exist (" + literaturePageName + ")  " + element.text() + "\n";

                                                } else {
                                                    // The shared TocBehavior instance is loaded for this
                                                    // guideline right before its page map is read. The
                                                    // lookup therefore sees this guideline's TOC,
                                                    // whatever another check loaded before.
                                                    TocBehavior.getInstance(getActivity()).loadDataToc(currentGuideline.guidelineID);
                                                    HashMap<String, TocDataItemNode> existingList = TocBehavior.getInstance(getActivity()).getHtmlToNodeHashMap();
                                                    if (!existingList.containsKey(literaturePageName)) {
                                                        literatureMistake = literatureMistake + " Literature Html Page not exist on toc tree (" + refData + ")  " + element.text() + "\n";
                                                    } else {
                                                        Document docu = Jsoup.parse(literatureFile, "UTF-8");
                                                        // Counts the li elements found under ol elements of
                                                        // the literature page; the number taken from the
                                                        // link is compared against that count.
                                                        Elements elementLi = docu.select("ol").select("li");
                                                        // The pattern guarantees only dashes and digits, so
                                                        // once the dashes are removed "--12" parses to 12. A
                                                        // number too long for an int throws here, and the
                                                        // outer catch then ends the whole tool loop.
                                                        int literatureNumber = Integer.parseInt(refData.replace("-", ""));
                                                        if (literatureNumber > 0 && literatureNumber < elementLi.size()) {

                                                        } else {
                                                            literatureMistake = literatureMistake + " Literacture number defined is not present on the html (" + refData + ")" + "\n";
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Reached when the guideline has no literature page
                                                // name; every numeric link on the page then gets
                                                // this finding.
                                                literatureMistake = literatureMistake + " Null Literature page name on guidelinesToc (Guideline ID" + currentGuideline.guidelineID + ")  " + element.text() + "\n";
                                            }
                                        }
                                    } else {
                                        Log.d("Blank", element.text());
                                    }
                                }
                            }
                        }
                        // A pageMistake is created for every tool but added only when there is
                        // text. The same text also goes into the PDF buffer under a "--" header
                        // with the page and name tree, prefixed by "~".
                        if (literatureMistake != null && !literatureMistake.equals("")) {
                            pageMistake.setHtmlPageName(allTools.get(i).getHtmlPage() + "\n" + allTools.get(i).getNameTree());
                            pageMistake.setLiteratureMistake(literatureMistake + "\n");
                            pageMistakes.add(pageMistake);
                            pdfGenerationCollection.append("\n--").append(allTools.get(i).getHtmlPage()).append("\n").append(allTools.get(i).getNameTree()).append("\n\n~").append(literatureMistake).append("\n");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageMistakes;
    }

    /**
     * Applies the same link rules as the script branch of checkToolsLiteractureMistake to every
     * anchor of one HTML page. Returns "" when nothing is wrong. Returns null when the file is
     * missing or any exception occurs, in which case the findings collected so far are lost.
     */
    private String checkLiteractureMistake(File pathname, GuidelineItem currentGuideline) {
        Document htmlPageDataObject = null;
        String result = null;
        try {
            if (pathname.exists()) {
                htmlPageDataObject = Jsoup.parse(pathname, "UTF-8");
                StringBuilder literatureMistake = new StringBuilder();
                Log.d("Html page name", pathname.getName());
                Elements elements = htmlPageDataObject.select("a[href]");

                for (Element element : elements) {

                    String refData = element.attributes().get("href");

                    // An anchor whose href is present but empty is only logged and produces no
                    // finding here.
                    if (refData != null && !refData.equals("")) {

                        if (refData.matches("^--?\\d+$")) {
                            String literaturePageName = currentGuideline.getLiteraturePage();
                            if (literaturePageName != null && !literaturePageName.equals("")) {
                                File literatureFile = new File(Constants.getHtmlFilePhysicalPath((AppCompatActivity) getActivity()) + File.separator +
                                        "GL" + currentGuideline.guidelineID + File.separator + literaturePageName + ".html");
                                if (!literatureFile.exists()) {
                                    literatureMistake.append("Literacture page not exist (").append(literaturePageName).append(")  ").append(element.text()).append("\n");
                                } else {
                                    TocBehavior.getInstance(getActivity()).loadDataToc(currentGuideline.guidelineID);
                                    HashMap<String, TocDataItemNode> existingList = TocBehavior.getInstance(getActivity()).getHtmlToNodeHashMap();
                                    if (!existingList.containsKey(literaturePageName)) {
                                        literatureMistake.append("Literature Html Page not exist on toc tree (").append(refData).append(")  ").append(element.text()).append("\n");
                                    } else {
                                        Document docu = Jsoup.parse(literatureFile, "UTF-8");
                                        Elements elementLi = docu.select("ol").select("li");
                                        // A number too long for an int throws here. The catch
                                        // below then returns null, and the page gets no literature
                                        // finding at all.
                                        int literatureNumber = Integer.parseInt(refData.replace("-", ""));
                                        if (literatureNumber > 0 && literatureNumber < elementLi.size()) {

                                        } else {
                                            literatureMistake.append("Literacture number defined is not present on the html (").append(refData).append(")").append("\n");
                                        }
                                    }
                                }
                            } else {
                                literatureMistake.append("Null Literature page name on guidelinesToc (Guideline ID").append(currentGuideline.guidelineID).append(")  ").append(element.text()).append("\n");
                            }
                        }
                    } else {
                        Log.d("Blank", element.text());
                    }
                }
                result = literatureMistake.toString();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks the "ref_" links of downloaded tools, first in the HTML page through
     * checkParticularToolReference and then in the .js text here. A reference finding is appended
     * per tool to the given list, which is returned.
     */
    private ArrayList<MistakeHolder.PageMistake> checkToolReference(ArrayList<ToolInfo> allTools, ArrayList<MistakeHolder.PageMistake> pageMistakes) {
        try {
            for (int i = 0; i < allTools.size(); i++) {
                MistakeHolder.PageMistake pageMistake = new MistakeHolder.PageMistake();
                if (allTools.get(i).isDownloaded) {
                    if (new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".html").exists()) {
                        // Null when the parse fails. Otherwise the HTML findings head the text
                        // that the script findings are added to.
                        String referenceMistake = checkParticularToolReference(new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".html"),
                                allTools.get(i).guidelineID);

                        // now scriptFile data
                        if (new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".js").exists()) {
                            String scriptData = getJSTextAlgo(new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".js"));
                            if (scriptData != null && !scriptData.equals("")) {
                                Document doc = Jsoup.parse("<html>" + scriptData + "</html>");
                                Elements elements = doc.select("a[href]");
                                for (Element element : elements) {
                                    // The per-link catch lets one malformed link fail without
                                    // stopping the scan of the remaining links.
                                    try {
                                        String refData = element.attributes().get("href");

                                        if (refData != null && !refData.equals("")) {

                                            // A link like "ref_123_intro.html" gives refName
                                            // "123_intro.html", extractedHtml "123_intro" and
                                            // cmsId "123". The CMS id selects a guideline, whose
                                            // TOC must hold "123_intro" as a key. With
                                            // "ref_interactive_4", cmsId is "interactive", and the
                                            // file interactive_4.html must exist in the
                                            // interactives folder instead.
                                            if (refData.length() > 3 && refData.substring(0, 4).equals("ref_")) {
                                                String refName = refData.substring(refData.indexOf("_") + 1, refData.length());
                                                String extractedHtml = refName.replace(".html", "");
                                                // A refName that is a single space is reported as
                                                // blank. A refName of two characters or fewer, or
                                                // one without an underscore, passes without any
                                                // finding.
                                                if (!refName.equals(" ")) {
                                                    if (refName.length() > 2) {

                                                        if (refName.contains("_")) {
                                                            String cmsId = refName.substring(0, refName.indexOf("_"));
                                                            if (cmsId != null && !cmsId.equals("")) {
                                                                if (cmsId.equals("interactive")) {
                                                                    File htmlToolPage = new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + extractedHtml + ".html");
                                                                    if (!htmlToolPage.exists()) {
                                                                        referenceMistake = referenceMistake + " Html Page not exist on the path (" + htmlToolPage.getPath() + ")\n";
                                                                    }
                                                                } else {
                                                                    // Null when no guideline has that CMS id, which is
                                                                    // reported as a wrong id.
                                                                    GuidelineItem guidelineItem = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromCMSID(cmsId);
                                                                    if (guidelineItem != null) {
                                                                        // The lookup resolves the CMS id, and that
                                                                        // guideline's TOC gets searched for
                                                                        // the page.
                                                                        TocBehavior.getInstance(getActivity()).loadDataToc(guidelineItem.guidelineID);
                                                                        HashMap<String, TocDataItemNode> existingList = TocBehavior.getInstance(getActivity()).getHtmlToNodeHashMap();
                                                                        // The key looked up is extractedHtml, so the TOC key
                                                                        // has to include the CMS id prefix.
                                                                        if (!existingList.containsKey(extractedHtml)) {
                                                                            referenceMistake = referenceMistake + " Html Page not exist on toc tree (" + refData + ")\n";
                                                                        }
                                                                    } else {
                                                                        referenceMistake = referenceMistake + " Wrong CMS id provided (" + refData + ")\n";
                                                                    }
                                                                }
                                                            } else {
                                                                referenceMistake = referenceMistake + " Wrong or blank CMSID of refered html page (" + refData + ")\n";
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    referenceMistake = referenceMistake + " blank Reference Name ..(" + refData + ")\n";
                                                }
                                            }
                                        } else {
                                            Log.d("Blank", element.text());
                                        }
                                    } catch (Exception exe) {
                                        exe.printStackTrace();
                                    }
                                }
                            }
                        }
                        if (referenceMistake != null && !referenceMistake.equals("")) {
                            pageMistake.setHtmlPageName(allTools.get(i).getHtmlPage() + "\n" + allTools.get(i).getNameTree());
                            pageMistake.setReferenceMistake(referenceMistake + "\n");
                            pageMistakes.add(pageMistake);
                            pdfGenerationCollection.append("\n--").append(allTools.get(i).getHtmlPage()).append("\n").append(allTools.get(i).getNameTree()).append("\n\n~").append(referenceMistake).append("\n");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageMistakes;
    }


    /**
     * Applies the same "ref_" rules as the script branch of checkToolReference to one HTML page.
     * Here the CMS id only has to resolve to a guideline; the TOC searched for the page is that of
     * allToolsGuidelineID, the tool's own guideline. Returns "" when nothing is wrong, and null
     * when the file is missing or cannot be parsed.
     */
    private String checkParticularToolReference(File pathname, String allToolsGuidelineID) {
        Document htmlPageDataObject = null;
        String result = null;
        try {
            if (pathname.exists()) {
                htmlPageDataObject = Jsoup.parse(pathname, "UTF-8");
                StringBuilder referenceMistake = new StringBuilder();
                Log.d("Html page name", pathname.getName());
                Elements elements = htmlPageDataObject.select("a[href]");
                for (Element element : elements) {
                    try {
                        String refData = element.attributes().get("href");
                        if (refData != null && !refData.equals("")) {
                            if (refData.length() > 3 && refData.substring(0, 4).equals("ref_")) {
                                String refName = refData.substring(refData.indexOf("_") + 1, refData.length());
                                String extractedHtml = refName.replace(".html", "");
                                if (!refName.equals(" ")) {
                                    if (refName.length() > 2) {

                                        if (refName.contains("_")) {
                                            String cmsId = refName.substring(0, refName.indexOf("_"));
                                            if (cmsId != null && !cmsId.equals("")) {
                                                if (cmsId.equals("interactive")) {
                                                    File htmlToolPage = new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + extractedHtml + ".html");
                                                    if (!htmlToolPage.exists()) {
                                                        referenceMistake.append("Html Page not exist on the path (").append(htmlToolPage.getPath()).append(")\n");
                                                    }
                                                } else {
                                                    GuidelineItem guidelineItem = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromCMSID(cmsId);
                                                    if (guidelineItem != null) {
                                                        TocBehavior.getInstance(getActivity()).loadDataToc(allToolsGuidelineID);
                                                        HashMap<String, TocDataItemNode> existingList = TocBehavior.getInstance(getActivity()).getHtmlToNodeHashMap();
                                                        if (!existingList.containsKey(extractedHtml)) {
                                                            referenceMistake.append("Html Page not exist on toc tree (").append(refData).append(")\n");
                                                        }
                                                    } else {
                                                        referenceMistake.append("Wrong CMS id provided (").append(refData).append(")\n");
                                                    }
                                                }
                                            } else {
                                                referenceMistake.append("Wrong or blank CMSID of refered html page (").append(refData).append(")\n");
                                            }
                                        }
                                    }
                                } else {
                                    referenceMistake.append("blank Reference Name ..(").append(refData).append(")\n");
                                }
                            }
                        } else {
                            Log.d("Blank", element.text());
                        }
                    } catch (Exception exe) {
                        exe.printStackTrace();
                    }
                }
                result = referenceMistake.toString();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Checks the "abbr_" links of downloaded tools against allAbbrevationList, which
     * doInBackground loads once per guideline. abbreviationCheck covers the HTML page and this
     * method covers the .js text. Findings are appended to the given list, which is returned.
     */
    private ArrayList<MistakeHolder.PageMistake> checkToolsAbbreviation(ArrayList<ToolInfo> allTools, ArrayList<MistakeHolder.PageMistake> pageMistakes, HashMap<String, String> allAbbrevationList) {
        try {
            for (int i = 0; i < allTools.size(); i++) {
                MistakeHolder.PageMistake pageMistake = new MistakeHolder.PageMistake();
                if (allTools.get(i).isDownloaded) {
                    if (new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".html").exists()) {
                        String abbrevationMistake = abbreviationCheck(new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".html"), allAbbrevationList);
                        if (new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".js").exists()) {
                            String scriptData = getJSTextAlgo(new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".js"));
                            if (scriptData != null && !scriptData.equals("")) {
                                Document doc = Jsoup.parse("<html>" + scriptData + "</html>");
                                Elements elements = doc.select("a[href]");
                                for (Element element : elements) {
                                    String refData = element.attributes().get("href");

                                    if (refData != null && !refData.equals("")) {
                                        // Everything after the first underscore is the key, so
                                        // "abbr_12" looks up "12" and "abbr_a_b" looks up "a_b". A
                                        // missing key or an empty value is reported. "abbr_" alone
                                        // gives an empty key, which has its own message.
                                        if (refData.length() > 4 && refData.substring(0, 5).equals("abbr_")) {

                                            String abbrId = refData.substring(refData.indexOf("_") + 1, refData.length());
                                            if (!abbrId.equals("")) {
                                                String value = allAbbrevationList.get(abbrId);
                                                if (value == null || value.equals("")) {
                                                    abbrevationMistake = abbrevationMistake + " Wrong or blank abbreviation value (" + refData + ")" + "  " + element.text() + "\n";
                                                }
                                            } else {
                                                abbrevationMistake = abbrevationMistake + " black Abbreviation reference name (" + refData + ")" + "  " + element.text() + "\n";
                                            }
                                        }
                                    } else {
                                        // The a[href] selector also matches an anchor whose href
                                        // is empty. Such anchors reach this branch and are
                                        // reported with their markup as a blank link.
                                        Log.d("Blank", element.text());
                                        abbrevationMistake = abbrevationMistake + element + " blank link\n";
                                    }
                                }
                            }
                        }
                        if (abbrevationMistake != null && !abbrevationMistake.equals("")) {
                            pageMistake.setHtmlPageName(allTools.get(i).getHtmlPage() + "\n" + allTools.get(i).getNameTree());
                            pageMistake.setAbbrevationMistake(abbrevationMistake + "\n");
                            pageMistakes.add(pageMistake);
                            pdfGenerationCollection.append("\n--").append(allTools.get(i).getHtmlPage()).append("\n").append(allTools.get(i).getNameTree()).append("\n\n~").append(abbrevationMistake).append("\n");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageMistakes;
    }

    /**
     * Pulls the visible texts out of a tool's .js data file, which is expected to hold an
     * assignment. Everything after the first "=", minus the final character, is parsed as a JSON
     * array, so "var d=[{...}];" yields "[{...}]". Every element except the last adds its infoText
     * plus the text of each entry in buttons. The last element adds buttonText, referenceText,
     * abbreviationText and moreInfotext. Texts are joined with spaces, and missing keys add "".
     * Returns "" for an empty or unreadable file, and null when the content is not a JSON array.
     */
    private String getJSTextAlgo(File pathname) {
        String result = null;
        try {
            String fileContent = readFile(pathname);
            StringBuilder buffer = new StringBuilder();

            if (fileContent != null && !fileContent.equals("")) {
                String strContent = fileContent.substring(fileContent.indexOf("=") + 1, fileContent.length() - 1);
                if (!strContent.equals("")) {
                    JSONArray arr = new JSONArray(strContent);
                    for (int j = 0; j < arr.length(); j++) {
                        if (j == arr.length() - 1) {
                            JSONObject obj = arr.getJSONObject(j);
                            buffer.append(obj.optString("buttonText")).append(" ");
                            buffer.append(obj.optString("referenceText")).append(" ");
                            buffer.append(obj.optString("abbreviationText")).append(" ");
                            buffer.append(obj.optString("moreInfotext")).append(" ");
                        } else {
                            JSONObject obj = arr.getJSONObject(j);

                            String infoKey = "infoText";
                            buffer.append(obj.optString(infoKey)).append(" ");
                            String mArrayKey = "buttons";
                            JSONArray mArray = obj.optJSONArray(mArrayKey);
                            if (mArray != null && mArray.length() > 0) {

                                for (int k = 0; k < mArray.length(); k++) {
                                    String textKey = "text";
                                    buffer.append(mArray.getJSONObject(k).optString(textKey)).append(" ");
                                }
                            }
                        }
                    }
                }
            }
            result = buffer.toString();
            return result;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getJSTextScore(File pathname) {
        String result = null;
        try {
            String fileContent = readFile(pathname);
            StringBuilder buffer = new StringBuilder();
            if (fileContent != null && !fileContent.equals("")) {
                String strContent = fileContent.substring(fileContent.indexOf("=") + 1, fileContent.length() - 1);
                if (!strContent.equals("")) {
                    JSONArray arr = new JSONArray(strContent);
                    for (int j = 0; j < arr.length(); j++) {
                        if (j == arr.length() - 2) {
                            if (j != arr.length() - 1) {
                                JSONObject obj = arr.getJSONObject(j);
                                String refKey = "referenceText";
                                buffer.append(obj.optString(refKey)).append(" ");
                                String abbrevKey = "abbreviationText";
                                buffer.append(obj.optString(abbrevKey)).append(" ");

                            }
                        } else {
                            JSONObject obj = arr.getJSONObject(j);
                            String questionKey = "questionText";
                            buffer.append(obj.optString(questionKey)).append(" ");
                            String scoreKey = "scoreInfotext";
                            buffer.append(obj.optString(scoreKey)).append(" ");

                            String OptionsArrayKey = "options";
                            JSONArray optionsArray = obj.optJSONArray(OptionsArrayKey);
                            if (optionsArray != null && optionsArray.length() > 0) {
                                for (int k = 0; k < optionsArray.length(); k++) {
                                    String textKey = "text";
                                    buffer.append(optionsArray.getJSONObject(k).optString(textKey)).append(" ");
                                }
                            }
                        }
                    }
                }
            }
            result = buffer.toString();

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks tools that have a PDF, using isHasPdf without looking at the download flag. For a
     * page named interactive_5 it checks the images of interactive_5_flip.html. If that file is
     * absent, it checks interactive_5-old.html instead. If neither exists, it records a
     * flip-missing finding. Image paths are resolved in the interactives folder.
     */
    private ArrayList<MistakeHolder.PageMistake> checkToolsFlip(ArrayList<ToolInfo> allTools, ArrayList<MistakeHolder.PageMistake> pageMistakes) {
        try {
            for (int i = 0; i < allTools.size(); i++) {
                MistakeHolder.PageMistake pageMistake = new MistakeHolder.PageMistake();
                if (allTools.get(i).isHasPdf()) {
                    if (new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + "_flip.html").exists()) {
                        String missingImageMistake = missingImageMistakes(new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + "_flip.html"),
                                allTools.get(i).guidelineID, true);
                        if (missingImageMistake != null && !missingImageMistake.equals("")) {
                            pageMistake.setHtmlPageName(allTools.get(i).getHtmlPage() + "\n" + allTools.get(i).getNameTree());
                            pageMistake.setMissingImageMistake(missingImageMistake + "\n");
                            pageMistakes.add(pageMistake);
                            pdfGenerationCollection.append("\n--").append(allTools.get(i).getHtmlPage()).append("\n").append(allTools.get(i).getNameTree()).append("\n\n~").append(missingImageMistake).append("\n");
                        }
                    } else {
                        //flip page Not exist,
                        if (new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + "-old.html").exists()) {
                            String missingImageMistakeOnOldFile = missingImageMistakes(new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + "-old.html"),
                                    allTools.get(i).guidelineID, true);
                            if (missingImageMistakeOnOldFile != null && !missingImageMistakeOnOldFile.equals("")) {
                                pageMistake.setHtmlPageName(allTools.get(i).getHtmlPage() + "\n" + allTools.get(i).getNameTree());
                                pageMistake.setMissingImageMistake(missingImageMistakeOnOldFile + "\n");
                                pageMistakes.add(pageMistake);
                                pdfGenerationCollection.append("\n--").append(allTools.get(i).getHtmlPage()).append("\n").append(allTools.get(i).getNameTree()).append("\n\n~").append(missingImageMistakeOnOldFile).append("\n");
                            }
                        } else {
                            // Only the flip text is set on this entry, so the detail screen shows
                            // just the flip message for this tool.
                            String pageNotExist = "Flip page missing for " + allTools.get(i).getHtmlPage() + "\n";
                            pageMistake.setHtmlPageName(allTools.get(i).getHtmlPage() + "\n" + allTools.get(i).getNameTree());
                            pageMistake.setFlipMistake(pageNotExist);
                            pageMistakes.add(pageMistake);
                            pdfGenerationCollection.append("\n--").append(allTools.get(i).getHtmlPage()).append("\n").append(allTools.get(i).getNameTree()).append("\n\n").append("~" + pageNotExist).append("\n");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageMistakes;
    }

    /**
     * Checks the "ref_" links of one TOC page, with the same CMS id and interactive rules as the
     * tool checks. An href shorter than four characters makes substring throw, and the per-link
     * catch skips that link without a finding. Unlike the tool checks, a refName of two characters
     * or fewer, or one without an underscore, is reported as a wrong CMS id. Findings carry the
     * link text and end in a blank line. Returns "" when nothing is wrong, and null when the file
     * is missing or cannot be parsed.
     */
    private String checkReferenceMistake(File pathname, String GID) {
        Document htmlPageDataObject = null;
        String result = null;
        try {
            if (pathname.exists()) {
                htmlPageDataObject = Jsoup.parse(pathname, "UTF-8");
                StringBuilder referenceMistake = new StringBuilder();
                Log.d("Html page name", pathname.getName());
                Elements elements = htmlPageDataObject.select("a[href]");
                for (Element element : elements) {
                    try {
                        String refData = element.attributes().get("href");

                        if (refData != null && !refData.equals("")) {

                            if (refData.substring(0, 4).equals("ref_")) {
                                String refName = refData.substring(refData.indexOf("_") + 1, refData.length());
                                String extractedHtml = refName.replace(".html", "");
                                if (!refName.equals(" ")) {
                                    if (refName.length() > 2 && refName.contains("_")) {
                                        String cmsId = refName.substring(0, refName.indexOf("_"));
                                        if (cmsId != null && !cmsId.equals("")) {
                                            if (cmsId.equals("interactive")) {
                                                File htmlToolPage = new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + extractedHtml + ".html");
                                                if (!htmlToolPage.exists()) {
                                                    referenceMistake.append("Html Page not exist on the path (").append(htmlToolPage.getPath()).append(")\n\n");
                                                }
                                            } else {
                                                GuidelineItem guidelineItem = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromCMSID(cmsId);
                                                if (guidelineItem != null) {
                                                    TocBehavior tocBehavior = TocBehavior.getInstance(getActivity());
                                                    // Loads the TOC of the guideline the CMS id resolves
                                                    // to; that guideline's page map must hold
                                                    // extractedHtml.
                                                    tocBehavior.loadDataToc(guidelineItem.guidelineID);
                                                    HashMap<String, TocDataItemNode> existingList = TocBehavior.getInstance(getActivity()).getHtmlToNodeHashMap();
                                                    if (!existingList.containsKey(extractedHtml)) {
                                                        referenceMistake.append("Html Page not exist on toc tree (").append(refData).append(")  ").append(element.text()).append("\n\n");
                                                    }
                                                } else {
                                                    referenceMistake.append("Wrong CMS id provided (").append(refData).append(")  ").append(element.text()).append("\n\n");
                                                }
                                            }
                                        } else {
                                            referenceMistake.append("Wrong or blank CMSID of refered html page (").append(refData).append(")  ").append(element.text()).append("\n\n");
                                        }
                                    } else {
                                        referenceMistake.append("Wrong or blank CMSID of refered html page (").append(refData).append(")  ").append(element.text()).append("\n\n");
                                    }
                                } else {
                                    referenceMistake.append("blank Reference Name ..(").append(refData).append(")  ").append(element.text()).append("\n\n");
                                }
                            }
                        } else {
                            Log.d("Blank", element.text());
                        }
                    } catch (Exception exe) {
                        exe.printStackTrace();
                    }
                }
                result = referenceMistake.toString();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds img elements through the [src] selector and checks that each source file exists. For a
     * TOC page (isInteractive false) of guideline 7, a source "img/a.png" must be at GL7/img/a.png
     * under the HTML root. For a tool page it must be at img/a.png under the interactives folder.
     * Each finding shows the element's markup. Returns "" when all images exist, and null when the
     * file is missing or cannot be parsed.
     */
    private String missingImageMistakes(File pathname, String currentGuidelineID, boolean isInteractive) {
        Document htmlPageDataObject = null;
        String result = null;
        try {
            if (pathname.exists()) {
                htmlPageDataObject = Jsoup.parse(pathname, "UTF-8");
                StringBuilder missingImageMistake = new StringBuilder();
                Elements elements = htmlPageDataObject.select("[src]");
                for (Element src : elements) {

                    // The [src] selector also returns elements such as scripts and frames; only
                    // img tags are checked.
                    if (src.tagName().equals("img")) {
                        String sourceFileName = src.attributes().get("src");
                        if (sourceFileName != null && !sourceFileName.equals("")) {
                            boolean isFileExist;
                            if (!isInteractive) {
                                isFileExist = new File(Constants.getHtmlFilePhysicalPath((AppCompatActivity) getActivity()) + File.separator +
                                        "GL" + currentGuidelineID + File.separator + sourceFileName).exists();
                            } else {
                                isFileExist = new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + sourceFileName).exists();
                            }

                            if (!isFileExist) {
                                missingImageMistake.append("Image missing at path, image name (").append(src).append(")  ").append(src.text()).append("\n\n");
                            }
                        } else {
                            // An img with an empty or absent src is a finding of its own, with no
                            // file lookup.
                            missingImageMistake.append("Image name is blank (").append(src).append(")  ").append(src.text()).append("\n\n");
                        }
                        Log.d("image links", src.tagName() + " " + src.attributes().get("src"));
                    }
                }
                result = missingImageMistake.toString();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * HTML counterpart of the "abbr_" script check in checkToolsAbbreviation, using the same key
     * rule. An anchor with an empty href is written out with its markup as a blank link. Returns
     * "" when nothing is wrong, and null when the file is missing or cannot be parsed.
     */
    private String abbreviationCheck(File pathname, HashMap<String, String> allAbbrevationList) {
        Document htmlPageDataObject = null;
        String result = null;

        try {
            if (pathname.exists()) {
                htmlPageDataObject = Jsoup.parse(pathname, "UTF-8");
                StringBuilder abbrevationMistake = new StringBuilder();
                Log.d("Html page name", pathname.getName());
                Elements elements = htmlPageDataObject.select("a[href]");
                for (Element element : elements) {

                    String refData = element.attributes().get("href");

                    if (refData != null && !refData.equals("")) {
                        if (refData.length() > 4 && refData.substring(0, 5).equals("abbr_")) {
                            String abbrId = refData.substring(refData.indexOf("_") + 1, refData.length());
                            if (!abbrId.equals("")) {
                                String value = allAbbrevationList.get(abbrId);
                                if (value == null || value.equals("")) {
                                    abbrevationMistake.append("Wrong or blank abbreviation value (").append(refData).append(")").append("  ").append(element.text()).append("\n");
                                }
                            } else {
                                abbrevationMistake.append("black Abbreviation reference name (").append(refData).append(")").append("  ").append(element.text()).append("\n");
                            }
                        }
                    } else {
                        Log.d("Blank", element.text());
                        abbrevationMistake.append(element).append(" blank link\n");
                    }
                }
                result = abbrevationMistake.toString();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void printContentCheckJsonObject(JSONArray contentCheckJsonArray) {
        Log.d("Abbreviation Json Array", contentCheckJsonArray.toString());
    }


    ArrayList<String> getAllReferenceTagData(String text) {
        ArrayList<String> allMatches = new ArrayList<String>();
        Pattern p = Pattern.compile("href=\"(.*?)\"");
        Matcher m = p.matcher(text);
        if (m.find()) {
            for (int i = 0; i < m.groupCount(); i++) {
                System.out.println(m.group(i));
                allMatches.add(m.group(i));
            }
        }
        return allMatches;
    }

    /**
     * Loads the guideline's TOC into the shared TocBehavior instance and returns its html page
     * map. doInBackground iterates the keys of this map as the pages to check.
     */
    private HashMap<String, TocDataItemNode> getHtmlPageListMap(String guidelineId) {
        TocBehavior tocBehavior = TocBehavior.getInstance(getActivity());
        tocBehavior.loadDataToc(guidelineId);
        return TocBehavior.getInstance(getActivity()).getHtmlToNodeHashMap();
    }


    /**
     * Validates the global search index, idx.json. Each entry's "jumpto" is split at its first
     * underscore. A prefix of "interactive" means the whole value names a file in the interactives
     * folder. Any other prefix is a CMS id whose guideline must exist, be downloaded, and have the
     * whole jumpto value, prefix included, as a TOC key. Findings are prefixed with the entry's
     * "name" and go into a separate "Index Problems" holder appended to mistakeHolders; they are
     * not added to the PDF text.
     */
    private void checkIndexSearchFiles() {
        JSONArray jsonArray;
        String data;
        StringBuilder finalIndexProblem = new StringBuilder();
        try {
            File idxFile = new File(Constants.getSearchFilesPath((AppCompatActivity) getActivity()) + File.separator + "idx.json");
            // The read below still runs when the file is missing. Null data is taken as an empty
            // list, so the missing-file message still reaches the list.
            if (!idxFile.exists()) {
                finalIndexProblem.append("Index file not exist on path" + "\n");
            }
            StringBuilder problemInIndex = new StringBuilder();
            data = readFile(idxFile);
            jsonArray = new JSONArray(data != null ? data : "[]");
            for (int i = 0; i < jsonArray.length(); i++) {

                // getString throws when an entry lacks "jumpto" or "name". The JSONException catch
                // then ends the whole index check, and no holder is added, not even for findings
                // already collected.
                String jumpTo = jsonArray.getJSONObject(i).getString("jumpto");
                // A jumpto with no "_" gives a blank refName, which is reported below.
                String refName = jumpTo.contains("_") ? jumpTo.substring(0, jumpTo.indexOf("_")) : "";

                // For a jumpto of "123_intro", the prefix "123" must be the CMS id of a downloaded
                // guideline whose TOC holds "123_intro".
                if (refName != null && !refName.equals("")) {
                    if (refName.equals("interactive")) {
                        // With the "interactive" prefix, the whole jumpto, such as interactive_4,
                        // is the file name, so interactive_4.html is looked up.
                        File htmlPage = new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + jumpTo + ".html");
                        if (!htmlPage.exists()) {
                            problemInIndex.append(jsonArray.getJSONObject(i).getString("name")).append( " -- Html Page not exist on the path (").append(htmlPage.getPath()).append(")\n\n ");
                        }
                    } else {
                        GuidelineItem eachGuideline = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromCMSID(refName);

                        if (eachGuideline != null) {

                            // A guideline that is not downloaded is reported as such instead of
                            // having its TOC loaded.
                            if (eachGuideline.isDownloaded()) {

                                TocBehavior.getInstance(getActivity()).loadDataToc(eachGuideline.guidelineID);
                                HashMap<String, TocDataItemNode> existingList = TocBehavior.getInstance(getActivity()).getHtmlToNodeHashMap();
                                if (!existingList.containsKey(jumpTo)) {
                                    problemInIndex.append(jsonArray.getJSONObject(i).getString("name")).append( " -- Html Page not exist on toc tree (").append(jumpTo).append(")  \n\n ");

                                }
                            } else {
                                problemInIndex.append(jsonArray.getJSONObject(i).getString("name")).append( " -- Guideline yet not downloaded (").append(jumpTo).append(") \n\n");
                            }
                        } else {
                            problemInIndex.append(jsonArray.getJSONObject(i).getString("name")).append( " -- Wrong CMS id provided (").append(jumpTo).append(")  \n\n ");

                        }

                    }
                } else {
                    problemInIndex.append(jsonArray.getJSONObject(i).getString("name")).append(" -- Wrong or blank CMSID of refered html page (").append(jumpTo).append(") \n\n ");
                }

            }
            // The header line is added only when some entry had a finding; a missing-file message
            // stays above it.
            if (problemInIndex.toString() != null && !problemInIndex.toString().equals("")) {
                finalIndexProblem.append("There is problem in Index:" + "\n");
                finalIndexProblem.append(problemInIndex);
            }
            if (!finalIndexProblem.toString().equals("")) {
                MistakeHolder mistakeHolder = new MistakeHolder();
                // The holder and its single page are both named "Index Problems". The text is
                // stored in the GTS slot, so the detail screen shows it there.
                mistakeHolder.setGuidelineId("Index Problems");
                ArrayList<MistakeHolder.PageMistake> pageMistakes = new ArrayList<>();
                MistakeHolder.PageMistake pageMistake = new MistakeHolder.PageMistake();
                pageMistake.setHtmlPageName("Index Problems");
                pageMistake.setGtsErros(finalIndexProblem.toString());
                pageMistakes.add(pageMistake);
                mistakeHolder.setPageMistakeArrayList(pageMistakes);
                mistakeHolders.add(mistakeHolder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Checks a guideline's GTS search file, gts_<id>.json in the search folder. Each entry's
     * "page" must exist as an HTML file in the guideline's folder under the app files directory
     * and the current language. That page must also load a script whose src is exactly
     * "HighlightSearch.js" and a link whose href is exactly "HighLight.css". Returns the findings;
     * the result is "" when there are none or when an exception stops the check before any were
     * found.
     */
    private String checkGTSSearchFiles(String guideLineId) {

        int highlightJS;
        int highlightCSS;
        JSONArray jsonArray;
        Document htmlPageDataObject;
        StringBuilder gtsProblems = new StringBuilder();
        try {
            // The id is parsed so that file names use its numeric form: "012" becomes gts_12.json
            // and GL12. A non-numeric id throws, and the method returns "".
            int currentGuidelineId = Integer.parseInt(guideLineId);
            File gtsFile = new File(Constants.getSearchFilesPath((AppCompatActivity) getActivity()) + File.separator + "gts"+"_" + currentGuidelineId + ".json");
            String gtsString;
            // Built from the files directory and the current language, not from
            // Constants.getHtmlFilePhysicalPath as the other checks do.
            File htmlFiles = new File(getActivity().getFilesDir().getPath() +
                    File.separator + AppInfoManager.getInstance(getActivity()).getCurrentLanguage() + "/Html/"+ "GL" +currentGuidelineId +"/");
            if (!gtsFile.exists()) {
                gtsProblems.append(gtsFile.getAbsolutePath()).append(" is missing!!").append("\n");
            } else {

                gtsString = readFile(gtsFile);
                jsonArray = new JSONArray(gtsString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String htmlPageName = jsonArray.getJSONObject(i).getString("page");
                    File htmlPage = new File(htmlFiles + File.separator + htmlPageName + ".html");
                    // A page named "null", in any letter case, also enters this branch. When no
                    // such file exists, the parse throws and the inner catch drops the entry
                    // without a finding.
                    if (htmlPage.exists() || htmlPageName.equalsIgnoreCase(("null"))) {
                        try {
                            htmlPageDataObject = Jsoup.parse(htmlPage, "UTF-8");

                            Elements scriptElements = htmlPageDataObject.getElementsByTag("script");
                            Elements linkElements = htmlPageDataObject.getElementsByTag("link");
                            // Both flags start at 1 and drop to 0 when the matching tag is found;
                            // the page is reported if either is still 1. The comparison is exact
                            // and case-sensitive, so "highlightsearch.js" or
                            // "js/HighlightSearch.js" does not count.
                            highlightJS = 1;
                            highlightCSS = 1;
                            for (Element scriptEl : scriptElements) {

                                String scriptSrc = scriptEl.attr("src");
                                if (scriptSrc.equals("HighlightSearch.js")) {
                                    highlightJS = 0;
                                }

                            }
                            for (Element linkEl : linkElements) {
                                String cssSource = linkEl.attr("href");
                                if (cssSource.equals("HighLight.css")) {
                                    highlightCSS = 0;
                                }
                            }
                            if (highlightJS != 0 || highlightCSS != 0) {
                                gtsProblems.append("Either highlight.css or highlightSearch.js is missing in html file ").append(htmlPage.getName()).append("\n\n");
                            }
                        } catch (Exception exe) {
                            exe.printStackTrace();
                        }
                    }
                    else {
                        // Reached when the page file is missing and its name is not "null".
                        gtsProblems.append("Gts entry missing for ").append(htmlPageName).append("\n\n");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gtsProblems.toString();
    }


    /**
     * Flags each downloaded tool whose HTML page Jsoup cannot parse, appending one umlaut finding
     * per tool to the given list. Returns the list, or null if an exception ends the loop.
     */
    private ArrayList<MistakeHolder.PageMistake> checkUmlautInTools(ArrayList<ToolInfo> allTools, ArrayList<MistakeHolder.PageMistake> pageMistakes) {

        try {
            for (int i = 0; i < allTools.size(); i++) {
                MistakeHolder.PageMistake pageMistake = new MistakeHolder.PageMistake();
                if (allTools.get(i).isDownloaded) {
                    if (new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".html").exists()) {
                        String umlautMistake = umlautChecking(new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".html"));
                        if (umlautMistake != null && !umlautMistake.equals("")) {
                            pageMistake.setHtmlPageName(allTools.get(i).getHtmlPage() + "\n" + allTools.get(i).getNameTree());
                            pageMistake.setUmlautMistake(umlautMistake + "\n");
                            pageMistakes.add(pageMistake);
                            pdfGenerationCollection.append("\n--").append(allTools.get(i).getHtmlPage()).append("\n").append(allTools.get(i).getNameTree()).append("\n\n~").append(umlautMistake).append("\n");
                        }
                    }
                }
            }
            return pageMistakes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only tests whether Jsoup can read the file as UTF-8. Null means the parse succeeded; any
     * exception gives the message with the path. A missing file throws too, so it is reported with
     * the same text.
     */
    private String umlautChecking(File pathname) {
        try {
            Jsoup.parse(pathname, "UTF-8");
            return null;
        } catch (Exception e) {
            return "Encoding problem, might be umlaut character found in page check it " + pathname;
        }
    }

    /**
     * Runs checkSpecialSymbol on every downloaded tool's HTML page and appends a special-symbol
     * finding for each non-empty result. Returns the list, or null if an exception ends the loop.
     * That includes a page checkSpecialSymbol could not parse, since its null result then throws
     * on toString.
     */
    private ArrayList<MistakeHolder.PageMistake> checkToolSymbolMistake(ArrayList<ToolInfo> allTools, ArrayList<MistakeHolder.PageMistake> pageMistakes) {
        try {
            for (int i = 0; i < allTools.size(); i++) {
                MistakeHolder.PageMistake pageMistake = new MistakeHolder.PageMistake();
                if (allTools.get(i).isDownloaded) {
                    if (new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".html").exists()) {
                        StringBuilder specialSymbolMistake = checkSpecialSymbol(new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".html"));
                        if (specialSymbolMistake.toString() != null && !specialSymbolMistake.toString().equals("")) {
                            pageMistake.setHtmlPageName(allTools.get(i).getHtmlPage() + "\n" + allTools.get(i).getNameTree());
                            pageMistake.setSpecialSymbolMistake(specialSymbolMistake.toString() + "\n");
                            pageMistakes.add(pageMistake);
                            pdfGenerationCollection.append("\n--").append(allTools.get(i).getHtmlPage()).append("\n").append(allTools.get(i).getNameTree()).append("\n\n~").append(specialSymbolMistake).append("\n");
                        }
                    }
                }
            }
            return pageMistakes;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs no file. A downloaded tool is flagged when its name tree is longer than
     * floatingNameTreeMaxLimit, so a 40-character name tree is reported and a 35-character one is
     * not. Returns the list, or null if an exception ends the loop.
     */
    private ArrayList<MistakeHolder.PageMistake> checkToolFloatingProblem(ArrayList<ToolInfo> allTools, ArrayList<MistakeHolder.PageMistake> pageMistakes) {

        try {
            for (int i = 0; i < allTools.size(); i++) {
                MistakeHolder.PageMistake pageMistake = new MistakeHolder.PageMistake();
                if (allTools.get(i).isDownloaded) {
                    String floatingProblem = null;
                    if (allTools.get(i).getNameTree().length() > floatingNameTreeMaxLimit) {
                        floatingProblem = "Floating Problem in Tool Name Tree=, " + allTools.get(i).getNameTree();
                    }
                    if (floatingProblem != null && !floatingProblem.equals("")) {
                        pageMistake.setHtmlPageName(allTools.get(i).getHtmlPage() + "\n" + allTools.get(i).getNameTree());
                        pageMistake.setFloatingPageMistake(floatingProblem + "\n");
                        pageMistakes.add(pageMistake);
                        pdfGenerationCollection.append("\n--").append(allTools.get(i).getHtmlPage()).append("\n").append(allTools.get(i).getNameTree()).append("\n\n~").append(floatingProblem).append("\n");
                    }

                }
            }
            return pageMistakes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks for a meta element whose content equals the viewport string exactly; any change in
     * spacing, order or a value makes the page fail. Returns "" when one is found and the single
     * message when none is. Returns null when the file is missing or reading fails.
     */
    private String checkFloatingPage(File pathname) {
        Document htmlPageDataObject = null;
        String result = null;
        StringBuilder floatingPageMistake = new StringBuilder();


        try {
            if (pathname.exists()) {
                htmlPageDataObject = Jsoup.parse(pathname, "UTF-8");
                Elements elements = htmlPageDataObject.select("meta");
                boolean isContain = false;
                for (Element element : elements) {
                    String refData = element.attr("content");
                    if (refData.equals("width=device-width; initial-scale=1.0; maximum-scale=1.5; user-scalable=1;")) {
                        isContain = true;
                    }
                }
                if (!isContain) {
                    floatingPageMistake.append("Problem with meta tag in html page, might be its missing");
                }
                result = floatingPageMistake.toString();

                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Checks the folder items of one guideline, writing into two builders. The screen text is
     * returned, and when non-empty a copy with "~" markers is appended to the PDF buffer under a
     * "Folder Icon Mistake" header. Guideline items must carry exactly the extraParameter the
     * check compares against. Tool items must point at an existing HTML page in the interactives
     * folder. Extra items must have a non-empty link and the external-link view id, and the link
     * must contain "http:" and no space. If an exception stops the loop, the method returns null
     * and nothing reaches the PDF.
     */
    private String checkFolderClick(String guidelineId) {

        StringBuilder iconClickErrorPdf = new StringBuilder();
        StringBuilder iconClickErrorGui = new StringBuilder();
        try {
            ArrayList<GuidelineFolderItem> allFolderItems = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineFolderItemList(guidelineId);
            String html = null;
            for (GuidelineFolderItem guidelineFolderItem : allFolderItems) {
                if (guidelineFolderItem.itemType.equals("Guideline")) {
                    if (!guidelineFolderItem.extraParameter.equals("1.0.0.0")) {
                        iconClickErrorGui.append("Extra Parameter to guidelineToc is not correct, Guideline id=").append(guidelineFolderItem.getGuidelineID()).append(", extraParameter=").append(guidelineFolderItem.extraParameter).append("\n\n");
                        iconClickErrorPdf.append("\n ~Extra Parameter to guidelineToc is not correct, Guideline id=").
                                append(guidelineFolderItem.getGuidelineID()).append(", extraParameter=").append(guidelineFolderItem.extraParameter).append("\n\n");
                    }
                } else if (guidelineFolderItem.itemType.equals("Tool")) {
                    // The page name is itemID from its first "in" to the end, so
                    // "tool_interactive_4" gives "interactive_4". An itemID without "in" makes
                    // substring throw, which ends the whole folder check.
                    html = guidelineFolderItem.itemID.substring(guidelineFolderItem.itemID.indexOf("in"), guidelineFolderItem.itemID.length());
                    if (!new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator +
                            html + ".html").exists()) {
                        iconClickErrorGui.append(guidelineFolderItem.getItemName()).append(" Tools icon on folder mistake, html page is wrong entered ").append(html).append(" \n\n");
                        iconClickErrorPdf.append("\n~").append(guidelineFolderItem.getItemName()).append(" Tools icon on folder mistake, html page is wrong entered ").append(html).append(" \n\n");

                    }
                } else if (guidelineFolderItem.itemType.equals("Extra")) {
                    String linkName = guidelineFolderItem.extraParameter;
                    if (linkName != null && !linkName.equals("")) {
                        // An extra item with a link must open it as an external link; for that
                        // view id the last branch checks the URL.
                        if (guidelineFolderItem.viewID != Constants.UTIL_EXTERNAL_LINK) {
                            iconClickErrorGui.append("View id provided in extra paramter in folder icon is wrong, viewID ").append(guidelineFolderItem.viewID).append("\n\n");
                            iconClickErrorPdf.append("\n~View id provided in extra paramter in folder icon is wrong, viewID ").append(guidelineFolderItem.viewID).append("\n\n");

                        } else {
                            if (guidelineFolderItem.viewID == Constants.VIEWID_AUDIO_TUTORIAL) {
                                iconClickErrorGui.append("View id provided in extra paramter in folder icon is wrong, viewID ").append(guidelineFolderItem.viewID).append("\n\n");
                                iconClickErrorPdf.append("\n~View id provided in extra paramter in folder icon is wrong, viewID ").append(guidelineFolderItem.viewID).append("\n\n");
                            } else if (guidelineFolderItem.viewID == Constants.VIEWID_VIDEO_TUTORIAL) {
                                iconClickErrorGui.append("View id provided in extra paramter in folder icon is wrong, viewID ").append(guidelineFolderItem.viewID).append("\n\n");
                                iconClickErrorPdf.append("\n~View id provided in extra paramter in folder icon is wrong, viewID ").append(guidelineFolderItem.viewID).append("\n\n");
                            } else {
                                if (!linkName.contains("http:")) {
                                    iconClickErrorGui.append("External is not proper, check it (").append(guidelineFolderItem.extraParameter).append(")\n\n");
                                    iconClickErrorPdf.append("\n~External is not proper, check it (").append(guidelineFolderItem.extraParameter).append(")\n\n");
                                }
                                if (linkName.contains(" ")) {
                                    iconClickErrorGui.append("External contain Space in between them, check it (").append(guidelineFolderItem.extraParameter).append(")\n\n");
                                    iconClickErrorPdf.append("\n~External contain Space in between them, check it (").append(guidelineFolderItem.extraParameter).append(")\n\n");
                                }
                            }
                        }
                    } else {
                        iconClickErrorGui.append("External link in extra parameter is blank or null" + "\n\n");
                        iconClickErrorPdf.append("\n~External link in extra parameter is blank or null" + "\n\n");
                    }
                }
            }
            // The PDF copy is written only here, after the loop, so an exception during the loop
            // keeps every folder finding of this guideline out of the PDF.
            if (!iconClickErrorPdf.toString().equals("")) {
                pdfGenerationCollection.append("\n\n --Folder Icon Mistake\n\n").append(iconClickErrorPdf.toString()).append("\n");
            }
            return iconClickErrorGui.toString();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Lists elements whose own text still holds an entity such as "&amp;" after parsing. Returns
     * an empty builder when the file is missing and null when the parse fails.
     */
    private StringBuilder checkSpecialSymbol(File pathname) {
        Document htmlPageDataObject;
        StringBuilder specialSymbolMistake = new StringBuilder();
        try {
            if (pathname.exists()) {
                htmlPageDataObject = Jsoup.parse(pathname, "UTF-8");
                Log.d("Html page name", pathname.getName());

                // Jsoup decodes entities while parsing, so "&amp;" in the source is a plain "&"
                // here and does not match. Only text that still reads like an entity after
                // decoding, such as source "&amp;amp;", is found. The letters are optional, so a
                // bare "&;" matches too.
                Elements htmlElements = htmlPageDataObject.getElementsMatchingOwnText("&[a-zA-Z]*;");

                for (Element element : htmlElements) {
                    specialSymbolMistake.append("Symbol showing.., ").append(element).append("  ").append(element.text()).append("/n");
                }
            }
            return specialSymbolMistake;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Checks the external links of downloaded tools, the HTML page through checkExternalLink and
     * the .js text here. Script findings start with "~" and end in a blank line. The combined text
     * is appended to the given list as one finding per tool, and the list is returned.
     */
    private ArrayList<MistakeHolder.PageMistake> checkToolsExternalLinkMistake(ArrayList<ToolInfo> allTools, ArrayList<MistakeHolder.PageMistake> pageMistakes) {
        try {
            for (int i = 0; i < allTools.size(); i++) {
                MistakeHolder.PageMistake pageMistake = new MistakeHolder.PageMistake();
                if (allTools.get(i).isDownloaded()) {
                    if (new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".html").exists()) {
                        String externalLinkMistake = checkExternalLink(new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".html"));
                        if (new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".js").exists()) {
                            String scriptData = getJSTextAlgo(new File(Constants.getInteractivesPath((AppCompatActivity) getActivity()) + File.separator + allTools.get(i).getHtmlPage() + ".js"));
                            if (scriptData != null && !scriptData.equals("")) {
                                Document doc = Jsoup.parse("<html>" + scriptData + "</html>");
                                Elements elements = doc.select("a[href]");
                                for (Element element : elements) {
                                    String refData = element.attributes().get("href");

                                    if (refData != null && !refData.equals("")) {

                                        if (refData.length() > 5) {
                                            if (!refData.substring(0, 4).equals("ref_") && !refData.substring(0, 5).equals("abbr_")) {
                                                if (!refData.substring(0, 5).equals("http:")) {
                                                    if (refData.substring(0, 6).equals("https:")) {
                                                        if (refData.substring(8, 11).equals("www")) {

                                                        } else {
                                                            externalLinkMistake = externalLinkMistake + "~ External link is not proper, check it (" + refData + ")  " + element.text() + "\n\n";
                                                        }
                                                    } else {
                                                        externalLinkMistake = externalLinkMistake + "~ External link is not proper, check it (" + refData + ")  " + element.text() + "\n\n";
                                                    }

                                                } else {
                                                    if (refData.substring(7, 10).equals("www")) {

                                                    } else {
                                                        externalLinkMistake = externalLinkMistake + "~ External link is not proper, check it (" + refData + ")  " + element.text() + "\n\n";
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // In the script text an anchor with an empty href gets
                                        // this finding; the a[href] selector still matches it
                                        // because the attribute is present.
                                        externalLinkMistake = externalLinkMistake + "~ External link may be blank or  not defined" + "\n\n";
                                    }
                                }
                            }
                        }
                        if (externalLinkMistake != null && !externalLinkMistake.equals("")) {
                            pageMistake.setHtmlPageName(allTools.get(i).getHtmlPage() + "\n" + allTools.get(i).getNameTree());
                            pageMistake.setExternalLinkMistake(externalLinkMistake + "\n");
                            pageMistakes.add(pageMistake);
                            pdfGenerationCollection.append("\n--").append(allTools.get(i).getHtmlPage()).append("\n").append(allTools.get(i).getNameTree()).append("\n\n~").append(externalLinkMistake).append("\n");
                        }
                    }
                }
            }
            return pageMistakes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageMistakes;
    }

    /**
     * Applies the same link rules as the script part of checkToolsExternalLinkMistake to one HTML
     * page. An "http:" link of fewer than ten characters, or an "https:" link of fewer than
     * eleven, makes substring throw. The method then returns null, and the page's other link
     * findings are lost. Returns "" when nothing is wrong.
     */
    private String checkExternalLink(File pathname) {
        Document htmlPageDataObject = null;
        String result = null;


        try {
            if (pathname.exists()) {
                htmlPageDataObject = Jsoup.parse(pathname, "UTF-8");
                StringBuilder externalLinkMistake = new StringBuilder();
                Log.d("Html page name", pathname.getName());
                Elements elements = htmlPageDataObject.select("a[href]");
                for (Element element : elements) {

                    String refData = element.attributes().get("href");

                    if (refData != null && !refData.equals("")) {

                        if (refData.length() > 5) {
                            if (!refData.substring(0, 4).equals("ref_") && !refData.substring(0, 5).equals("abbr_")) {
                                if (!refData.substring(0, 5).equals("http:")) {
                                    if (refData.substring(0, 6).equals("https:")) {
                                        if (refData.substring(8, 11).equals("www")) {

                                        } else {
                                            externalLinkMistake.append("External is not proper, check it (").append(refData).append(")  ").append(element.text()).append("\n");
                                        }
                                    } else {
                                        externalLinkMistake.append("External is not proper, check it (").append(refData).append(")  ").append(element.text()).append("\n");
                                    }

                                } else {
                                    if (refData.substring(7, 10).equals("www")) {

                                    } else {
                                        externalLinkMistake.append("External is not proper, check it (").append(refData).append(")  ").append(element.text()).append("\n");
                                    }
                                }
                            }
                        }
                    } else {
                        externalLinkMistake.append("External link may be blank or  not defined");
                    }
                }
                result = externalLinkMistake.toString();

                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * AsyncTask.execute runs on the shared serial executor, so this task waits behind any other
     * AsyncTask started the same way.
     */
    private void prepareReport() {
        ReportAsync reportAsync = new ReportAsync();
        reportAsync.execute();


    }

    public ArrayList<Boolean> getAllFilesStatus() {
        return allFilesStatus;
    }


    /**
     * Inner class, so it reads the fragment's fields and getActivity() directly. The fragment has
     * to stay attached while the task runs, because the background work calls getActivity() for
     * every path and database lookup.
     */
    class ReportAsync extends AsyncTask<Void, Integer, Void> {


        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity(), "Content Testing..");
            dialog.setMessage("Checking progress");
            // The bar's maximum is the downloaded guideline count, and doInBackground publishes
            // one step per finished guideline. The bar therefore reaches its maximum once the last
            // guideline is done, before the index check and the PDF write.
            int downloadedGLCount = HomeScreenDatabaseHandler.getInstance(getActivity()).getDownloadedGLCount();
            dialog.setMax(downloadedGLCount);
            dialog.setProgressStyle(1);
            dialog.setProgress(0);
            dialog.show();
        }

        /**
         * Runs after every execution, including one that skipped the scan, so existing results are
         * shown again. It resets listDataHeader and allFilesStatus and builds the row adapter from
         * mistakeHolders.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            dialog.setTitle("Preparing List for you..");
            dialog.setMessage("Checking done");
            dialog.show();
            listDataHeader = new ArrayList<>();
            allFilesStatus = new ArrayList<>();
            SimpleListContentAdapter simpleListContentAdapter = new SimpleListContentAdapter(mistakeHolders, getActivity(), null);
            listView.setAdapter(simpleListContentAdapter);

            dialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the number of guidelines finished so far.
            dialog.setProgress(values[0]);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // A non-empty static list means a scan already ran, so everything below, including the
            // PDF write, is skipped.
            if (mistakeHolders == null || mistakeHolders.size() == 0) {
                final ArrayList<GuidelineItem> GuidelineItems = HomeScreenDatabaseHandler.getInstance(getActivity()).getAllDownloadedGuidelines();
                // The static list is replaced before the loop, so holders become available as each
                // guideline finishes. An exception later still leaves the holders already added.
                mistakeHolders = new ArrayList<>();
                try {
                    int progressGL = 0;
                    for (GuidelineItem GL : GuidelineItems) {
                        // Opens this guideline's section of the PDF text; its page and tool blocks
                        // follow.
                        pdfGenerationCollection.append("\n @@  Guideline id = ").append(GL.guidelineID).append("\n").append(GL.getGuidelineName()).append("\n\n");
                        final String currentGuidelineId = GL.getGuidelineID();
                        // The dialog belongs to the UI thread, so message updates from this worker
                        // are posted with runOnUiThread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                dialog.setMessage("Guideline id: " + currentGuidelineId);
                                dialog.show();
                            }
                        });
                        final MistakeHolder mistakeHolder = new MistakeHolder();
                        mistakeHolder.setGuidelineId(GL.guidelineID + ".. Guideline Name:" + GL.getGuidelineName());
                        // Loaded once per guideline and used for both its TOC pages and its tools.
                        HashMap<String, String> allAbbrevationList = Constants.initAbbrList((AppCompatActivity) getActivity(), GL.guidelineID);
                        // Every key of the guideline's TOC map is an HTML page name to check;
                        // blank names and the literal "null" are skipped below.
                        HashMap<String, TocDataItemNode> htmlPagesMap = getHtmlPageListMap(GL.guidelineID);
                        Set<String> set = htmlPagesMap.keySet();

                        Iterator<String> htmlPageIterator = set.iterator();
                        final ArrayList<MistakeHolder.PageMistake> PageMistake = new ArrayList<>();

                        while (htmlPageIterator.hasNext()) {
                            String eachHtml = htmlPageIterator.next();

                            if (eachHtml != null && !eachHtml.equals("") && !eachHtml.equals("null")) {
                                StringBuilder stringBuilder = new StringBuilder();
                                File currentHtml = new File(Constants.getHtmlFilePhysicalPath((AppCompatActivity) getActivity()) +
                                        File.separator + "GL" + GL.guidelineID + File.separator + eachHtml + ".html");
                                final MistakeHolder.PageMistake pageMistake = new MistakeHolder.PageMistake();
                                // Every check runs against the same file and stores its text on
                                // the same PageMistake; the same text also goes into stringBuilder
                                // behind a "~" label for the PDF. When the page file is missing,
                                // umlautChecking reports it, the string checks return null, and
                                // checkSpecialSymbol returns an empty builder.
                                String umlautMistakesHtml = umlautChecking(currentHtml);
                                if (umlautMistakesHtml != null && !umlautMistakesHtml.equals("")) {
                                    pageMistake.setUmlautMistake(umlautMistakesHtml);
                                    stringBuilder.append("~Umlaut Problem ").append(umlautMistakesHtml).append("\n");
                                }
                                String abbrevationMistakesHtml = abbreviationCheck(currentHtml, allAbbrevationList);
                                if (abbrevationMistakesHtml != null && !abbrevationMistakesHtml.equals("")) {
                                    pageMistake.setAbbrevationMistake(abbrevationMistakesHtml);
                                    stringBuilder.append("~Abbreviation Problem ").append(abbrevationMistakesHtml).append("\n");
                                }

                                String missingImageMistakeHtml = missingImageMistakes(currentHtml, GL.guidelineID, false);
                                if (missingImageMistakeHtml != null && !missingImageMistakeHtml.equals("")) {
                                    pageMistake.setMissingImageMistake(missingImageMistakeHtml);
                                    stringBuilder.append("~Missing Image Problem ").append(missingImageMistakeHtml).append("\n");
                                }

                                String referenceMistakeHtml = checkReferenceMistake(currentHtml, GL.guidelineID);
                                if (referenceMistakeHtml != null && !referenceMistakeHtml.equals("")) {
                                    pageMistake.setReferenceMistake(referenceMistakeHtml);
                                    stringBuilder.append("~Reference Problem ").append(referenceMistakeHtml).append("\n");
                                }
                                String literatureMistakeHtml = checkLiteractureMistake(currentHtml, GL);
                                if (literatureMistakeHtml != null && !literatureMistakeHtml.equals("")) {
                                    pageMistake.setLiteratureMistake(literatureMistakeHtml);
                                    stringBuilder.append("~Literature Problem ").append(literatureMistakeHtml).append("\n");
                                }
                                String externalLinkMistakeHtml = checkExternalLink(currentHtml);
                                if (externalLinkMistakeHtml != null && !externalLinkMistakeHtml.equals("")) {
                                    pageMistake.setExternalLinkMistake(externalLinkMistakeHtml);
                                    stringBuilder.append("~External Link Problem ").append(externalLinkMistakeHtml).append("\n");
                                }
                                String floatingPageMistakeHtml = checkFloatingPage(currentHtml);
                                if (floatingPageMistakeHtml != null && !floatingPageMistakeHtml.equals("")) {
                                    pageMistake.setFloatingPageMistake(floatingPageMistakeHtml);
                                    stringBuilder.append("~Floating Page Problem ").append(floatingPageMistakeHtml).append("\n");
                                }

                                StringBuilder specialSymbol = checkSpecialSymbol(currentHtml);
                                // The TOC tree file is read again for every page. Each page in the
                                // TOC map must also have an entry in that file. Otherwise
                                // contentNode is null, the next line throws, and the outer catch
                                // ends the scan for all remaining guidelines and skips the PDF.
                                ContentNode contentNode = getAllContentNode(GL.guidelineID).get(eachHtml);
                                String floatingHeaderProblem = null;
                                // Both name trees are measured against floatingNameTreeMaxLimit.
                                // With a 40-character TOC name tree and a 38-character name tree,
                                // both messages are joined into one floating-header finding.
                                if (contentNode.getTocNameTree() != null) {
                                    if (contentNode.getTocNameTree().length() > floatingNameTreeMaxLimit) {
                                        floatingHeaderProblem = "~Floating header problem in Toc Name Tree =" + contentNode.getTocNameTree() + ", it exceeding size of "+ floatingNameTreeMaxLimit;
                                    }
                                }
                                if (contentNode.getNameTree() != null) {
                                    if (contentNode.getNameTree().length() > floatingNameTreeMaxLimit) {
                                        if (floatingHeaderProblem != null) {
                                            floatingHeaderProblem = floatingHeaderProblem + "\n\n Floating header problem in Name Tree =" + contentNode.getNameTree() +", it exceeding size of "+ floatingNameTreeMaxLimit;
                                        } else {
                                            floatingHeaderProblem = "Floating header problem in Name Tree =" + contentNode.getNameTree() +", it exceeding size of "+ floatingNameTreeMaxLimit;
                                        }
                                    }
                                }

                                if (floatingHeaderProblem != null && !floatingHeaderProblem.equals("")) {

                                    pageMistake.setFloatingPageMistake(floatingHeaderProblem);
                                    stringBuilder.append("~Floating Header Problem ").append(floatingHeaderProblem).append("\n");
                                }
                                // Matches an HTML entity written out as text, such as "&amp;" or
                                // "&nbsp;". The name trees are decoded first, so an entity that is
                                // still there after decoding was double-escaped in the source.
                                Pattern regex = Pattern.compile("&[a-zA-Z]*;");
                                // The TOC name tree is matched as stored, with no decoding step,
                                // so an entity such as "&amp;" written in it is reported.
                                if (regex.matcher(contentNode.getTocNameTree()).find()) {
                                    specialSymbol.append("Problem in name on tocTree, symbol contains. ").append(contentNode.getTocNameTree()).append("\n\n");

                                }
                                if (Build.VERSION.SDK_INT >= 24) {
                                    // Html.fromHtml decodes one level. A name tree holding "&amp;"
                                    // becomes "&" and passes, while "&amp;amp;" becomes "&amp;"
                                    // and is reported.
                                    if (regex.matcher(Html.fromHtml(contentNode.getNameTree(), Html.FROM_HTML_MODE_LEGACY)).find()) {
                                        specialSymbol.append("Problem in Name Tree of navigation, symbol contains. ").append(contentNode.getNameTree()).append("\n\n");
                                    }
                                } else {

                                    if (regex.matcher(Html.fromHtml(contentNode.getNameTree())).find()) {
                                        specialSymbol.append("Problem in Name Tree of navigation, symbol contains. ").append(contentNode.getNameTree()).append("\n\n");
                                    }
                                }
                                if (specialSymbol != null && !specialSymbol.toString().equals("")) {
                                    pageMistake.setSpecialSymbolMistake(specialSymbol.toString());
                                    stringBuilder.append("~Special Symbol Problem ").append(specialSymbol.toString()).append("\n");
                                }
                                // The page is added only when at least one check produced text; a
                                // clean page leaves no entry in the list.
                                if ((umlautMistakesHtml == null || umlautMistakesHtml.equals(""))
                                        && (floatingHeaderProblem == null || floatingHeaderProblem.equals(""))
                                        && (floatingPageMistakeHtml == null || floatingPageMistakeHtml.equals(""))
                                        && (specialSymbol == null || specialSymbol.toString().equals(""))
                                        && (externalLinkMistakeHtml == null || externalLinkMistakeHtml.equals(""))
                                        && (abbrevationMistakesHtml == null || abbrevationMistakesHtml.equals(""))
                                        && (missingImageMistakeHtml == null || missingImageMistakeHtml.equals(""))
                                        && (referenceMistakeHtml == null || referenceMistakeHtml.equals(""))
                                        && (literatureMistakeHtml == null || literatureMistakeHtml.equals(""))) {

                                } else {
                                    // Header shown on the detail screen: the page name and the
                                    // name tree, on two lines.
                                    pageMistake.setHtmlPageName(eachHtml + "\n" + contentNode.getNameTree());
                                    PageMistake.add(pageMistake);
                                }

                                // The PDF gets a "--Html Page" block only when some finding
                                // exists, matching the list entry.
                                if (!stringBuilder.toString().equals("")) {
                                    String contentTesting = "--Html Page " + eachHtml + "\n" + contentNode.getNameTree() + "\n\n";
                                    contentTesting = contentTesting + stringBuilder.toString() + "\n\n";
                                    pdfGenerationCollection.append(contentTesting);
                                }
                            }
                        }
                        //check GTS File
                        String gtsError = checkGTSSearchFiles(GL.guidelineID);
                        // GTS findings become a pseudo-page named "GTS file errors" on the screen
                        // list only; they are not appended to the PDF text.
                        if (gtsError != null && !gtsError.equals("")) {
                            MistakeHolder.PageMistake geRFilePageMistake = new MistakeHolder.PageMistake();
                            geRFilePageMistake.setHtmlPageName("GTS file errors");
                            geRFilePageMistake.setGtsErros("Guideline GTS error" + "\n " + gtsError);
                            PageMistake.add(geRFilePageMistake);

                        }
                        //checkFolder click
                        String folderError = checkFolderClick(GL.guidelineID);
                        // Folder findings become one pseudo-page; their PDF copy was already
                        // written inside checkFolderClick.
                        if (folderError != null && !folderError.equals("")) {
                            MistakeHolder.PageMistake geRFilePageMistake = new MistakeHolder.PageMistake();
                            geRFilePageMistake.setFolderIconClickMistake(folderError + "\n");
                            geRFilePageMistake.setHtmlPageName("Folder Icon  Mistake");
                            PageMistake.add(geRFilePageMistake);
                        }
                        ArrayList<ToolInfo> tools = HomeScreenDatabaseHandler.getInstance(getActivity()).getToolsFromGL(GL.guidelineID);
                        // Each tool check receives the list the previous one returned and appends
                        // to it, so the order of the calls is the order of the entries. A tool
                        // with findings in several checks appears several times, once per check,
                        // and each entry holds one kind of mistake.
                        ArrayList<MistakeHolder.PageMistake> final1PageMistake = checkUmlautInTools(tools, PageMistake);
                        ArrayList<MistakeHolder.PageMistake> final2PageMistake = checkToolFloatingProblem(tools, final1PageMistake);
                        ArrayList<MistakeHolder.PageMistake> final3PageMistake = checkToolsFlip(tools, final2PageMistake);
                        ArrayList<MistakeHolder.PageMistake> abbrevationPageMistake = checkToolsAbbreviation(tools, final3PageMistake, allAbbrevationList);
                        ArrayList<MistakeHolder.PageMistake> referencePageMistake = checkToolReference(tools, abbrevationPageMistake);
                        ArrayList<MistakeHolder.PageMistake> literaturePageMistake = checkToolsLiteractureMistake(tools, referencePageMistake);

                        ArrayList<MistakeHolder.PageMistake> externalLinkPageMistake = checkToolsExternalLinkMistake(tools, literaturePageMistake);
                        ArrayList<MistakeHolder.PageMistake> specialSymbolPageMistake = checkToolSymbolMistake(tools, externalLinkPageMistake);

                        // Each tool's name tree is decoded once with Html.fromHtml and matched
                        // against the entity pattern. A hit becomes its own special-symbol entry
                        // on the list.
                        for (int k = 0; k < tools.size(); k++) {
                            StringBuilder nameTreeSymbolProblem = new StringBuilder();
                            Pattern regex2 = Pattern.compile("&[a-zA-Z]*;");
                            if (Build.VERSION.SDK_INT >= 24) {
                                if (regex2.matcher(Html.fromHtml(tools.get(k).getNameTree(), Html.FROM_HTML_MODE_LEGACY)).find()) {
                                    nameTreeSymbolProblem.append("Problem in name on tocTree, symbol contains. ").append(tools.get(k).getNameTree()).append("\n\n");
                                    pdfGenerationCollection.append("\n--").append(tools.get(k).getHtmlPage()).append("\n").append(tools.get(k).getNameTree()).append("\n\n~").append(nameTreeSymbolProblem).append("\n");
                                }

                            } else {
                                if (regex2.matcher(Html.fromHtml(tools.get(k).getNameTree())).find()) {
                                    nameTreeSymbolProblem.append("Problem in name on tocTree, symbol contains. ").append(tools.get(k).getNameTree()).append("\n\n");
                                    pdfGenerationCollection.append("\n--").append(tools.get(k).getHtmlPage()).append("\n").append(tools.get(k).getNameTree()).append("\n\n~").append(nameTreeSymbolProblem).append("\n");
                                }
                            }
                            if (nameTreeSymbolProblem.toString() != null && !nameTreeSymbolProblem.toString().equals("")) {
                                MistakeHolder.PageMistake pageMistake = new MistakeHolder.PageMistake();
                                pageMistake.setHtmlPageName(tools.get(k).getHtmlPage() + "\n" + tools.get(k).getNameTree());
                                pageMistake.setSpecialSymbolMistake(nameTreeSymbolProblem.toString() + "\n");
                                specialSymbolPageMistake.add(pageMistake);
                                pdfGenerationCollection.append("\n--").append(tools.get(k).getHtmlPage()).append("\n").append(tools.get(k).getNameTree()).append("\n\n~").append(nameTreeSymbolProblem).append("\n\n\n\n");
                            }

                        }

                        // The list returned by the chain becomes this guideline's pages. The
                        // holder is then added and the progress bar advances by one.
                        mistakeHolder.setPageMistakeArrayList(specialSymbolPageMistake);
                        mistakeHolders.add(mistakeHolder);
                        {
                            progressGL++;
                            publishProgress(progressGL);
                        }
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setMessage("Checking Index list..");
                            dialog.show();
                        }
                    });

                    // Runs after all guidelines, so its holder, if any, is the last row.
                    checkIndexSearchFiles();
                    // The report's PDF texts, as PDF_NAME in the backup folder, the file the Email attaches.
                    GeneralisedPDFDataHolder pdfDataHolder = new GeneralisedPDFDataHolder();
                    pdfDataHolder.setPdf_title_name("Editorial Report");
                    pdfDataHolder.getPdf_content().add(pdfGenerationCollection.toString());
                    // Reached only when every guideline and the index check finished without an
                    // exception escaping to the catch below.
                    GeneralisedPDFGenerator.write(pdfDataHolder, new File(Constants.getBackupPath() + File.separator + PDF_NAME));
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setMessage("Preparing List..");
                            dialog.show();
                        }
                    });
                } catch (Exception e) {
                    // Any exception here is printed and ends the scan. onPostExecute still runs
                    // and lists whatever holders were added.
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    private void addErrorJsonObject(JSONObject errorObject) {
        contentCheckJsonArray.put(errorObject);
    }

    private boolean writeJsonFile(String fileName, String fileData) {
        try {
            File jsonFile = new File(Constants.getBackupPath() + File.separator + fileName);
            FileWriter writer = new FileWriter(jsonFile);
            writer.write(fileData);
            writer.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the guideline's TOC tree file and maps each entry's htmlpage to a ContentNode. The
     * node is built from numtree, nametree, htmlpage and id, which are required, plus
     * emailContent, haspdf and tocnametree, which default to false, false and "". A later entry
     * with the same htmlpage replaces an earlier one. A missing required key or a read error
     * returns null.
     */
    private HashMap<String, ContentNode> getAllContentNode(String currentGuidelineID) {
        try {

            HashMap<String, ContentNode> allContentNode = new HashMap<>();
            JSONArray jsonArray = JSONReader.readExternalJsonFileToArray(Constants.getTOCTreeFilePath((AppCompatActivity) getActivity(), currentGuidelineID));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonArrayObject = jsonArray.getJSONObject(i);
                ContentNode node = new ContentNode(jsonArrayObject.getString("numtree"), jsonArrayObject.getString("nametree"),
                        jsonArrayObject.getString("htmlpage"), jsonArrayObject.getInt("id") + "", jsonArrayObject.optBoolean("emailContent"),
                        jsonArrayObject.optBoolean("haspdf"), jsonArrayObject.optString("tocnametree"),
                        CustomButtonIcon.init(jsonArrayObject, "button"), null, currentGuidelineID);
                allContentNode.put(jsonArrayObject.getString("htmlpage"), node);
            }
            return allContentNode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
