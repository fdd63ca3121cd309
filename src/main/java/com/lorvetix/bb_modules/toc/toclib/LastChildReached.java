package com.lorvetix.bb_modules.toc.toclib;

/**
 * signals the caller that the last child has reached.
 */
public class LastChildReached extends Exception {
    /**
     * Text used by toString; either the fixed default or the message given by the caller.
     */
    private final String Message;

    public LastChildReached() {
        Message = "Last child has reached.";
    }

    /**
     * The message is typically the path of the node that has no next sibling.
     */
    public LastChildReached(String message) {
        Message = message;
    }

    public String toString() {
        return "Exception: " + Message;
    }
}
