/*
 * Stand-in for com.iflytek.speech.SpeechConfig of the iFlytek speech SDK (a vendor SDK that can't be
 * had): only the sample-rate choices that the app hands to SpeechRecognizer.setSampleRate.
 */
package com.iflytek.speech;

public class SpeechConfig {
	/** Audio sample rates of the recognizer: 8, 11, 16 and 22 kHz. */
	public enum RATE {
		rate8k, rate11k, rate16k, rate22k
	}
}
