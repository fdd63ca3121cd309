/*
 * Turns the results held by a DebugFragment into a nine-section expandable report and lets the
 * user close it or mail it. setInstance must be called first, because it stores the DebugFragment
 * and the device and app details that prepareReport and sendEmail use. onCreateView creates a
 * fresh status list and calls prepareReport, which fills three index-aligned collections: section
 * titles, a title-to-text map and a pass flag per section. It then gives the titles and map to
 * ExpandListAdapter together with this fragment, whose getAllFilesStatus exposes the flags. The
 * email button attaches the report PDF and a database file, and the cancel button removes this
 * fragment.
 */
package com.lorvetix.extra_modules.HealthDebug;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.utils.io.SdCardManager;
import com.lorvetix.supporting_modules.utils.security.AESEncryption;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowDebugReportFragment extends Fragment {

    private String androidOSVersion, deviceType, brand, model, appVersion;

    private ArrayList<Boolean> allFilesStatus;
    private ExpandableListView expandableListView;
    private ExpandListAdapter listAdapter;
    private List<String> listDataHeader;
    private HashMap<String, String> listDataChild;

    private DebugFragment debugFragment;


    String line;
    int i;

    private AppCommonUI appCommonUI;
    //debug report fragment instance
    private CommonStringBehavior appCommonString;
    private TextView headerText;
    private Button cancelButton, emailButton;

    public ShowDebugReportFragment() {

    }

    /**
     * Keeps the DebugFragment for prepareReport, and stores the OS release, manufacturer and brand
     * in upper case, the model unchanged and the app version; all of these end up in the mail
     * body.
     */
    public void setInstance(DebugFragment debugFragmentFrg) {
        this.debugFragment = debugFragmentFrg;
        appCommonString = CommonStringBehavior.getInstance();


        androidOSVersion = android.os.Build.VERSION.RELEASE.toUpperCase();
        deviceType = android.os.Build.MANUFACTURER.toUpperCase();
        brand = android.os.Build.BRAND.toUpperCase();
        model = android.os.Build.MODEL;
        appCommonUI = AppCommonUI.getInstance(getActivity());
        appVersion = appCommonUI.getGeneralInformation().getAppVersion();
    }

    /**
     * Joins the lines with nothing between them, since readLine strips terminators: lines "x",
     * "y", "z" give "xyz". Any exception prints its trace and returns null.
     */
    private static String readFile(File file) {
        try {
            FileReader fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            StringBuilder builder = new StringBuilder();
            String line = br.readLine();

            while (line != null) {
                builder.append(line);
                line = br.readLine();
            }


            return builder.toString();

        } catch (Exception ignored) {
            ignored.printStackTrace();
            return null;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.debug_screen, container, false);
        headerText = (TextView) rootView.findViewById(R.id.txtHeader);
        cancelButton = (Button) rootView.findViewById(R.id.cancelButton);
        emailButton = (Button) rootView.findViewById(R.id.emailButton);
        headerText.setText(getResources().getString(R.string.debug_dashboard));
        // A new, empty list on each view creation. prepareReport inserts at indexes 0 to 8 in
        // order, and those positions match the section titles only because the list starts empty.
        allFilesStatus = new ArrayList<Boolean>();
        // Each row slides in with the named animation, starting half an animation duration after
        // the previous row, since the delay is a fraction of the animation's length.
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_left_to_right_list_item), .5f);

        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandblelist);
        expandableListView.setLayoutAnimation(layoutAnimationController);

        // Has to run before the adapter is built: listDataHeader and listDataChild are null until
        // it creates them, and it dereferences debugFragment, which only setInstance sets.
        prepareReport();

        listAdapter = new ExpandListAdapter(getActivity(), listDataHeader, listDataChild, this);
        expandableListView.startLayoutAnimation();
        expandableListView.setAdapter(listAdapter);

        // Listview Group expanded listener
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // keep only one group expanded at a time
                for (int i = 0; i < listDataHeader.size(); i++) {
                    // Expanding group 4 collapses groups 0–3 and 5–8, so only one section is open
                    // at a time.
                    if (i != groupPosition) {
                        expandableListView.collapseGroup(i);
                    }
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




        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Puts the indicator between 50 dp and 10 dp from the right edge. On a 720 px screen at
        // density 2.0 that is 620 to 700 px.
        expandableListView.setIndicatorBoundsRelative(width - getPixelFromDips(50), width - getPixelFromDips(10));
        return rootView;
    }

    /**
     * Rounds dp times density to the nearest pixel: 50 dp at density 2.625 is 131.25, plus 0.5
     * gives 131.75, cast to 131.
     */
    private int getPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Builds a send-multiple intent with a fixed recipient, the subject "<app name> Debug Report",
     * a body of device and version details, and two attachments. Any exception while building or
     * starting it, including no app accepting the intent, shows "unable to attach" instead.
     */
    private void sendEmail() {
        try {


            // The PDF is looked up under the backup directory from Constants, using the file name
            // that DebugFragment exposes.
            File outputFile = new File(Constants.getBackupPath() + File.separator + DebugFragment.PDF_NAME);

            ArrayList<Uri> uris = new ArrayList<Uri>();
            //Report PDF
            uris.add(0, Uri.fromFile(outputFile));
            //Database
            SdCardManager sdCardManager = new SdCardManager(getActivity());
            // the home database, named ModularDatabase (as FileManager's backup finds it)
            String internalPath = getActivity().getDatabasePath("ModularDatabase").getPath();
            // writeOnSdCard receives the internal database path and this external-storage target,
            // and the target file becomes the second attachment.
            String outputPath = Environment.getExternalStorageDirectory() + File.separator + "EncryptedModularDatabase.sqlite";
            sdCardManager.writeOnSdCard(internalPath, outputPath);
            uris.add(Uri.fromFile(new File(outputPath ) ));
            //appending Email
            AppCommonUI appCommonUI= AppCommonUI.getInstance(getActivity());
            String appName = appCommonUI.getGeneralInformation().getAppName();
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("text/plain");

            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"debug.reports@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, appName+" Debug Report");
            // VERSION_CODES.N is API 24. FROM_HTML_MODE_LEGACY gives the same result as the
            // single-argument call in the else branch, so both branches produce the same text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("There are some issues with "+appName+" <br> Please find the following details and attachments <br><br>"+appCommonString.getDebugReportMainBody() + androidOSVersion + appCommonString.getFeedbackText2() + appVersion + appCommonString.getFeedbackText3() + deviceType + " (" + brand + " " + model + ")", Html.FROM_HTML_MODE_LEGACY));

            } else {
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("There are some issues with "+appName+" <br> Please find the following details and attachments <br><br>"+appCommonString.getDebugReportMainBody() + androidOSVersion + appCommonString.getFeedbackText2() + appVersion + appCommonString.getFeedbackText3() + deviceType + " (" + brand + " " + model + ")"));
            }
            intent.putExtra(Intent.EXTRA_STREAM, uris);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "unable to attach", Toast.LENGTH_SHORT).show();
        }
    }

    private void encryptDatabaseFile(File inputFile, File outputFile) {
        try {
            AESEncryption secureEncryption = new AESEncryption();
            secureEncryption.setKey("YOUR_AES_KEY");
            String inputString = readFile(inputFile);
            Log.v("Plain ", inputString + " ");
            String encryptedString = secureEncryption.encrypt(inputString);
            Log.v("Encrypted", encryptedString + " ");
            FileOutputStream fos = new FileOutputStream(outputFile);
            fos.write(encryptedString.getBytes());

            String decrypted = secureEncryption.decrypt(encryptedString);

            fos = new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + "decrypted.sqlite");
            fos.write(decrypted.getBytes());
            Log.v("Decryted", decrypted + " ");


        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Removes only this fragment in a committed transaction instead of popping the back stack. The
     * commit is scheduled rather than applied at once.
     */
    private void close() {
        // Removing the fragment from view
        getFragmentManager().beginTransaction().remove(this).commit();

    }


    //preparing report
    private void prepareReport() {
        // The titles also serve as map keys, so each must be unique; all nine are. Their order
        // fixes each section's index in listDataHeader and allFilesStatus.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, String>();
        listDataHeader.add("Critical Information");
        listDataHeader.add("Valid GTS Search files?" );
        listDataHeader.add("Valid Index Entries?");
        listDataHeader.add("Is TocTree correctly linked to HTML?");
        listDataHeader.add("Does all LookUp (GuideLines) files exist?");
        listDataHeader.add("Valid GuidelinesTOC?");
        listDataHeader.add("Valid Tools?");
        listDataHeader.add("Valid TocTree Json?");
        listDataHeader.add("Missing Images?");


        // Each section's text is the toString of the matching DebugFragment collector. If any
        // getter returns null, a NullPointerException is thrown here and ends onCreateView.
        listDataChild.put(listDataHeader.get(0), debugFragment.getCriticalStringBuilder().toString());
        listDataChild.put(listDataHeader.get(1), debugFragment.getSearchStringList().toString());
        listDataChild.put(listDataHeader.get(2), debugFragment.getSearchLinkingToHtmlList().toString());
        listDataChild.put(listDataHeader.get(3), debugFragment.getTocTreeMissLinksList().toString());
        listDataChild.put(listDataHeader.get(4), debugFragment.getLookUpStringBuilder().toString());
        listDataChild.put(listDataHeader.get(5), debugFragment.getGuidelineStringList().toString());
        listDataChild.put(listDataHeader.get(6), debugFragment.getToolsStringList().toString());
        listDataChild.put(listDataHeader.get(7), debugFragment.getTocTreeAffected().toString());
        listDataChild.put(listDataHeader.get(8), debugFragment.getImageAnalysisBuilder().toString());





        //files Status
        allFilesStatus.add(0, false);
        // Critical Information at index 0 is always false, and indexes 1 to 8 take the matching
        // DebugFragment flags, so flag i belongs to title i.
        allFilesStatus.add(1, debugFragment.isSearchFlag());
        allFilesStatus.add(2, debugFragment.isSearchLinkingToHtmlFlag());
        allFilesStatus.add(3, debugFragment.isTocTreeMissLinksFlag());
        allFilesStatus.add(4, debugFragment.isLookupFlag());
        allFilesStatus.add(5, debugFragment.isGuidelinesFlag());
        allFilesStatus.add(6, debugFragment.isToolsFlag());
        allFilesStatus.add(7, debugFragment.isTocTreeFlag());
        allFilesStatus.add(8, debugFragment.isImageFlag());


    }


    /**
     * Returns the list itself, not a copy. It is null until onCreateView runs and holds nine
     * entries after prepareReport.
     */
    public ArrayList<Boolean> getAllFilesStatus() {
        return allFilesStatus;
    }
}
