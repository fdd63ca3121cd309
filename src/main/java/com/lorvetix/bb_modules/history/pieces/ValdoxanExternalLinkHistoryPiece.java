package com.lorvetix.bb_modules.history.pieces;

import com.lorvetix.bb_modules.history.HistoryBase;

/**
 * Represents the information about an open external link view
 *
 */
public class ValdoxanExternalLinkHistoryPiece extends HistoryBase {

	/**
	 * The tag of the current external link view
	 */
	private String ValdoxanExternalLinkTag;

	/**
	 * Constructor
	 * 
	 * @param type
	 */
	public ValdoxanExternalLinkHistoryPiece(int type) {
		super(type);
	}

	/**
	 * sets the tag of the external link view
	 * 
	 * @param valdoxanExternalLinkTag
	 */
	private void setValdoxanExternalLinkTag(String valdoxanExternalLinkTag) {
		this.ValdoxanExternalLinkTag = valdoxanExternalLinkTag;
	}

	@Override
	public ValdoxanExternalLinkHistoryPiece clone() {
		// The copy keeps the type and the tag; the setter is private, so clone is the only place
		// that sets the tag.
		ValdoxanExternalLinkHistoryPiece piece = new ValdoxanExternalLinkHistoryPiece(getType());
		piece.setValdoxanExternalLinkTag(ValdoxanExternalLinkTag);
		return piece;
	}
}
