/*
 * Pairs two TabletHistoryBase records, one for a master view and one for a detail view, into a
 * single history step. Steps chain through the Previous and Next references to form a doubly
 * linked list. Callers link the steps themselves, because no method here keeps the two directions
 * in step.
 */
package com.lorvetix.bb_modules.history.tablet_history;

public class TabletHistoryPiece {
    
    
    private TabletHistoryBase masterViewHistoryPiece;
    private TabletHistoryBase detailViewHistorypiece;
    private int type;
    
    //for doubly linked list
    public TabletHistoryPiece Previous;
    /**
     * Previous and Next can be set directly or through the setters. Setting one node's link never
     * updates the neighbour's opposite link, so both sides must be assigned to keep the list
     * walkable in both directions.
     */
    public TabletHistoryPiece Next;
    
    
    
    /**
     * Gives each view its own type and subtype but leaves type at its default of 0, since only the
     * single-type constructor assigns it.
     */
    public TabletHistoryPiece(int masterViewType, int masterViewSubtype, int detailViewType, int detailViewSubtype) {
        masterViewHistoryPiece = new TabletHistoryBase(masterViewType, masterViewSubtype);
        detailViewHistorypiece = new TabletHistoryBase(detailViewType, detailViewSubtype);;
    }

    /**
     * The same type value is stored here and used to build both the master and the detail history
     * records.
     */
    public TabletHistoryPiece(int type) {
        this.type = type;
        masterViewHistoryPiece = new TabletHistoryBase(type);
        detailViewHistorypiece = new TabletHistoryBase(type);
        
    }
    
    public TabletHistoryBase getMasterViewHistoryPiece() {
        return masterViewHistoryPiece;
    }

    public void setMasterViewHistoryPiece(TabletHistoryBase masterViewHistoryPiece) {
        this.masterViewHistoryPiece = masterViewHistoryPiece;
    }

    public TabletHistoryBase getDetailViewHistorypiece() {
        return detailViewHistorypiece;
    }

    public void setDetailViewHistorypiece(TabletHistoryBase detailViewHistorypiece) {
        this.detailViewHistorypiece = detailViewHistorypiece;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    
    public TabletHistoryPiece getNext() {
        return this.Next;
    }
    
    public void setNext(TabletHistoryPiece next) {
        this.Next = next;
    }
    
    public TabletHistoryPiece getPrevious() {
        return this.Previous;
    }
    
    public void setPrevious(TabletHistoryPiece previous) {
        this.Previous = previous;
    }
    
}
