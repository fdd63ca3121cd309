/*
 * Keeps a bounded, doubly linked history between two fixed sentinel nodes, Head and Tail. add
 * appends just before Tail, and removeLast detaches the entry just after Head, which is the
 * earliest one appended. Duplicate removal scans the chain with contains, whose matching rule
 * depends on the type. The size field counts real nodes only and is changed by add, insertAfter,
 * remove, removeLast and clearList. Every method rewires the nodes' public Next and Previous
 * fields directly.
 */
package com.lorvetix.bb_modules.history;

import com.lorvetix.bb_modules.history.exception.EmptyListException;
import com.lorvetix.bb_modules.history.exception.FullListException;
import com.lorvetix.bb_modules.history.pieces.ContentViewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.ExtraHtmlViewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.PDFViewerHistoryPiece;

import java.util.ArrayList;

class HistoryList {
	/**
	 * The sentinels never hold data. Every real node lies strictly between them, so a linked real
	 * node always has non-null neighbours.
	 */
	final HistoryBase Tail;
	final HistoryBase Head;
	private int size = 0;

	/**
	 * An empty list is Head.Next == Tail and Tail.Previous == Head. This is what add and clearList
	 * rely on.
	 */
	public HistoryList() {
		Tail = new HistoryBase(HistoryBase.TAIL);
		Head = new HistoryBase(HistoryBase.HEAD);
		Head.Next = Tail;
		Tail.Previous = Head;
	}

	//
	//________________________________________________________________________________________________________________
	// Public Methods
	//________________________________________________________________________________________________________________
	//
	
	public void add(HistoryBase HistoryNode) throws FullListException {
		// The check runs before the increment. Adds succeed while size is 0–30, so the list holds
		// at most 31 nodes, and a further add throws FullListException.
		if (size > 30)
			throw new FullListException();
		// With size 0, Tail.Previous is Head, so both branches produce the same links.
		if (size < 1) {
			Head.Next = HistoryNode;
			HistoryNode.Next = Tail;
			Tail.Previous = HistoryNode;
			HistoryNode.Previous = Head;
		} else {
			// The old last node must be read through Tail.Previous before that field is
			// overwritten below.
			Tail.Previous.Next = HistoryNode;
			HistoryNode.Previous = Tail.Previous;
			HistoryNode.Next = Tail;
			Tail.Previous = HistoryNode;

		}
		size++;
	}

	/**
	 * A node whose links are already null, such as one removed earlier, throws
	 * NullPointerException on the first line. That exception is caught before size changes, so
	 * repeating a removal does nothing.
	 */
	public void remove(HistoryBase HistoryNode) {
		try{
		HistoryNode.Previous.Next = HistoryNode.Next;
		HistoryNode.Next.Previous = HistoryNode.Previous;
		HistoryNode.Next =null;
		HistoryNode.Previous=null;
		size--;
		}catch(NullPointerException e){}
	}
	
	/**
	 * The remove frees a slot, so the following add normally cannot hit the limit. If the node was
	 * not linked, remove does nothing and the node is appended as a new entry.
	 */
	public void moveToEnd(HistoryBase HistoryNode) {	
		remove(HistoryNode);
		try{
			add(HistoryNode);
		}catch(FullListException e){}
		
	}
	
	/**
	 * Returns the node unchanged if it is already last. Otherwise it appends a clone, first
	 * dropping the current last node if that node has the same type. For content views, the last
	 * node is dropped only if its HTML page is equal. If add throws, the clone is returned without
	 * being linked.
	 */
	public HistoryBase copyToEnd(HistoryBase HistoryNode){
		if(isLast(HistoryNode)) return HistoryNode;
		HistoryBase newNodeObj = HistoryNode.clone();
		try{
			// On an empty list Tail.Previous is Head. HEAD matches no real type, so nothing is
			// removed.
			if(newNodeObj.getType()==Tail.Previous.getType()){
				if(newNodeObj.getType()==HistoryBase.CONTENT_VIEW_CONTENT ||
						newNodeObj.getType()==HistoryBase.CONTENT_VIEW_TOOL){
					if(((ContentViewHistoryPiece)newNodeObj).getHtmlPage().equals(((ContentViewHistoryPiece)Tail.Previous).getHtmlPage())){
						remove(Tail.Previous);
					}
				}else{
					remove(Tail.Previous);	
				}
			}
			add(newNodeObj);
		}catch(FullListException e){}
		return newNodeObj;
	}

	/**
	 * Takes the node right after Head and throws EmptyListException when size is 0. The returned
	 * node keeps its old Next and Previous links.
	 */
	public HistoryBase removeLast() throws EmptyListException {
		if (size < 1)
			throw new EmptyListException();
		HistoryBase HistoryNode= Head.Next;
		Head.Next.Next.Previous = Head;
		Head.Next = Head.Next.Next;
		size--;
		return HistoryNode;
	}
	
	/**
	 * Uses the same 31-node limit as add. existing must be linked, and its Next may be Tail.
	 */
	public void insertAfter(InfoviewHistoryPiece existing, InfoviewHistoryPiece newHistory) throws FullListException {
		if (size > 30)
			throw new FullListException();
		newHistory.Next = existing.Next;
		existing.Next.Previous = newHistory;
		existing.Next = newHistory;
		newHistory.Previous = existing;
		size++;
	}

