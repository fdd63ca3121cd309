package com.lorvetix.bb_modules.history;

import android.content.Context;

import com.lorvetix.bb_modules.content.content_view.ToolsViewBehaviour;
import com.lorvetix.bb_modules.history.exception.EmptyHistoryException;
import com.lorvetix.bb_modules.history.exception.FirstElementReachedException;
import com.lorvetix.bb_modules.history.exception.FullListException;
import com.lorvetix.bb_modules.history.exception.LastElementReachedException;
import com.lorvetix.bb_modules.history.exception.RepeatedEntryException;
import com.lorvetix.bb_modules.history.pieces.ContentViewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.FolderViewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.GetMoreGLHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.HomeScreenHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.LandingPageHistoryDataNode;
import com.lorvetix.bb_modules.history.pieces.NewsContentHistoryData;
import com.lorvetix.bb_modules.history.pieces.NotesBookmarksHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.ProductPageHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.SearchHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.TocHistoryPiece;
import com.lorvetix.supporting_modules.DataBase.history.HistoryDatabaseHandler;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

/**
 * Class that holds all the nodes where the different history elements will be stored.
 */
public class HistoryManager {
	/**
	 * A single instance per process; the first getInstance call fixes the context and the
	 * multilingual setting, and later arguments are ignored.
	 */
	private static HistoryManager instance;
	private final boolean WithoutInstance = true;
	private final Context context;
	private final boolean multilingual;
	private HistoryList list;
	private HistoryBase Pointer;	
	private boolean saveOnHistoryBakOfOnPause;
	private boolean SaveOnHistoryBack;
	private boolean InfoViewTurn;	

	private HistoryManager(Context cont, boolean isMultilingual) {
		this.context = cont;
		this.multilingual = isMultilingual;
		list = new HistoryList();
		Pointer = list.Head;
	}

	private HistoryManager(Context cont) {
		context = cont;
		multilingual = false;
		list = new HistoryList();
		Pointer = list.Head;
	}

	/**
	 * Returns the single instance, creating it with the given multilingual support if it does not exist yet.
	 * 
	 * @param cont
	 * @param withMultilingualSupport
	 * @return
	 */
	public static HistoryManager getInstance(Context cont, boolean withMultilingualSupport) {
		if (instance == null)
			instance = new HistoryManager(cont, withMultilingualSupport);

		return instance;
	}	

	public static HistoryManager getInstance(Context cont) {
		if (instance == null) {
			instance = new HistoryManager(cont);
		}
		return instance;
	}
	
	///////////////////////////////////////////// BEGIN of save in History methods //////////////////////////////////////

	private void save(HistoryBase HistElementOrSet) {
		
		// An empty list takes the element directly; if the list reports itself full, the last
		// element is dropped once and the add is retried, and a second failure is only logged.
		if (list.getSize() < 1) {

			try {
				list.add(HistElementOrSet);
			} catch(FullListException e) {
				try { 
					list.removeLast();
					list.add(HistElementOrSet);
				} catch (Exception fullListWithoutLastException) {
					LogCatManager.printLog(fullListWithoutLastException);
				}
				LogCatManager.printLog(e);
			}
		}

		// Check list is on head or tail (when is in tail there aren't futures steps)
		else if (( list.Tail == Pointer) || ( list.Head == Pointer)) {			
			
			try { list.removeDuplicate(HistElementOrSet);
				list.add(HistElementOrSet);
			}
			catch (FullListException e) {
				try {
					list.removeLast();
					list.add(HistElementOrSet);
				}
				catch (Exception f){
					LogCatManager.printLog(f);
				}				
			}		
		}
		
		// save in the middle
		else {
			
			// To remove all histElements on right of the added histElement
			if( list.isLast(Pointer)) {  }
			else if ( Pointer.getType() == HistoryBase.SEARCH_INDEX || Pointer.getType() == HistoryBase.SEARCH_FULL_TEXT ) {
				
				Pointer = list.Tail.Previous;
				
			} else {
				
				list.moveToEnd( Pointer );
				
			}
			
			// remove duplicated
			list.removeDuplicate(HistElementOrSet);
			
			try {
				list.add(HistElementOrSet);
			}
			catch (FullListException e) {
				try {
					list.removeLast();
					list.add(HistElementOrSet);
				}
				catch (Exception f){
					LogCatManager.printLog(f);
				}				
			}	
			
		}
		
		// When the save comes from history-back during onPause the pointer is left where it was;
		// both flags are reset after every save, so each setter affects only the next save.
		if( !saveOnHistoryBakOfOnPause ) {

			// The pointer lands on the node that follows the stored element, so a later previous()
			// returns the element just saved; on a history-back save it stays on the element
			// itself so the same data is not revisited.
			Pointer = HistElementOrSet.Next;
			
			if(SaveOnHistoryBack) // avoid problem with same data on history bak
				Pointer = HistElementOrSet;
		}
		
		saveOnHistoryBakOfOnPause = false;
		SaveOnHistoryBack = false;
	}
	
