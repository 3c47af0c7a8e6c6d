/*
 * Stand-in for com.iflytek.speech.SynthesizerPlayer of the iFlytek speech SDK (a vendor SDK that can't
 * be had): speaks text through the platform's text-to-speech engine. Text asked for before the engine
 * is ready is spoken once it is.
 */
package com.iflytek.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

public class SynthesizerPlayer implements TextToSpeech.OnInitListener {
	private final TextToSpeech tts;
	private boolean ready;
	private String pending;
	private String voiceName;

	private SynthesizerPlayer(Context context) {
		tts = new TextToSpeech(context, this);
	}

	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
		return new SynthesizerPlayer(context);
	}

	public void setVoiceName(String name) {
		voiceName = name;
	}

	@Override
	public synchronized void onInit(int status) {
		ready = status == TextToSpeech.SUCCESS;
		if (ready && pending != null) {
			speak(pending);
			pending = null;
		}
	}

	/** Speaks the text, cutting off whatever this player is still saying. */
	public synchronized void playText(String text, String params) {
		if (text == null)
			return;
		if (ready)
			speak(text);
		else
			pending = text;
	}

	private void speak(String text) {
		// The voice named with setVoiceName, where the engine has one of that name.
		if (voiceName != null && tts.getVoices() != null) {
			for (Voice voice : tts.getVoices()) {
				if (voiceName.equals(voice.getName()))
					tts.setVoice(voice);
			}
		}
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "play");
	}
}
