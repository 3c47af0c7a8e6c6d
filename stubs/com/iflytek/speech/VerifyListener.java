/*
 * Stand-in for com.iflytek.speech.VerifyListener of the iFlytek speech SDK (a vendor SDK that can't be
 * had): the callbacks of a voiceprint train/verify/identify session.
 */
package com.iflytek.speech;

public interface VerifyListener {
	void onBeginOfSpeech();

	void onBufferReceived(byte[] buffer);

	void onCancel();

	void onEnd(VerifyResult result, SpeechError error);

	void onEndOfSpeech();

	void onRegister(VerifyResult result);
}
