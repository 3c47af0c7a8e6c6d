// Stand-in for the appliance maker's native translator library "libProtocolTranslator"
// (com.ixralin.jni.ProtocolTranslator), which converts between appliance data frames and XML per
// brand and protocol version and cannot be had. Written from its callers in
// com.app.protocol.XmlTemplate: each conversion copies its input to its output unchanged, gives the
// length back in lenInOut[0] and returns 0, so the XML itself travels as the frame. Not native.
package com.ixralin.jni;

public class ProtocolTranslator {

	public int ProTranslatorLoad() {
		return 0;
	}

	public int ProTranslatorUnLoad() {
		return 0;
	}

	public int ProTranslatorV2Data2Xml(int pv, int devType, int apcProVer, byte[] com, int comLen, byte[] xml, int[] lenInOut) {
		return copy(com, comLen, xml, lenInOut);
	}

	public int ProTranslatorBrandData2Xml(int brandId, int brandType, int pv, int devType, int apcProVer, byte[] com, int comLen,
			byte[] xml, int[] lenInOut) {
		return copy(com, comLen, xml, lenInOut);
	}

	public int ProTranslatorV2Xml2Data(int pv, int devType, int apcProVer, byte[] xml, int xmlLen, byte[] com, int[] lenInOut) {
		return copy(xml, xmlLen, com, lenInOut);
	}

	public int ProTranslatorBrandXml2Data(int brandType, int pv, int devType, int apcProVer, byte[] xml, int xmlLen, byte[] com,
			int[] lenInOut) {
		return copy(xml, xmlLen, com, lenInOut);
	}

	/** lenInOut[0] is the room in out on entry and the length written on return. */
	private static int copy(byte[] in, int len, byte[] out, int[] lenInOut) {
		if (in == null || out == null || len < 0 || len > in.length || len > out.length || len > lenInOut[0])
			return -1;
		System.arraycopy(in, 0, out, 0, len);
		lenInOut[0] = len;
		return 0;
	}
}
