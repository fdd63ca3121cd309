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
	 * @param valdoxanTag
	 */
	private void setValdoxanTag(String valdoxanTag) {
		this.ValdoxanTag = valdoxanTag;
	}

	@Override
	public ValdoxanViewHistoryPiece clone() {
		// clone carries ValdoxanTag over together with the type.
		ValdoxanViewHistoryPiece piece = new ValdoxanViewHistoryPiece(getType());
		piece.setValdoxanTag(ValdoxanTag);
		return piece;
	}
}
