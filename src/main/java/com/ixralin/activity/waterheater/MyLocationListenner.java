/*
 * Passes Baidu location callbacks to the owning LocationActivity. Because onReceiveLocation always
 * returns true, any non-null location stops the client, so a single fix ends the updates.
 */
package com.ixralin.activity.waterheater;

import com.a.protocol.Logger;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class MyLocationListenner implements BDLocationListener {

	final LocationActivity activity;

	public MyLocationListenner(LocationActivity activity) {
		this.activity = activity;
	}

	public void onReceiveLocation(BDLocation location) {
		try {
			if (activity.onReceiveLocation(location) && location != null) {
				activity.mLocationClient.stop(); // 停止定位服务
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("LocationActivity",
					activity.getClass().getName() + " exception:" + e.getMessage());
		}
	}

	public void onReceivePoi(BDLocation location) {
		activity.onReceivePOILocation(location);
	}

}
