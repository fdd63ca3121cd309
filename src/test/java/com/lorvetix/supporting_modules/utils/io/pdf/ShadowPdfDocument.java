package com.lorvetix.supporting_modules.utils.io.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Stand-in for the device's native PDF writer behind android.graphics.pdf.PdfDocument, which
 * Robolectric lacks: each page is a recording Canvas, and writeTo writes the texts drawn on the
 * pages as a PDF 1.4 file (Helvetica text at the drawn places). Tests that write PDFs name it in
 * their @Config(shadows = ...).
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    private final ArrayList<PdfDocument.Page> pages = new ArrayList<>();
    private final ArrayList<Integer> offsets = new ArrayList<>();
    private final ByteArrayOutputStream pdf = new ByteArrayOutputStream();

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888));
        PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
        pages.add(page);
        return page;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        write("%PDF-1.4\n");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(3 + 2 * i).append(" 0 R ");
        }
        object("<< /Type /Catalog /Pages 2 0 R >>");
        object("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        for (int i = 0; i < pages.size(); i++) {
            PdfDocument.PageInfo info = pages.get(i).getInfo();
            ShadowCanvas canvas = Shadow.extract(pages.get(i).getCanvas());
            StringBuilder text = new StringBuilder();
            for (int t = 0; t < canvas.getTextHistoryCount(); t++) {
                ShadowCanvas.TextHistoryEvent drawn = canvas.getDrawnTextEvent(t);
                text.append("BT /F1 ").append(drawn.paint.getTextSize()).append(" Tf ").append(drawn.x).append(' ')
                        .append(info.getPageHeight() - drawn.y).append(" Td (")
                        .append(drawn.text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj ET\n");
            }
            object("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + info.getPageWidth() + " " + info.getPageHeight() + "] /Contents "
                    + (4 + 2 * i) + " 0 R /Resources << /Font << /F1 << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> >> >> >>");
            object("<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "endstream");
        }
        int xref = pdf.size();
        write("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            write(String.format("%010d 00000 n \n", offset));
        }
        write("trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        pdf.writeTo(out);
    }

    private void object(String body) {
        offsets.add(pdf.size());
        write(offsets.size() + " 0 obj\n" + body + "\nendobj\n");
    }

    private void write(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        pdf.write(bytes, 0, bytes.length);
    }
}
