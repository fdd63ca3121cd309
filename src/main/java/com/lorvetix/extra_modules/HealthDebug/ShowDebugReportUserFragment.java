/*
 * Shows the user a five-row summary of the health checks run by a DebugFragment, each row marked
 * with a pass or fail icon, and lets the user mail the debug report or close the screen.
 * setInstance must be called before the view is created, because prepareData reads fault id lists
 * and flags from that DebugFragment. prepareData fills two parallel lists, row texts and pass
 * flags, in the same order, and SimpleListAdapter pairs them by position. The email button
 * attaches the PDF report and a SQLite database from the backup folder, and the cancel button
 * removes this fragment.
 */
package com.lorvetix.extra_modules.HealthDebug;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;

import java.io.File;
import java.util.ArrayList;

public class ShowDebugReportUserFragment extends Fragment {
    ListView debugUserList;
    private SimpleListAdapter simpleListAdapter;
    private Button cancelButton, emailButton;
    /**
     * Row texts in a fixed order: HTML, Tools, Search, Guidelines, Image. The list must keep the
     * same length and order as issuesStatusFlags, since the adapter looks up a flag for each text
     * position.
     */
    private ArrayList<String> issuesList;
    /**
     * Source of the check results; set by setInstance and read in prepareData, so it must be set
     * before onCreateView runs.
     */
    private DebugFragment debugFragment;
    private HomeScreenDatabaseHandler homeScreenDatabaseHandler;
    /**
     * True at an index means the row at that index in issuesList passed and is drawn with the
     * check icon.
     */
    private ArrayList<Boolean> issuesStatusFlags;

    public void setInstance(DebugFragment instance) {

        this.debugFragment = instance;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.debug_screen_for_user, container, false);


        cancelButton = view.findViewById(R.id.cancelButton);
        emailButton = view.findViewById(R.id.emailButton);
        debugUserList = view.findViewById(R.id.debugUserList);

        issuesList = new ArrayList<>();
        issuesStatusFlags = new ArrayList<>();
        // The handler is fetched before prepareData runs, because prepareData uses it to turn
        // guideline ids into names.
        homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(getActivity());
        prepareData();

        // The adapter keeps these same two list objects, so its rows show exactly what prepareData
        // just added.
        simpleListAdapter = new SimpleListAdapter(issuesList, getActivity(), issuesStatusFlags);

        debugUserList.startLayoutAnimation();

        // adding adapter
        debugUserList.setAdapter(simpleListAdapter);

        //for buttons
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //adding attachment
                sendEmail();
            }
        });

        return view;
    }

    private void sendEmail() {
        // Both attachments come from the backup folder: the PDF named by DebugFragment.PDF_NAME
        // and the database file.
        File pdfFile = new File(Constants.getBackupPath() + File.separator + DebugFragment.PDF_NAME);//File path
        File dbFIle = new File(Constants.getBackupPath() + File.separator + "ModularDatabase.sqlite");//File path

        ArrayList<Uri> uris = new ArrayList<Uri>();

        // Uri.fromFile gives file URIs, and both go into EXTRA_STREAM as one list, which is why
        // the intent uses ACTION_SEND_MULTIPLE.
        uris.add(Uri.fromFile(pdfFile));
        uris.add(Uri.fromFile(dbFIle));
        try {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            emailIntent.setType("text/plain");

            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"debug.reports@mail.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName() + " " + "Debug Report");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "body demo");

            emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
            // Lets the app that handles the intent read the attached URIs.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(emailIntent);

        } catch (Exception e) {

            // Reached if building or starting the intent throws, for example when no installed app
            // handles ACTION_SEND_MULTIPLE.
            Toast.makeText(getActivity(), "unable to attach", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Removes this fragment through its fragment manager; commit schedules the removal rather than
     * running it at once.
     */
    private void close() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(this).commit();

    }


    /**
     * For HTML, Search and Guidelines, a non-empty fault id list becomes a heading followed by one
     * guideline name per line; an empty list gives an all-fine text instead. For example, HTML
     * fault ids [12, 40] give "Html have issues in following Guidelines:\n" followed by the names
     * looked up for "12" and "40", each ending in a newline.
     */
    private void prepareData() {

        StringBuilder guidelinesIdList;
        if (debugFragment.getHtmlFaultGuideline().size() > 0) {
            ArrayList<Integer> tempIntegerList = debugFragment.getHtmlFaultGuideline();
            guidelinesIdList = new StringBuilder();

            //convert id list to guidelines name
            for (int i = 0; i < debugFragment.getHtmlFaultGuideline().size(); i++) {
                // The id is turned into a string by concatenation before the name lookup.
                guidelinesIdList.append(homeScreenDatabaseHandler.getGuidelineName("" + tempIntegerList.get(i)));
                guidelinesIdList.append("\n");
            }
            issuesList.add("Html have issues in following Guidelines:\n" + guidelinesIdList.toString());

        } else {
            issuesList.add("All Fine with HTML..");
        }

        // Fixed title; whether Tools passed shows only through its flag at index 1.
        issuesList.add("Tools");

        if (debugFragment.getSearchFaultGuideline().size() > 0) {
            ArrayList<Integer> tempIntegerList = debugFragment.getSearchFaultGuideline();
            guidelinesIdList = new StringBuilder();
            for (int i = 0; i < debugFragment.getSearchFaultGuideline().size(); i++) {
                guidelinesIdList.append(homeScreenDatabaseHandler.getGuidelineName("" + tempIntegerList.get(i)));
                guidelinesIdList.append("\n");
            }


            issuesList.add("Search have issues in following Guidelines:\n" + guidelinesIdList.toString());

        } else {
            issuesList.add("All Fine with Search");
        }


        if (debugFragment.getGuidelinesFault().size() > 0) {


            ArrayList<Integer> tempIntegerList = debugFragment.getGuidelinesFault();
            guidelinesIdList = new StringBuilder();

            for (int i = 0; i < debugFragment.getGuidelinesFault().size(); i++) {
                guidelinesIdList.append(homeScreenDatabaseHandler.getGuidelineName("" + tempIntegerList.get(i)));
                guidelinesIdList.append("\n");
            }

            issuesList.add("Guidelines have issues in following :\n" + guidelinesIdList.toString());
        } else {
            issuesList.add("All Fine with Guidelines");
        }

        // Last row text. The flags are then added at indices 0 to 4 to match these five rows. A
        // row passes only when every flag it checks is false, and the search-to-HTML linking flag
        // counts against both the HTML row and the Search row.
        issuesList.add("Image");


        //preparing for the color on the basis of flags
        //for HTML i.e index 0
        issuesStatusFlags.add(0, !debugFragment.isSearchLinkingToHtmlFlag() && !debugFragment.isTocTreeMissLinksFlag());

        //for tools i.e index 1
        issuesStatusFlags.add(1, !debugFragment.isToolsFlag());

        //for search i.e index 2
        issuesStatusFlags.add(2, !debugFragment.isSearchLinkingToHtmlFlag() && !debugFragment.isSearchFlag());

        //for guidelines i.e index 3
        issuesStatusFlags.add(3, !debugFragment.isGuidelinesFlag() && !debugFragment.isTocTreeFlag()
                && !debugFragment.isLookupFlag());

        //for images i.e index 4
        issuesStatusFlags.add(4, !debugFragment.isImageFlag());
    }

}
