/*
 * Encrypts and decrypts whole byte arrays with DES in ECB mode and PKCS7 padding, using the
 * caller's raw key bytes. Both methods return null for a null or empty key and also when the
 * cipher throws one of the checked exceptions they catch, such as an unsupported algorithm, a
 * rejected key or a bad padding; the cause is logged. Each call fetches a new Cipher into the
 * shared static field before using it.
 */
package com.seltanor.util;

import android.util.Log;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DESEncrypter {

	private static final String TAG = "DESEncrypter";

	static final String Algorithm = "DES/ECB/PKCS7Padding";
	static Cipher cipher = null;

	public static byte[] desEncrypt(byte[] bySrc, byte[] key) {
		byte[] byRet = null;

		if (key == null || key.length == 0) {
			Log.d(TAG, "Encrypt key is empty");
			return byRet;
		}

		java.security.Key deskey = new SecretKeySpec(key, Algorithm);

		try {
			cipher = Cipher.getInstance(Algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, deskey);

			byRet = cipher.doFinal(bySrc);
		} catch (NoSuchAlgorithmException noSuchAlg) {
			Log.e(TAG, "", noSuchAlg);
		} catch (NoSuchPaddingException noSuchPad) {
			Log.e(TAG, "", noSuchPad);
		} catch (InvalidKeyException ivKey) {
			Log.e(TAG, "", ivKey);
		} catch (IllegalBlockSizeException ibSize) {
			Log.e(TAG, "", ibSize);
		} catch (BadPaddingException p) {
			Log.e(TAG, "", p);
		}
		return byRet;
	}

	public static byte[] desDecrypt(byte[] bySrc, byte[] key) {
		byte[] byRet = null;

		if (key == null || key.length == 0) {
			Log.d(TAG, "Decrypt key is empty");
			return byRet;
		}

		java.security.Key deskey = new SecretKeySpec(key, Algorithm);

		try {
			cipher = Cipher.getInstance(Algorithm);
			cipher.init(Cipher.DECRYPT_MODE, deskey);

			// Decrypting input whose length is not a multiple of the 8-byte DES block, or whose
			// padding does not check out with this key, ends in a logged exception and a null
			// result.
			byRet = cipher.doFinal(bySrc);
		} catch (NoSuchAlgorithmException noSuchAlg) {
			Log.e(TAG, "", noSuchAlg);
		} catch (NoSuchPaddingException noSuchPad) {
			Log.e(TAG, "", noSuchPad);
		} catch (InvalidKeyException ivKey) {
			Log.e(TAG, "", ivKey);
		} catch (IllegalBlockSizeException ibSize) {
			Log.e(TAG, "", ibSize);
		} catch (BadPaddingException p) {
			Log.e(TAG, "", p);
		}
		return byRet;
	}
}
