/*
 * Stand-in for com.iflytek.speech.SpeechUser of the iFlytek speech SDK (a vendor SDK that can't be had):
 * the process's one SDK user, which logs in with the application's parameters ("appid=...,...").
 */
package com.iflytek.speech;

import android.content.Context;

public class SpeechUser {
	/** Told when a login ends; error is null on success. */
	public interface LoginListener {
		void onEnd(SpeechError error);
	}

	private static SpeechUser user;
	private String appId;

	public static synchronized SpeechUser getUser() {
		if (user == null)
			user = new SpeechUser();
		return user;
	}

	/** Logs in with the parameters; the appid among them is required. */
	public boolean login(Context context, String userName, String password, String params,
			LoginListener listener) {
		String id = null;
		if (params != null) {
			for (String pair : params.split(",")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).trim().equals("appid"))
					id = pair.substring(eq + 1).trim();
			}
		}
		boolean ok = id != null && id.length() > 0;
		if (ok)
			appId = id;
		if (listener != null)
			listener.onEnd(ok ? null : new SpeechError(1, 0));
		return ok;
	}
}
