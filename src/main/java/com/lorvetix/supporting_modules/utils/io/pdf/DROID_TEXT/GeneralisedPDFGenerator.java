package com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the text of a GeneralisedPDFDataHolder into an A4 PDF with Android's PdfDocument: the
 * title in bold, then the interactive name, the content lines and the recommendation lines, each
 * wrapped to the page width; a full page starts the next one.
 */
public class GeneralisedPDFGenerator {

    private static final int PAGE_WIDTH = 595, PAGE_HEIGHT = 842;
    public static final int MARGIN = 40, LINE_HEIGHT = 16;

    public static void write(GeneralisedPDFDataHolder pdfDataHolder, File pdfFile) throws IOException {
        Paint paint = new Paint();
        paint.setTextSize(12);
        Paint titlePaint = new Paint(paint);
        titlePaint.setTextSize(16);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);

        PageWriter writer = new PageWriter();
        writer.write(pdfDataHolder.getPdf_title_name(), titlePaint);
        writer.advance(LINE_HEIGHT);
        writer.write(pdfDataHolder.getInteractive_name(), paint);
        for (String line : pdfDataHolder.getPdf_content()) {
            writer.write(line, paint);
        }
        for (String line : pdfDataHolder.getRecommendation()) {
            writer.write(line, paint);
        }

        pdfFile.getParentFile().mkdirs();
        FileOutputStream outputStream = new FileOutputStream(pdfFile);
        try {
            writer.writeTo(outputStream);
        } finally {
            outputStream.close();
        }
    }

    /**
     * A PdfDocument of A4 pages written from the top down: text is wrapped to the page width, and
     * what does not fit on a page starts the next one.
     */
    public static class PageWriter {
        private final PdfDocument document = new PdfDocument();
        private PdfDocument.Page page;
        private int pageNumber;
        private float y;

        /** Moves down by height (to a new page where it does not fit); returns the canvas, y is the new baseline. */
        public Canvas advance(float height) {
            if (page == null || y + height > PAGE_HEIGHT - MARGIN) {
                if (page != null) {
                    document.finishPage(page);
                }
                page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, ++pageNumber).create());
                y = MARGIN;
            }
            y += height;
            return page.getCanvas();
        }

        /** Writes text line by line, each line wrapped to the page width. */
        public void write(String text, Paint paint) {
            for (String line : text.split("\n")) {
                int start = 0;
                do {
                    int count = paint.breakText(line, start, line.length(), true, PAGE_WIDTH - 2 * MARGIN, null);
                    Canvas canvas = advance(LINE_HEIGHT);
                    canvas.drawText(line, start, start + count, MARGIN, y, paint);
                    start += Math.max(1, count);
                } while (start < line.length());
            }
        }

        public void writeTo(OutputStream out) throws IOException {
            advance(0);
            document.finishPage(page);
            document.writeTo(out);
            document.close();
        }
    }
}
