/*
 * Turns each verification callback into a message with its own code and sends it to a Handler
 * bound to the main looper. The codes are 0 for end, 1 for a buffer, 2 for begin of speech, 3 for
 * end of speech, 4 for register and 5 for cancel. onEnd and onRegister first store their
 * VerifyResult in the result field, while the error from onEnd travels as the message object.
 */
package com.iflytek.speech;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class SpeechVerify$ResultDispatcher implements VerifyListener {
	final SpeechVerify owner;

	VerifyListener listener;

	VerifyResult result;

	public SpeechVerify$ResultDispatcher(SpeechVerify l, VerifyListener client) {
		super();
		this.owner = l;

		listener = null;
		result = null;
		handler = new VerifyHandler(this, Looper.getMainLooper());
		listener = client;

	}

	private Handler handler;

	public void onBeginOfSpeech() {
		Message msg = handler.obtainMessage(2, 0, 0, null);
		handler.sendMessage(msg);
	}

	public void onBufferReceived(byte buffer[]) {
		Message msg = handler.obtainMessage(1, 0, 0, buffer);
		handler.sendMessage(msg);
	}

	public void onCancel() {
		Message msg = handler.obtainMessage(5);
		handler.sendMessage(msg);
	}

	public void onEnd(VerifyResult identify, SpeechError e) {
		// Set before sending so the value is already in place when the message is handled.
		result = identify;
		Message msg = handler.obtainMessage(0, e);
		handler.sendMessage(msg);
	}

	public void onEndOfSpeech() {
		Message msg = handler.obtainMessage(3, 0, 0, null);
		handler.sendMessage(msg);

	}

	public void onRegister(VerifyResult reg) {
		result = reg;
		Message msg = handler.obtainMessage(4);
		handler.sendMessage(msg);
	}
}
