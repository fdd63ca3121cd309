package com.lorvetix.bb_modules.toc.toclib;

/**
 * signals the caller that the first child has reached.
 */
public class FirstChildReached extends Exception {
    /**
     * Text used by toString; either the fixed default or the message given by the caller.
     */
    private final String Message;

    public FirstChildReached() {
        Message = "First child has reached.";
    }

    /**
     * The message is typically the path of the node that has no previous sibling.
     */
    public FirstChildReached(String message) {
        Message = message;
    }

    public String toString() {
        return "Exception: " + Message;
    }
}
