/*
 * Stand-in for com.iflytek.a.c of the iFlytek speech SDK (a vendor SDK that can't be had): the SDK's
 * US English text tables read by com.iflytek.a.a_2. The SDK's own texts can't be had; index 1 holds the
 * text a_2 falls back to.
 */
package com.iflytek.a;

public class c {
	public static String[] c = { "", "Unknown error" };
	public static String[] d = { "", "Unknown error" };
}
