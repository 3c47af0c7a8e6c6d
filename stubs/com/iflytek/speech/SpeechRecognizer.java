/*
 * Stand-in for com.iflytek.speech.SpeechRecognizer of the iFlytek speech SDK (a vendor SDK that can't be
 * had). It keeps the settings it is given and runs listening sessions, but it can't hear here: a run or
 * test gives it the utterance with hear(), as the text the SDK's recognizer returns for the grammar (for
 * the app's grammar "ac", the JSON result that MainActivity's listener reads). A listening session hands
 * the utterance to its listener, on the main thread, between the begin and the end of speech:
 * onBeginOfSpeech, the result (onResult as text; onResults as a RecognizerResult list), onEndOfSpeech,
 * onEnd(null). Without an utterance the session listens on until stopListening ends it without a result.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedList;

public class SpeechRecognizer {
	private static final LinkedList<String> utterances = new LinkedList<String>();
	private static SpeechRecognizer listening;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private SpeechConfig.RATE sampleRate = SpeechConfig.RATE.rate16k;
	private RecognizerListener listener;

	public static SpeechRecognizer createRecognizer(Context context, String params) {
		return new SpeechRecognizer();
	}

	/** The host's side: the next thing said to the microphone; a listening session recognizes it at once. */
	public static void hear(String utterance) {
		synchronized (utterances) {
			utterances.add(utterance);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listening != null)
					listening.recognize();
			}
		});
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
		listening = this;
		handler.post(new Runnable() {
			public void run() {
				if (listener == l)
					recognize();
			}
		});
	}

	/** Hands the listener the next utterance, if there is one, and ends the session. */
	private void recognize() {
		RecognizerListener l = listener;
		String text;
		synchronized (utterances) {
			if (l == null || utterances.isEmpty())
				return;
			text = utterances.poll();
		}
		listener = null;
		listening = null;
		RecognizerResult result = new RecognizerResult();
		result.text = text;
		ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
		results.add(result);
		l.onBeginOfSpeech();
		l.onResult(text, true);
		l.onResults(results, true);
		l.onEndOfSpeech();
		l.onEnd(null);
	}

	/** Ends the running session, if any: the listener hears the end of speech, then the end. */
	public void stopListening() {
		final RecognizerListener l = listener;
		listener = null;
		if (listening == this)
			listening = null;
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
