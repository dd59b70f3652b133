/*
 * Null-tolerant string checks, plus helpers that wrap text into an HTML page and produce an MD5
 * hex digest.
 */
package com.veltenor.lykit.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        // trim drops leading and trailing characters up to U+0020, so a string of only spaces,
        // tabs or newlines counts as blank, while isEmpty treats it as text.
        return text == null || text.trim().length() == 0;
    }

    /**
     * A null string has length 0.
     */
    public static int length(String text) {
        return text == null ? 0 : text.length();
    }

    /**
     * Wraps text or an HTML fragment into a page for WebView.loadData.
     */
    public static String toHtml(String text) {
        // Null text gives an empty body; the text is inserted unescaped, so any markup in it is
        // rendered.
        return "<html><head><meta charset=\"utf-8\"/></head><body>" + (text == null ? "" : text) + "</body></html>";
    }

    /**
     * MD5 of the UTF-8 bytes as lower-case hex.
     */
    public static String digest(String text) {
        try {
            // Unlike the other helpers, a null text throws NullPointerException here.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff maps a negative byte into 0..255, so -1 prints as ff rather
                // than ffffffff, and %02x pads 10 to 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
