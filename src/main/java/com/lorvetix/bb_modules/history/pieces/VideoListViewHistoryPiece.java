package com.lorvetix.bb_modules.history.pieces;

import com.lorvetix.bb_modules.history.HistoryBase;

/**
 * Piece for Video List TutorialView
 *  
 *
 */
public class VideoListViewHistoryPiece extends HistoryBase {

	/**
	 * The tag is only copied by clone. Nothing reads it.
	 */
	private String VideoListTag;

	/**
	 * Creates a new Piece for VideoListView
	 * 
	 * @param type
	 *            : the history type
	 */
	public VideoListViewHistoryPiece(int type) {
		super(type);
	}

	/**
	 * creates a copy
	 * 
	 * @return copy of VideoListViewHistoryPiece
	 */
	@Override
	public VideoListViewHistoryPiece clone() {
		// The copy shares the same type and tag reference. The tag is a String, so sharing it
		// cannot let one copy change the other.
		VideoListViewHistoryPiece ret = new VideoListViewHistoryPiece(getType());
		ret.setVideoListTag(VideoListTag);
		return ret;
	}

	/**
	 * to set Video List Tag
	 * 
	 * @param videoListTag
	 *            : the Tag to set
	 */
	private void setVideoListTag(String videoListTag) {
		VideoListTag = videoListTag;
	}

}
