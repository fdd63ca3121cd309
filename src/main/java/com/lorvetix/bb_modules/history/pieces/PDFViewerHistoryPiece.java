package com.lorvetix.bb_modules.history.pieces;

import com.lorvetix.bb_modules.history.HistoryBase;

/**
 * Stores the information of the current opened pdf for the history management
 *
 */
public class PDFViewerHistoryPiece extends HistoryBase {

	/**
	 * Path the file of the pdf
	 */
	private String filePath;

	/**
	 * Title of the document
	 */
	private String title;

	private String pdfName;

	private String guidelineID;
	/**
	 * true, if the pdf is managed through the web service
	 */
	private boolean isPDFManagedThroughWebService;

	/**
	 * constructor
	 * 
	 * @param type
	 */
	public PDFViewerHistoryPiece(int type) {
		super(type);
	}

	/**
	 * returns the path to the pdf file
	 * 
	 * @return
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * sets the path to the pdf file
	 * 
	 * @param filePath
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * returns the title of the pdf
	 * 
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * sets the title of the pdf
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The ID of the guideline
	 * 
	 * @return
	 */
	public String getGuidelineID() {
		return guidelineID;
	}

	/**
	 * sets the ID of the guideline
	 * 
	 * @param guidelineID
	 */
	public void setGuidelineID(String guidelineID) {
		this.guidelineID = guidelineID;
	}

	/**
	 * the name of the pdf file
	 * 
	 * @return
	 */
	public String getPdfName() {
		return pdfName;
	}

	/**
	 * sets the name of the pdf file
	 * 
	 * @param pdfName
	 */
	public void setPdfName(String pdfName) {
		this.pdfName = pdfName;
	}

	/**
	 * returns if the pdf file is managed through the web service
	 * 
	 * @return
	 */
	public boolean isPDFManagedThroughWebService() {
		return isPDFManagedThroughWebService;
	}

	/**
	 * sets if the pdf file is managed through the web service
	 * 
	 * @param isPDFManagedThroughWebService
	 */
	public void setPDFManagedThroughWebService(boolean isPDFManagedThroughWebService) {
		this.isPDFManagedThroughWebService = isPDFManagedThroughWebService;
	}

	/**
	 * Builds a new piece of the same type and copies all five fields; all of them are strings or a
	 * boolean.
	 */
	@Override
	public PDFViewerHistoryPiece clone() {
		PDFViewerHistoryPiece pdfViewerHistoryPiece = new PDFViewerHistoryPiece(getType());

		pdfViewerHistoryPiece.setTitle(title);
		pdfViewerHistoryPiece.setGuidelineID(guidelineID);
		pdfViewerHistoryPiece.setFilePath(filePath);
		pdfViewerHistoryPiece.setPdfName(pdfName);
		pdfViewerHistoryPiece.setPDFManagedThroughWebService(isPDFManagedThroughWebService);

		return pdfViewerHistoryPiece;
	}

}
