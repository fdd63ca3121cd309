/*
 * Unchecked exception thrown when a node with no children is asked for them; it keeps its own
 * message, which toString shows in quotes.
 */
package com.lorvetix.bb_modules.toc.toclib;

class LeafElementException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    private final String Message;

    public LeafElementException() {
        Message = "Selected Node is Leaf Node";
    }

    public LeafElementException(String msg) {
        Message = msg;
    }

    @Override
    public String toString() {
        return "LeafElementException : '" + Message + "'";
    }


}
