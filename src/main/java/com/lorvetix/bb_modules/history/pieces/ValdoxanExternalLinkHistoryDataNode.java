package com.lorvetix.bb_modules.history.pieces;

/**
 * History node of an open external link view: the link and the header shown,
 * so the page can be reopened from history.
 */
public class ValdoxanExternalLinkHistoryDataNode extends HistoryDataNode<String> {

	private String url;
	private String title;

	public ValdoxanExternalLinkHistoryDataNode(int aViewId) {
		super(aViewId);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
