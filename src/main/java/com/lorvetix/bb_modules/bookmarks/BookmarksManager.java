/*
 * Loads bookmarks of one type off the UI thread and hands a ready list adapter back to the
 * bookmarks fragment. The fragment serves as the adapter's host and, cast to
 * SetBookmarkListAdapterInterface, as the receiver of the result. LoadBookMarks fills the shared
 * list field in doInBackground, and onPostExecute passes the adapter and that same list to the
 * fragment.
 */
package com.lorvetix.bb_modules.bookmarks;

import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;

class BookmarksManager{

    private SetBookmarkListAdapterInterface setBookmarkListAdapterInterface;
    private AppCompatActivity ctx;
    private ArrayList<BookmarkItem> bookmarkItemArrayList;
    private final BookmarksViewFragment lvOfBookmarks;

    /**
     * If the fragment does not implement SetBookmarkListAdapterInterface, the cast failure is only
     * logged and the callback field stays null.
     */
    public BookmarksManager(AppCompatActivity _ctx, BookmarksViewFragment listView_BookMarks) {
        ctx=_ctx;
        lvOfBookmarks=listView_BookMarks;

        try {
            this.setBookmarkListAdapterInterface = (SetBookmarkListAdapterInterface) lvOfBookmarks;
        } catch (ClassCastException e) {
            LogCatManager.printLog(e);
        }
    }

    public interface SetBookmarkListAdapterInterface{
        void setBookmarkListAdapter(BookmarksListAdapter bookmarksListAdapter, ArrayList<BookmarkItem> bookmarkItemArrayList);
    }

    public class LoadBookMarks extends AsyncTask<Integer, Void, BookmarksListAdapter> {

        /**
         * Expects at least two params, the close-button id for the adapter and then the bookmark
         * type; fewer throws ArrayIndexOutOfBoundsException.
         */
        protected BookmarksListAdapter doInBackground(Integer... params) {
            int crossBtnIdofBookmarksView=params[0];
            int typeOfBookmarks=params[1];

            bookmarkItemArrayList=new ArrayList<>();
            bookmarkItemArrayList=null;
            // 1 = content bookmarks, 2 = tool bookmarks; any other type leaves the list null
            switch (typeOfBookmarks){
                case 1:{
                    bookmarkItemArrayList=NotesBookmarksDatabaseHandler.getInstance(ctx).giveAllContentBookmarks(String.valueOf(1), Constants.LANGUAGE_NAME);
                }
                break;
                case 2:{
                    bookmarkItemArrayList=NotesBookmarksDatabaseHandler.getInstance(ctx).giveAllToolBookmarks(String.valueOf(2), Constants.LANGUAGE_NAME);
                }
                break;
            }

            // The adapter is built even when the list is null, for example for type 3.
            return new BookmarksListAdapter(ctx,lvOfBookmarks, crossBtnIdofBookmarksView,bookmarkItemArrayList);
        }

        protected void onPostExecute(BookmarksListAdapter result) {
            super.onPostExecute(result);

            // Runs on the UI thread after doInBackground, so the list field read here is the one
            // it just assigned.
            setBookmarkListAdapterInterface.setBookmarkListAdapter(result,bookmarkItemArrayList);
        }
    }
}
