/*
 * Stand-in for com.iflytek.speech.SynthesizerPlayer of the iFlytek speech SDK (a vendor SDK that can't
 * be had): speaks text through the platform's text-to-speech engine. Text asked for before the engine
 * is ready is spoken once it is. Every text asked for is kept, in order, so a run can read what was said.
 */
package com.iflytek.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.List;

public class SynthesizerPlayer implements TextToSpeech.OnInitListener {
	private static final List<String> said = new ArrayList<String>();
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

	/** The host's side: the texts that players were asked to say, oldest first. */
	public static List<String> said() {
		synchronized (said) {
			return new ArrayList<String>(said);
		}
	}

	/** Speaks the text, cutting off whatever this player is still saying. */
	public synchronized void playText(String text, String params) {
		if (text == null)
			return;
		synchronized (said) {
			said.add(text);
		}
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
