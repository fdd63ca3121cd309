package com.lorvetix.bb_modules.history.pieces;

/**
 * History node of the news tool screens: the open news item. The id "0" stands for the list
 * itself; the news type the callers pass (0: BB news, 1: client news) is read by nobody.
 */
public class NewsContentHistoryData extends HistoryDataNode<String> {

	public NewsContentHistoryData(String newsId, int newsType) {
		// Only the id is kept; newsType is dropped.
		super(newsId);
	}

	/**
	 * Is "0" while the list itself is shown.
	 */
	public String getNewsId() {
		return getData();
	}
}
