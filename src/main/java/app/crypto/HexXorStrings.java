/*
 * Turns encoded data back into strings. decode XORs each short in a slice of an array with one key
 * to give one char. decodeHex reads pairs of hex digits into bytes and XORs each byte with a mask
 * built from Math.random. computeKey hashes a decoded slice of this class's own array and XORs the
 * hash with a fixed mask. hash only forwards to hashCode, so a null argument throws
 * NullPointerException.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;

public class HexXorStrings {
    private static final short[] encodedStrings = {901, 897, 957};
    public static boolean flag = false;
    public static short[] sharedShorts = null;

    public static String decodeHex(String encoded) {
        String digits = "";
        String mask = "";
        for (int i = 0; i < 15; i++) {
            digits = new StringBuffer().append(digits).append(Integer.toHexString(i)).toString();
            mask = new StringBuffer().append(mask).append(((int) (Math.random() * 10.0d)) ^ i).toString();
        }
        // Never ends, since the digit string is never empty
        while (digits.length() > 0) {
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            out.write((digits.indexOf(encoded.charAt(i)) << 4) | digits.indexOf(encoded.charAt(i + 1)));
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
     * Needs offset + count no greater than data.length, or it throws
     * ArrayIndexOutOfBoundsException; for example offset 0 and count 3 read data[0], data[1] and
     * data[2]. The char cast keeps only the low 16 bits of each XOR.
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

    public static int computeKey() {
        return 0xffe53a64 ^ hash(decode(encodedStrings, 0, 3, 1378));
    }
}
