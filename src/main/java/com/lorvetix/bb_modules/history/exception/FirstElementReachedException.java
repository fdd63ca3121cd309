package com.lorvetix.bb_modules.history.exception;

/*
   Signals that the first element of a list has been reached.
 */
public class FirstElementReachedException extends Exception {
	private final String Message;

	/**
	 * The message is kept in this class's own field, not in the superclass, so getMessage() stays
	 * null.
	 */
	public FirstElementReachedException() {
		super();
		Message = "First element has reached.";
	}

	public FirstElementReachedException(String aMessage) {
		super();
		Message = aMessage;
	}

	/**
	 * With the default constructor this prints "FirstElementReachedException: First element has
	 * reached."
	 */
	@Override
	public String toString() {
		return "FirstElementReachedException: " + Message;
	}
}
