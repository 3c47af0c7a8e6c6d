/*
 * Stand-in for com.iflytek.b.f of the iFlytek speech SDK (a vendor SDK that can't be had): the SDK's
 * event reporter. f holds the batch of events waiting to be sent (null when none is pending).
 */
package com.iflytek.b;

public class f {
	/** A batch of events, as the bytes to send. */
	public static class Batch {
		private final byte[] data;

		public Batch(byte[] data) {
			this.data = data;
		}

		public Object a() {
			return data;
		}
	}

	public Batch f;
}
