package com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT;

/**
 * One medication row of a PDF table: name, dose, when it is taken and since when.
 */
class DrugItem {

    private final String name;
    private final String dose;
    private final String when;
    private final String since;

    DrugItem(String name, String dose, String when, String since) {
        this.name = name;
        this.dose = dose;
        this.when = when;
        this.since = since;
    }

    public String getName() {
        return name;
    }

    public String getDose() {
        return dose;
    }

    public String getWhen() {
        return when;
    }

    public String getSince() {
        return since;
    }
}
