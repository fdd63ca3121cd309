package com.lorvetix.supporting_modules.utils.io.pdf.Stiko;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;

import com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT.GeneralisedPDFGenerator;

import java.io.IOException;
import java.io.OutputStream;

import static com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT.GeneralisedPDFGenerator.LINE_HEIGHT;
import static com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT.GeneralisedPDFGenerator.MARGIN;

/**
 * Writes the vaccination check that StikoInteractiveTextGenerator builds as a PDF: the client icon (if any)
 * at the top of the first page, then the text line by line, wrapped to the page, on as many A4 pages as it takes.
 */
public class StikoInteractivePdfGEnerator {
    private static final int ICON_HEIGHT = 60;

    public static void writePdf(String emailText, byte[] clientIcon, OutputStream out) throws IOException {
        String text = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(emailText, Html.FROM_HTML_MODE_LEGACY).toString()
                : Html.fromHtml(emailText).toString();
        Paint paint = new Paint();
        paint.setTextSize(11);
        GeneralisedPDFGenerator.PageWriter writer = new GeneralisedPDFGenerator.PageWriter();
        Bitmap icon = clientIcon == null ? null : BitmapFactory.decodeByteArray(clientIcon, 0, clientIcon.length);
        if (icon != null) {
            writer.advance(ICON_HEIGHT).drawBitmap(icon, null,
                    new Rect(MARGIN, MARGIN, MARGIN + ICON_HEIGHT * icon.getWidth() / icon.getHeight(), MARGIN + ICON_HEIGHT), paint);
            writer.advance(LINE_HEIGHT);
        }
        writer.write(text, paint);
        writer.writeTo(out);
    }
}