	/**
	 * Store a {@link HistoryBase} (e.g. {@link HomeScreenHistoryPiece}, {@link ContentViewHistoryPiece}, {@link InfoviewHistoryPiece}...) that has been built before calling this method. <br>
	 * <br>
	 * Note: This method will figure out which type of {@link HistoryBase} is being saved and will store it accordingly. 
	 * 
	 * @param historyBase
	 * @throws RepeatedEntryException 
	 */
	public void saveHistory(HistoryBase historyBase) throws RepeatedEntryException {
		
		// A null pointer is treated as the tail, the same rule resetPointer() applies for
		// navigation.
		if (Pointer == null)
			Pointer = list.Tail;

		switch (historyBase.getType()) {
		case HistoryBase.HOME_SCREEN: {
			save((HomeScreenHistoryPiece) historyBase);
			// After a home screen save the pointer is always set to the tail, whatever save()
			// chose.
			Pointer = list.Tail;
			break;
		}
		case HistoryBase.TOC_CONTENT:
		case HistoryBase.TOC_TOOL:
			save(historyBase);
			break;
		case HistoryBase.SEARCH_INDEX:
		case HistoryBase.SEARCH_FULL_TEXT:
		case HistoryBase.DUAL_SEARCH:
			save((SearchHistoryPiece) historyBase);
			break;
		case HistoryBase.NOTES:
		case HistoryBase.BOOKMARKS:
			save((NotesBookmarksHistoryPiece) historyBase);
			break;
		case HistoryBase.CONTENT_VIEW_CONTENT:
		case HistoryBase.CONTENT_VIEW_TOOL:
			save((ContentViewHistoryPiece) historyBase);
			break;
		case HistoryBase.INFO_VIEW:
		case HistoryBase.INFO_VIEW_SETTING:
		case HistoryBase.INFO_VIEW_IMPRESSUM:
		case HistoryBase.INFO_VIEW_HOWTOUSE_TUTORIAL:
		case HistoryBase.INFO_VIEW_SUPPORT:
		case HistoryBase.INFO_VIEW_BBI_TOOLS:
		case HistoryBase.INFO_VIEW_IMPRESSUM_TOC:
		case HistoryBase.INFO_VIEW_MULTI_PAGE_IMPRESSUM:
		case 129:
		case HistoryBase.INFO_VIEW_GLOSSAR:
		case HistoryBase.INFO_VIEW_MEMBER:
		case HistoryBase.INFO_VIEW_CALENDAR:
		case HistoryBase.INFO_VIEW_NEWS_TOOL:
		case HistoryBase.INFO_VIEW_NEWS_TOOL_CONTENT:
		case HistoryBase.INFO_VIEW_BB_UPDATE_VIEW:
			save((InfoviewHistoryPiece) historyBase);
			break;
		case HistoryBase.PRODUCT_PAGE:
			save((ProductPageHistoryPiece) historyBase);
			break;
		case HistoryBase.GET_MORE_GL:
			save((GetMoreGLHistoryPiece) historyBase);
			break;
		default: {
			save(historyBase);		
			break;
		}
		}
	}

