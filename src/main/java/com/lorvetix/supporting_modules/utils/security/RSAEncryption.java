/*
 * Wraps one Bouncy Castle RSA-OAEP (SHA-256, MGF1) cipher that is created once and re-initialised
 * on every encrypt or decrypt call, and also generates 2048-bit RSA key pairs.
 */
package com.lorvetix.supporting_modules.utils.security;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;

import javax.crypto.Cipher;

class RSAEncryption {

	private Cipher cipher;
	private SecureRandom secureRandom;

	public RSAEncryption() throws RSAEncryptionException {
		try {
			// The "BC" provider must already be registered; otherwise getInstance fails and only
			// the error text is rethrown as RSAEncryptionException.
			cipher = Cipher.getInstance("RSA/None/OAEPWithSHA-256AndMGF1Padding", "BC");
		} catch (Exception e) {
			throw new RSAEncryptionException(e.toString());
		}
	}

	public KeyPair generateKeys() {
		try {
			secureRandom = new SecureRandom();
			KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA", "BC");
			keyGen.initialize(2048, secureRandom);
			KeyPair keypair = keyGen.generateKeyPair();
			return keypair;
		} catch (Exception e) {
			// Any failure, such as a missing provider, yields null rather than an exception, so
			// callers must check the result.
			return null;
		}
	}

	public byte[] encrypt(byte[] data, Key key) throws RSAEncryptionException {
		try {
			cipher.init(Cipher.ENCRYPT_MODE, key, secureRandom);
			byte[] cryptedBytes = cipher.doFinal(data);
			return cryptedBytes;
		} catch (Exception e) {
			throw new RSAEncryptionException(e.toString());
		}
	}

	public byte[] decrypt(byte[] data, Key key) throws RSAEncryptionException {
		try {
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] cryptedBytes = cipher.doFinal(data);
			return cryptedBytes;
		} catch (Exception e) {
			throw new RSAEncryptionException(e.toString());
		}
	}
}
