/*
 * Stand-in for the iFlytek speech SDK's downloader of data from the voice cloud (a vendor SDK whose
 * service can't be reached from here): there is no voice cloud in this build, so every download ends
 * with the SDK's "service unavailable" error (19/30000, as SpeechVerify uses it).
 */
package com.iflytek.speech;

import android.content.Context;

final class DataDownloader {
	void downloadData(Context context, PasswordDownloadListener listener, String params) {
		if (listener != null)
			listener.onError(new SpeechError(19, 30000));
	}
}
