/*
 * Loads and saves a sleep profile, a sleep time plus ten hourly temperatures held in
 * DeviceDefaults, in a preferences file named uid-code-humidity-pos. A non-empty saved
 * cosy_sleep_time means the file holds a profile, and every field is then read from it; otherwise
 * built-in defaults are filled in only for humidity 2 or 4 with position 2 or 3. saveSleepSettings
 * writes the same keys, so a save followed by a load with the same four arguments returns what was
 * saved.
 */
package com.ixralin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.js.weather.DeviceDefaults;

public final class CosySleepPrefs {
	
	 public static DeviceDefaults loadSleepSettings(Context context, String uid,
	         String code, String humidity, int pos) {
		 // Example: uid "u1", code "c", humidity "2" and pos 3 open the file "u1-c-2-3"; a save
		 // must use the same four values to be found.
		 String name = uid + "-" + code + "-" + humidity + "-" + pos;
		 SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		 DeviceDefaults defaults = new DeviceDefaults();
		 String mode = String.valueOf(pos);
		 // sleepMode comes from pos on every path, never from the file.
		 defaults.sleepMode = mode;
		 String timeKey = "cosy_sleep_time";
		 String timeDefault = "";
		 String time = preferences.getString(timeKey, timeDefault);
		 // A missing or empty cosy_sleep_time sends control to the defaults even if hourly keys
		 // exist in the file; in this branch any missing hourly key reads as "".
		 if (!"".equals(time)){
			 String key = "cosy_sleep_time";
			 String defValue = "";
			 // sleepTime reads the same cosy_sleep_time key that the check above uses.
			 String sleepTime = preferences.getString(key, defValue);
			 defaults.sleepTime = sleepTime;
			 key = "firstHourTemp";
			 defValue = "";
			 String firstHourTemp = preferences.getString(key, defValue);
			 defaults.firstHourTemp = firstHourTemp;
			 key = "secondHourTemp";
			 defValue = "";
			 String secondHourTemp = preferences.getString(key, defValue);
			 defaults.secondHourTemp = secondHourTemp;
			 key = "thirdHourTemp";
			 defValue = "";
			 String thirdHourTemp = preferences.getString(key, defValue);
			 defaults.thirdHourTemp = thirdHourTemp;
			 key = "fourthHourTemp";
			 defValue = "";
			 String fourthHourTemp = preferences.getString(key, defValue);
			 defaults.fourthHourTemp = fourthHourTemp;
			 key = "fifthHourTemp";
			 defValue = "";
			 String fifthHourTemp = preferences.getString(key, defValue);
			 defaults.fifthHourTemp = fifthHourTemp;
			 key = "sixthHourTemp";
			 defValue = "";
			 String sixthHourTemp = preferences.getString(key, defValue);
			 defaults.sixthHourTemp = sixthHourTemp;
			 key = "seventhHourTemp";
			 defValue = "";
			 String seventhHourTemp = preferences.getString(key, defValue);
			 defaults.seventhHourTemp = seventhHourTemp;
			 key = "eighthHourTemp";
			 defValue = "";
			 String eighthHourTemp = preferences.getString(key, defValue);
			 defaults.eighthHourTemp = eighthHourTemp;
			 key = "ninthHourTemp";
			 defValue = "";
			 String ninthHourTemp = preferences.getString(key, defValue);
			 defaults.ninthHourTemp = ninthHourTemp;
			 key = "tenthHourTemp";
			 defValue = "";
			 String tenthHourTemp = preferences.getString(key, defValue);
			 defaults.tenthHourTemp = tenthHourTemp;
         } else
         {
        	 // humidity must not be null here, since equals is called on it. Example: humidity "2"
        	 // with pos 2 gives sleep time 10, with 25 and 26 for the first two hours and 27 for
        	 // the other eight; humidity "4" gives 22, 21, then 20.
        	 if (humidity.equals(String.valueOf(2))){
        		 // Other positions, and any humidity besides "2" and "4", get no defaults, so
        		 // those fields are left as the new DeviceDefaults set them.
        		 if ((2 == pos) || (3 == pos)){
        			 defaults.sleepTime = "10";
        			 defaults.firstHourTemp = String.valueOf(25);
        			 defaults.secondHourTemp = String.valueOf(26);
        			 defaults.thirdHourTemp = String.valueOf(27);
        			 defaults.fourthHourTemp = String.valueOf(27);
        			 defaults.fifthHourTemp = String.valueOf(27);
        			 defaults.sixthHourTemp = String.valueOf(27);
        			 defaults.seventhHourTemp = String.valueOf(27);
        			 defaults.eighthHourTemp = String.valueOf(27);
        			 defaults.ninthHourTemp = String.valueOf(27);
        			 defaults.tenthHourTemp = String.valueOf(27);
        		 }
        	 }else{
        		 if (humidity.equals(String.valueOf(4))){
             		 if ((2 == pos) || (3 == pos)){
        			 defaults.sleepTime = "10";
        			 defaults.firstHourTemp = String.valueOf(22);
        			 defaults.secondHourTemp = String.valueOf(21);
        			 defaults.thirdHourTemp = String.valueOf(20);
        			 defaults.fourthHourTemp = String.valueOf(20);
        			 defaults.fifthHourTemp = String.valueOf(20);
        			 defaults.sixthHourTemp = String.valueOf(20);
        			 defaults.seventhHourTemp = String.valueOf(20);
        			 defaults.eighthHourTemp = String.valueOf(20);
        			 defaults.ninthHourTemp = String.valueOf(20);
        			 defaults.tenthHourTemp = String.valueOf(20);
             		 }
        	 }
         }
        }
		return defaults;
	}
	 /**
	  * Writes every field under the same keys the loader reads, with sleepTime stored as
	  * cosy_sleep_time.
	  */
	 public static void saveSleepSettings(Context context,
	            DeviceDefaults sleepSettings, String uid, String code,
	            String humidity, int pos) {
		 	// Built exactly as in loadSleepSettings, so the two agree only when given the same
		 	// uid, code, humidity and pos.
		 	String name = uid + "-" + code + "-" + humidity + "-" + pos;
		 	SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		 	String mode = String.valueOf(pos);
		 	String key = "cosy_sleep_mode";
		 	// The loader never reads cosy_sleep_mode back; it derives sleepMode from pos.
		 	editor.putString(key, mode);
		 	String time = sleepSettings.sleepTime;
		 	key = "cosy_sleep_time";
		 	// Saving a non-empty sleepTime is what makes the next load read the stored
		 	// temperatures instead of the defaults; an empty one leaves the loader on its
		 	// defaults.
		 	editor.putString(key, time);
		 	String firstHour = sleepSettings.firstHourTemp;
		 	key = "firstHourTemp";
		 	editor.putString(key, firstHour);
		 	String secondHour = sleepSettings.secondHourTemp;
		 	key = "secondHourTemp";
            editor.putString(key, secondHour);
            String thirdHour = sleepSettings.thirdHourTemp;
            key = "thirdHourTemp";
            editor.putString(key, thirdHour);
            String fourthHour = sleepSettings.fourthHourTemp;
            key = "fourthHourTemp";
            editor.putString(key, fourthHour);
            String fifthHour = sleepSettings.fifthHourTemp;
            key = "fifthHourTemp";
            editor.putString(key, fifthHour);
            String sixthHour = sleepSettings.sixthHourTemp;
            key = "sixthHourTemp";
            editor.putString(key, sixthHour);
            String seventhHour = sleepSettings.seventhHourTemp;
            key = "seventhHourTemp";
            editor.putString(key, seventhHour);
            String eighthHour = sleepSettings.eighthHourTemp;
            key = "eighthHourTemp";
            editor.putString(key, eighthHour);
            String ninthHour = sleepSettings.ninthHourTemp;
            key = "ninthHourTemp";
            editor.putString(key, ninthHour);
            String tenthHour = sleepSettings.tenthHourTemp;
            key = "tenthHourTemp";
            editor.putString(key, tenthHour);
            // commit writes all twelve values in one synchronous batch.
            editor.commit();
	 }

}
