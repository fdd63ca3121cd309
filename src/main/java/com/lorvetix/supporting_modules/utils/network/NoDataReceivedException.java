/*
 * Checked exception whose toString prints its message after an "Exception : " prefix; the
 * no-argument constructor supplies a default text about the server returning no data.
 */
package com.lorvetix.supporting_modules.utils.network;

public class NoDataReceivedException extends Exception {

    private final String message;

    public NoDataReceivedException() {
        this.message = "Remote server did not return data";
    }

    public NoDataReceivedException(String errorMessage) {
        this.message = errorMessage;
    }

    @Override
    public String toString() {

        return "Exception : " + message;
    }

}
