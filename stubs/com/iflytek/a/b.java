/*
 * Stand-in for com.iflytek.a.b of the iFlytek speech SDK (a vendor SDK that can't be had): the SDK's
 * Traditional Chinese (zh_TW) text tables read by com.iflytek.a.a_2. The SDK's own texts can't be had; index 1 holds the
 * text a_2 falls back to.
 */
package com.iflytek.a;

public class b {
	public static String[] c = { "", "未知錯誤" };
	public static String[] d = { "", "未知錯誤" };
}
