/*
 * A callback that delivers a latest PDF list, an offline PDF list and a reference-date string.
 */
package com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager;

import java.util.ArrayList;

public interface OnPDFsReceivedListener {

    void pdfListFromApi(ArrayList<PDFItem> latestPDFList,
                        ArrayList<PDFItem> pdfListOffline,
                        String referenceDate);
}
