package com.lorvetix.bb_modules.history.tablet_history;

import android.content.Context;

import com.lorvetix.bb_modules.history.exception.EmptyHistoryException;
import com.lorvetix.bb_modules.history.exception.FirstElementReachedException;
import com.lorvetix.bb_modules.history.exception.FullListException;
import com.lorvetix.bb_modules.history.exception.LastElementReachedException;
import com.lorvetix.supporting_modules.DataBase.history.HistoryDatabaseHandler;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

/**
 * HistoryManager for the Tablet App
 */
public class TabletHistoryManager {

    /**
     * This is a lazily created singleton that is not synchronized. The first call decides context
     * and multilingual, and later arguments are ignored.
     */
    private static TabletHistoryManager instance;
    private final Context context;
    private final boolean multilingual;
    private final boolean WithoutInstance = true;
    private TabletHistoryList list;
    private TabletHistoryPiece Pointer;

    public boolean isSaveOnHistoryBakOfOnPause() {
        return saveOnHistoryBakOfOnPause;
    }

    public void setSaveOnHistoryBakOfOnPause(boolean saveOnHistoryBakOfOnPause) {
        this.saveOnHistoryBakOfOnPause = saveOnHistoryBakOfOnPause;
    }

    public boolean isSaveOnHistoryBack() {
        return SaveOnHistoryBack;
    }

    public void setSaveOnHistoryBack(boolean saveOnHistoryBack) {
        SaveOnHistoryBack = saveOnHistoryBack;
    }

    private boolean saveOnHistoryBakOfOnPause;
    private boolean SaveOnHistoryBack;
    private boolean InfoViewTurn;

    /**
     * Private Constructor for Singleton pattern
     *
     * @param context
     */
    private TabletHistoryManager(Context context, boolean multilingual) {
        super();
        this.context = context;
        this.multilingual = multilingual;
        list = new TabletHistoryList();
        // The Pointer starts on Head, which previous and next report as an empty history.
        Pointer = list.Head;
    }

    /**
     * Private Constructor for Singleton pattern, not multilingual
     *
     * @param context
     */
    private TabletHistoryManager(Context context) {
        super();
        this.context = context;
        this.multilingual = false;
        list = new TabletHistoryList();
        Pointer = list.Head;
    }

    /**
     * static getter for instance of the class
     *
     * @param context for database creation opening
     * @return Instance TabletHistoryManager
     */
    public static TabletHistoryManager getInstance(Context context, boolean multilingual) {
        if (instance == null) {
            instance = new TabletHistoryManager(context, multilingual);
        }
        return instance;
    }

