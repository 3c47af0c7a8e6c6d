/*
 * Stand-in for the iFlytek speech SDK's listener of a voiceprint password-list download (a vendor SDK
 * that can't be had): parses the downloaded list with SpeechVerify, keeps it in the verifier's cache
 * under its password type, and hands it (or the error) to the app's listener.
 */
package com.iflytek.speech;

import java.util.ArrayList;
import java.util.HashMap;

final class PasswordDownloadListener {
	private final SpeechVerify verifier;
	private final String pwdt;
	private final SpeechVerify$DownloadListener listener;

	PasswordDownloadListener(SpeechVerify verifier, String pwdt, SpeechVerify$DownloadListener listener) {
		this.verifier = verifier;
		this.pwdt = pwdt;
		this.listener = listener;
	}

	void onData(byte[] data) {
		ArrayList list = verifier.parsePasswords(data, pwdt);
		if (list == null) {
			onError(new SpeechError(19, 30000));
			return;
		}
		if (verifier.passwordCache == null)
			verifier.passwordCache = new HashMap();
		verifier.passwordCache.put(pwdt, list);
		if (listener != null)
			listener.onData(list);
	}

	void onError(SpeechError error) {
		if (listener != null)
			listener.onError(error);
	}
}