	private void saveNewsToolContent (InfoviewHistoryPiece newsContent) throws RepeatedEntryException{
		
		NewsContentHistoryData data = (NewsContentHistoryData)newsContent.getDataNode();
		
		
		// News content without a news id is never stored.
		if ( data.getNewsId() == null ) 
			return;
		
		else if (Pointer.getType() == HistoryBase.TAIL && Pointer.Previous.getType() == newsContent.getType() ) {
			
			NewsContentHistoryData pointerData = (NewsContentHistoryData)((InfoviewHistoryPiece)Pointer.Previous).getDataNode();
			
			if ( pointerData.getNewsId() == null ) 
				
				; // follow, historifica it
			
			else if ( pointerData.getNewsId().equals(newsContent.getNumTree()) ) // looking to penultimate element and is the same that new element => don't historifies
			
				throw new RepeatedEntryException(); 
			
		}
		
		else if ( Pointer.getType() == newsContent.getType() ) {
		
			NewsContentHistoryData ptrData = (NewsContentHistoryData)((InfoviewHistoryPiece) Pointer).getDataNode();
			
			// Reopening the same news item stores nothing: it is copied to the end when a view of
			// another type lies between the pointer and the tail, otherwise the pointer just moves
			// to the end, and RepeatedEntryException is thrown in both cases.
			if ( ptrData.getNewsId().equals(data.getNewsId()) )  { // looking to last element and is the same that new element => don't historifies, just copy it or go to the end
			
				if (viewExistsOtherThanViewBeforeTail( HistoryBase.INFO_VIEW_NEWS_TOOL_CONTENT ) )

					Pointer = list.copyToEnd(Pointer);
				else
					goToEnd();
				
				throw new RepeatedEntryException(); 
			
			}
		}
		
		save((HistoryBase) newsContent);
	}
	
	public void save(HomeScreenHistoryPiece HistoryBackup) throws RepeatedEntryException {

		// When the pointer already sits on this type, stepping to Next lets the duplicate be
		// removed without the pointer falling on the removed node.
		if ( Pointer.getType() == HistoryBackup.getType() )
			
			Pointer = Pointer.Next;
		
		list.removeDuplicate(HistoryBackup);
		
		if (Pointer.getType() == HistoryBase.TAIL) // go before the dummy element
			Pointer = Pointer.Previous;

		// Still on the last element of the same type after removing duplicates means the view is
		// the current one; the pointer goes to the tail and RepeatedEntryException is thrown.
		if (list.isLast(Pointer) && Pointer.getType() == HistoryBackup.getType()) {
		
			Pointer = list.Tail;
			throw new RepeatedEntryException(HistoryBackup.toString());
			
		}
		
		save((HistoryBase) HistoryBackup);
	}
	
	public void save(FolderViewHistoryPiece HistoryBackup) throws RepeatedEntryException  {
		
		if ( Pointer.getType() == HistoryBackup.getType() )
			
			Pointer = Pointer.Next;
		
		list.removeDuplicate(HistoryBackup);
		
		if (Pointer.getType() == HistoryBase.TAIL) // go before the dummy element
			Pointer = Pointer.Previous;
		
		if (list.isLast(Pointer) && Pointer.getType() == HistoryBackup.getType()) {
		
			Pointer = list.Tail;
			throw new RepeatedEntryException(HistoryBackup.toString());
			
		}
		
		save((HistoryBase) HistoryBackup);		
	}
	
	private void save(GetMoreGLHistoryPiece HistoryBackup) throws RepeatedEntryException  {
		
		if ( Pointer.getType() == HistoryBackup.getType() )
			
			Pointer = Pointer.Next;
		
		list.removeDuplicate(HistoryBackup);
		
		if (Pointer.getType() == HistoryBase.TAIL) // go before the dummy element
			Pointer = Pointer.Previous;
		
		if (list.isLast(Pointer) && Pointer.getType() == HistoryBackup.getType()) {
		
			Pointer = list.Tail;
			throw new RepeatedEntryException(HistoryBackup.toString());
			
		}
		
		save((HistoryBase) HistoryBackup);		
	}	
	
