/*
 * Single-method interface taking a path string; implementers decide how it is opened.
 */
package com.lorvetix.labormedizin_pocket;

public interface pdfViewer {
	public void openPdfFile(String path);
}
