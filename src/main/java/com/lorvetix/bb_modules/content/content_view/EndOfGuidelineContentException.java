/*
 * Checked exception with a fixed end-of-guideline message, which toString returns with the prefix
 * "Exception: ".
 */
package com.lorvetix.bb_modules.content.content_view;

public class EndOfGuidelineContentException extends Exception {

    private static final long serialVersionUID = 1L;
    private final String message;

    public EndOfGuidelineContentException() {
        this.message = "End of Guideline has been reached.";
    }

    @Override
    public String toString() {
        return "Exception: " + message;
    }
}