	public void save(SearchHistoryPiece HistoryBackup) throws RepeatedEntryException {
		
		if (Pointer.getType() == HistoryBase.TAIL) // go before the dummy element
			Pointer = Pointer.Previous;

		// Consecutive searches replace one another: a search at the last position is removed
		// before the new one is saved.
		if (list.isLast(Pointer) && Pointer.getType() == HistoryBackup.getType()) {

			list.remove(Pointer);
			save((HistoryBase) HistoryBackup);
		} else {
			list.removeDuplicate(HistoryBackup);
			save((HistoryBase) HistoryBackup);
		}
	}
	
	private void save(ProductPageHistoryPiece HistoryBackup) throws RepeatedEntryException {

		if (Pointer.getType() == HistoryBase.TAIL) 
			Pointer = Pointer.Previous;
		
		// A product page equal to the current entry is not stored twice.
		if(HistoryBackup.equals(Pointer)) {
			
			throw new RepeatedEntryException(HistoryBackup.toString());
			
		}
		
		save((HistoryBase) HistoryBackup);
	
	}
	
	public void save(NotesBookmarksHistoryPiece HistoryBackup) throws RepeatedEntryException {
		
		// Existing notes or bookmarks entries other than the current one are removed; when the
		// current entry has the same type only its tab type is updated and nothing is added.
		list.removeDuplicateExciptPointer(HistoryBackup, Pointer); // if notes, pdf notes, bookmarks... exist, only changes the type	
		
		if (Pointer.getType() == HistoryBase.TAIL) 
			Pointer = Pointer.Previous;
		
		if (Pointer.getType() == HistoryBackup.getType()) {
			
			((NotesBookmarksHistoryPiece)Pointer).setTabType(HistoryBackup.getTabType());
			Pointer = list.Tail;
		}
		else 
			save((HistoryBase) HistoryBackup);
	}
	
	public void save(ContentViewHistoryPiece historyBackup) throws RepeatedEntryException {
		
		// A content view without an HTML page is never stored.
		if( historyBackup.getHtmlPage() == null )
			return;
		else if ( Pointer.getType() == HistoryBase.TAIL && Pointer.Previous.getType() == historyBackup.getType() ) {
			
			ContentViewHistoryPiece pointer = (ContentViewHistoryPiece) Pointer.Previous;
			
			if ( pointer.getHtmlPage() == null )
			
				; //follow method
		
			else if ( pointer.getHtmlPage().equals(historyBackup.getHtmlPage()) &&
				pointer.isPdfVisible() == historyBackup.isPdfVisible() )
								
				throw new RepeatedEntryException();
		
		} else if ( Pointer.getType() == historyBackup.getType() ) {
		
			ContentViewHistoryPiece pointer = (ContentViewHistoryPiece) Pointer;
			
			if ( pointer.getHtmlPage().equals(historyBackup.getHtmlPage()) &&
					pointer.isPdfVisible() == historyBackup.isPdfVisible() ) {
								
				// Unlike news, a repeated content view is copied to the end only when a
				// non-content view lies before the tail; otherwise the pointer is left unchanged
				// before the exception.
				if (viewExistsOtherThanContentViewBeforeTail())
						
						Pointer = list.copyToEnd(Pointer);
				
				throw new RepeatedEntryException();
			
			}
		}
		
		save((HistoryBase) historyBackup);
	}
	
