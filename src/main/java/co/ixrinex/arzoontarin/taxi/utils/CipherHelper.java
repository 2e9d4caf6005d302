package co.ixrinex.arzoontarin.taxi.utils;

import android.content.Context;
import android.util.Base64;

import co.ixrinex.android.libraries.util.AesEncryption;

public class CipherHelper extends AesEncryption {

	/**
	 * Returns null if encrypt throws. A failed key decode still propagates, because it sits
	 * outside the try.
	 */
	static String decryptPayload(Context context, String payload) {

		byte[] neededPass = Base64.decode(ApiConfig.getNeededInfo(context), Base64.NO_WRAP);
		String encodedPayload = null;
		try {
			encodedPayload = encrypt(neededPass, payload);
		} catch (Exception e) {
			// Ignore
		}

		return encodedPayload;
	}

	public static String decryptString(Context context, String payload) {


		// Returns "" on any failure, including a bad key, while decryptPayload returns null
		// instead.
		String decrypted = "";
		try {
			byte[] neededPass = Base64.decode(ApiConfig.getNeededInfo(context), Base64.NO_WRAP);
			decrypted = AesEncryption.decryptJson(neededPass, payload);
		} catch (Exception ignored) {
			// Ignored
		}

		return decrypted;
	}
}
