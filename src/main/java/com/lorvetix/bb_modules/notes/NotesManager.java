/*
 * Loads note or bookmark items from NotesBookmarksDatabaseHandler off the main thread and hands
 * the result to the owning NotesViewFragment. LoadNotes.doInBackground picks the query by type,
 * stores the items in the manager's noteItems field and wraps them in a NotesListAdapter.
 * onPostExecute then passes the adapter, the items and an availability flag to the fragment
 * through SetListAdapterInterface.
 */
package com.lorvetix.bb_modules.notes;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;

import java.util.ArrayList;

class NotesManager {
    private final Activity activity;
    private final NotesViewFragment notesViewFragment;
    private ArrayList<NoteItem> noteItems;
    private SetListAdapterInterface setListAdapter;
    private final AppCompatActivity context;

    public NotesManager(AppCompatActivity activity, NotesViewFragment notesViewFragment) {
        this.activity = activity;
        context = activity;
        this.notesViewFragment = notesViewFragment;
        try {
            // Results reach the fragment only if it implements SetListAdapterInterface; a
            // ClassCastException here is caught and ignored.
            setListAdapter = (SetListAdapterInterface) notesViewFragment;
        } catch (ClassCastException e) {
        }
    }

    public class LoadNotes extends AsyncTask<String, Void, NotesListAdapter> {
        private boolean notesAvailable;

        @Override
        protected NotesListAdapter doInBackground(String... params) {
            // Expects two decimal strings, mode then type: execute("0", "2") loads notes with mode
            // 0. Non-numeric input throws NumberFormatException.
            int mode = Integer.valueOf(params[0]);
            int type = Integer.valueOf(params[1]);
            noteItems = new ArrayList<>();
            // Any type other than these two leaves noteItems as the empty list and notesAvailable
            // false.
            switch (type) {
                case NoteFrameViewFragment.TYPE_NOTE:
                    noteItems = NotesBookmarksDatabaseHandler.getInstance(activity).giveAllToolNotes(String.valueOf(NoteFrameViewFragment.TYPE_NOTE), Constants.LANGUAGE_NAME);
                    // Notes count as available only when the query returns a non-empty list; a
                    // null result is passed on unchanged.
                    if (noteItems != null && noteItems.size() > 0)
                        notesAvailable = true;
                    break;
                case NoteFrameViewFragment.TYPE_BOOKMARK:
                    // Bookmarks are queried only after isNotesAvailable confirms data for the
                    // current language; otherwise noteItems stays the empty list created above.
                    if (NotesBookmarksDatabaseHandler.getInstance(activity).isNotesAvailable(Constants.LANGUAGE_NAME)) {
                        noteItems = NotesBookmarksDatabaseHandler.getInstance(activity).giveAllContentNotes(String.valueOf(NoteFrameViewFragment.TYPE_BOOKMARK), Constants.LANGUAGE_NAME);
                        notesAvailable = true;
                    } else
                        notesAvailable = false;
                    break;
            }
            ;

            // The adapter is also built on the background thread, and mode is passed to it
            // unchanged.
            return new NotesListAdapter(context, notesViewFragment, mode, noteItems);
        }

        @Override
        protected void onPostExecute(NotesListAdapter notesListAdapter) {
            super.onPostExecute(notesListAdapter);
            // Runs on the UI thread. noteItems is read from the shared manager field, so a second
            // task that finishes its background work first can replace it.
            setListAdapter.setNotesListAdapter(notesListAdapter, noteItems, notesAvailable);
        }
    }

    public interface SetListAdapterInterface {
        public void setNotesListAdapter(NotesListAdapter notesListAdapter, ArrayList<NoteItem> noteItems, boolean notesAvailable);
    }
}
