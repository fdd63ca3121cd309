package com.lorvetix.bb_modules.history.pieces;

import com.lorvetix.bb_modules.history.HistoryBase;

public class UserGuideHistoryPiece extends HistoryBase
{
	private int SlideNumber;
	
	/**
	 * The constructor is private, so clone is the only place that creates instances.
	 */
	private UserGuideHistoryPiece()
	{
		super(INFO_VIEW_USER_GUIDE);
	}

	public int getSlideNumber() {
		return SlideNumber;
	}

	private void setSlideNumber(int slideNumber) {
		SlideNumber = slideNumber;
	}

	@Override
	public UserGuideHistoryPiece clone() {
		UserGuideHistoryPiece piece = new UserGuideHistoryPiece();
		piece.setSlideNumber(SlideNumber);
		return piece;
	}
}
