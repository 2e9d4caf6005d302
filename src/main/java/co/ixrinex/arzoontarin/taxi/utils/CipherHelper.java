/*
 * Derives a key from ApiConfig.getNeededInfo and encrypts or decrypts strings with the inherited
 * AES helpers, swallowing any failures.
 */
package co.ixrinex.arzoontarin.taxi.utils;

import android.content.Context;
import android.util.Base64;

import co.ixrinex.android.libraries.util.AesEncryption;

public class CipherHelper extends AesEncryption {

	static String encryptPayload(Context context, String payload) {

		// The key is decoded outside the try block, so a Base64 error here propagates instead of
		// becoming null.
		byte[] key = Base64.decode(ApiConfig.getNeededInfo(context), Base64.NO_WRAP);
		String encrypted = null;
		try {
			encrypted = encrypt(key, payload);
		} catch (Exception e) {
			// Ignore
		}

		return encrypted;
	}

	public static String decryptString(Context context, String payload) {


		// Returns "" on any failure, including a bad key, while encryptPayload returns null
		// instead.
		String decrypted = "";
		try {
			// Key decoding sits inside the try, so bad key text also yields the empty result.
			byte[] key = Base64.decode(ApiConfig.getNeededInfo(context), Base64.NO_WRAP);
			decrypted = AesEncryption.decryptJson(key, payload);
		} catch (Exception ignored) {
			// Ignored
		}

		return decrypted;
	}
}
