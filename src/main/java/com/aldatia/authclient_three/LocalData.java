/*
 * Keeps login fields in the app-private "DATA" SharedPreferences file, each AES-CBC encrypted and
 * stored as Base64 text under its own key, and reads them back either decrypted or raw.
 * saveNPAuthData sends six values through saveAndEncryptNPAuthData, and each getter reads one key
 * and can pass it through decrypt. encrypt and decrypt both derive the same 16 bytes from
 * OPENID_KEY via getKeyBytes. Crypto failures are logged and show up as empty strings, not
 * exceptions.
 */
package com.aldatia.authclient_three;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LocalData {
	/* ENTER YOUR DEVELOPER AES PARAMETER KEY HERE. */
	private final static String OPENID_KEY = "YOUR_AES_PARAMETER_KEY";

	/* AES parameters. */
	private final static String aesEncryptionAlgorithm = "AES";
	/**
	 * PKCS5 padding rounds ciphertext up to whole 16-byte blocks: a 5-byte value encrypts to 16
	 * bytes, and a 16-byte value to 32.
	 */
	private final static String cipherTransformation = "AES/CBC/PKCS5Padding";
	private final static String characterEncoding = "UTF-8";

	private final static String NPACCOUNT = "NPACCOUNT";
	private final static String NPENCRYPTACCOUNT = "NPENCRYPTACCOUNT";
	private final static String NPPASSWORD = "NPPASSWORD";
	private final static String NPUID = "NPUID";
	private final static String NPGAMEUID = "NPGAMEUID";
	private final static String AUTH_POSITION = "AUTH_POSITION";
	private final static String DATA = "DATA";
	private final static String OPENID = "OPENID";

	private static final String STATUS = "STATUS";

	/**
	 * Each value is encrypted and committed separately, in this order. An empty string is skipped
	 * and leaves any earlier stored value in place. A null argument throws NullPointerException at
	 * the emptiness check and stops the saves that follow.
	 */
	public static void saveNPAuthData(Activity act, String Openid, String AuthPosition, String NPUid,
			String NPGameUid, String NPAccount, String NPPassword,
			List BindingOpenIDArray) {

		saveAndEncryptNPAuthData(act, OPENID, Openid, OPENID_KEY);
		saveAndEncryptNPAuthData(act, AUTH_POSITION, AuthPosition, OPENID_KEY);
		saveAndEncryptNPAuthData(act, NPUID, NPUid, OPENID_KEY);
		saveAndEncryptNPAuthData(act, NPGAMEUID, NPGameUid, OPENID_KEY);
		saveAndEncryptNPAuthData(act, NPACCOUNT, NPAccount, OPENID_KEY);
		saveAndEncryptNPAuthData(act, NPPASSWORD, NPPassword, OPENID_KEY);
	}

	private static void saveAndEncryptNPAuthData(Activity act, String Dataname,
			String data, String key) {
		SharedPreferences settings = act.getSharedPreferences(DATA, Context.MODE_PRIVATE);
		// True exactly when data is non-empty; an empty string takes the else branch and nothing
		// is written.
		if (data.compareTo("") != 0 || data.length() != 0) {

			String encryptdata = "";
			try {
				encryptdata = encrypt(data, key);
			} catch (Exception e) {
				Log.d("GPGameLog", e.toString());
			}
			// commit() writes synchronously. If encryption failed above, the empty string is still
			// stored and replaces the earlier value.
			settings.edit().putString(Dataname, encryptdata).commit();
		} else {
			Log.d("GPGameLog", "not set " + data);
		}
	}

	/**
	 * With isdecrypt true the stored text is decrypted to plaintext; with false the Base64
	 * ciphertext is returned as stored. A missing key ends as "" either way, because a failing
	 * decrypt is caught and leaves the initial empty string.
	 */
	public static String getAuthPosition(Activity act, boolean isdecrypt) {
		SharedPreferences settings = act.getSharedPreferences(DATA, Context.MODE_PRIVATE);

		String deauthposition = "";
		if (isdecrypt) {
			try {
				deauthposition = decrypt(
						settings.getString(LocalData.AUTH_POSITION, ""),
						OPENID_KEY);
			} catch (Exception e) {
				Log.d("GPGameLog", e.toString());
			}
		} else {
			deauthposition = settings
					.getString(LocalData.AUTH_POSITION, "");
		}

		return deauthposition;
	}

	public static String getAccount(Activity act, boolean isdecrypt) {
		SharedPreferences settings = act
				.getSharedPreferences(DATA, Context.MODE_PRIVATE);

		String deaccount = "";
		if (isdecrypt) {
			try {
				deaccount = decrypt(
						settings.getString(LocalData.NPACCOUNT, ""),
						OPENID_KEY);
			} catch (Exception e) {
				Log.d("GPGameLog", e.toString());
			}
		} else {
			deaccount = settings.getString(
					LocalData.NPACCOUNT, "");
		}

		return deaccount;
	}

	public static String getEncryptAccount(Activity act, boolean isdecrypt) {
		SharedPreferences settings = act.getSharedPreferences(DATA, Context.MODE_PRIVATE);
		String deaccount = "";
		if (isdecrypt) {
			try {
				deaccount = decrypt(
						settings.getString(LocalData.NPENCRYPTACCOUNT, ""),
						OPENID_KEY);
			} catch (Exception e) {
				Log.d("GPGameLog", e.toString());
			}
		} else {
			deaccount = settings
					.getString(LocalData.NPENCRYPTACCOUNT, "");
		}
		return deaccount;
	}

	/**
	 * Same read pattern as getAuthPosition; with isdecrypt false the caller gets ciphertext, not
	 * the password.
	 */
	public static String getPassword(Activity act, boolean isdecrypt) {
		SharedPreferences settings = act.getSharedPreferences(
				DATA, Context.MODE_PRIVATE);

		String depassword = "";
		if (isdecrypt) {
			try {
				depassword = decrypt(
						settings.getString(LocalData.NPPASSWORD, ""),
						OPENID_KEY);
			} catch (Exception e) {
				Log.d("GPGameLog", e.toString());
			}
		} else {
			depassword = settings.getString(
					LocalData.NPPASSWORD, "");
		}
		return depassword;
	}

	/**
	 * Encrypts an OpenID with the local AES key.
	 *
	 * @param plainText
	 *            This is the text that need to be encrypted.
	 */
	public static String encryptOpenID(String plainText) {

		// Returns "" when encryption fails; the result is only returned, not saved.
		String encryptopenid = "";
		try {
			encryptopenid = encrypt(plainText, OPENID_KEY);
		} catch (Exception e) {
			Log.d("GPGameLog", e.toString());
		}
		return encryptopenid;
	}

	/**
	 * Encodes the text as UTF-8, encrypts it with the derived key, then Base64-encodes with
	 * DEFAULT flags, which wrap long output and add a trailing newline; decrypt accepts that form.
	 */
	public static String encrypt(String plainText, String parameterKey)
			throws Exception {
		final byte[] plainTextbytes = plainText
				.getBytes(characterEncoding);
		byte[] keyBytes = getKeyBytes(parameterKey);
		Cipher cipher = Cipher.getInstance(cipherTransformation);
		SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes,
				aesEncryptionAlgorithm);
		// The IV is the same 16 bytes as the key, so no IV is stored beside the ciphertext, and a
		// given plaintext always yields the same output.
		IvParameterSpec ivParameterSpec = new IvParameterSpec(keyBytes);
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
		return Base64.encodeToString(cipher.doFinal(plainTextbytes),
				Base64.DEFAULT);
	}

	/**
	 * Builds an AES-128 key. A 10-byte key fills bytes 0–9 and leaves six zero bytes; a 22-byte
	 * key keeps bytes 0–15 and drops the rest.
	 */
	private static byte[] getKeyBytes(String parameterKey)
			throws UnsupportedEncodingException {
		byte[] keyBytes = new byte[16];
		byte[] parameterKeyBytes = parameterKey.getBytes(characterEncoding);
		System.arraycopy(parameterKeyBytes, 0, keyBytes, 0,
				Math.min(parameterKeyBytes.length, keyBytes.length));
		return keyBytes;
	}

	/**
	 * Reverses encrypt step by step. Malformed Base64, or data encrypted under another key, makes
	 * it throw, and every caller here catches and logs that.
	 */
	private static String decrypt(String encryptedText, String parameterKey)
			throws Exception {
		byte[] cipheredBytes = Base64.decode(encryptedText, Base64.DEFAULT);
		byte[] keyBytes = getKeyBytes(parameterKey);
		Cipher cipher = Cipher.getInstance(cipherTransformation);
		SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes,
				aesEncryptionAlgorithm);
		IvParameterSpec ivParameterSpec = new IvParameterSpec(keyBytes);
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
		cipheredBytes = cipher.doFinal(cipheredBytes);
		return new String(cipheredBytes, characterEncoding);
	}

}
