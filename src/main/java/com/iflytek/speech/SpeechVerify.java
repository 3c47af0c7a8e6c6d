/*
 * Singleton front end for speaker register, verify and identify actions, plus downloading and
 * parsing password lists. createVerifier must run before getVerifier returns anything but null.
 * Each of the three actions starts a new MscVerifier with its own action string. If the module is
 * not available, the action instead reports error 19/30000 through a dispatcher. A password list
 * request first checks passwordCache by password type, then falls back to a download.
 */
package com.iflytek.speech;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class SpeechVerify extends com.iflytek.msc.module.SpeechModule {
	private static SpeechVerify instance = null;

	HashMap passwordCache = null;

	private SpeechVerify(Context context, String appId) {
		super(context, appId);
	}

	/**
	 * Returns the existing instance if there is one, so later calls ignore their context and
	 * appId.
	 */
	public static SpeechVerify createVerifier(Context context, String appId) {
		if (instance == null) {
			instance = new SpeechVerify(context, appId);
		}
		return instance;
	}

	public static SpeechVerify getVerifier() {
		return instance;
	}

	public void getPasswordList(Context context, SpeechVerify$DownloadListener listener,
			String pwdt_) {
		if (this.passwordCache != null) {
			ArrayList data = (ArrayList) this.passwordCache.get(pwdt_);
			// A cache hit calls onData at once and skips the download, even when listener is null.
			if (data != null) {
				if (listener != null) {
					listener.onData(data);
				}
				return;
			}
		}

		PasswordDownloadListener l = new PasswordDownloadListener(this, pwdt_, listener);
		StringBuffer params = new StringBuffer();
		params.append("rse=gb2312,sub=ivp,pwdt=" + pwdt_);

		new DataDownloader().downloadData(context, l, params.toString());
	}

	public void identify(String userId, String pwd, VerifyListener listener) {
		startVerify(userId, pwd, "identify", listener);
	}

	public void register(String userId, String pwd, VerifyListener listener) {
		startVerify(userId, pwd, "train", listener);
	}

	public void stopRecord() {
		if (mscer != null) {
			((com.iflytek.msc.verifier.MscVerifier) mscer).stopRecord();
		}
	}

	private void startVerify(String userId, String pwd, String action,
			VerifyListener listener) {
		if (!isAvaible()) {
			SpeechVerify$ResultDispatcher s = new SpeechVerify$ResultDispatcher(this, listener);
			s.onEnd(null, new SpeechError(19, 30000));
		} else {
			// Each call replaces mscer, so stopRecord acts on the most recent session.
			mscer = new com.iflytek.msc.verifier.MscVerifier(config);
			((com.iflytek.msc.verifier.MscVerifier) mscer).start(userId, action, pwd,
					new SpeechVerify$ResultDispatcher(this, listener));

			com.iflytek.msc.util.MscLog.log("MscVerifier, startVerify mscer = " + mscer);
		}
	}

	public void verify(String userId, String pwd, VerifyListener listener) {
		startVerify(userId, pwd, "verify", listener);
	}

	// Each line holds a 4-character prefix, the password id, ':' and the password text.
	final ArrayList parsePasswords(byte[] data, String pwdt_) {
		try {
			ArrayList passwords = new ArrayList();
			String text = new String(data, "gb2312");
			String[] lines = text.split("\r\n");
			for (int i = 0; i < lines.length; i++) {
				int p = lines[i].indexOf(":");
				// Lines with no ':' or starting with it are skipped; for example "abcd12:hello"
				// gives pwid "12" and pwtext "hello".
				if (p <= 0)
					continue;

				SpeechVerify$PassWord pw = new SpeechVerify$PassWord(this);
				pw.pwdt = pwdt_;
				pw.pwid = lines[i].substring(4, p);
				pw.pwtext = lines[i].substring(p + 1);
				passwords.add(pw);

			}

			return passwords;
		} catch (Exception e) {

		}
		// Any exception, such as a ':' before index 4, discards the partial list and returns null.
		return null;
	}

	@Override
	protected boolean doDestroy() {
		if (instance != null) {
			boolean ok = com.iflytek.msc.verifier.VerifierManager.destroy();
			// The instance is cleared only when destroy succeeds; otherwise createVerifier keeps
			// returning it.
			if (ok)
				instance = null;

			return ok;
		}
		return true;
	}
}
