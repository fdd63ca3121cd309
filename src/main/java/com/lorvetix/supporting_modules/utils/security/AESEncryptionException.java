/*
 * Checked exception that AESEncryption fills with the text of the failure it caught; toString
 * shows that text with a prefix.
 */
package com.lorvetix.supporting_modules.utils.security;

public class AESEncryptionException extends Exception {

	private final String message;

	// /////////////////////////////////////// CONSTRUCTORS /////////////////////////////////////
	public AESEncryptionException() {
		message = "AESEncryptionException";
	}

	public AESEncryptionException(String message) {
		this.message = message;
	}

	// /////////////////////////////////////// TO STRING /////////////////////////////////////
	@Override
	public String toString() {
		String displayString = "";
		// For the message "bad key" this yields "Exception:bad key"; the no-argument constructor
		// gives "Exception:AESEncryptionException".
		displayString += "Exception:" + message;
		return displayString;
	}
}
