/*
 * Stand-in for com.iflytek.a.d of the iFlytek speech SDK (a vendor SDK that can't be had): the SDK's
 * Simplified Chinese (zh_CN) text tables read by com.iflytek.a.a_2. The SDK's own texts can't be had; index 1 holds the
 * text a_2 falls back to.
 */
package com.iflytek.a;

public class d {
	public static String[] c = { "", "未知错误" };
	public static String[] d = { "", "未知错误" };
}