    /**
     * static getter for instance of the class, not multilingual
     *
     * @param context for database creation opening
     * @return Instance TabletHistoryManager
     */
    public static TabletHistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new TabletHistoryManager(context);
        }
        return instance;
    }

    /**
     * saves the parameter to the list
     *
     * @param toStore: piece to store
     */
    private void save(TabletHistoryPiece toStore) {

        /* if there is no previous element, then add directly to the end */
        if (list.getSize() < 1) {
            // The list is empty here, so the FullListException fallback cannot run in practice. If
            // it did, it would drop the oldest piece and try again.
            try {
                list.add(toStore);
            } catch (FullListException e) {
                try {
                    list.removeLast();
                    list.add(toStore);
                } catch (Exception ex) {
                    LogCatManager.printLog(ex);
                }
                LogCatManager.printLog(e);
            }
        } else {
            /* if the pointer is neither head nor tail then move to end. */
            if (list.Tail != Pointer && list.Head != Pointer) {

                /* Move to end or set pointer to the end */
                if (!list.isLast(Pointer)) {
                    // From a search entry the pointer jumps to the last piece without moving
                    // anything. Any other piece in the middle is moved to the end, so returning to
                    // it counts as a new visit.
                    if (Pointer.getType() == TabletHistoryBase.SEARCH_FULL_TEXT || Pointer.getType() == TabletHistoryBase.SEARCH_INDEX)
                        Pointer = list.Tail.Previous;
                    else
                        list.moveToEnd(Pointer);
                }

                // Removing duplicates after moving can also remove the moved Pointer piece when it
                // has the same type as toStore.
                list.removeDuplicate(toStore);

                try {
                    list.add(toStore);
                } catch (FullListException e) {
                    try {
                        list.removeLast();
                        list.add(toStore);
                    } catch (Exception ex) {
                        LogCatManager.printLog(ex);
                    }
                }

                // otherwise add directly to the end
            } else {
                try {
                    list.removeDuplicate(toStore);
                    list.add(toStore);
                } catch (FullListException e) {
                    try {
                        list.removeLast();
                        list.add(toStore);
                    } catch (Exception ex) {
                        LogCatManager.printLog(ex);
                    }
                }
            }
        }
        // By default the pointer lands on the node after toStore, which is Tail. SaveOnHistoryBack
        // keeps it on toStore, and the onPause flag leaves the pointer where it was. Both flags
        // only last for one save.
        if (!saveOnHistoryBakOfOnPause) {
            Pointer = toStore.Next;
            if (SaveOnHistoryBack) {
                Pointer = toStore;
            }
        }
        saveOnHistoryBakOfOnPause = false;
        SaveOnHistoryBack = false;
    }

    /**
     * deletes the history from list and database
     */
    public void flush() {
        // The database is emptied first, then the old list is unlinked before it is replaced.
        new HistoryDatabaseHandler(context, multilingual).flush();
        clear();
        list = new TabletHistoryList();
        Pointer = list.Head;
    }

    /**
     * deletes the history from list and the database entries for the given value
     */
    public void flush(String lang) {
        new HistoryDatabaseHandler(context, multilingual).flush(lang);
        // Here the list is replaced before clear, so clear runs on a new list that is already
        // empty.
        list = new TabletHistoryList();
        clear();
        Pointer = list.Head;
    }

    /**
     * clear the list
     */
    private void clear() {
        list.clearList();
    }

    /**
     * check if the pointer was already set, and set it if not.
     */
    private void resetPointer() {
        if (Pointer == null) {
            Pointer = list.Tail;
        }
    }

    /**
     * goes to item before the current one, and returns it
     *
     * @return previous TabletHistoryPiece
     * @throws FirstElementReachedException
     * @throws EmptyHistoryException
     */
    public TabletHistoryPiece previous()
            throws FirstElementReachedException, EmptyHistoryException {
        resetPointer();
        // A pointer on Head means nothing has been saved since the last flush, so it counts as an
        // empty history.
        if (Pointer.getType() == TabletHistoryBase.HEAD) {
            throw new EmptyHistoryException();
        }
        // A pointer on the first piece or on Head has nothing before it.
        if (list.isFirst(Pointer)) {
            throw new FirstElementReachedException();
        }
        // From Tail this moves to the last real piece.
        Pointer = Pointer.Previous;
        return Pointer;
    }

    /**
     * goes to next list element and returns it.
     *
     * @return TabletHistoryPiece next
     * @throws LastElementReachedException
     * @throws EmptyHistoryException
     */
    public TabletHistoryPiece next() throws LastElementReachedException,
            EmptyHistoryException {
        resetPointer();

        // if the list is empty the exception is thrown
        if (Pointer.getType() == TabletHistoryBase.HEAD) {
            throw new EmptyHistoryException();
        }

        // if tail is reached the next pointer would become null in this case
        if (list.Tail == Pointer) {
            throw new LastElementReachedException();
        }

        // if last element reached
        if (list.isLast(Pointer)) {
            throw new LastElementReachedException();
        }

        /* if everything is alright */
        Pointer = Pointer.Next;
        return Pointer;
    }

    /**
     * checks if a previous entry exists
     *
     * @return true if there is a previous entry.
     */
    public boolean hasPrevious() {
        resetPointer();

        /* if the pointer is NOT pointing to the first element of the list */
        return !list.isFirst(Pointer);
    }

    /**
     * checks if a next entry exists
     *
     * @return true if there is a next entry.
     */
    public boolean hasNext() {
        resetPointer();

        return !list.isLast(Pointer);
    }

    /**
     * moves the pointer of the manager to the end of the list
     */
    public void goToEnd() {
        Pointer = list.Tail.Previous;
    }

    /**
     * This looks at the pieces between Pointer and Tail and returns true at the first one that is
     * not a content view. When Pointer is Tail, there is nothing to look at and it returns false.
     */
    public boolean viewExistsOtherThanContentViewBeforeTail() {
        TabletHistoryPiece cursor = Pointer;
        boolean exists = false;

        while (cursor != list.Tail && cursor.Next != list.Tail) {
            cursor = cursor.Next;
            if (cursor.getType() != TabletHistoryBase.CONTENT_VIEW_CONTENT
                    && cursor.getType() != TabletHistoryBase.CONTENT_VIEW_TOOL) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * @return true if a piece of another type follows the pointer before the tail
     */
    public boolean viewExistsOtherThanViewBeforeTail(int type) {
        // Same walk as above, but the test is "type differs from the given type".
        TabletHistoryPiece cursor = Pointer;
        boolean exists = false;

        while (cursor != list.Tail && cursor.Next != list.Tail) {
            cursor = cursor.Next;
            if (cursor.getType() != type) {
                exists = true;
                break;
            }
        }
        return exists;
    }
}
