/*
 * Static helpers for the app's UI and settings: building localized status text, showing alert
 * dialogs, and storing small values in a private SharedPreferences file named after the package.
 * Barcode, login user name, SSID and the voice prompt flag each use one key there, and
 * removeSavedWifi reads back the SSID that saveSsid stored. The static currentDialog is shared by
 * showPromptDialog and showNetworkDialog, and errorCount is raised and reset by ErrorToasts.
 */
package com.ixralin.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.wifi.WifiConfiguration;

import com.ixralin.Invmate.R;
import com.js.wifi.WifiHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public final class AppPrefs {
	private static List list = new ArrayList();
	private static int count = 0;
	public static boolean dialogShown = false;
	public static int errorCount = 0;
	public static boolean promptFlag = false;
	/**
	 * Last dialog built by showPromptDialog or showNetworkDialog; a new prompt is built only when
	 * this is null or not showing.
	 */
	private static Dialog currentDialog = null;

	/**
	 * Joins three string resources, in_process_of, the given one and ellipsis, with no spaces
	 * added.
	 */
	public static String getInProcessText(Context context, int resId) {
		String prefix = context.getString(R.string.in_process_of);
		StringBuilder builder = new StringBuilder(prefix);
		String action = context.getString(resId);
		StringBuilder withAction = builder.append(action);
		String ellipsis = context.getString(R.string.ellipsis);
		String text = withAction.append(ellipsis).toString();
		return text;
	}

	/**
	 * Removes every double quote, then keeps the last six characters. Example: abcdefgh wrapped in
	 * quotes becomes abcdefgh, then cdefgh; shorter results stay whole, and null gives null.
	 */
	public static String stripQuotesToLast6(String loginName) {
		String result = null;
		if (loginName == null) {
			result = null;
		} else {
			result = loginName.replaceAll("\"", "");
			int len = result.length();
			if (len > 6) {
				result = result.substring(len - 6, len);
			}

		}
		return result;
	}

	public static void startActivityClearTop(Context context, Class cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		// Activities above an existing instance of the target are closed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * commit writes synchronously on the calling thread; getBarcode reads the value back, with ""
	 * when unset.
	 */
	public static void saveBarcode(Context context, String barcode) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE).edit();
		String key = "barcode";
		editor.putString(key, barcode);
		editor.commit();
	}

	public static void showOkDialog(Context context, String title,
			String message, DialogInterface.OnClickListener listener) {
		String okText = context.getString(R.string.ok);
		new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message).setPositiveButton(okText, listener).show();
	}

	/**
	 * While the shared currentDialog is showing, including a network dialog, the call does
	 * nothing. The negative button has no listener, so it only closes the dialog.
	 */
	public static void showPromptDialog(Context context, String positiveText,
			String negativeText, String message,
			DialogInterface.OnClickListener listener) {
		String title = context.getString(R.string.prompt);
		if ((currentDialog == null) || (!currentDialog.isShowing())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title).setMessage(message);
			builder.setPositiveButton(positiveText, listener);
			builder.setNegativeButton(negativeText,
					null);
			currentDialog = builder.create();
			if (!currentDialog.isShowing()) {
				currentDialog.show();
			}
		}
	}

	/**
	 * The OK button dismisses the dialog and, when shouldOpen is true and targetClass is not null,
	 * opens targetClass with FLAG_ACTIVITY_CLEAR_TOP.
	 */
	public static void showDialogThen(Context context, String title,
			String message, boolean shouldOpen, Class targetClass) {
		String okText = context.getString(R.string.ok);
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(okText,
						new DismissAndOpenListener(shouldOpen, targetClass, context))
				.show();
	}

	/**
	 * Saved under CloseVoiceRecoPrompt and read back by isVoiceRecoPromptClosed.
	 */
	public static void setVoiceRecoPromptClosed(Context context, boolean status) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE).edit();
		String key = "CloseVoiceRecoPrompt";
		editor.putBoolean(key, status);
		editor.commit();
	}

	/**
	 * Returns false when the key was never written.
	 */
	public static boolean isVoiceRecoPromptClosed(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		String key = "CloseVoiceRecoPrompt";
		boolean status = preferences.getBoolean(key, false);
		return status;
	}

	public static String getBarcode(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		String key = "barcode";
		String defValue = "";
		String barcode = preferences.getString(key, defValue);
		return barcode;
	}

	/**
	 * Reads the whole asset in one read sized by available() and decodes it as UTF-8. On any
	 * exception the stack trace is printed and "" is returned, so callers get an empty string
	 * rather than an exception.
	 */
	public static String readAssetText(Context context, String filename) {
		String str = "";
		try {
			Resources res = context.getResources();
			AssetManager assets = res.getAssets();
			InputStream input = assets.open(filename);
			int len = input.available();
			byte[] bytes = new byte[len];
			input.read(bytes);
			String encoding = "UTF-8";
			str = EncodingUtils.getString(bytes, encoding);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Unlike showPromptDialog, this builds and shows a new dialog on every call and then points
	 * currentDialog at it. The settings button opens the system wireless settings; cancel
	 * dismisses.
	 */
	public static void showNetworkDialog(Context context) {
		String title = context.getString(R.string.prompt);
		String message = context.getString(R.string.did_not_detect_a_network);
		String caption = context.getString(R.string.text_setting);
		String negativeText = context.getString(R.string.cancel);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(message);
		builder.setPositiveButton(caption, new WirelessSettingsListener(context));
		builder.setNegativeButton(negativeText, new DismissListener());
		currentDialog = builder.create();
		if (!currentDialog.isShowing()) {
			currentDialog.show();
		}
	}

	/**
	 * Stored under LoginUserName; getLoginUserName reads it back.
	 */
	public static void saveLoginUserName(Context context, String loginName) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE).edit();
		String key = "LoginUserName";
		editor.putString(key, loginName);
		editor.commit();
	}

	/**
	 * Returns "" when no name was saved.
	 */
	public static String getLoginUserName(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		String key = "LoginUserName";
		String defValue = "";
		String loginName = preferences.getString(key, defValue);
		return loginName;
	}

	public static void saveSsid(Context context, String ssid) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE).edit();
		String key = "IXRALIN_SSID";
		editor.putString(key, ssid);
		editor.commit();
	}

	/**
	 * Does nothing when no SSID was saved or WifiHelper finds no matching configuration. The saved
	 * SSID stays in preferences afterwards.
	 */
	public static void removeSavedWifi(Context context) {
		WifiHelper wifiHelper = new WifiHelper(context);
		SharedPreferences preferences = context
				.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		String key = "IXRALIN_SSID";
		String defValue = "";
		String ssid = preferences.getString(key, defValue);
		if ((ssid != null) && (!"".equals(ssid))) {
			WifiConfiguration configuration = wifiHelper.findConfiguration(ssid);
			if (configuration != null) {
				wifiHelper.removeNetwork(configuration);
			}
		}
	}
}
