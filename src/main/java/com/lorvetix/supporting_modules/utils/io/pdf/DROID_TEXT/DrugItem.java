package com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT;

/**
 * One medication row of a PDF table: name, dose, when it is taken and since when.
 */
class DrugItem {

    DrugItem(String name, String dose, String when, String since) {
    }
}
