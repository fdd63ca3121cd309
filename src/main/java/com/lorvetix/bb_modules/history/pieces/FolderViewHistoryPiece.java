/*
 * History entry for the folder view that holds a string-array configuration. setConfig stores the
 * caller's array itself and returns this for chaining. equals compares configs element by element,
 * and two null configs count as equal.
 */
package com.lorvetix.bb_modules.history.pieces;

import com.lorvetix.bb_modules.history.HistoryBase;

import java.util.Arrays;

public class FolderViewHistoryPiece extends HistoryBase {
	private String[] config;

	/**
	 * Initialize the history piece with the folder view type.
	 */
	public FolderViewHistoryPiece() {
		super(FOLDER_VIEW);
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof FolderViewHistoryPiece && super.equals(object)
				&& Arrays.equals(config, ((FolderViewHistoryPiece) object).config);
	}

	public String[] getConfig() {
		return config;
	}

	public HistoryBase setConfig(String[] config) {
		this.config = config;
		return this;
	}
}
