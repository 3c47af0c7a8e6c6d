/*
 * Shows the current city in a location TextView. querWZ waits two seconds in the background and
 * asks the device for its stored city code through BoxCommand.queryPosition. A found code is shown
 * as its region, and a failed query clears the text. An empty code starts the Baidu location
 * client on a new Looper thread. That client's listener calls onReceiveLocation, which shows the
 * suffix-stripped city, records province and city, and sends a found area code back through
 * setPosition. onPause stops the client, quits that Looper and cancels a running task, and
 * onResume clears isLoadLocation so querWZ can run again.
 */
package com.ixralin.activity.waterheater;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.app.protocol.CommandResult;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixralin.Invmate.R;
import com.ixralin.activity.BaseMainActivity;
import com.ixralin.api.command.BoxCommand;
import com.js.mapping.RegionMapper;

import java.util.HashMap;

public abstract class LocationActivity extends BaseMainActivity {

	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner(this);
	protected boolean isLoadLocation = false;
	/**
	 * Volatile because the worker thread in onPostExecute writes it while onPause reads and clears
	 * it on the main thread.
	 */
	private volatile Looper locationLooper;
	/**
	 * Set both by a live location fix in onReceiveLocation and by an area-code lookup in
	 * setCityName.
	 */
	public String terminalcurrentProvince, terminalcurrentCity;
	/**
	 * Kept so onPause can cancel a query still in progress.
	 */
	AsyncTask task;

	/**
	 * With the null returned here, querWZ and setCityName do nothing, so a view has to come from
	 * an override.
	 */
	public TextView getLocationView() {
		return null;
	}

	@SuppressWarnings("deprecation")
	public void locationStart() {
		// The client is built and the listener registered only on the first call; later calls only
		// start it again.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(this);
			LocationClientOption option = new LocationClientOption();
			option.setPoiExtraInfo(true);
			option.setAddrType("all");
			mLocationClient.setLocOption(option);
			mLocationClient.registerLocationListener(myListener); // 注册监听函数
		}
		mLocationClient.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop(); // 停止定位服务
		}
		// The field is copied to a local and cleared before quit(), so a second onPause finds null
		// and does not quit the same Looper twice.
		Looper looper = locationLooper;
		if (looper != null) {
			locationLooper = null;
			looper.quit();
		}
		// cancel(true) interrupts the two-second sleep, but the catch only logs it and the query
		// still runs; the isCancelled check in onPostExecute drops its result.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
	}

	/**
	 * Always returns true, which makes MyLocationListenner stop the client after this one fix. The
	 * city and province must both be present; otherwise the text is cleared.
	 */
	public boolean onReceiveLocation(BDLocation location) {
		if (location != null && location.getCity() != null && location.getProvince() != null) {
			String orgCityName = RegionMapper.stripCitySuffix(location.getCity());
			setCityName(orgCityName, false);
			// A found area code is stored on the device, so the next lookup gets it from there.
			String cityCode = RegionMapper.findAreaCode(this, location.getProvince(), orgCityName);
			terminalcurrentProvince = location.getProvince();
			terminalcurrentCity = orgCityName;
			// A null or empty code is never sent to the device.
			if (cityCode != null && !cityCode.equals("")) {
				BoxCommand command = new BoxCommand(this, getAPIManager());
				command.setPosition(cityCode);
			}
		} else {
			setCityName("", false);
		}
		return true;
	}

	public void onReceivePOILocation(BDLocation location) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting per resume lets querWZ run once after each return to the activity.
		isLoadLocation = false;
	}

	protected void querWZ() {
		final TextView locationView = getLocationView();
		// The flag ignores repeated calls until the next onResume, even after the query has
		// finished.
		if (!isLoadLocation && locationView != null) {
			isLoadLocation = true;
			locationView.setText(getString(R.string.locationing));
			task = new AsyncTask<TextView, Void, String>() {
				// Stays null when the reply code is nonzero or the body is null, and becomes ""
				// when the reply succeeds without a cityCode entry; onPostExecute branches on
				// these three states.
				String cityCode = null;

				@Override
				protected String doInBackground(TextView... params) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					BoxCommand command = new BoxCommand(LocationActivity.this, getAPIManager());
					CommandResult reply = command.queryPosition();
					@SuppressWarnings("unchecked")
					HashMap<String, String> position = (HashMap<String, String>) reply.getBody();
					if (reply.getCode() == 0 && position != null) {
						cityCode = position.get("cityCode");
						if (cityCode == null) {
							cityCode = "";
						}
					}
					return cityCode;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if (isCancelled()) {
						return;
					}
					// Outcomes: null clears the text, "" falls back to live location, and anything
					// else is shown as an area code.
					if (cityCode == null) {
						setCityName("", false);
					} else if (cityCode.equals("")) {
						// 无城市编码时在带Looper的线程中启动定位
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Gives this thread its own Looper before locationStart creates
								// the client here; loop() blocks until onPause quits it through
								// locationLooper.
								Looper.prepare();
								locationLooper = Looper.myLooper();
								locationStart();
								Looper.loop();
							}
						}).start();
					} else {
						setCityName(cityCode, true);
					}
				}
			};
			// The parameter array is empty and doInBackground never reads it.
			task.execute(new TextView[0]);
		}
	}

	/**
	 * With isAreaCode true, cityCode is an area code looked up to [province, city]; an unknown
	 * code leaves the text and fields unchanged. Otherwise it is a city name shown without its
	 * suffix.
	 */
	public void setCityName(final String cityCode, boolean isAreaCode) {
		final TextView locationView = getLocationView();
		if (locationView != null) {
			if (isAreaCode) {
				// The result holds the province at index 0 and the city at index 1.
				final String regionName[] = RegionMapper.findRegionByAreaCode(this, cityCode);
				if (regionName != null) {
					// The view is updated on the UI thread, since onReceiveLocation reaches here
					// from the location Looper thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							locationView.setText(regionName[1]);
						}
					});
					terminalcurrentProvince = regionName[0];
					terminalcurrentCity = regionName[1];
				}
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						locationView.setText(RegionMapper.stripCitySuffix(cityCode));
					}
				});
			}
		}
	}

}
