package com.lorvetix.supporting_modules.utils.generalisedClasses;

/**
 * A button of an alert popup from the behavioural file: its text and the screen id it opens.
 */
public class AlertButton {

    private final String text;
    /**
     * The id of the screen the button opens, not a listener.
     */
    private final int onClick;

    public AlertButton(String text, int onClick) {
        this.text = text;
        this.onClick = onClick;
    }

    public String getText() {
        return text;
    }

    public int getOnClick() {
        return onClick;
    }
}
