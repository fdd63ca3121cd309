/*
 * Checked exception for behavior data that cannot be loaded or parsed.
 */
package com.lorvetix.behavior.appbehavior;

public class ResourceNotFoundOrCorruptException extends Exception {
    private final String message;

    public ResourceNotFoundOrCorruptException() {
        message = "Resource not found or corrupt";
    }

    public ResourceNotFoundOrCorruptException(String message) {
        this.message = message;
    }

    /**
     * The text appears only here; super never receives it, so getMessage() returns null.
     */
    @Override
    public String toString() {
        return "ResourceNotFoundOrCorruptException: " + message;
    }
}
