package com.norretia.cash.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Image files kept in the app's cache folder, named by the disk key of a base name.
 */
public class FileUtil {

    /**
     * MD5 hex of the key, used as the file name.
     */
    public static String getHashKeyForDisk(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(key.getBytes())) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }

    /**
     * Path of the file written for the base name, e.g. "FACE_BEST_IMG.jpg".
     */
    public static String getPath(Context context, String name) {
        return new File(context.getCacheDir(), getHashKeyForDisk(name)).getPath();
    }

    /**
     * Writes the bytes to the cache file fileName; null if writing fails.
     */
    public static File createFileWithByte(byte[] bytes, Context context, String fileName) {
        File file = new File(context.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap as a JPEG at quality 80 in the cache file fileName; null if writing fails.
     */
    public static File saveCompressImage(Bitmap bitmap, Context context, String fileName) {
        File file = new File(context.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
