/*
 * A variant of XmlProtocol that marks its messages as protocol version 1.1. It wraps them in the
 * request envelope as a CDATA section instead of hex text.
 */
package com.app.protocol;

public final class CdataXmlProtocol extends XmlProtocol {

	public CdataXmlProtocol() {
		version = "1.1";
	}

	@Override
	public final String encodeParam(final String buf) {
		String str = "";
		str = xmlHeader;
		// CDATA carries the message markup unchanged, so buf must not contain ]]>, because that
		// sequence ends the section early.
		str = str + "<![CDATA[";
		str = str + buf;
		str = str + "]]>";
		str = str + xmlFooter;
		return str;
	}

	@Override
	public final String lookupValueWith(final String udev, final String cmd,
			final String data, final String sub_dev) {
		String sv = "";
		sv = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		sv = sv + "<message ver=\"1.1\" type=\"1\" sub_type=\"1\" ";
		sv = sv + " dev=\"" + udev + "\" sub_dev=\"";

		if (sub_dev == null) {
			sv = sv + "0" + "\" >";
		} else {
			sv = sv + sub_dev + "\" >";
		}

		sv = sv + "<body cmd=\"" + cmd + "\" type=\"NORMAL\" action=\"SET\">";
		sv = sv + data;
		sv = sv + "</body></message>";
		return sv;
	}
}