	public void save(InfoviewHistoryPiece historyBackup) throws RepeatedEntryException {
		
		
		// Type 109 sets InfoViewTurn; type 136 goes through the news rules and returns without the
		// generic handling below.
		if (historyBackup.getType() == HistoryBase.INFO_VIEW) {
			
			InfoViewTurn = true;
			
		} else if (historyBackup.getType() == HistoryBase.INFO_VIEW_NEWS_TOOL_CONTENT ) {
			
			saveNewsToolContent(historyBackup);
			return;
		}
		
		if (Pointer.getType() == HistoryBase.TAIL) {
			
			Pointer = Pointer.Previous;
			
			if (Pointer.getType() == historyBackup.getType()) {

				// For type 121 a repeat is decided by an equal, non-null numTree; for other types
				// the same type alone counts as a repeat.
				if( historyBackup.getType() == HistoryBase.INFO_VIEW_MULTI_PAGE_IMPRESSUM ) {
					
					InfoviewHistoryPiece pointer = (InfoviewHistoryPiece) Pointer;
					
					if( pointer.getNumTree() != null && pointer.getNumTree().equals(historyBackup.getNumTree()) ) {
						
						Pointer = list.Tail;
						throw new RepeatedEntryException(historyBackup.toString());
					
					}
				
				} else {
					Pointer = list.Tail;
					throw new RepeatedEntryException(historyBackup.toString());
				
				}
			}
		}
		
		// Type 121 keeps earlier duplicates, since entries with different numTree values are
		// distinct.
		if( historyBackup.getType() != HistoryBase.INFO_VIEW_MULTI_PAGE_IMPRESSUM ) {
			
			list.removeDuplicate(historyBackup);
			Pointer = list.Tail;
			
		}
		
		if ((historyBackup.getType() == HistoryBase.INFO_VIEW_NEWS_TOOL)) {
			
			// For type 135 an equal current entry is replaced in place by copying the links into
			// the new piece, and nothing is appended.
			if(historyBackup.equals((Pointer))) {
				
				historyBackup.copyRef(Pointer);
				Pointer = historyBackup;
				
				Pointer = historyBackup.Next;

				return;
			}
		}
		
		save((HistoryBase) historyBackup);
	}

	///////////////////////////////////////////// END of save in History methods //////////////////////////////////////
	

	
	
	//////////////////////////////////////////// DATABASE methods ///////////////////////////////////////

	/**
	 * To store the current history list to the local database.
	 * 
	 * @throws EmptyHistoryException
	 */
	public void saveHistoryInDatabase() throws EmptyHistoryException {
		HistoryDatabaseHandler bd = new HistoryDatabaseHandler(context, false);

		// Head is treated as a sentinel, so an empty history is a head with no Next.
		if (list.Head.Next == null) {
			
			throw new EmptyHistoryException();
		}
			
		bd.saveHistory(list.Head.Next);
	}

	/**
	 * To store the current history list to the local database for the given user.
	 * @param user
	 * @throws EmptyHistoryException
	 */
	public void saveHistoryInDatabase(String user) throws EmptyHistoryException {
		HistoryDatabaseHandler bd = new HistoryDatabaseHandler(context, multilingual);

		if (list.Head.Next == null)
			throw new EmptyHistoryException();

		bd.saveHistory(list.Head.Next, multilingual, user);
	}

	/**
	 * To load the history stored on the local database.
	 *  
	 */
	public void loadHistory() {
		HistoryDatabaseHandler bd = new HistoryDatabaseHandler(context, false);

		try {
			bd.getHistory(this);
		} catch (RepeatedEntryException e) {
			LogCatManager.printLog(e);
		}
	}
	
	/**
	 * To load the history stored on the local database for the given user, clearing the current one first.
	 *  
	 */
	public void loadHistory(String user) {
		
		HistoryDatabaseHandler bd = new HistoryDatabaseHandler(context, multilingual);
		
		try {
			// The pointer is moved to the head before clearing so it never refers to a removed
			// node while entries are reloaded.
			Pointer = list.Head;
			clear();
			bd.getHistory(this, multilingual, user);
		} catch (RepeatedEntryException e) {
			LogCatManager.printLog(e);
		}
	}
	
	
	
