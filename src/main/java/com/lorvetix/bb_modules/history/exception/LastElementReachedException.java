package com.lorvetix.bb_modules.history.exception;

/*
 Signals that the last element of a list has been reached.
 */
public class LastElementReachedException extends Exception {
	private final String Message;

	/**
	 * The message is stored here rather than in super(), so only toString() shows it.
	 */
	public LastElementReachedException() {
		super();
		Message = "Last element has reached";
	}

	public LastElementReachedException(String aMessage) {
		super();
		Message = aMessage;
	}

	/**
	 * With the default constructor this prints "LastElementReachedException: Last element has
	 * reached".
	 */
	@Override
	public String toString() {
		return "LastElementReachedException: " + Message;
	}

}
