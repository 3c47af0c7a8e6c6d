package com.app.crypto;

import java.security.MessageDigest;

/**
 * Stateless helpers for MD5 digesting and hex rendering.
 */
public final class Md5Util {

    /**
     * Shared by bytesToHex, where the index is the nibble value, so entry 10 must stay 'A'.
     */
    protected static char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * MD5(ascii.getBytes()) as uppercase hex.
     */
    public static String md5Hex(String ascii) {
        // getBytes() uses the platform default charset, so non-ASCII text can hash differently
        // across platforms.
        return md5ToHex(ascii.getBytes());
    }

    /**
     * MD5 of {@code reqID + ":" + password} plus a fixed suffix, as utf-8
     * bytes; the last 8 bytes of that digest are replaced by the last 8 bytes
     * of the MD5 of those same 8 bytes. Returned as uppercase hex.
     */
    public static String md5Signed(String reqID, String password) {

        // Any failure yields "" rather than null.
        String md5 = "";

        try {

            StringBuilder append = new StringBuilder(String.valueOf(reqID));

            append.append(":");
            append.append(password);
            append.append("acme");

            byte[] data = append.toString().getBytes("utf-8");

            byte[] digestAll = md5Bytes(data, 0, data.length);
            byte[] digestFirst8 = md5Bytes(digestAll, 8, 8);

            // Must follow the digest above, since that digest is computed from the bytes this call
            // overwrites.
            TextParser.copyTail8(digestAll, digestFirst8);

            md5 = TextParser.toHex16(digestAll);

        } catch (Exception ignore) {
        }

        return md5;
    }

    /**
     * MD5 of {@code first + second + third} where {@code second} is appended
     * only if non-empty and {@code third} only if non-empty.
     */
    public static String md5Concat(String first, String second, String third) {

        String mdBytes = null;

        // A null first returns null. A null second or third is not checked and throws
        // NullPointerException.
        if (first != null) {

            byte[] b1 = first.getBytes();
            byte[] b2 = second.length() == 0 ? null : second.getBytes();
            byte[] b3 = third.length() == 0 ? null : third.getBytes();

            // An empty part is passed as null with length 0, and md5Parts then skips it.
            mdBytes = md5Parts(
                    b1, b1.length,
                    b2, 0, b2 == null ? 0 : b2.length,
                    b3, b3 == null ? 0 : b3.length
            );
        }

        return mdBytes;
    }

    /**
     * MD5({@code ascii} bytes + {@code body[0..bodyLen]} + {@code salt} bytes)
     * as uppercase hex. {@code bodyStart} is not used; the body is always
     * read from index 0.
     */
    public static String md5WithKey(String ascii, byte[] body, int bodyStart, int bodyLen, String salt) {
        byte[] before = ascii.getBytes();
        byte[] after = salt.getBytes();
        return md5Parts(before, before.length, body, 0, bodyLen, after, after.length);
    }

    private static String md5ToHex(byte[] bytes) {

        String sig = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            digest.reset();
            digest.update(bytes);

            sig = bytesToHex(digest.digest());

        } catch (Exception ignore) {
        }

        return sig;
    }

    private static String md5Parts(byte[] first, int firstLen,
                                   byte[] second, int secondPos, int secondLen,
                                   byte[] third, int thirdLen) {

        String sig = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(first, 0, firstLen);

            if (second != null && secondLen > 0) {
                digest.update(second, secondPos, secondLen);
            }

            // A thirdLen of 0 adds nothing to the digest.
            if (third != null) {
                digest.update(third, 0, thirdLen);
            }

            sig = bytesToHex(digest.digest());

        } catch (Exception ignore) {
        }

        return sig;
    }

    private static String md5Pair(byte[] first, byte[] second) {

        String sig = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(first);

            if (second != null) {
                digest.update(second);
            }

            sig = bytesToHex(digest.digest());

        } catch (Exception ignore) {
        }

        return sig;
    }

    /**
     * MD5 of {@code data[p..p+len]}, returned as a raw 16-byte digest.
     */
    public static byte[] md5Bytes(byte[] data, int p, int len) {

        // Returns null if the digest cannot be computed, including when p and len fall outside
        // data.
        byte[] md5 = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(data, p, len);

            md5 = digest.digest();

        } catch (Exception ignore) {
        }

        return md5;
    }

    /**
     * MD5(first 40 bytes of {@code data} + {@code second[0..secondLen]} +
     * first {@code thirdLen} bytes of {@code third}) as a raw 16-byte
     * digest. {@code unusedStart} is not used.
     */
    public static byte[] md5Fixed40(byte[] data, byte[] second, int unusedStart, int secondLen, byte[] third, int thirdLen) {

        byte[] md5 = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            // data must hold at least 40 bytes, otherwise update throws and null is returned.
            digest.update(data, 0, 40);

            if (second != null && secondLen > 0) {
                digest.update(second, 0, secondLen);
            }

            if (third != null) {
                digest.update(third, 0, thirdLen);
            }

            md5 = digest.digest();

        } catch (Exception ignore) {
        }

        return md5;
    }

    public static String md5PairHex(String first, String second) {
        return md5Pair(first.getBytes(), second.getBytes());
    }

    private static String bytesToHex(byte[] bytes) {

        int length = bytes.length;
        // Two characters per byte, so a 16-byte digest becomes 32 characters.
        StringBuffer buff = new StringBuffer(length * 2);
        int len = length + 0;
        int p = 0;

        while (p < len) {
            byte b = bytes[p];
            // Masking before the shift keeps negative bytes in 0–15. Example: b = -1 gives "FF".
            char c0 = hexDigits[(b & 240) >> 4];
            char c1 = hexDigits[b & 15];

            buff.append(c0);
            buff.append(c1);

            p++;
        }

        return buff.toString();
    }
}
