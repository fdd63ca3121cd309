package com.lorvetix.bb_modules.history.listener;

import com.lorvetix.bb_modules.history.HistoryBase;

/**
 * This listener allows reactions when the history saves a new version.
 */
public interface OnSaveHistoryListener {
	
	/**
	 * Called when a history piece is saved.
	 */
	public void onSaveHistory(HistoryBase historyPiece);
}
