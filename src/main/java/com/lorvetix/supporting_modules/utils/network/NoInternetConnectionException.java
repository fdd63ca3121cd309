/*
 * Package-private checked exception for a device without an internet connection; toString prefixes
 * the message with "Exception : ", and a default message is used when none is given.
 */
package com.lorvetix.supporting_modules.utils.network;

class NoInternetConnectionException extends Exception {

    private final String message;

    public NoInternetConnectionException() {
        this.message = "Device is not connected to internet.";
    }

    public NoInternetConnectionException(String errorMessage) {
        this.message = errorMessage;
    }

    @Override
    public String toString() {

        return "Exception : " + message;
    }

}
