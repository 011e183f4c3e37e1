/*
 * Decodes short slices into strings with an int key and keeps its own public seed.
 * ClipboardCopyListener's constructor tests that seed before it parses a decodeHex result as a
 * double.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;

public class XorShortStrings {
    public static int seed = -388;

    /**
     * Reads data[offset] through data[offset + count - 1], which must all lie inside the array;
     * count 0 gives an empty string.
     */
    public static String decode(short[] data, int offset, int count, int key) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static int hash(Object obj) {
        return obj.hashCode();
    }

    public static String decodeHex(String encoded) {
        String digits = "";
        String mask = "";
        for (int i = 0; i < 15; i++) {
            digits = new StringBuffer().append(digits).append(Integer.toHexString(i)).toString();
            mask = new StringBuffer().append(mask).append(((int) (Math.random() * 10.0d)) ^ i).toString();
        }
        // Sized for one byte per pair of hex digits.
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

    /**
     * Reads LegacyHexStrings.seed, not this class's seed, so changing seed here has no effect on
     * the result. Because the mask's sign bit is set, a negative LegacyHexStrings.seed gives a
     * non-negative key.
     */
    public static int computeKey() {
        return 0xfffffff5 ^ LegacyHexStrings.seed;
    }
}
