package com.lorvetix.bb_modules.history.tablet_history;

import com.lorvetix.bb_modules.history.exception.EmptyListException;
import com.lorvetix.bb_modules.history.exception.FullListException;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;

import java.util.ArrayList;

/**
 * List for HistoryManager
 */
class TabletHistoryList {

    /**
     * size counts only the real pieces and never includes the sentinels. remove and removeLast
     * lower it.
     */
    private int size = 0;

    final TabletHistoryPiece Tail = new TabletHistoryPiece(TabletHistoryBase.TAIL);
    final TabletHistoryPiece Head = new TabletHistoryPiece(TabletHistoryBase.HEAD);

    /**
     * Constructor to create List
     */
    public TabletHistoryList() {
        // The two sentinels make an empty list, so add and remove never have to deal with null
        // neighbors at the ends.
        Head.Next = Tail;
        Tail.Previous = Head;
    }

    /**
     * Adds a new piece to the end of the list
     *
     * @param a : piece to be added
     * @throws FullListException
     */
    public void add(TabletHistoryPiece a) throws FullListException {
        // The check runs before the increment, so adds keep succeeding until size is 31. The 32nd
        // add throws.
        if (size > 30) {
            throw new FullListException();
        }
        if (size < 1) {
            Head.Next = a;
            a.Next = Tail;
            Tail.Previous = a;
            a.Previous = Head;
        } else {
            // This appends before Tail. The size < 1 branch above makes the same links, because
            // Tail.Previous is Head when the list is empty.
            Tail.Previous.Next = a;
            a.Previous = Tail.Previous;
            a.Next = Tail;
            Tail.Previous = a;
        }
        size++;
    }

    /**
     * removes the given instance of the list, other instances are
     * not removed
     *
     * @param a : piece to be removed
     */
    public void remove(TabletHistoryPiece a) {
        // When the piece is already unlinked, the NullPointerException is swallowed and size is
        // not changed. A piece whose links are set but which is not in this list would still lower
        // size.
        try {
            a.Previous.Next = a.Next;
            a.Next.Previous = a.Previous;
            a.Next = null;
            a.Previous = null;
            size--;
        } catch (NullPointerException npex) {
        }
    }

    /**
     * moves the piece to the end of the list
     *
     * @param a : piece to be moved
     */
    public void moveToEnd(TabletHistoryPiece a) {
        // If the list is full, the piece is removed and the swallowed exception means it is not
        // added back, so it drops out of the list.
        this.remove(a);
        try {
            this.add(a);
        } catch (FullListException e) {
        }
    }


    /**
     * adds the given piece to the end, replacing the last piece if both
     * have the same detail view type (except content views)
     *
     * @param a : the piece to add
     */
    public TabletHistoryPiece copyToEnd(TabletHistoryPiece a) {
        // A piece that is already last is returned without changes, so the list stays as it is.
        if (isLast(a)) {
            return a;
        }
        try {
            // When the previous last piece has the same detail view type, it is replaced instead
            // of stacked. Content views are excluded, so several of them can sit next to each
            // other.
            if (a.getDetailViewHistorypiece().getType() == Tail.Previous.getDetailViewHistorypiece().getType()
                    && a.getDetailViewHistorypiece().getType() != TabletHistoryBase.CONTENT_VIEW_CONTENT
                    && a.getDetailViewHistorypiece().getType() != TabletHistoryBase.CONTENT_VIEW_TOOL) {
                remove(Tail.Previous);
            }
            this.add(a);
        } catch (FullListException e) {
        }
        return a;
    }

    /**
     * removes the first piece after the head from the list and returns it to the caller
     *
     * @return removed piece of List
     */
    public TabletHistoryPiece removeLast() throws EmptyListException {
        if (size < 1) {
            throw new EmptyListException();
        }
        // Despite the name, this removes the oldest piece, the one right after Head, which trims
        // the history from the front. The removed piece keeps its own links.
        TabletHistoryPiece ret = Head.Next;
        Head.Next.Next.Previous = Head;
        Head.Next = Head.Next.Next;

        size--;
        return ret;
    }

