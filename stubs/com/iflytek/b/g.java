/*
 * Stand-in for com.iflytek.b.g of the iFlytek speech SDK (a vendor SDK that can't be had): the SDK's
 * settings store, kept in the app's SharedPreferences file "iflytek_settings".
 */
package com.iflytek.b;

import android.content.Context;
import android.content.SharedPreferences;

public class g {
	private static g instance;
	private final SharedPreferences prefs;

	private g(Context context) {
		prefs = context.getSharedPreferences("iflytek_settings", Context.MODE_PRIVATE);
	}

	public static synchronized g a(Context context) {
		if (instance == null)
			instance = new g(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		return instance;
	}

	public long b(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}
}
