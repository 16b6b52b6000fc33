/*
 * Encrypts QR packets with AES under one fixed key and renders byte arrays as uppercase hex text;
 * both methods are static and keep no state between calls.
 */
package com.telvozo.access.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption helper
 */
public final class AesHelper {
	/**
	 * The key bytes come from a fixed string through the platform default charset, so every call
	 * uses the same key.
	 */
	private static final byte[] aesKey = "REPLACE_ME_KEY16".getBytes();
	/**
	 * encrypt
	 * @param clear packet
	 * @return cipher text
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] encrypt(byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// A new key spec and cipher are built on each call, so separate calls share no cipher
		// state.
		SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(clear);
	}
	
	/**
	 * toHex String
	 * @param text
	 * @return toHex String
	 */
	public static String toHexString(byte[] text){
		final char[] hex = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
		if(text==null){
			return "";
		}
		StringBuffer buf = new StringBuffer(text.length * 2);
		for(int i=0; i<text.length; i++){
			// The mask undoes sign extension: byte 0xA0 is -96, shifting it gives -6, and masking
			// leaves 10, the index of 'A'. So {0x1F, 0xA0} yields "1FA0".
			buf.append(hex[(text[i]>>4)&0x0F]);
			buf.append(hex[text[i]&0x0F]);
		}
		return buf.toString();
	}
}
