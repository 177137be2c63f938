/*
 * Hashes text with SHA-256 and returns it as 64 lower-case hex characters.
 */
package com.branoro.air.ui.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for request signatures.
 */
public class EncryptUtil {

    /**
     * The SHA-256 digest of the UTF-8 text, as lower-case hex.
     */
    public static String sha(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Null is hashed as the empty string.
            byte[] hash = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff keeps each byte positive, so -1 gives "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-256, so this is unchecked.
            throw new IllegalStateException(e);
        }
    }
}
