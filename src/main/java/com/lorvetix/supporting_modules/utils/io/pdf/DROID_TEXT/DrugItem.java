package com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT;

/**
 * One medication row of a PDF table (name, dose, when it is taken and since when); nothing reads
 * its values, so none are kept.
 */
class DrugItem {

    /**
     * The arguments are accepted and dropped.
     */
    DrugItem(String name, String dose, String when, String since) {
    }
}
