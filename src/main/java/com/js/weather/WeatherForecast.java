/*
 * Holds one weather report: the HTTP status of the fetch, a code, city and province names, the
 * pm25 text, the report time and a list of WeatherOfDay entries. WeatherFetcher and
 * WeatherXmlHandler fill it from the network. saveToPrefs and loadFromPrefs store and restore it
 * in a private SharedPreferences file named after the app's package, so both must keep the same
 * keys. Saving needs at least three days in the list; loading always rebuilds exactly three.
 * iconResourceFor maps a weather number to a drawable id.
 */
package com.js.weather;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixralin.Invmate.R;

import java.util.ArrayList;

/** 天气预报封装类 */
public final class WeatherForecast {
    /** 服务器请求成功与否，默认值0。200成功 其他错误 */
    private int httpStatus = 0;
    private String code = "";
    private String currentCity;
    private String provinceName;
    private String pm25;
    private String datetime;
    /**
     * Index 0 is stored under the unprefixed keys, index 1 under the Tomorrow keys and index 2
     * under the AfterTomorrow keys.
     */
    private ArrayList dailyWeather;
    
    public final String getPm25() {
		return pm25;
	}
	public final void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}
    
	/**
	 * 从preference读取
	 * @param context
	 */
	public final void loadFromPrefs(Context context) {
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// Missing keys fall back to status 0 and empty strings. A file that was never saved
		// therefore loads as a forecast with status 0 and three days with empty weather, wind and
		// temperature.
		this.httpStatus = sp.getInt("HttpStatus", 0);
		this.code = sp.getString("Code", "");
		this.currentCity = sp.getString("CityName", "");
		this.pm25 = sp.getString("pm25", "");
		this.datetime = sp.getString("Datetime", "");
		// A new list replaces the one held, so loading discards any days already in memory.
		this.dailyWeather = new ArrayList();

		{
			WeatherOfDay todayForecast = new WeatherOfDay();
			// The first day's date comes from the "CurrentTemperature" key, where saveToPrefs also
			// writes it. The other two days store no date, so theirs stays null.
			todayForecast.date = sp.getString("CurrentTemperature", "");
			todayForecast.temperature = sp.getString("Temperature", "");
			todayForecast.wind = sp.getString("Winddirection", "");
			todayForecast.weather = sp.getString("WeatherCondition", "");
			this.dailyWeather.add(todayForecast);
		}
		{
			WeatherOfDay tomorrowForecast = new WeatherOfDay();
			tomorrowForecast.temperature = sp.getString("TomorrowTemperature", "");
			tomorrowForecast.wind = sp.getString("TomorrowWinddirection", "");
			tomorrowForecast.weather = sp.getString("TomorrowWeatherCondition","");
			this.dailyWeather.add(tomorrowForecast);
		}
		{
			WeatherOfDay dayAfterForecast = new WeatherOfDay();
			dayAfterForecast.temperature = sp.getString("AfterTomorrowTemperature", "");
			dayAfterForecast.wind = sp.getString("AfterTomorrowWinddirection", "");
			dayAfterForecast.weather = sp.getString("AfterTomorrowCondition", "");
			this.dailyWeather.add(dayAfterForecast);
		}
	}
		
    public final void setPm25(String pm25 ) {
		this.pm25 = pm25;
	}
	public final void setDailyWeather(ArrayList dailyWeather) {
    	this.dailyWeather = dailyWeather;
    }
    public final ArrayList getDailyWeather() {
    	return dailyWeather;
    }
    
    /**
     * 存入preference
     * @param context
     */
    public final void saveToPrefs(Context context) {
        // The mode is Context.MODE_PRIVATE, the same as when loading.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("HttpStatus", this.httpStatus);
        edit.putString("Code", this.code);
        edit.putString("CityName", this.currentCity);
        edit.putString("ProvinceName", this.provinceName);
        edit.putString("pm25", this.pm25);
        edit.putString("Datetime", this.datetime);
        
        // With fewer than three days, get throws IndexOutOfBoundsException, and a null list throws
        // NullPointerException. Both happen before commit, so nothing from this call is stored.
        WeatherOfDay temp=(WeatherOfDay)dailyWeather.get(0);
        edit.putString("CurrentTemperature", temp.date);
        edit.putString("Temperature", temp.temperature);
        edit.putString("Winddirection", temp.wind);
        edit.putString("WeatherCondition", temp.weather);
        
        temp=(WeatherOfDay)dailyWeather.get(1);
        edit.putString("TomorrowTemperature", temp.temperature);
        edit.putString("TomorrowWinddirection", temp.wind);
        edit.putString("TomorrowWeatherCondition", temp.weather);
		    
        temp=(WeatherOfDay)dailyWeather.get(2);
        edit.putString("AfterTomorrowTemperature", temp.temperature);
        edit.putString("AfterTomorrowWinddirection", temp.wind);
        edit.putString("AfterTomorrowCondition", temp.weather);
        // commit writes every put above in one step and blocks until the write finishes.
        edit.commit();
    }
    
    public final void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
    public final String getProvinceName() {
        return provinceName;
    }
    public final void setDatetime(String datetime) {
        this.datetime = datetime;
    }
    public final String getDatetime() {
        return datetime;
    }
    public final void setCurrentCity(String cityName) {
        this.currentCity = cityName;
    }
    public final String getCurrentCity() {
        return currentCity;
    }
    public final void setCode(String code) {
        this.code = code;
    }
	public final int getHttpStatus() {
		return httpStatus;
	}
	@Override
	public final String toString() {
		// Only the status, code, city and day list are printed.
		return "WeatherForecast1 [HttpStatus=" + httpStatus + ", code=" + code
				+ ", currentCity=" + currentCity + ", WeatherOfDaysList="
				+ dailyWeather + "]";
	}
    
    /**
     * 根据天气数字获取对应icon
     * @param weatherNumber
     * @return 对应的drawable资源id
     */
    public static int iconResourceFor(int weatherNumber) {
    	// Any number not matched below, such as 24 or -2, gives wicon_nothing.
    	int icon = R.drawable.wicon_nothing;
    	switch (weatherNumber) {
		// -1 yields -1 itself rather than a drawable id.
		case -1:
			icon = -1;
			break;
		case 0:
			icon = R.drawable.wicon_00;
			break;
		case 1:
			icon = R.drawable.wicon_01;
			break;
		case 2:
			icon = R.drawable.wicon_02;
			break;
		case 3:
			icon = R.drawable.wicon_03;
			break;
		case 4:
			icon = R.drawable.wicon_04;
			break;
		case 5:
			icon = R.drawable.wicon_05;
			break;
		case 6:
			icon = R.drawable.wicon_06;
			break;
		case 7:
			icon = R.drawable.wicon_07;
			break;
		case 8:
			icon = R.drawable.wicon_08;
			break;
		case 9:
			icon = R.drawable.wicon_09;
			break;
		case 10:
			icon = R.drawable.wicon_10;
			break;
		case 11:
			icon = R.drawable.wicon_11;
			break;
		case 12:
			icon = R.drawable.wicon_12;
			break;
		case 13:
			icon = R.drawable.wicon_13;
			break;
		case 14:
			icon = R.drawable.wicon_14;
			break;
		case 15:
			icon = R.drawable.wicon_15;
			break;
		case 16:
			icon = R.drawable.wicon_16;
			break;
		case 17:
			icon = R.drawable.wicon_17;
			break;
		case 18:
			icon = R.drawable.wicon_18;
			break;
		case 19:
			icon = R.drawable.wicon_19;
			break;
		case 20:
			icon = R.drawable.wicon_20;
			break;
		// From 21 the resource names jump: 21, 22 and 23 map to wicon_29, wicon_30 and wicon_31.
		case 21:
			icon = R.drawable.wicon_29;
			break;
		case 22:
			icon = R.drawable.wicon_30;
			break;
		case 23:
			icon = R.drawable.wicon_31;
			break;
		}
        return icon;
    }
}
