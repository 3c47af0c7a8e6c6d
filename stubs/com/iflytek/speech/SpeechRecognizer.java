/*
 * Stand-in for com.iflytek.speech.SpeechRecognizer of the iFlytek speech SDK (a vendor SDK that can't be
 * had). It keeps the settings it is given and runs a listening session's life cycle: startListening
 * reports the beginning of speech, stopListening ends the session; both reach the listener on the main
 * thread. It has no recognition engine, so a session ends without a result.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SpeechConfig.RATE sampleRate = SpeechConfig.RATE.rate16k;
	private RecognizerListener listener;

	public static SpeechRecognizer createRecognizer(Context context, String params) {
		return new SpeechRecognizer();
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
		sampleRate = rate;
	}

	/** Starts a session for the grammar; a running session is ended first. */
	public void startListening(RecognizerListener l, String grammar, String params, String reference) {
		stopListening();
		listener = l;
		if (l == null)
			return;
		handler.post(new Runnable() {
			public void run() {
				if (listener == l)
					l.onBeginOfSpeech();
			}
		});
	}

	/** Ends the running session, if any: the listener hears the end of speech, then the end. */
	public void stopListening() {
		final RecognizerListener l = listener;
		listener = null;
		if (l == null)
			return;
		handler.post(new Runnable() {
			public void run() {
				l.onEndOfSpeech();
				l.onEnd(null);
			}
		});
	}
}
