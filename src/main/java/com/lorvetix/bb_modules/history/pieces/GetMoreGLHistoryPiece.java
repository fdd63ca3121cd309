package com.lorvetix.bb_modules.history.pieces;

import com.lorvetix.bb_modules.history.HistoryBase;

/**
 * The history node for the get-more-guidelines view. It does not save any
 * further values.
 */
public class GetMoreGLHistoryPiece extends HistoryBase {

	/**
	 * The type is always fixed to 139.
	 */
	public GetMoreGLHistoryPiece() {
		super(GET_MORE_GL);
	}
}
