/*
 * Stand-in for com.iflytek.msc.verifier.MscVerifier of the iFlytek speech SDK (a vendor SDK that can't
 * be had): one voiceprint session (train, verify or identify). It reports the beginning of speech when
 * started; there is no voiceprint engine here, so when recording stops the session ends with the SDK's
 * "unavailable" error (19/30000) and no result.
 */
package com.iflytek.msc.verifier;

import com.iflytek.speech.SpeechError;
import com.iflytek.speech.VerifyListener;

public class MscVerifier {
	private final String config;
	private VerifyListener listener;

	public MscVerifier(String config) {
		this.config = config;
	}

	public void start(String userId, String action, String password, VerifyListener l) {
		VerifierManager.running(this);
		listener = l;
		if (l != null)
			l.onBeginOfSpeech();
	}

	public void stopRecord() {
		VerifyListener l = listener;
		listener = null;
		VerifierManager.stopped(this);
		if (l != null) {
			l.onEndOfSpeech();
			l.onEnd(null, new SpeechError(19, 30000));
		}
	}
}
