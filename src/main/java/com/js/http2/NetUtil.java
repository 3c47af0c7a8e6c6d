package com.js.http2;

import android.content.Context;
import android.net.wifi.WifiInfo;

import com.js.wifi.WifiHelper;

/**
 * Network helpers of the account screens.
 */
public final class NetUtil {

	/**
	 * The SSID of the Wi-Fi network the phone is on, as the platform reports it: quoted (for
	 * example "\"home\""), "<unknown ssid>" when not connected, or null when there is no
	 * connection info.
	 */
	public static String getCurrentSsid(Context context) {
		WifiInfo info = new WifiHelper(context).getConnectionInfo();
		if (info == null) {
			return null;
		}
		// Compare against a plain network name only after stripping the quotes.
		return info.getSSID();
	}
}