	////////////////////////////////////////// END DATABASE methods ///////////////////////////////////////

	
	/**
	 * FUNCTION TO REMOVE in the history all the views of a GL
	 * 
	 * @param tocId
	 * @return # of removed elements
	 */
	public int removeGlHistory(String tocId) {
		
		int disp = 0;
		HistoryBase aux = list.Tail;
		
		// Removal walks backwards from the tail and stops at type 122 or a null Previous. The next
		// node is taken before removal so the walk is not broken by unlinking.
		while (aux!= null && aux.getType() != HistoryBase.HEAD) {
		
			// Because && binds tighter than ||, type 124 always matches, while type 125 matches
			// only when tools cannot be opened from non-downloaded GLs.
			if ( aux.getType() == HistoryBase.CONTENT_VIEW_CONTENT || aux.getType() == HistoryBase.CONTENT_VIEW_TOOL &&
					!ToolsViewBehaviour.getInstance(context).isAccessToolsFromNonDownloadedGLs() ) {
				
				ContentViewHistoryPiece hist = (ContentViewHistoryPiece) aux;
				
				if ( hist.getGuidelineId().equals(tocId) )  {
					
					aux = aux.Previous;
					
					list.remove(hist);					
					disp ++;
					
				} else {
					
					aux = aux.Previous;

				}
				
			} else if (aux.getType() == HistoryBase.TOC_CONTENT ||
					aux.getType() == HistoryBase.TOC_TOOL) {
				
				TocHistoryPiece hist = (TocHistoryPiece) aux.getDataNode();
				
				if ( hist.id != null && hist.id.equals(tocId) )  {
					
					HistoryBase match = aux;
					aux = aux.Previous;
					
					list.remove( match );					
					disp ++;
					
				} else {
					
					aux = aux.Previous;

				}
				
			} else if (aux.getType() == HistoryBase.LANDING_PAGE_HOME ) {
				
				
				LandingPageHistoryDataNode hist = (LandingPageHistoryDataNode) aux.getDataNode();
				
				// A landing page without a data node is skipped rather than compared.
				if ( hist != null && hist.getGuidelineId().equals(tocId) )  {
					
					HistoryBase match = aux;
					aux = aux.Previous;
					
					list.remove( match );					
					disp ++;
					
				} else {
					
					aux = aux.Previous;

				}
				
			} else {
				
				aux = aux.Previous;
			
			}
			
			
		}
		
		return disp;
		
	}

	/**
	 * FUNCTION TO REMOVE in the history all the views of a Tool
	 * @param pathTool
	 * @return # of removed elements
	 */
	public int removeToolHistory(String pathTool) {
		
		int disp = 0;
		HistoryBase aux = list.Tail;
		
		while (aux!= null && aux.getType() != HistoryBase.HEAD) {
		
			// With this precedence, type 124 always matches and type 125 only when tools cannot be
			// opened from non-downloaded GLs.
			if ( aux.getType() == HistoryBase.CONTENT_VIEW_CONTENT || !ToolsViewBehaviour.getInstance(context).isAccessToolsFromNonDownloadedGLs() &&
					aux.getType() == HistoryBase.CONTENT_VIEW_TOOL ) {
				
				ContentViewHistoryPiece hist = (ContentViewHistoryPiece) aux;
				
				if ( hist.getHtmlPage().equals(pathTool) ) {
					
					aux = aux.Previous;
					
					list.remove(hist);					
					disp ++;
					
				} else {
					
					aux = aux.Previous;

				}
				
			} else {
				
				aux = aux.Previous;
			
			}
			
			
		}
		
		return disp;
	}

	
	//////////////////////////////////// FLUSH History Methods /////////////////////////////////
	
	/**
	 * To clear all the current history at runtime
	 * and delete the history stored in the database
	 * 
	 */	
	public void flush() {
		HistoryDatabaseHandler db = new HistoryDatabaseHandler(context, multilingual);

		db.flush();
		
		// The in-memory list is cleared and then replaced, and the pointer is reset to the new
		// head so no stale node is referenced.
		clear();
		list = new HistoryList();
		Pointer = list.Head;
	}

	/**
	 * To clear all the current history at runtime and delete the user's history from the database
	 *
	 * @param user
	 */
	public void flush(String user) {
		HistoryDatabaseHandler db = new HistoryDatabaseHandler(context, multilingual);

		db.flush(user);
		list = new HistoryList();
		clear();
		Pointer = list.Head;
	}

