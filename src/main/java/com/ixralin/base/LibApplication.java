package com.ixralin.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.a.protocol.ApiManager;
import com.ixralin.Invmate.R;
import com.ixralin.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The process: its one ApiManager (pointed at the cloud server URL setting), the map the screens
 * share (one map under several names), the box list of the last login and the saved location.
 */
public class LibApplication extends Application
{
	/**
	 * Static, so it applies to the whole process rather than to one instance.
	 */
	public static boolean debugMode = false;

	private static final String KEY_PROVINCE = "LocationProvince";
	private static final String KEY_CITY = "LocationCity";
	private static final String KEY_DATE = "LocationDate";
	private static final String KEY_FIRST = "key_is_first";

	/** One map; the other names below are the same object. */
	private final Map sharedMap = Collections.synchronizedMap(new HashMap());
	/**
	 * All seven names refer to this one synchronized map, so a key put through any of them can be
	 * read, or overwritten, through every other.
	 */
	public final Map pageValues = sharedMap;
	public final Map activityObjects = sharedMap;
	public final Map paramMap = sharedMap;
	public final Map sessionMap = sharedMap;
	public final Map sharedData = sharedMap;
	public final Map globalData = sharedMap;
	public final Map c_3 = sharedMap;

	/**
	 * One instance for the life of the process: getBoxList hands out this list itself, and the
	 * login screen refills it in place.
	 */
	private final List boxList = new ArrayList();
	private ApiManager apiManager;
	/**
	 * Volatile, so a write from one thread is seen by a read on any other.
	 */
	private volatile boolean refresh;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Installed before the ApiManager is built.
		CrashHandler.getInstance().init(this);
		apiManager = new ApiManager(this, getString(R.string.cloud_server_url),
				getString(R.string.cloud_key));
	}

	public ApiManager getApiManager()
	{
		return apiManager;
	}

	public void putAttribute(String key, Object value)
	{
		sharedMap.put(key, value);
	}

	public void putObject(String key, Object value)
	{
		sharedMap.put(key, value);
	}

	public Object getObject(String key)
	{
		return sharedMap.get(key);
	}

	/** The boxes of the current account; the login screen refills it. */
	public List getBoxList()
	{
		return boxList;
	}

	private SharedPreferences prefs()
	{
		// Named after the package, which is the same file ApplianceStore's callers name.
		return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
	}

	/** {province, city, date of the last weather update}; never null elements. */
	public String[] getLocation()
	{
		SharedPreferences sp = prefs();
		return new String[] { sp.getString(KEY_PROVINCE, ""), sp.getString(KEY_CITY, ""),
				sp.getString(KEY_DATE, "") };
	}

	public void saveLocation(String province, String city, String date)
	{
		// Null is stored as "", so getLocation never returns null elements. Commit writes
		// synchronously, so the values are on disk when this returns.
		prefs().edit().putString(KEY_PROVINCE, province == null ? "" : province)
				.putString(KEY_CITY, city == null ? "" : city)
				.putString(KEY_DATE, date == null ? "" : date).commit();
	}

	public float getDensity()
	{
		return ScreenUtil.getDensity(this);
	}

	/** True the first time only (until the settings are reset): the tips overlay is shown once. */
	public boolean shouldShowTips()
	{
		SharedPreferences sp = prefs();
		// A missing key reads as true, so a fresh install shows the tips. The flag is cleared in
		// the same call, so every later call returns false.
		boolean first = sp.getBoolean(KEY_FIRST, true);
		if (first)
		{
			sp.edit().putBoolean(KEY_FIRST, false).commit();
		}
		return first;
	}

	/** The account screens' "box list changed" flag, shared by all of them. */
	boolean getRefresh()
	{
		return refresh;
	}

	void setRefresh(boolean refresh)
	{
		this.refresh = refresh;
	}
}
