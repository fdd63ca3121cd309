/*
 * Shows a content-check report that has already been built, in an expandable list, and lets the
 * user dismiss it or mail it. setInstance has to run before the view is created, because it
 * supplies the DebugFragment, the group titles, the prebuilt adapter and the device and app
 * details that onCreateView and sendEmail read. onCreateView binds that adapter, keeps at most one
 * group open and moves the expand indicator to the right edge. The email button sends the report
 * PDF and a database file through a send-multiple intent, and the cancel button pops the back
 * stack.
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

public class PageContentDebugReportFragment extends Fragment {

    private String androidOSVersion, deviceType, brand, model, appVersion;

    ArrayList<Boolean> allFilesStatus;
    private boolean emptyFlag;
    private ContentExpandListAdapter contentExpandListAdapter;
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
  private Button cancelButton,emailButton;
    public PageContentDebugReportFragment() {

    }

    /**
     * Records the OS release, manufacturer and brand in upper case, the model as reported, and the
     * app version from AppCommonUI. getActivity() returns null while the fragment is not attached,
     * and that is the value AppCommonUI.getInstance receives in that case.
     */
    public void setInstance(DebugFragment debugFragmentFrg, List<String> listDataHeader, ContentExpandListAdapter contentExpandListAdapter,boolean emptyFlag) {
        this.debugFragment = debugFragmentFrg;
        appCommonString = CommonStringBehavior.getInstance();


        androidOSVersion = android.os.Build.VERSION.RELEASE.toUpperCase();
        deviceType = android.os.Build.MANUFACTURER.toUpperCase();
        brand = android.os.Build.BRAND.toUpperCase();
        model = android.os.Build.MODEL;
        appCommonUI = AppCommonUI.getInstance(getActivity());
        appVersion = appCommonUI.getGeneralInformation().getAppVersion();

        // Only the size of this list is read, in the expand listener, where it is used as the
        // number of groups.
        this.listDataHeader = listDataHeader;
        this.contentExpandListAdapter=contentExpandListAdapter;
        this.emptyFlag=emptyFlag;
    }

    /**
     * Joins the file's lines with no separator, because readLine drops the terminators: lines "ab"
     * and "cd" come back as "abcd". A missing or unreadable file prints its stack trace and yields
     * null.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.debug_screen, container, false);
        headerText=(TextView)rootView.findViewById(R.id.txtHeader);
        cancelButton=(Button)rootView.findViewById(R.id.cancelButton);
        emailButton=(Button)rootView.findViewById(R.id.emailButton);
        headerText.setText(getResources().getString(R.string.debug_dashboard));
        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandblelist);
        TextView emptyTextView=(TextView)rootView.findViewById(R.id.emptyText);

        expandableListView.startLayoutAnimation();
        expandableListView.setAdapter(contentExpandListAdapter);

        // Listview Group expanded listener
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // keep only one group expanded at a time
                for (int i = 0; i < listDataHeader.size(); i++) {
                    // Collapsing every other index makes the list act like an accordion: expanding
                    // group 2 of 4 collapses groups 0, 1 and 3. On a group that is already
                    // collapsed, collapseGroup returns false and changes nothing.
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
        // The indicator spans from 50 dp to 10 dp in from the right edge. On a 1080 px wide screen
        // at density 3.0 that is 1080-150 = 930 to 1080-30 = 1050 px.
        expandableListView.setIndicatorBoundsRelative(width - getPixelFromDips(50), width - getPixelFromDips(10));
        return rootView;
    }
    /**
     * Multiplies by the display density and adds 0.5 before the int cast, so positive values round
     * to the nearest pixel: 10 dp at density 1.75 is 17.5, plus 0.5 gives 18.0, cast to 18.
     */
    private int getPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Attaches the report PDF first and a database file second, and builds the subject and an
     * HTML-formatted body from the app name and the details captured in setInstance. Any
     * exception, including no app handling the intent, shows the "unable to attach" toast and
     * nothing is sent.
     */
    private void sendEmail() {
        try {


            File outputFile = new File(Constants.getBackupPath() + File.separator + ContentTestingReportFragment.PDF_NAME);

            ArrayList<Uri> uris = new ArrayList<Uri>();
            //Report PDF
            uris.add(0, Uri.fromFile(outputFile));
            //Database
            SdCardManager sdCardManager = new SdCardManager(getActivity());
            String packageName = getActivity().getPackageName();
            // The database path is built by hand as the data directory plus
            // /data/<package>/databases/ModularDatabase.sqlite. That path and an external-storage
            // target go to writeOnSdCard, and the target becomes the second attachment.
            String internalPath = Environment.getDataDirectory() + "/data/" + packageName + "/databases/ModularDatabase.sqlite";
            String outputPath = Environment.getExternalStorageDirectory() + File.separator + "EncryptedModularDatabase.sqlite";
            sdCardManager.writeOnSdCard(internalPath, outputPath);
            uris.add(Uri.fromFile(new File(outputPath)));
            //appending Email
            AppCommonUI appCommonUI = AppCommonUI.getInstance(getActivity());
            String appName = appCommonUI.getGeneralInformation().getAppName();
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("text/plain");

            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"debug.reports@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, appName + " Debug Report");
            // API 24 and later use the flag-taking fromHtml overload; legacy mode matches what the
            // single-argument call in the else branch produces. In both branches the text runs
            // main body, OS version, app version, then "MANUFACTURER (BRAND model)".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("There are some issues with " + appName + " <br> Please find the following details and attachments <br><br>" + appCommonString.getDebugReportMainBody() + androidOSVersion + appCommonString.getFeedbackText2() + appVersion + appCommonString.getFeedbackText3() + deviceType + " (" + brand + " " + model + ")", Html.FROM_HTML_MODE_LEGACY));

            } else {
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("There are some issues with " + appName + " <br> Please find the following details and attachments <br><br>" + appCommonString.getDebugReportMainBody() + androidOSVersion + appCommonString.getFeedbackText2() + appVersion + appCommonString.getFeedbackText3() + deviceType + " (" + brand + " " + model + ")"));
            }
            // Both attachments go into one stream extra in the order they were added: the PDF at
            // index 0 and the database file at index 1.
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
            Log.v("Plain ",inputString+" ");
            String encryptedString = secureEncryption.encrypt(inputString);
            Log.v("Encrypted",encryptedString+" ");
            FileOutputStream fos = new FileOutputStream(outputFile);
            fos.write(encryptedString.getBytes());

            String decrypted  = secureEncryption.decrypt(encryptedString);

            fos = new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + "decrypted.sqlite");
            fos.write(decrypted.getBytes());
            Log.v("Decryted",decrypted+" ");


        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Pops the most recent back-stack entry. The pop is queued and runs asynchronously, and it
     * closes this screen only if that entry is the one that added it.
     */
    private void close()
    {
        getFragmentManager().popBackStack();
    }

}
