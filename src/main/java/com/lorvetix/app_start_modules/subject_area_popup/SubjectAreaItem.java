package com.lorvetix.app_start_modules.subject_area_popup;

/**
 * One row of the subject-area popup. Only the selection flag can change after construction; the
 * adapter reads the name and selection flag to draw the row.
 */
class SubjectAreaItem {

    private boolean selectedStatus;

    private int id;

    private String name;

    private int value;


    public SubjectAreaItem(boolean selectedStatus, int id, String name, int value) {
        this.selectedStatus = selectedStatus;
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public boolean isSelected() {

        return selectedStatus;
    }

    public void setSelected(boolean selectedStatus) {
        this.selectedStatus = selectedStatus;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
