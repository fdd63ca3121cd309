/*
 * Package-private checked exception that passes its message to Exception.
 */
package com.lorvetix.supporting_modules.utils.security;

class RSAEncryptionException extends Exception {

	public RSAEncryptionException(String msg) {
		super(msg);
	}
}
