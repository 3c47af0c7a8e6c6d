/*
 * Callback that receives either a downloaded password list or an error.
 */
package com.iflytek.speech;

import java.util.ArrayList;

public interface SpeechVerify$DownloadListener {
	void onData(ArrayList arraylist);

	void onError(SpeechError speecherror);
}
