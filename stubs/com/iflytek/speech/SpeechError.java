/*
 * Stand-in for com.iflytek.speech.SpeechError of the iFlytek speech SDK (a vendor SDK that can't be
 * had): an error code with its detail code, and a text describing them.
 */
package com.iflytek.speech;

public class SpeechError {
	private final int errorCode;
	private final int detailCode;

	public SpeechError(int errorCode, int detailCode) {
		this.errorCode = errorCode;
		this.detailCode = detailCode;
	}

	public String getErrorDescription() {
		return "speech error " + errorCode + " (" + detailCode + ")";
	}
}
