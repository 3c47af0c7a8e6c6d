/*
 * Background worker that fetches a forecast for one city through WeatherFetcher and tags it with
 * the province name. Whether the fetch succeeds or fails, it dismisses the progress dialog and
 * sends the handler a what=1 message carrying the forecast or null.
 */
package com.ixralin.util;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.js.http.WeatherFetcher;
import com.js.weather.WeatherForecast;

final class WeatherFetchThread extends Thread {
	private final ProgressDialog dialog;
	private final Handler handler;
	private final String city;
	private final String provinceName;

	WeatherFetchThread(ProgressDialog dialog, Handler handler, String city,
			String provinceName) {
		this.dialog = dialog;
		this.handler = handler;
		this.city = city;
		this.provinceName = provinceName;
	}

	@Override
	public final void run() {
		WeatherForecast forecast = null;
		try {
			String url = "http://weather-api.example:10090/getweatherbycity?city="
					+ this.city;
			forecast = WeatherFetcher.fetchWeather(url);
			if (forecast != null) {
				forecast.setProvinceName(this.provinceName);
			}
		} catch (Exception e) {
			// Any failure is reported the same way as an empty reply, as a null forecast.
			forecast = null;
		} finally {
			this.dialog.dismiss();
			Message message = this.handler.obtainMessage(1, forecast);
			this.handler.sendMessage(message);
		}
	}
}
