/*
 * Stand-in for com.iflytek.speech.SpeechConfig of the iFlytek speech SDK (a vendor SDK that can't be
 * had): only the sample-rate choices that the app hands to SpeechRecognizer.setSampleRate.
 */
package com.iflytek.speech;

public class SpeechConfig {
	/** Audio sample rates of the recognizer, in Hz. */
	public enum RATE {
		rate8k(8000), rate11k(11025), rate16k(16000), rate22k(22050);

		public final int hz;

		RATE(int hz) {
			this.hz = hz;
		}
	}
}
