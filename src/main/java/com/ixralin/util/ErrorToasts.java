/*
 * Turns result codes into user-facing toasts. showErrorToast looks the code up in the
 * errorcodeenglish.xml asset and shows the message followed by the code in brackets. -1 is treated
 * as a connection timeout and counted in AppPrefs.errorCount, and three in a row send the user to
 * LoginActivity; success and other codes reset that count.
 */
package com.ixralin.util;

import android.content.Context;
import android.util.Xml;
import android.widget.Toast;

import com.ixralin.Invmate.R;
import com.ixralin.activity.LoginActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ErrorToasts {
	static Toast toast = null;

	/**
	 * Returns -1 for null or non-numeric input such as "12a".
	 */
	public static int parseIntOrDefault(String s) {
		int result = -1;
		if (s != null) {
			try {
				result = Integer.parseInt(s);
			} catch (NumberFormatException e) {
			}
		}
		return result;
	}

	/**
	 * On a parse or read error the stack trace is printed and the strings collected so far are
	 * returned.
	 */
	private static ArrayList parseStringResources(InputStream input) {
		ArrayList list = new ArrayList();
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(input, "UTF-8");
			int eventType = parser.getEventType();
			// The text of every "string" element is collected.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("string")) {
						String text = parser.nextText();
						list.add(text);
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static void showSuccessToast(Context context, int resource) {
		AppPrefs.errorCount = 0;
		StringBuilder builder = new StringBuilder(context
				.getString(resource));
		String success = context.getString(R.string.success);
		String text = builder.append(success).toString();
		ToastUtil.showToast(context, text);
	}

	/**
	 * Reuses one static Toast, so it stays tied to the context it was first created with.
	 */
	public static void showToast(Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	public static void showErrorToast(Context context, int errorCode) {
		String message = "";
		if (errorCode != -1) {
			AppPrefs.errorCount = 0;
			// Codes from 90000 up are shifted into the 6000 range, e.g. 90012 becomes 6012, and
			// the shifted code is both looked up and shown.
			if (errorCode >= 90000) {
				errorCode = 6000 + (errorCode - 90000);
			}

			String xml = AppPrefs.readAssetText(context,
					"errorcodeenglish.xml");
			ArrayList list = parseStringResources(new ByteArrayInputStream(
					xml.getBytes()));
			// each entry has the form "message#code"
			int i = 0;
			int j = list.size();
			// Each entry must contain "#", since parts[1] is read; the first matching entry wins,
			// and with no match the message stays "" so only "[code]" is shown.
			while (i < j) {
				String content = (String) list.get(i);
				String[] parts = content.split("#");
				String err = parts[1];
				String code = String.valueOf(errorCode);
				if (!err.equals(code)) {
					i++;
				} else {
					message = parts[0];
					break;
				}
			}
			if (message == null) {
				message = "";
			}
		} else {
			message = context.getString(R.string.http_connection_timeout);
			AppPrefs.errorCount++;
		}
		StringBuilder builder = new StringBuilder(String.valueOf(message));
		String open = "[";
		builder = builder.append(open);
		String code = String.valueOf(errorCode);
		builder = builder.append(code);
		String close = "]";
		builder = builder.append(close);
		message = builder.toString();

		ToastUtil.showToast(context, message);
		// Only the timeout branch raises the count, so this fires on the third -1 in a row, and
		// the count is reset before the login screen opens.
		if (AppPrefs.errorCount >= 3) {
			AppPrefs.errorCount = 0;
			AppPrefs.startActivityClearTop(context, LoginActivity.class);
		}
	}
}
