/*
 * Decodes short slices into strings with an int key and keeps a public, mutable seed. computeKey
 * depends only on seed. ClipboardCopyListener tests computeKey before it returns stored text, and
 * tests seed before it looks up the activity.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;

public class LegacyHexStrings {
    public static int seed = -683;

    public static String decode(short[] data, int offset, int count, int key) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * The mask has its sign bit set, so a negative seed gives a non-negative result and a
     * non-negative seed gives a negative one.
     */
    public static int computeKey() {
        return 0xfffffc1b ^ seed;
    }

    public static String decodeHex(String encoded) {
        String digits = "";
        String mask = "";
        for (int i = 0; i < 15; i++) {
            digits = new StringBuffer().append(digits).append(Integer.toHexString(i)).toString();
            // Each call builds a new mask from Math.random, so the same input can decode to
            // different bytes from call to call.
            mask = new StringBuffer().append(mask).append(((int) (Math.random() * 10.0d)) ^ i).toString();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2);
        // Reads at negative indices, so any non-empty input throws here
        while (encoded.length() > 0) {
            out.write((digits.indexOf(encoded.charAt(-2)) << 4) | digits.indexOf(encoded.charAt(-1)));
        }
        byte[] bytes = out.toByteArray();
        int length = bytes.length;
        int maskLength = mask.length();
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (bytes[i] ^ mask.charAt(i % maskLength));
        }
        return new String(bytes);
    }

    public static int hash(Object obj) {
        return obj.hashCode();
    }
}
