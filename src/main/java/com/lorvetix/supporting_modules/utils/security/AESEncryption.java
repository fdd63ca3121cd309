package com.lorvetix.supporting_modules.utils.security;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * GENERALISED USAGE : 
 * 
 * AESEncryption aes = new AESEncryption();
 * aes.setKey("ENCRYPTION_KEY");
 * String encString = aes.encrypt("STRING_TO_BE_ENCRYPTED");
 * String decString = aes.decrypt(encString);
 */

public class AESEncryption {

	private SecretKeySpec secretKey;

	/**
	 * <p> Key is derived from a String by hashing it with SHA-1. </p>
	 * <p> The digest is truncated to 16 bytes to form an AES-128 key. </p>
	 */
	public void setKey(String myKey) throws AESEncryptionException {
		MessageDigest sha = null;
		try {
			// UTF-8 is fixed so the same string gives the same key bytes whatever the platform's
			// default charset.
			byte[] key = myKey.getBytes("UTF-8");
			sha = MessageDigest.getInstance("SHA-1");
			key = sha.digest(key);
			// SHA-1 yields 20 bytes; keeping the first 16 gives a 128-bit AES key, so equal key
			// strings always give equal keys.
			key = Arrays.copyOf(key, 16);
			secretKey = new SecretKeySpec(key, "AES");
		} catch (Exception e) {
			// Only the cause's toString() text is kept; its stack trace is not carried over.
			throw new AESEncryptionException(e.toString());
		}
	}

	/**
	 * Encrypts the given String using the set key and returns the result Base 64 encoded.
	 */
	public String encrypt(String strToEncrypt) throws AESEncryptionException {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// setKey must have been called first; otherwise init fails and is rethrown as
			// AESEncryptionException.
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			byte[] encryptionBytes = cipher.doFinal(strToEncrypt.getBytes("UTF-8"));
			// DEFAULT may insert line breaks; decrypt also decodes with DEFAULT, which accepts
			// them.
			String encryptedString = android.util.Base64.encodeToString(encryptionBytes, android.util.Base64.DEFAULT);
			return encryptedString;
		} catch (Exception e) {
			throw new AESEncryptionException(e.toString());
		}
	}

	/**
	 * Decrypts the given BASE 64 encoded string using the set key.
	 */
	public String decrypt(String strToDecrypt) throws AESEncryptionException {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			String decryptedString = new String(cipher.doFinal(android.util.Base64.decode(strToDecrypt, android.util.Base64.DEFAULT)), "UTF-8");
			return decryptedString;
		} catch (Exception e) {
			throw new AESEncryptionException(e.toString());
		}
	}
}
