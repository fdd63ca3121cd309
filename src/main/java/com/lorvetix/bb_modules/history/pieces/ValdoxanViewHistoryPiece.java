package com.lorvetix.bb_modules.history.pieces;

import com.lorvetix.bb_modules.history.HistoryBase;

/**
 * Represent the information about an open view
 *
 */
public class ValdoxanViewHistoryPiece extends HistoryBase {

	/**
	 * The tag of the view
	 */
	private String ValdoxanTag;

	/**
	 * Constructor
	 * 
	 * @param type
	 */
	public ValdoxanViewHistoryPiece(int type) {
		super(type);
	}

	/**
	 * sets the tag of the view
	 * 
	 * @param videoListTag
	 */
	private void setVideoListTag(String videoListTag) {
		this.ValdoxanTag = videoListTag;
	}

	@Override
	public ValdoxanViewHistoryPiece clone() {
		// The setter is named after video lists, but it assigns ValdoxanTag; clone carries that
		// tag over together with the type.
		ValdoxanViewHistoryPiece piece = new ValdoxanViewHistoryPiece(getType());
		piece.setVideoListTag(ValdoxanTag);
		return piece;
	}
}
