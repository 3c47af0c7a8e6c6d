/*
 * Reads the cosy_sleep_mode string from a preferences file named by imei and pos joined with a
 * hyphen, for example "abc-2"; returns "" when the key is absent.
 */
package com.ixralin.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class CosyModePrefs {
	
	public static String loadSleepMode(Context context, String imei,
            int pos) {
		String name = imei + "-" + pos;
		SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		String key = "cosy_sleep_mode";
		String defValue = "";
		String mode = preferences.getString(key, defValue);
		return mode;
	}
}
