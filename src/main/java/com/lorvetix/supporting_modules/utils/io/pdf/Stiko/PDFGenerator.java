/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lorvetix.supporting_modules.utils.io.pdf.Stiko;

class PDFGenerator {
}
