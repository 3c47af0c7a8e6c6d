/*
 * Stand-in for com.iflytek.msc.a.d of the iFlytek speech SDK (a vendor SDK that can't be had): the SDK's
 * request to its cloud, with the codec of the bytes it sends and receives and the callback of a send.
 * The SDK's own coding can't be had, so the bytes travel unchanged (d and b copy their input); a reply
 * reports failure when it is empty.
 */
package com.iflytek.msc.a;

public class d {
	/** Told how a send ended: the reply's bytes, or the failure. */
	public interface a {
		void a(d sender, byte[] data);

		void a(Exception exception);
	}

	/** True when the decoded reply reports a failure. */
	public static boolean a(String reply) {
		return reply == null || reply.trim().length() == 0;
	}

	/** Decodes a reply's bytes. */
	public static byte[] d(byte[] data) {
		return data == null ? new byte[0] : data.clone();
	}

	/** Encodes bytes for sending or storing. */
	public static byte[] b(byte[] data) {
		return data == null ? new byte[0] : data.clone();
	}
}
