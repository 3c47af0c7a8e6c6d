/*
 * Stand-in for com.iflytek.msc.verifier.VerifierManager of the iFlytek speech SDK (a vendor SDK that
 * can't be had): knows the running voiceprint session, and ends it when the verifier is destroyed.
 */
package com.iflytek.msc.verifier;

public class VerifierManager {
	private static MscVerifier current;

	static synchronized void running(MscVerifier v) {
		current = v;
	}

	static synchronized void stopped(MscVerifier v) {
		if (current == v)
			current = null;
	}

	public static boolean destroy() {
		MscVerifier v;
		synchronized (VerifierManager.class) {
			v = current;
		}
		if (v != null)
			v.stopRecord();
		return true;
	}
}