	/**
	 * True for the last real node and for Tail itself. On an empty list, Head also counts as last
	 * because Head.Next is Tail.
	 */
	public boolean isLast(HistoryBase historyDataNode) {
		return ((historyDataNode.Next == Tail) || (historyDataNode == Tail));
	}

	public boolean isFirst(HistoryBase historyDataNode) {
		return ((historyDataNode.Previous == Head) || (historyDataNode == Head));
	}

	/**
	 * Collects every real node of the probe's type, narrowed by content. Content views need an
	 * equal HTML page. Searches need equals, which here reduces to an equal SubType. Extra HTML
	 * and PDF views need an equal path and title. Custom content views never match, and all other
	 * types match on type alone. The probe is included if it is itself in the list.
	 */
	private ArrayList<HistoryBase> contains(HistoryBase historyDataNode) {
		HistoryBase tmpHistoryPiece = Head.Next;
		ArrayList<HistoryBase> historyDataNodeList = new ArrayList< HistoryBase >();  
		while (tmpHistoryPiece != Tail) {

			if (tmpHistoryPiece.getType() == historyDataNode.getType()) {
				if(historyDataNode.getType()==HistoryBase.CONTENT_VIEW_CONTENT ||
						historyDataNode.getType()==HistoryBase.CONTENT_VIEW_TOOL){
					if(((ContentViewHistoryPiece)historyDataNode).getHtmlPage().equals(((ContentViewHistoryPiece)tmpHistoryPiece).getHtmlPage())){
						historyDataNodeList.add(tmpHistoryPiece);
					}
				}else if(historyDataNode.getType() == HistoryBase.SEARCH_INDEX || historyDataNode.getType() == HistoryBase.SEARCH_FULL_TEXT) {
					if(historyDataNode.equals(tmpHistoryPiece) && tmpHistoryPiece != null) {
						historyDataNodeList.add(tmpHistoryPiece);
					}
				} else if(historyDataNode.getType() == HistoryBase.NEW_CUSTOM_CONTENT_VIEW) {
					// custom content views are never treated as duplicates
				} else if(historyDataNode.getType() == HistoryBase.EXTRA_HTML_VIEW) {
                    String FilePath = ((ExtraHtmlViewHistoryPiece) historyDataNode).getFilePath();
                    String title = ((ExtraHtmlViewHistoryPiece) historyDataNode).getTitle();
                    if(FilePath.equals(((ExtraHtmlViewHistoryPiece) tmpHistoryPiece).getFilePath())
                            && title.equals(((ExtraHtmlViewHistoryPiece) tmpHistoryPiece).getTitle())) {
                        historyDataNodeList.add(tmpHistoryPiece);
                    }
                } else if(historyDataNode.getType() == HistoryBase.PDF_VIEWER) {
                    String FilePath = ((PDFViewerHistoryPiece) historyDataNode).getFilePath();
                    String title = ((PDFViewerHistoryPiece) historyDataNode).getTitle();
                    if(FilePath.equals(((PDFViewerHistoryPiece) tmpHistoryPiece).getFilePath())
                            && title.equals(((PDFViewerHistoryPiece) tmpHistoryPiece).getTitle())) {
                    	historyDataNodeList.add(tmpHistoryPiece);
                    }
                }
                else {
					historyDataNodeList.add(tmpHistoryPiece);
				}
			}
			tmpHistoryPiece = tmpHistoryPiece.Next;
		}
		return historyDataNodeList;
	}

	/**
	 * Unlinks every match, including the probe itself. For example, with two HOME_SCREEN entries
	 * present, a HOME_SCREEN probe removes both and returns true.
	 */
	public boolean removeDuplicate(HistoryBase historyDataNode) {
		if (historyDataNode==null) return false;
		if (historyDataNode==Head || historyDataNode==Tail)return false;
		ArrayList<HistoryBase> historyDataNodeList = contains(historyDataNode);
		HistoryBase tmpHistoryDataNode;
		boolean removed = false;
		while (!historyDataNodeList.isEmpty()){
			tmpHistoryDataNode= historyDataNodeList.remove(0);
			remove(tmpHistoryDataNode);
			removed = true;
		}
		return removed;
	}
	
	/**
	 * Works like removeDuplicate but spares currentHistory, which is recognised by identity and
	 * not by equals.
	 */
	public boolean removeDuplicateExciptPointer(HistoryBase duplicateHistory,HistoryBase currentHistory){
		if (duplicateHistory==null) return false;
		if (duplicateHistory==Head || duplicateHistory==Tail)return false;
		ArrayList<HistoryBase> historyDataNodeList = contains(duplicateHistory);
		HistoryBase tmpHistoryDataNode;
		boolean removed = false;
		while (!historyDataNodeList.isEmpty()){
			tmpHistoryDataNode= historyDataNodeList.remove(0);
			if(tmpHistoryDataNode!=currentHistory){
				remove(tmpHistoryDataNode);
				removed = true;
			}
		}
		return removed;
	}

	public int getSize() {
		return size;
	}
	
	/**
	 * Steps forward before clearing, so each following node loses its Previous link. On the last
	 * pass this clears Tail.Previous, which is restored below. The nodes' Next links stay as they
	 * were.
	 */
	public void clearList(){
		HistoryBase hist = Head.Next;
		while(hist!=Tail){
			hist = hist.Next;
			hist.Previous = null;
		}
		Head.Next=Tail;
		Tail.Previous=Head;
		size = 0;
		
	}

}
