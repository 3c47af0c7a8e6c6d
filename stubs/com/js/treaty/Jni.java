// Stand-in for the appliance maker's native protocol library "libTreaty" (com.js.treaty.Jni), which
// converts between appliance UART frames and XML and cannot be had. Written from its callers in
// com.app.protocol.XmlTemplate: each conversion copies its input to its output unchanged, gives the
// length back in lenInOut[0] and returns 0, so the XML itself travels as the frame. Not native.
package com.js.treaty;

public class Jni {

	public int LibTreatyLoad() {
		return 0;
	}

	public int LibTreatyOpen(int proType) {
		return 0;
	}

	public int LibTreatyClose() {
		return 0;
	}

	public int LibTreatyUnLoad() {
		return 0;
	}

	/** UART frame com[off, off+len) to XML; lenInOut[0] is the room in xml on entry, the XML length on return. */
	public int LibTreatyUart2XmlExt(int proType, byte[] com, int off, int len, byte[] xml, int[] type, int[] lenInOut) {
		return copy(com, off, len, xml, lenInOut);
	}

	/** XML xml[off, off+len) to a UART frame; lenInOut[0] is the room in com on entry, the frame length on return. */
	public int LibTreatyXml2UartExt(byte[] xml, int off, int len, byte[] com, int[] tmp, int[] lenInOut) {
		return copy(xml, off, len, com, lenInOut);
	}

	private static int copy(byte[] in, int off, int len, byte[] out, int[] lenInOut) {
		if (in == null || out == null || off < 0 || len < 0 || off + len > in.length
				|| len > out.length || len > lenInOut[0])
			return -1;
		System.arraycopy(in, off, out, 0, len);
		lenInOut[0] = len;
		return 0;
	}
}
