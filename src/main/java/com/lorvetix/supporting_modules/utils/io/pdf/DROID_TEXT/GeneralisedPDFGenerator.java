package com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes the text of a GeneralisedPDFDataHolder into an A4 PDF with Android's PdfDocument: the
 * title in bold, then the interactive name, the content lines and the recommendation lines, each
 * wrapped to the page width; a full page starts the next one.
 */
public class GeneralisedPDFGenerator {

    private static final int PAGE_WIDTH = 595, PAGE_HEIGHT = 842, MARGIN = 40, LINE_HEIGHT = 16;

    public static void write(GeneralisedPDFDataHolder pdfDataHolder, File pdfFile) throws IOException {
        ArrayList<String> lines = new ArrayList<>();
        lines.add(pdfDataHolder.getInteractive_name());
        lines.addAll(pdfDataHolder.getPdf_content());
        lines.addAll(pdfDataHolder.getRecommendation());

        Paint paint = new Paint();
        paint.setTextSize(12);
        Paint titlePaint = new Paint(paint);
        titlePaint.setTextSize(16);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);

        PdfDocument document = new PdfDocument();
        PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, 1).create());
        int pageNumber = 1;
        float y = MARGIN + LINE_HEIGHT;
        page.getCanvas().drawText(pdfDataHolder.getPdf_title_name(), MARGIN, y, titlePaint);
        y += LINE_HEIGHT;
        for (String line : lines) {
            for (String paragraph : line.split("\n")) {
                do {
                    int count = paint.breakText(paragraph, true, PAGE_WIDTH - 2 * MARGIN, null);
                    if (y + LINE_HEIGHT > PAGE_HEIGHT - MARGIN) {
                        document.finishPage(page);
                        page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, ++pageNumber).create());
                        y = MARGIN;
                    }
                    y += LINE_HEIGHT;
                    page.getCanvas().drawText(paragraph, 0, count, MARGIN, y, paint);
                    paragraph = paragraph.substring(count);
                } while (!paragraph.isEmpty());
            }
        }
        document.finishPage(page);

        pdfFile.getParentFile().mkdirs();
        FileOutputStream outputStream = new FileOutputStream(pdfFile);
        try {
            document.writeTo(outputStream);
        } finally {
            outputStream.close();
            document.close();
        }
    }
}
