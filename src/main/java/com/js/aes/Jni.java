/*
 * Declares five native methods, each taking an AES key and byte arrays with their lengths and
 * returning an int computed in native code. The two Ext variants add an int argument and an int
 * array.
 */
package com.js.aes;

public class Jni {
	   public native int AesEncode(byte[] aesKey, byte plain[], int plainLen, byte cipher[], int cipherLen);
	   public native int AesDecode(byte[] aesKey, byte cipher[], int cipherLen, byte plain[], int plainLen);
	   public native int CalcAesSize(int plainLen);
	   public native int AesEncodeExt(byte[] aesKey, byte plain[], int plainLen, int forward, byte cipher[], int cipherLen, int[] wNoAddLen);
	   public native int AesDecodeExt(byte[] aesKey, byte cipher[], int cipherLen, int forward, byte plain[], int plainLen, int[] wNoAddLen);
	}
