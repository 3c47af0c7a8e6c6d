/*
 * Declares only native methods: HWIrdaOpen returns an int, and each other method takes that int as
 * fd and returns an int result.
 */
package com.js.irda;

public class Jni {

	public native int HWIrdaOpen();

	public native int HWIrdaClose(int fd);

	public native int HWIrdaReadExt(int fd, byte b_data[], int i_len);

	public native int HWIrdaWriteExt(int fd, byte b_data[], int i_len);

	public native int HWIrdaWrite(int fd);

	public native int HWIrdaRead(int fd);

	public native int HWIrdaSetMode(int fd, int i_mode);

	public native int HWIrdaSetFrequency(int fd, int i_fre);

}
