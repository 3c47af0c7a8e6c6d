/*
 * Stand-in for com.iflytek.speech.RecognizerListener of the iFlytek speech SDK (a vendor SDK that can't
 * be had). The app uses it in two shapes: implemented directly (results as RecognizerResult lists) and
 * through the abstract Stub (results as one JSON string); every callback is a no-op unless overridden.
 */
package com.iflytek.speech;

import java.util.ArrayList;

public interface RecognizerListener {
	default void onBeginOfSpeech() {
	}

	default void onEndOfSpeech() {
	}

	default void onCancel() {
	}

	default void onVolumeChanged(int volume) {
	}

	default void onResults(ArrayList results, boolean isLast) {
	}

	default void onResult(String result, boolean isLast) {
	}

	default void onEnd(SpeechError error) {
	}

	default void onBoVChanged(int bos) {
	}

	default void onEoVChanged(int eos) {
	}

	default void onResumeRecord() {
	}

	default void onResumeSpeechDetected() {
	}

	/** Base for listeners written as anonymous classes. */
	public static abstract class Stub implements RecognizerListener {
	}
}
