package com.lorvetix.supporting_modules.utils.io.pdf.Stiko;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.text.Html;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the vaccination check that StikoInteractiveTextGenerator builds as a PDF: the client icon (if any)
 * at the top of the first page, then the text line by line, wrapped to the page, on as many A4 pages as it takes.
 */
public class StikoInteractivePdfGEnerator {
    // A4 in PostScript points
    private static final int PAGE_WIDTH = 595, PAGE_HEIGHT = 842, MARGIN = 40, LINE_HEIGHT = 16, ICON_HEIGHT = 60;

    public static void writePdf(String emailText, byte[] clientIcon, OutputStream out) throws IOException {
        String text = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(emailText, Html.FROM_HTML_MODE_LEGACY).toString()
                : Html.fromHtml(emailText).toString();
        PdfDocument document = new PdfDocument();
        Paint paint = new Paint();
        paint.setTextSize(11);
        int pageNumber = 1;
        PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create());
        float y = MARGIN + LINE_HEIGHT;
        Bitmap icon = clientIcon == null ? null : BitmapFactory.decodeByteArray(clientIcon, 0, clientIcon.length);
        if (icon != null) {
            page.getCanvas().drawBitmap(icon, null,
                    new Rect(MARGIN, MARGIN, MARGIN + ICON_HEIGHT * icon.getWidth() / icon.getHeight(), MARGIN + ICON_HEIGHT), paint);
            y += ICON_HEIGHT + LINE_HEIGHT;
        }
        for (String line : text.split("\n")) {
            int start = 0;
            do {
                if (y > PAGE_HEIGHT - MARGIN) {
                    document.finishPage(page);
                    page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, ++pageNumber).create());
                    y = MARGIN + LINE_HEIGHT;
                }
                int count = paint.breakText(line, start, line.length(), true, PAGE_WIDTH - 2 * MARGIN, null);
                page.getCanvas().drawText(line, start, start + count, MARGIN, y, paint);
                start += Math.max(1, count);
                y += LINE_HEIGHT;
            } while (start < line.length());
        }
        document.finishPage(page);
        document.writeTo(out);
        document.close();
    }
}
