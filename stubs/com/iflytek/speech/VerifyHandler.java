/*
 * Stand-in for the iFlytek speech SDK's handler behind SpeechVerify's result dispatcher (a vendor SDK
 * that can't be had): turns the dispatcher's messages back into VerifyListener calls on its looper.
 * what: 0 end (obj = SpeechError), 1 audio buffer (obj = byte[]), 2 begin of speech, 3 end of speech,
 * 4 registered, 5 cancelled.
 */
package com.iflytek.speech;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class VerifyHandler extends Handler {
	private final SpeechVerify$ResultDispatcher dispatcher;

	VerifyHandler(SpeechVerify$ResultDispatcher dispatcher, Looper looper) {
		super(looper);
		this.dispatcher = dispatcher;
	}

	@Override
	public void handleMessage(Message msg) {
		VerifyListener l = dispatcher.listener;
		if (l == null)
			return;
		switch (msg.what) {
		case 0:
			l.onEnd(dispatcher.result, (SpeechError) msg.obj);
			break;
		case 1:
			l.onBufferReceived((byte[]) msg.obj);
			break;
		case 2:
			l.onBeginOfSpeech();
			break;
		case 3:
			l.onEndOfSpeech();
			break;
		case 4:
			l.onRegister(dispatcher.result);
			break;
		case 5:
			l.onCancel();
			break;
		}
	}
}
