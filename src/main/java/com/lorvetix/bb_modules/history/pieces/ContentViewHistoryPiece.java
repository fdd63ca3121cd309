/*
 * Records one content-view navigation state as a history entry: guideline id, table-of-contents
 * index, HTML page, web-view scroll offset, PDF visibility, request origin and search tag. The
 * constructors fill only some of these and leave the rest at Java defaults, so setters complete
 * the state. equals, clone and toString each use a different set of fields, so adding or removing
 * a field has to be mirrored in all three.
 */
package com.lorvetix.bb_modules.history.pieces;

import com.lorvetix.bb_modules.history.HistoryBase;

import java.util.Objects;

/**
 * History node that is used to save the important indexes for navigation.
 */
public class ContentViewHistoryPiece extends HistoryBase {

	public static final int CONTENT = 124;
	public static final int TOOL = 125;

	public static final String GUIDELINE_NO = "GuidelineId";
	public static final String WHICH_TOC = "WhichToc";
	public static final String HTML_PAGE = "HtmlPage";
	public static final String WEBVIEW_Y_SCROLL = "WebviewYScroll";
	public static final String REQUEST_FROM = "RequestFrom";
	public static final String SEARCH_TAG = "SearchTag";

	private String GuidelineId;
	private int WhichToc;
	private String HtmlPage;
	private int WebviewYScroll;
	private boolean PdfVisible;
	private int RequestFrom;
	private String SearchTag;

	/**
	 * Only the type reaches HistoryBase; every field keeps its default (null, 0 or false) until a
	 * setter runs.
	 */
	public ContentViewHistoryPiece(int type) {
		super(type);
	}

	/**
	 * WebviewYScroll and PdfVisible are not set here and stay 0 and false.
	 */
	public ContentViewHistoryPiece(int type, String guideLineId, int whichToc,
			String htmlPage, int requestFrom) {
		super(type);
		GuidelineId = guideLineId;
		WhichToc = whichToc;
		HtmlPage = htmlPage;
		RequestFrom = requestFrom;
	}

	public ContentViewHistoryPiece(int type, String guideLineId, int whichToc,
			String htmlPage, int requestFrom, String aSearchText) {
		super(type);
		GuidelineId = guideLineId;
		WhichToc = whichToc;
		HtmlPage = htmlPage;
		RequestFrom = requestFrom;
		SearchTag = aSearchText;
	}

	public String getGuidelineId() {
		return GuidelineId;
	}

	public void setGuidelineId(String guidelineId) {
		GuidelineId = guidelineId;
	}

	public int getWhichToc() {
		return WhichToc;
	}

	public void setWhichToc(int whichToc) {
		WhichToc = whichToc;
	}

	public String getHtmlPage() {
		return HtmlPage;
	}

	public void setHtmlPage(String htmlPage) {
		HtmlPage = htmlPage;
	}

	/**
	 * The vertical scroll position of the web view.
	 */
	public int getWebviewYScroll() {
		return WebviewYScroll;
	}

	public void setWebviewYScroll(int webviewYScroll) {
		WebviewYScroll = webviewYScroll;
	}

	/**
	 * Indicates if the PDF was visible.
	 */
	public boolean isPdfVisible() {
		return PdfVisible;
	}

	public void setPdfVisible(boolean pdfVisible) {
		PdfVisible = pdfVisible;
	}

	@Override
	public boolean equals(Object o) {
		// HistoryBase decides first. After that only guideline id, TOC index, page and scroll
		// offset are compared, so pieces that differ only in PdfVisible, RequestFrom or SearchTag
		// count as equal. Objects.equals lets either string field be null on both sides.
		if (super.equals(o)) {
			if (Objects.equals(GuidelineId, ((ContentViewHistoryPiece) o).GuidelineId)
					&& WhichToc == ((ContentViewHistoryPiece) o).WhichToc
					&& Objects.equals(HtmlPage, ((ContentViewHistoryPiece) o).HtmlPage)
					&& WebviewYScroll == ((ContentViewHistoryPiece) o).WebviewYScroll) {
				return true;
			}
		}
		return false;
	}

	public int getRequestFrom() {
		return RequestFrom;
	}

	public void setRequestFrom(int aRequestFrom) {
		RequestFrom = aRequestFrom;
	}

	public String getSearchTag() {
		return SearchTag;
	}

	public void setSearchTag(String aSearchTag) {
		SearchTag = aSearchTag;
	}

	@Override
	public ContentViewHistoryPiece clone() {
		// The copy starts from the same type and then receives all seven fields, while equals
		// compares only four of them.
		ContentViewHistoryPiece clone = new ContentViewHistoryPiece(getType());
		clone.setGuidelineId(GuidelineId);
		clone.setHtmlPage(HtmlPage);
		clone.setRequestFrom(RequestFrom);
		clone.setSearchTag(SearchTag);
		clone.setWebviewYScroll(WebviewYScroll);
		clone.setWhichToc(WhichToc);
		clone.setPdfVisible(PdfVisible);

		return clone;
	}

	@Override
	public String toString() {
		// Only guideline id, TOC index and page follow the fixed prefix, and a null string prints
		// as "null". For example GuidelineId "g1", WhichToc 3 and HtmlPage null end in
		// "&gi=g1&wt=3&hp=null".
		return "v=2008&gi=" + GuidelineId + "&wt=" + WhichToc + "&hp="
				+ HtmlPage;
	}
}
