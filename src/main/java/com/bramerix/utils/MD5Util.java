/*
 * Reads a file in 8 KB blocks into an MD5 digest and turns the 16 digest bytes into hex text. A
 * read error, or a missing MD5 algorithm, is printed and gives null. The stream is closed in every
 * case.
 */
package com.bramerix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of file contents.
 */
public class MD5Util {

    /** The file's MD5 as 32 lower-case hex digits, or null when it cannot be read. */
    public static String getFileMD5String(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // The loop stops once read returns -1 at the end of the file.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff makes a negative byte positive before formatting, so -1
                // becomes "ff", not a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
