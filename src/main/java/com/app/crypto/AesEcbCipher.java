package com.app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/NoPadding block encryption. Plaintext is zero-padded to the next
 * block boundary.
 */
public final class AesEcbCipher {

    /**
     * Encrypts {@code len} bytes of {@code plain} directly into {@code out} at
     * offset 8 using the supplied utf-8 key. Returns the number of ciphertext
     * bytes written (padded length), or -1 on failure.
     */
    public static int encryptEcbInto(String ascii, byte[] plain, int len, byte[] out) {
        // The utf-8 key must be 16, 24 or 32 bytes long. Any other length makes init throw, and
        // the method then returns -1.
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            int blockSize = cipher.getBlockSize();
            int paddedLen = len;

            // Example: len 20 with block size 16 pads to 20 + (16 - 4) = 32. A len of 0 stays 0.
            if (len % blockSize != 0) {
                paddedLen = len + (blockSize - len % blockSize);
            }

            SecretKeySpec key = new SecretKeySpec(ascii.getBytes("utf-8"), "AES");
            byte[] padded = new byte[paddedLen];

            // Bytes past len must be zero because they are the padding. Decryption does not strip
            // them.
            for (int i = 0; i < paddedLen; i++) {
                padded[i] = (byte) 0;
            }

            System.arraycopy(plain, 0, padded, 0, len);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // out must have room for 8 + paddedLen bytes, otherwise doFinal throws and -1 is
            // returned. out[0..7] is left untouched.
            return cipher.doFinal(padded, 0, padded.length, out, 8);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static byte[] encryptEcb(String ascii, byte[] plain, int len) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            int blockSize = cipher.getBlockSize();
            int paddedLen = len;

            if (len % blockSize != 0) {
                paddedLen = blockSize - len % blockSize + len;
            }

            SecretKeySpec key = new SecretKeySpec(ascii.getBytes("utf-8"), "AES");
            byte[] padded = new byte[paddedLen];

            for (int i = 0; i < paddedLen; i++) {
                padded[i] = (byte) 0;
            }

            System.arraycopy(plain, 0, padded, 0, len);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            return cipher.doFinal(padded);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decrypts {@code len} bytes of {@code cipherBytes} with the supplied utf-8
     * key and no further framing or padding stripping.
     */
    public static byte[] decryptEcb(String ascii, byte[] cipherBytes, int len) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.getBlockSize();
            SecretKeySpec key = new SecretKeySpec(ascii.getBytes("utf-8"), "AES");
            cipher.init(Cipher.DECRYPT_MODE, key);

            // With NoPadding, len must be a multiple of 16, otherwise doFinal throws and null is
            // returned. Trailing zero padding stays in the result.
            return cipher.doFinal(cipherBytes, 0, len);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
