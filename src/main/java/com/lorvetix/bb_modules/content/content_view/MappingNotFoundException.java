package com.lorvetix.bb_modules.content.content_view;

/**
 * Exception to be thrown when the mapping is not found.
 *
 */
public class MappingNotFoundException extends Exception {

    /**
     * The message is kept in this field and not passed to the Exception base, so getMessage()
     * returns null and only toString shows the text.
     */
    private final String Message;

    public MappingNotFoundException(String msg) {
        this.Message = msg;
    }

    public MappingNotFoundException() {
        this.Message = "Mapping Not found.";
    }

    @Override
    public String toString() {
        return "Exception: " + Message;
    }
}
