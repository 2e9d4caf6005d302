/*
 * Encrypts a string into a Base64 token and decrypts such tokens back, both with AES in CBC mode
 * plus an HMAC-SHA256 tag that uses the same key. encrypt builds the token. decryptJson is the
 * entry point for the reverse path: it unwraps the token and passes its fields to decrypt. decrypt
 * checks the tag before it decrypts anything. Both directions share one token layout: Base64 over
 * JSON with iv, value and mac fields, all held in the nested EncryptedPayload class.
 */
package co.ixrinex.android.libraries.util;

import android.util.Base64;

import co.ixrinex.android.libraries.AppConfig;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryption {

	/**
	 * The key must be a valid AES length, or cipher.init throws InvalidKeyException. The same
	 * bytes also serve as the HMAC key.
	 */
	public static String encrypt(byte[] key, String plainText) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		// Wraps the text as s:LENGTH:"TEXT"; so decrypt can strip it. For "hi" this gives
		// s:2:"hi";. The length counts bytes in the platform default charset, not characters.
		String composedPlainText = "s:" + plainText.getBytes().length + ":\"" + plainText + "\";";
		byte[] plainTextByte = composedPlainText.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		// No IV is passed to init, so the cipher picks a random one, which must travel in the
		// token for decryption.
		byte[] iv = cipher.getIV();
		byte[] encryptedByte = cipher.doFinal(plainTextByte);
		String encryptedBytesInBase64 = Base64.encodeToString(encryptedByte, Base64.NO_WRAP);
		SecretKeySpec skeySpecHmac = new SecretKeySpec(key, "HmacSHA256");
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(skeySpecHmac);
		// The tag covers the Base64 text of the IV and then the Base64 ciphertext, not the raw
		// bytes. decrypt recomputes it the same way from the received strings.
		mac.update(Base64.encode(iv, Base64.NO_WRAP));
		byte[] macByte = mac.doFinal(encryptedBytesInBase64.getBytes("UTF-8"));
		String macHex = new String(org.apache.commons.codec.binary.Hex.encodeHex(macByte));
		String ivBase64 = Base64.encodeToString(iv, Base64.NO_WRAP);
		String finalJson = new com.google.gson.Gson().toJson(new EncryptedPayload(ivBase64, encryptedBytesInBase64, macHex));
		// DEFAULT flags insert line breaks into the outer Base64, and decryptJson decodes them
		// with the same flags.
		return Base64.encodeToString(finalJson.getBytes("UTF-8"), Base64.DEFAULT);
	}

	/**
	 * Returns an empty string when the tag does not match. Decoding and cipher failures are thrown
	 * instead.
	 */
	private static String decrypt(byte[] key, String initVector, String encrypted, String mac) throws
			org.apache.commons.codec.DecoderException, UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		byte[] bytesIv = Base64.decode(initVector.getBytes("UTF-8"), Base64.DEFAULT);
		byte[] crypt = Base64.decode(encrypted.getBytes("UTF-8"), Base64.DEFAULT);
		String decrypted = "";
		SecretKeySpec hmacKey = new SecretKeySpec(key, "HmacSHA256");
		Mac hmac = Mac.getInstance("HmacSHA256");
		hmac.init(hmacKey);
		hmac.update(initVector.getBytes("UTF-8"));
		byte[] calculatedMac = hmac.doFinal(encrypted.getBytes("UTF-8"));
		byte[] decodedMac = org.apache.commons.codec.binary.Hex.decodeHex(mac.toCharArray());
		// MessageDigest.isEqual compares the full arrays, so the plaintext is only produced after
		// the whole tag matches.
		if (MessageDigest.isEqual(calculatedMac, decodedMac)) {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(bytesIv));
			byte[] original = cipher.doFinal(crypt);
			int index = 0;
			while (original[index] != '"') {
				index++;
			}
			// Keeps the bytes after the first quote and drops the trailing quote and semicolon.
			// For s:2:"hi"; the quote is at index 4, so the copy spans 5 to 7 and gives "hi".
			original = Arrays.copyOfRange(original, index + 1, original.length -2);
			decrypted = new String(original);
		}
		return decrypted;
	}

	/**
	 * Any failure, including bad Base64, bad JSON, a null field or a wrong key, is swallowed and
	 * yields an empty string.
	 */
	protected static String decryptJson(byte[] key, String encryptData) {
		String result = "";
		try {
			String decodedString = new String(Base64.decode(encryptData, Base64.DEFAULT));
			EncryptedPayload payload = AppConfig.getInstance().getGson().fromJson(decodedString, EncryptedPayload.class);
			result = AesEncryption.decrypt(key, payload.iv, payload.value, payload.mac);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Gson maps these three fields to and from the JSON keys iv, value and mac.
	 */
	private static class EncryptedPayload {
		@com.google.gson.annotations.SerializedName("iv")
		public String iv;

		@com.google.gson.annotations.SerializedName("value")
		public String value;

		@com.google.gson.annotations.SerializedName("mac")
		public String mac;

		public EncryptedPayload(String iv, String value, String mac) {
			this.iv = iv;
			this.value = value;
			this.mac = mac;
		}
	}
}
