// Stand-in for the Baidu location SDK (com.baidu.location, v3 API), which asks Baidu's servers
// for the phone's position and cannot be had. This client reports the position that the run or
// test has set, through setReportedLocation or the system properties "baidu.location.province"
// and "baidu.location.city"; with none set it reports a fix with no province and no city.
// start() hands one fix to every registered listener on the Looper of the thread that called
// start() (the main Looper if that thread has none), after start() has returned.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static String reportedProvince;
	private static String reportedCity;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private volatile boolean started;
	private Handler handler;

	public LocationClient(Context context) {
		this.context = context;
	}

	/** The position every client reports from now on; null for both makes it unknown again. */
	public static synchronized void setReportedLocation(String province, String city) {
		reportedProvince = province;
		reportedCity = city;
	}

	private static synchronized BDLocation currentLocation() {
		String province = reportedProvince != null ? reportedProvince : System.getProperty("baidu.location.province");
		String city = reportedCity != null ? reportedCity : System.getProperty("baidu.location.city");
		return new BDLocation(province, city);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void start() {
		started = true;
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		handler = new Handler(looper);
		final Handler target = handler;
		target.post(new Runnable() {
			@Override
			public void run() {
				if (!started || handler != target) {
					return;
				}
				BDLocation location = currentLocation();
				List<BDLocationListener> copy;
				synchronized (listeners) {
					copy = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener listener : copy) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	public boolean isStarted() {
		return started;
	}
}
