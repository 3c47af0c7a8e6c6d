/*
 * Reads and writes big-endian ints and shorts in byte arrays, most significant byte at the lowest
 * index, and zero-fills ranges.
 */
package com.app.crypto;

/**
 * Big-endian byte-array helpers.
 */
public final class ByteUtils {

    public static int readInt(byte[] data, int p) {
        // Masking with 255 keeps negative bytes from sign-extending; bytes 12 34 56 78 at p yield
        // 0x12345678.
        return (data[p + 3] & 255)
                | (data[p + 2] & 255) << 8
                | (data[p + 1] & 255) << 16
                | (data[p] & 255) << 24;
    }

    public static short readShort(byte[] data) {
        // Reads bytes 4 and 5 whatever the array, e.g. 0x01, 0x02 give 258.
        return (short) ((data[5] & 255) | (data[4] & 255) << 8);
    }

    public static void writeInt(int value, byte[] data, int p) {
        data[p + 3] = (byte) (value & 255);
        data[p + 2] = (byte) (value >> 8 & 255);
        data[p + 1] = (byte) (value >> 16 & 255);
        data[p] = (byte) (value >> 24 & 255);
    }

    public static void writeShort(short value, byte[] data, int p) {
        data[p + 1] = (byte) (value & 255);
        data[p] = (byte) (value >> 8 & 255);
    }

    /**
     * Clears indices p through p+len-1; len 0 changes nothing.
     */
    public static void fillZero(byte[] data, int p, int len) {
        for (int i = p; i < p + len; i++) {
            data[i] = (byte) 0;
        }
    }
}