	/** Delete all elements from history list at runtime 
	 * 
	 */
	public void clear() {
		list.clearList();
	}
	

	//////////////////////// MOVE THE CURRENT POINTER METHODS ////////////////////////////////////////

	private void resetPointer() {
		if (Pointer == null)
			Pointer = list.Tail;
	}	
	
	/**
	 * To go to the previous {@link HistoryBase} stored.
	 * 
	 * @return The previous {@link HistoryBase resource}.
	 * @throws FirstElementReachedException
	 * Exception thrown if the first element is reached
	 * @throws EmptyHistoryException
	 * Exception thrown if the list is empty
	 */
	public HistoryBase previous() throws FirstElementReachedException, EmptyHistoryException {
		
		resetPointer();
		
		// A pointer on type 122 is treated as an empty history.
		if (Pointer.getType() == HistoryBase.HEAD )
			throw new EmptyHistoryException();
			
		else if (list.isFirst(Pointer) )
			throw new FirstElementReachedException();

		else {
			Pointer = Pointer.Previous;
			return Pointer;
		}
	}

	/**
	 * To go to the next {@link HistoryBase} stored.
	 * 
	 * @return The next {@link HistoryBase resource}.
	 * @throws LastElementReachedException
	 * Exception thrown if no more next History is available
	 * @throws EmptyHistoryException
	 * Exception thrown if the list is empty
	 */
	public HistoryBase next() throws LastElementReachedException, EmptyHistoryException {
		
		resetPointer();
		
		if (Pointer.getType() == HistoryBase.HEAD) {
			
			throw new EmptyHistoryException();
						
		}
		else if ( list.Tail == Pointer || list.isLast(Pointer)) {
			
			throw new LastElementReachedException();
		}
		else {
			
			Pointer = Pointer.Next;
		
			return Pointer;
		}
	}

	/**
	 * To obtain if more HistoryBase elements can be obtained in a preceding point of the stored elements (and this preceding points are different of where current pointer stays).
	 * 
	 * @return {@code true} if there is any other {@link HistoryBase} resource previous to the current one, {@code false} otherwise.
	 */
	public boolean hasPrevious() {
		
		resetPointer();
		
		return !list.isFirst(Pointer);
	}

	/**
	 * To obtain if more HistoryBase elements can be obtained in a subsequent point of the stored elements (and this subsequent points are different of where current pointer stays).
	 * 
	 * @return {@code true} if there is any other {@link HistoryBase} resource after the current one, {@code false} otherwise.
	 */
	public boolean hasNext()
	
    {
		resetPointer();
		if ( list.isLast(Pointer) == true) {
			// there are no more elements further
			return false;
		} else {
			// there is an element further
			return true;
		}
	}

	/**
	 * Move to end the current pointer.
	 */
	public void goToEnd() {
		// The end position is the node before the tail, the last stored element, not the tail
		// itself.
		Pointer = list.Tail.Previous;
	}
	
	/////////////////////// END MOVE THE CURRENT POINTER METHODS ////////////////////////////////////////
		
	/**
	 * Returns if another view than a content view exists between the pointer and the tail
	 */
	private boolean viewExistsOtherThanContentViewBeforeTail() {
		HistoryBase aux = Pointer;
		
		// The walk assumes the tail is reachable from the pointer by Next links; a pointer at the
		// tail would pass it.
		while (aux.Next != list.Tail) {
			
			aux = aux.Next;
			if ( aux.getType() != HistoryBase.CONTENT_VIEW_CONTENT &&
				aux.getType() != HistoryBase.CONTENT_VIEW_TOOL)
				
				return true;
			
		}
		
		return false;
	}
	
	/**
	 * Returns if a view of another type than the given one exists between the pointer and the tail
	 */
	private boolean viewExistsOtherThanViewBeforeTail(int viewType) {
		HistoryBase aux = Pointer;
		
		while (aux.Next != list.Tail) {
			
			aux = aux.Next;
			if ( aux.getType() != viewType )
				
				return true;
			
		}
		
		return false;
	}
	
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
		

}
