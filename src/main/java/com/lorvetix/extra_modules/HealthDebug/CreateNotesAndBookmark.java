/*
 * Dialog that bulk-fills the notes and bookmarks database from downloaded guidelines and, if
 * chosen, from tools. AdapterList shows one checkbox per downloaded guideline name and keeps
 * selectedGuidelineName in step with those checkboxes. The "all guidelines" checkbox rewrites that
 * list and rebuilds the adapter. Start runs CreatingNotesAndBookmarkAsynch, which reads each
 * selected guideline's TOC JSON file on a background thread, stores a bookmark and a note for
 * every entry that has an HTML page, and reports progress in a ProgressDialog. The tools checkbox
 * only sets a flag, which the task reads after the guideline loop.
 */
package com.lorvetix.extra_modules.HealthDebug;

import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.ToolInfo;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import org.json.JSONArray;

public class CreateNotesAndBookmark extends DialogFragment {
    /**
     * guidelineNameList holds the downloaded guideline names in database order and backs the rows.
     * selectedGuidelineName holds the names the user has checked.
     */
    ArrayList<String> guidelineNameList, selectedGuidelineName;
    CheckBox allGuidelinCheckBox, allToolsCheckBox;
    ListView guidelineListView;
    private boolean isToolSelected;
    Button startButton, cancelButton;
    private AdapterList adapterList;
    /**
     * The background task walks this list, not the name list, so each downloaded guideline whose
     * name is selected is processed once.
     */
    private ArrayList<GuidelineItem> downloadedGuidelineItemList;
    public CreateNotesAndBookmark() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_notes_and_bookmark, container, false);
        selectedGuidelineName = new ArrayList<>();
        allGuidelinCheckBox = (CheckBox) view.findViewById(R.id.checkBoxAllGuideline);
        allToolsCheckBox = (CheckBox) view.findViewById(R.id.checkBoxAllTool);
        guidelineListView = (ListView) view.findViewById(R.id.listView);
        startButton = (Button) view.findViewById(R.id.startButton);
        cancelButton = (Button) view.findViewById(R.id.cancelButton);

        allGuidelinCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    // selectedGuidelineName is a list, so checking "all" first drops names that
                    // were already chosen and then adds every name. Unchecking with removeAll clears all
                    // copies. A fresh adapter redraws every row with its new state.
                    selectedGuidelineName.removeAll(guidelineNameList);
                    selectedGuidelineName.addAll(guidelineNameList);
                    adapterList= new AdapterList();
                    guidelineListView.setAdapter(adapterList);
                }else {
                    selectedGuidelineName.removeAll(guidelineNameList);
                    adapterList= new AdapterList();
                    guidelineListView.setAdapter(adapterList);
                }
            }
        });

        allToolsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // doInBackground reads this flag once, after the guideline loop has finished.
                isToolSelected = isChecked;
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creates a new task per click, since an AsyncTask instance can be executed only
                // once. Each click starts another full pass.
                CreatingNotesAndBookmarkAsynch createNoteAndBookmark = new CreatingNotesAndBookmarkAsynch();
                createNoteAndBookmark.execute();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateNotesAndBookmark.this.dismiss();
            }
        });

        // Filled after the listeners are attached but before the adapter is created, because
        // AdapterList and the all-guidelines handler both read guidelineNameList.
        downloadedGuidelineItemList = HomeScreenDatabaseHandler.getInstance(getActivity()).getAllDownloadedGuidelines();
        guidelineNameList = new ArrayList<>();
        for (GuidelineItem item:downloadedGuidelineItemList){
            guidelineNameList.add(item.getGuidelineName());
        }

        adapterList = new AdapterList();
        guidelineListView.setAdapter(adapterList);
        return view;
    }

    /**
     * Reads the whole file into one string, line breaks dropped.
     * @param fl the file to read
     * @return the file content, or null on error
     */
    private static String readFile(File fl){
        // Lines are joined without separators. This suits JSON, where line breaks can only be
        // whitespace between tokens. Any exception, including a missing file, makes the method
        // return null.
        try {
            FileReader fReader = new FileReader(fl);
            BufferedReader reader = new BufferedReader(fReader);
            StringBuilder builder = new StringBuilder();
            String s;
            while((s = reader.readLine()) != null)
                builder.append(s);
            return builder.toString();
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each row's checked state comes from selectedGuidelineName, so scrolling or rebuilding the
     * adapter shows the current selection.
     */
    class AdapterList extends BaseAdapter{

        @Override
        public int getCount() {
            return guidelineNameList.size();
        }

        @Override
        public Object getItem(int position) {
            // No row object is exposed; rows are read by position from guidelineNameList.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_item, parent, false);
            }
            TextView ListItemText =(TextView)convertView.findViewById(R.id.list_item_text);
            CheckBox listItemCheckBox = (CheckBox)convertView.findViewById(R.id.checkBoxGuideline);
            ListItemText.setText(guidelineNameList.get(position));
            // a recycled row still carries the listener and state of its previous position
            listItemCheckBox.setOnCheckedChangeListener(null);
            // Example: with the selection [X], the row for X comes up checked and the row for Y
            // unchecked. Because the listener was cleared first, this setChecked call neither adds
            // nor removes a name.
            listItemCheckBox.setChecked(selectedGuidelineName.contains(guidelineNameList.get(position)));
            listItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if(isChecked){
                        selectedGuidelineName.add(guidelineNameList.get(position));
                    }else{
                        // Removes only one occurrence. Checking "all" adds each name without
                        // keeping earlier copies.
                        selectedGuidelineName.remove(guidelineNameList.get(position));
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Shared between the task's callbacks and the Runnables posted from doInBackground. It is
     * created in onPreExecute, so it exists before any background step uses it.
     */
    private ProgressDialog dialog;

    class CreatingNotesAndBookmarkAsynch extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity(), "Creating Notes & Bookmarks..");
            dialog.setMessage("Checking progress");
            // The maximum is the number of selected names, and progress counts downloaded
            // guidelines whose name is in the selection. With three selected names the bar goes 1,
            // 2, 3.
            dialog.setMax(selectedGuidelineName.size());
            // horizontal progress bar
            dialog.setProgressStyle(1);
            dialog.setProgress(0);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after doInBackground returns. The dialog is dismissed right
            // after the toast is shown.
            dialog.setTitle("Preparing List for you..");
            dialog.setMessage("Checking done");
            dialog.show();
            Toast.makeText(getActivity(), "Done Creating Notes & Bookmarks", Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Only the first value is used; doInBackground publishes one running count for each
            // processed guideline.
            dialog.setProgress(values[0]);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            int i = 0;
            for (final GuidelineItem guidelineItem : downloadedGuidelineItemList) {
                if (selectedGuidelineName.contains(guidelineItem.guidelineName)){
                    // The counter is raised before the file is read, so a missing or unreadable
                    // file still moves the progress bar forward.
                    i++;
                    // Example path for guideline id 7: <filesDir>/<current
                    // language>/TOCJson/GL7/TocTree_7.json.
                    File JsonFile = new File(getActivity().getFilesDir().getPath() + File.separator + AppInfoManager.getInstance(getActivity()).getCurrentLanguage() + "/TOCJson" + "/GL" + guidelineItem.guidelineID + "/TocTree_" + guidelineItem.guidelineID + ".json");

                    if (JsonFile.exists()) {
                        String JSONDATA = readFile(JsonFile);
                        try {
                            // A JSON error, including a missing htmlpage or nametree key, ends the
                            // loop for this file, because the catch wraps the whole loop. Entries
                            // stored before the error remain.
                            JSONArray tocEntries = new JSONArray(JSONDATA);
                            for (int d = 0; d < tocEntries.length(); d++) {
                                String htmlLink = tocEntries.getJSONObject(d).getString("htmlpage");
                                String nameTree = tocEntries.getJSONObject(d).getString("nametree");
                                // Skips entries whose htmlpage is the text "null" in any case.
                                // Every other entry gets a bookmark and a note whose text is the
                                // page and the tree name joined by a space.
                                if (htmlLink != null && !htmlLink.equalsIgnoreCase(("null"))) {
                                    NotesBookmarksDatabaseHandler.getInstance(getActivity()).addBookmark(htmlLink, nameTree, guidelineItem.guidelineID, "1", "EN");
                                    NotesBookmarksDatabaseHandler.getInstance(getActivity()).addNote(htmlLink, nameTree, htmlLink + " " + nameTree, guidelineItem.guidelineID, "1", "EN");
                                }
                            }
                        } catch (Exception e) {
                            Log.e("Error", e.getMessage());
                        }
                    }
                    final int finalI = i;
                    publishProgress(finalI);
                    // Dialog changes must run on the UI thread, so the current guideline id is
                    // posted there rather than set from the background thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setMessage("Guideline id: "+guidelineItem.guidelineID);
                            dialog.show();
                        }
                    });
                }
            }
            if (isToolSelected){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setMessage("Tools...");
                        dialog.show();
                    }
                });
                // A tool qualifies only if its page is non-empty and not "null", and it is
                // downloaded, not blocked and not deleted. Guideline entries pass "1" and tool
                // entries pass "2" to the same handler calls.
                for (ToolInfo toolInfo : HomeScreenDatabaseHandler.getInstance(getActivity()).getAllTools()) {
                    if (toolInfo.getHtmlPage() != null && !toolInfo.getHtmlPage().isEmpty() && !toolInfo.getHtmlPage().equalsIgnoreCase("null") && !toolInfo.isBlocked && !toolInfo.isDelete && toolInfo.isDownloaded) {
                        NotesBookmarksDatabaseHandler.getInstance(getActivity()).addBookmark(toolInfo.getHtmlPage(), toolInfo.getNameTree(), toolInfo.guidelineID, "2", "EN");
                        NotesBookmarksDatabaseHandler.getInstance(getActivity()).addNote(toolInfo.getHtmlPage(), toolInfo.getNameTree(), toolInfo.getHtmlPage() + " " + toolInfo.getNameTree(), toolInfo.guidelineID, "2", "EN");
                    }
                }
            }
            return null;
        }
    }
}
