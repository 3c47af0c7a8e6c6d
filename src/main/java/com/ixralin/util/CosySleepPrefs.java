package com.ixralin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.js.weather.DeviceDefaults;

/**
 * Sleep settings are stored per uid, code, humidity and position, and each combination gets its
 * own preferences file.
 */
public final class CosySleepPrefs {
	
	 public static DeviceDefaults loadSleepSettings(Context context, String uid,
	         String code, String humidity, int pos) {
		 String name = uid + "-" + code + "-" + humidity + "-" + pos;
		 SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		 DeviceDefaults defaults = new DeviceDefaults();
		 String mode = String.valueOf(pos);
		 defaults.fanSpeed = mode;
		 String timeKey = "cosy_sleep_time";
		 String timeDefault = "";
		 String time = preferences.getString(timeKey, timeDefault);
		 // Stored values are used only when the cosy_sleep_time key has a value; otherwise
		 // defaults apply.
		 if (!"".equals(time)){
			 String key = "cosy_sleep_time";
			 String defValue = "";
			 // minTemperature reads the same cosy_sleep_time key that the check above uses.
			 String minTemperature = preferences.getString(key, defValue);
			 defaults.minTemperature = minTemperature;
			 key = "firstHourTemp";
			 defValue = "";
			 String coolingTemperature = preferences.getString(key, defValue);
			 defaults.coolingTemperature = coolingTemperature;
			 key = "secondHourTemp";
			 defValue = "";
			 String heatingTemperature = preferences.getString(key, defValue);
			 defaults.heatingTemperature = heatingTemperature;
			 key = "thirdHourTemp";
			 defValue = "";
			 String autoTemperature = preferences.getString(key, defValue);
			 defaults.autoTemperature = autoTemperature;
			 key = "fourthHourTemp";
			 defValue = "";
			 String dryTemperature = preferences.getString(key, defValue);
			 defaults.dryTemperature = dryTemperature;
			 key = "fifthHourTemp";
			 defValue = "";
			 String fanTemperature = preferences.getString(key, defValue);
			 defaults.fanTemperature = fanTemperature;
			 key = "sixthHourTemp";
			 defValue = "";
			 String sleepTemperature = preferences.getString(key, defValue);
			 defaults.sleepTemperature = sleepTemperature;
			 key = "seventhHourTemp";
			 defValue = "";
			 String ecoTemperature = preferences.getString(key, defValue);
			 defaults.ecoTemperature = ecoTemperature;
			 key = "eighthHourTemp";
			 defValue = "";
			 String timerTemperature = preferences.getString(key, defValue);
			 defaults.timerTemperature = timerTemperature;
			 key = "ninthHourTemp";
			 defValue = "";
			 String presetTemperature = preferences.getString(key, defValue);
			 defaults.presetTemperature = presetTemperature;
			 key = "tenthHourTemp";
			 defValue = "";
			 String lastTemperature = preferences.getString(key, defValue);
			 defaults.lastTemperature = lastTemperature;
         } else
         {
        	 // Defaults exist only for humidity "2" or "4" with position 2 or 3; every other case
        	 // leaves the temperatures unset.
        	 if (humidity.equals(String.valueOf(2))){
        		 if ((2 == pos) || (3 == pos)){
        			 defaults.minTemperature = "10";
        			 defaults.coolingTemperature = String.valueOf(25);
        			 defaults.heatingTemperature = String.valueOf(26);
        			 defaults.autoTemperature = String.valueOf(27);
        			 defaults.dryTemperature = String.valueOf(27);
        			 defaults.fanTemperature = String.valueOf(27);
        			 defaults.sleepTemperature = String.valueOf(27);
        			 defaults.ecoTemperature = String.valueOf(27);
        			 defaults.timerTemperature = String.valueOf(27);
        			 defaults.presetTemperature = String.valueOf(27);
        			 defaults.lastTemperature = String.valueOf(27);
        		 }
        	 }else{
        		 if (humidity.equals(String.valueOf(4))){
             		 if ((2 == pos) || (3 == pos)){
        			 defaults.minTemperature = "10";
        			 defaults.coolingTemperature = String.valueOf(22);
        			 defaults.heatingTemperature = String.valueOf(21);
        			 defaults.autoTemperature = String.valueOf(20);
        			 defaults.dryTemperature = String.valueOf(20);
        			 defaults.fanTemperature = String.valueOf(20);
        			 defaults.sleepTemperature = String.valueOf(20);
        			 defaults.ecoTemperature = String.valueOf(20);
        			 defaults.timerTemperature = String.valueOf(20);
        			 defaults.presetTemperature = String.valueOf(20);
        			 defaults.lastTemperature = String.valueOf(20);
             		 }
        	 }
         }
        }
		return defaults;
	}
	 /**
	  * Writes every field under the same keys the loader reads, with minTemperature stored as
	  * cosy_sleep_time.
	  */
	 public static void saveSleepSettings(Context context,
	            DeviceDefaults sleepSettings, String uid, String code,
	            String humidity, int pos) {
		 	String name = uid + "-" + code + "-" + humidity + "-" + pos;
		 	SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		 	String mode = String.valueOf(pos);
		 	String key = "cosy_sleep_mode";
		 	editor.putString(key, mode);
		 	String time = sleepSettings.minTemperature;
		 	key = "cosy_sleep_time";
		 	editor.putString(key, time);
		 	String cooling = sleepSettings.coolingTemperature;
		 	key = "firstHourTemp";
		 	editor.putString(key, cooling);
		 	String heating = sleepSettings.heatingTemperature;
		 	key = "secondHourTemp";
            editor.putString(key, heating);
            String auto = sleepSettings.autoTemperature;
            key = "thirdHourTemp";
            editor.putString(key, auto);
            String dry = sleepSettings.dryTemperature;
            key = "fourthHourTemp";
            editor.putString(key, dry);
            String fan = sleepSettings.fanTemperature;
            key = "fifthHourTemp";
            editor.putString(key, fan);
            String sleep = sleepSettings.sleepTemperature;
            key = "sixthHourTemp";
            editor.putString(key, sleep);
            String eco = sleepSettings.ecoTemperature;
            key = "seventhHourTemp";
            editor.putString(key, eco);
            String timer = sleepSettings.timerTemperature;
            key = "eighthHourTemp";
            editor.putString(key, timer);
            String preset = sleepSettings.presetTemperature;
            key = "ninthHourTemp";
            editor.putString(key, preset);
            String last = sleepSettings.lastTemperature;
            key = "tenthHourTemp";
            editor.putString(key, last);
            editor.commit();
	 }

}
