/*
 * Checked exception meaning a path did not lead to a node; TreeView passes the unresolved path as
 * the message, which toString shows in quotes.
 */
package com.lorvetix.bb_modules.toc.toclib;

public class NoNodeFoundException extends Exception {

    private static final long serialVersionUID = 1L;
    private final String Message;

    public NoNodeFoundException() {
        Message = "Node Does Not Exist";
    }

    public NoNodeFoundException(String msg) {
        Message = msg;
    }

    @Override
    public String toString() {
        return "NoNodeFoundException : '" + Message + "'";
    }


}
