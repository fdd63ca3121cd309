/*
 * Robolectric shadow that replaces startPage, finishPage, writeTo and close of PdfDocument.
 * startPage hands out a page on a plain Canvas; finishPage reads the text that the canvas shadow
 * recorded and stores one text operator per string, together with the page size. writeTo then
 * numbers the objects and records byte offsets for the cross-reference table. Only finished pages
 * are written, in the order they were finished.
 */
package com.lorvetix.supporting_modules.utils.io.pdf;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in (a Robolectric shadow, for tests) for the device's PDF writer: android.graphics.pdf.PdfDocument
 * draws through Skia's native PDF backend, which Robolectric lacks, so its document never opens. This one
 * hands each page a canvas that keeps the text drawn on it and writes the pages as a plain PDF: the text in
 * Helvetica where it was drawn (images are left out).
 */
@Implements(PdfDocument.class)
public class PdfDocumentStandIn {
    /**
     * Parallel lists: entry k of each belongs to the k-th finished page.
     */
    private final List<String> pageSizes = new ArrayList<>();
    private final List<String> pageContents = new ArrayList<>();

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        // Page has no public constructor, so reflection builds one around a new Canvas whose
        // shadow records drawn text.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class, ClassParameter.from(Canvas.class, new Canvas()),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        ShadowCanvas canvas = Shadow.extract(page.getCanvas());
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent text = canvas.getDrawnTextEvent(i);
            // PDF's origin is bottom-left and Android's is top-left, so y is flipped: on an
            // 842-high page, y 100 becomes 742. Backslashes are escaped first, so the backslashes
            // added for the parentheses are not doubled; "a(b)" becomes "a\(b\)".
            content.append(String.format(Locale.ENGLISH, "BT /F1 %.0f Tf %.1f %.1f Td (%s) Tj ET\n", text.paint.getTextSize(), text.x,
                    page.getInfo().getPageHeight() - text.y, text.text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")));
        }
        // Kept as "width height" so it drops straight into the MediaBox array.
        pageSizes.add(page.getInfo().getPageWidth() + " " + page.getInfo().getPageHeight());
        pageContents.add(content.toString());
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        // objects 1 catalog, 2 page tree, 3 font, then each page (4 + 2k) and its content stream (5 + 2k)
        List<String> objects = new ArrayList<>();
        // Page k is object 4 + 2k and its content stream is 5 + 2k: page 0 gives 4 and 5, page 1
        // gives 6 and 7.
        StringBuilder kids = new StringBuilder();
        for (int k = 0; k < pageContents.size(); k++) {
            kids.append(4 + 2 * k).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pageContents.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int k = 0; k < pageContents.size(); k++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + pageSizes.get(k) + "] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * k) + " 0 R >>");
            // Length counts the ISO-8859-1 bytes of the content, which ends with the newline of
            // its last operator; a page with no text gets Length 0.
            objects.add("<< /Length " + pageContents.get(k).getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n"
                    + pageContents.get(k) + "endstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        // Entry 0 is the free head of the table, so there is one more entry than there are
        // objects.
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            // The offset is taken before the object is appended, so it points at the object's "N 0
            // obj" line, padded to ten digits.
            xref.append(String.format(Locale.ENGLISH, "%010d 00000 n \n", pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        // Byte offset of the "xref" keyword, which the trailer names after startxref.
        int start = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        // Uses the same charset as the offset counts, so the written bytes match the xref
        // positions.
        out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    @Implementation
    protected void close() {
    }
}
