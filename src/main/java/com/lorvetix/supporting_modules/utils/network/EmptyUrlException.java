/*
 * Checked exception whose toString prints a message, which defaults to "Given Url is empty" when
 * none is passed.
 */
package com.lorvetix.supporting_modules.utils.network;

class EmptyUrlException extends Exception {

    private final String message;

    public EmptyUrlException() {
        message = "Given Url is empty";
    }


    public EmptyUrlException(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Exception : " + message;
    }
}
