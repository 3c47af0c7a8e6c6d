/*
 * Starts a weather lookup for a city on a WeatherFetchThread, or, for a missing context or city,
 * dismisses the dialog and reports failure at once with the same what=1 null message the thread
 * sends when a fetch fails.
 */
package com.ixralin.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class WeatherQuery {
	private static boolean loading = false;

	private static String lastCity = "";

	private static String lastKey = "";

	private static String lastResult = "";

	private static int port = 20086;

	private static String lastError = "";

	public static void queryWeatherAsync(ProgressDialog loadingDialog,
			Handler handler, Context context, String provinceName, String city) {
		if ((handler == null) || (context == null) || (city == null)) {
			loadingDialog.dismiss();
			Message failMessage = handler.obtainMessage(1, null);
			handler.sendMessage(failMessage);
		} else if (city.trim().length() <= 0) {
			loadingDialog.dismiss();
			Message emptyMessage = handler.obtainMessage(1, null);
			handler.sendMessage(emptyMessage);
		} else {
			// The dialog cannot be cancelled by the user; it stays up until the thread dismisses
			// it when the fetch ends.
			loadingDialog.setCancelable(false);
			WeatherFetchThread thread = new WeatherFetchThread(loadingDialog,
					handler, city, provinceName);
			thread.start();
		}
	}
}
