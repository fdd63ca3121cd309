/*
 * Checked exception for a repeated entry. super() gets no message, so getMessage() returns null
 * and only toString() reports the stored text.
 */
package com.lorvetix.bb_modules.history.exception;

// Signals that a repeated entry was found.
public class RepeatedEntryException extends Exception {
	private final String Message;

	public RepeatedEntryException() {
		super();
		Message = "Repeated entry found";
	}

	public RepeatedEntryException(String aMessage) {
		super();
		Message = aMessage;
	}

	@Override
	public String toString() {
		return "RepeatedEntryException: " + Message;
	}
}
