/*
 * Stand-in for com.iflytek.msc.util.MscLog of the iFlytek speech SDK (a vendor SDK that can't be had):
 * the SDK's debug log.
 */
package com.iflytek.msc.util;

import android.util.Log;

public class MscLog {
	public static void log(String message) {
		Log.d("MscLog", message);
	}
}
