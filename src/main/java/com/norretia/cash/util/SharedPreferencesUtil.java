/*
 * Keeps the app's values in the private preferences file cash_sp: plain strings and ints through
 * the put and get pairs, and secrets through putSecret and getSecret. The secret methods encrypt
 * with an AES key that secretKey creates in the Android Keystore on first use and finds by alias
 * after that. A secret is saved as Base64 without line breaks of the 12-byte GCM IV followed by
 * the ciphertext and its tag. A failed save clears the entry and a failed read gives null.
 */
package com.norretia.cash.util;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Values kept in the app's preferences file.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "cash_sp";
    private static final String KEY_ALIAS = "cash_sp_key";
    private static final String CIPHER = "AES/GCM/NoPadding";
    /**
     * GCM IV size in bytes; putSecret keeps the IV at the front of the saved bytes and getSecret
     * reads exactly this many back.
     */
    private static final int IV_LENGTH = 12;

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /** The saved text, or null. */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    /** The saved number, or 0. */
    public static int getInt(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * Saves the text encrypted with the app's key in the Android Keystore (AES/GCM, the IV first).
     * Where that cannot be done (below Android 6.0) the key is removed, so no plain text is kept.
     */
    public static void putSecret(Context context, String key, String value) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey());
            // The result is the ciphertext plus the 16-byte GCM tag: a 5-byte value gives 21
            // bytes, 33 saved bytes with the IV, and 44 Base64 characters.
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] saved = new byte[IV_LENGTH + sealed.length];
            // The cipher chose the IV at init, so it must be saved for decryption to rebuild the
            // same GCMParameterSpec.
            System.arraycopy(cipher.getIV(), 0, saved, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, saved, IV_LENGTH, sealed.length);
            putString(context, key, Base64.encodeToString(saved, Base64.NO_WRAP));
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
            // A null value removes the entry, so a later getSecret returns null rather than an
            // older secret.
            putString(context, key, null);
        }
    }

    /** The text saved by putSecret, or null when there is none or it cannot be read. */
    public static String getSecret(Context context, String key) {
        String saved = getString(context, key);
        // Nothing saved, or an empty string, means no secret, and the keystore is not touched.
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(saved, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(CIPHER);
            // The first IV_LENGTH bytes are the IV, and 128 is the tag length in bits that
            // putSecret's cipher added.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(), new GCMParameterSpec(128, bytes, 0, IV_LENGTH));
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private static SecretKey secretKey() throws GeneralSecurityException, IOException {
        // KeyStoreException is a GeneralSecurityException, so on these versions both callers take
        // their failure path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw new KeyStoreException("AndroidKeyStore AES keys need Android 6.0");
        }
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // A KeyStore must be loaded before any lookup; the Android one takes no stream.
        keyStore.load(null);
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key's purposes, block mode and padding must match CIPHER, or the Keystore refuses to
        // init the cipher with it.
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