    /**
     * inserts a new element to the list
     *
     * @param anchor   : piece after which the new will be added
     * @param newPiece : newPiece to add
     * @throws FullListException
     */
    public void insertAfter(InfoviewHistoryPiece anchor, InfoviewHistoryPiece newPiece) throws FullListException {
        // Uses the same capacity check as add. anchor must already be linked into this list,
        // otherwise anchor.Next is null.
        if (size > 30) {
            throw new FullListException();
        }

        // attach new piece
        newPiece.Next = anchor.Next;
        anchor.Next.Previous = newPiece;
        anchor.Next = newPiece;
        newPiece.Previous = anchor;

        size++;
    }

    /**
     * checks if the given piece is the last one
     *
     * @param a : the piece to check
     * @return true if the Tail or to check is the last piece before
     * the tail.
     */
    public boolean isLast(TabletHistoryPiece a) {
        // A piece that is not linked, with Next null, is not counted as last.
        if (a.Next == Tail) {
            return true;
        }
        return (a == Tail);
    }

    /**
     * checks if the given piece is the first one
     *
     * @param a : the piece to check
     * @return true if the Head or to check is the first piece after
     * the Head.
     */
    public boolean isFirst(TabletHistoryPiece a) {
        if (a.Previous == Head) {
            return true;
        }
        return (a == Head);
    }

    /**
     * checks if the List has the parameter in List
     *
     * @param toFind : contain to find
     * @return removeTabletHistoryPiece : array of all duplicates
     */
    private ArrayList<TabletHistoryPiece> contains(TabletHistoryPiece toFind) {
        TabletHistoryPiece crsr = Head.Next;
        ArrayList<TabletHistoryPiece> removeTabletHistoryPiece = new ArrayList<>();
        // This walks from the first piece up to Tail. Pieces with equal types are collected here,
        // and only search types also need equals to match, meaning the same SubType.
        while (crsr != Tail) {

            if (crsr.getType() == toFind.getType()) {
                //Compare all content view
                if (toFind.getType() == TabletHistoryBase.CONTENT_VIEW_CONTENT || toFind.getType() == TabletHistoryBase.CONTENT_VIEW_TOOL) {
                    removeTabletHistoryPiece.add(crsr);
                }
                //Compare only search Index or fulltext(for search history Back) or default
                else if (toFind.getType() == TabletHistoryBase.SEARCH_INDEX || toFind.getType() == TabletHistoryBase.SEARCH_FULL_TEXT) {
                    if (toFind.equals(crsr) && crsr != null) {
                        removeTabletHistoryPiece.add(crsr);
                    }
                } else {
                    removeTabletHistoryPiece.add(crsr);
                }

            }
            crsr = crsr.Next;
        }
        return removeTabletHistoryPiece;
    }

    /**
     * Remove duplicate piece
     *
     * @param toFind : contain to find
     */
    public boolean removeDuplicate(TabletHistoryPiece toFind) {
        boolean match = false;
        if (toFind == null) {
            return match;
        }

        if (toFind != Head && toFind != Tail) {
            // contains returns a separate list, so removing entries while looping here does not
            // break the walk.
            for (TabletHistoryPiece removeDup : contains(toFind)) {
                remove(removeDup);
                match = true;
            }
        }
        return match;
    }

    /**
     * @param toFind : piece to search in list
     */
    public boolean removeDuplicateExciptPointer(TabletHistoryPiece toFind, TabletHistoryPiece pointer) {
        boolean match = false;
        if (toFind == null) {
            return match;
        }

        if (toFind != Head && toFind != Tail) {
            for (TabletHistoryPiece removeDup : contains(toFind)) {
                // Duplicates are removed except for the one the manager's pointer is on, so that
                // pointer stays linked.
                if (removeDup != pointer) {
                    remove(removeDup);
                    match = true;
                }
            }
        }
        return match;
    }

    /**
     * getter for amount of elements
     */
    public int getSize() {
        return size;
    }

    /**
     * resets the list so that head and tail are adjacent
     */
    public void clearList() {
        // Only Previous links of the pieces are set to null, and size is reset to zero. The loop
        // clears Tail.Previous too before the last two lines link Head and Tail again.
        TabletHistoryPiece next = Head.Next;

        while (next != Tail) {
            next = next.Next;
            next.Previous = null;
        }

        Head.Next = Tail;
        Tail.Previous = Head;
        size = 0;
    }
}
