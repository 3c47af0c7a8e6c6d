/*
 * Holds what is known about one device reported by a scan reply, filled mostly through
 * setAttribute, which maps reply attribute names onto typed fields and keeps unrecognised ones as
 * strings in a map. The apc_rsp attribute also stores its raw value in ip and, for brand 4096,
 * decodes it into XML and copies several of its fields into that map under the keys switch, model,
 * inTemp, shiDu and fengSu. Getters apply fallbacks: getVersion substitutes "1.0" for an empty
 * serial, and getDisplayId falls back to the serial when devId is a zero MAC.
 */
package com.a.protocol;

import android.util.Log;

import com.app.codec.Base64Encoder;
import com.app.crypto.TextParser;
import com.app.protocol.CommandResult;
import com.app.protocol.XmlTemplate;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SmartBoxDevice implements Serializable {
	String serialNo;
	String hostName;
	String ip;
	int apcType;
	String xmlBody;
	private int status;
	private String name = "";
	private String firmware = "";
	private String devId = "";
	private String tcpUrl = "";
	private String manager = "";
	private String protocolVer = "1.1";
	private int pv = 1;
	private final List children = new ArrayList();
	private final Map attributes = new HashMap();
	private int devType = 0;
	private int childType = -1;
	private int brand = 0;

	public SmartBoxDevice() {
	}

	/**
	 * The encoded name is URL-decoded, the firmware value doubles as devId, and pv falls back to 1
	 * when it does not parse.
	 */
	public SmartBoxDevice(String encodedName, String firmware, String proto, String pv) {
		name = URLDecoder.decode(encodedName);
		this.firmware = firmware;
		protocolVer = proto;
		this.pv = TextParser.parseIntLenient(pv, 1);
		childType = 0;
		devId = firmware;
	}

	public final String getIp() {
		return ip;
	}

	public final void setBrand(int brand) {
		this.brand = brand;
	}

	public final void setHostName(String host) {
		hostName = host;
	}

	public final void buildTcpUrl(String host, int port) {
		tcpUrl = (new StringBuilder()).append("tcp://").append(host).append(":").append(port).toString();
	}

	public final void setAttribute(String key, String value) {
		String name;
		// A value spelled "null" in any letter case is treated as empty before dispatch; keys are
		// matched case-sensitively.
		if (value.compareToIgnoreCase("null") == 0)
			name = "";
		else
			name = value;
		if (key.compareTo("ver") == 0)
			protocolVer = name;
		else if (key.compareTo("pv") == 0)
			pv = TextParser.parseIntLenient(name, 1);
		else if (key.compareTo("status") == 0)
			status = TextParser.parseIntLenient(name, 0);
		else if (key.compareTo("mgrUser") == 0)
			manager = name;
		else if (key.compareTo("name") == 0) {
			// An empty name is ignored, and a decode failure is only logged, so the previous name
			// stays.
			try {
				if (name.length() > 0)
					this.name = URLDecoder.decode(name);
			} catch (Exception e) {
				Logger.debug("", "smartbox name decode error!");
			}
		} else if (key.compareTo("childType") == 0)
			childType = TextParser.parseIntLenient(name, 0);
		else if (key.compareTo("devType") == 0 || key.compareTo("sub_type") == 0)
			devType = TextParser.parseIntLenient(name, 0);
		else if (key.compareTo("sn") == 0 || key.compareTo("serial") == 0)
			firmware = name;
		else if (key.compareTo("devId") == 0 || key.compareTo("id") == 0)
			devId = name;
		else if (key.compareTo("brand") == 0)
			brand = TextParser.parseIntLenient(name, 0);
		else if (key.compareTo("apc_type") == 0)
			apcType = TextParser.parseIntLenient(name, 0);
		else if (key.compareTo("apc_rsp") == 0) {
			// apc_rsp reads brand and apcType as they stand at this moment, so brand and apc_type
			// affect it only if they were applied before this key.
			ip = name;
			String rawXml = ip;
			int apcType = this.apcType;
			String xmlBody;
			xmlBody = rawXml != null ? rawXml : null;
			if (xmlBody != null) {
				try {
					// brand 4096 reports its state as an encoded response that is converted to xml here
					if (brand == 4096) {
						// A fixed suffix is appended before Base64 decoding; the decoded bytes are
						// converted to XML, which is kept in xmlBody only when the conversion
						// reports code 0. Any exception is swallowed, leaving the attributes
						// unchanged.
						String recvStr = (new StringBuilder(String.valueOf(xmlBody))).append("00000000000000800000B2F5").toString();
						byte[] recvBuf = Base64Encoder.decode(recvStr.toCharArray());
						CommandResult res = XmlTemplate
								.comToXml("1", brand, 1, 3, apcType, 0, 2, recvBuf, 0, recvBuf.length);
						if (res != null && res.getCode() == 0) {
							xmlBody = (String) res.getBody();
							this.xmlBody = xmlBody;
							if (xmlBody != null) {
								Log.d("smart box xml", xmlBody);
								value = ProtocolUtil.extractXmlValue("onOffCtrlVal", xmlBody);
								if (value != null)
									attributes.put("switch", value);
								value = ProtocolUtil.extractXmlValue("workModeSelVal", xmlBody);
								if (value != null)
									attributes.put("model", value);
								value = ProtocolUtil.extractXmlValue("inRealTempVal", xmlBody);
								if (value != null)
									attributes.put("inTemp", value);
								value = ProtocolUtil.extractXmlValue("inRealHumityVal", xmlBody);
								if (value != null)
									attributes.put("shiDu", value);
								value = ProtocolUtil.extractXmlValue("jingYinModeVal", xmlBody);
								// fengSu precedence: jingYinModeVal "1" stores "1"; otherwise
								// fengSuMode "1" stores "0"; otherwise fengSuVal is stored as is.
								// Example: jingYinModeVal "0" with fengSuMode "1" yields "0".
								if (value != null && value.equals("1"))
									attributes.put("fengSu", value);
								else {
									value = ProtocolUtil.extractXmlValue("fengSuMode", xmlBody);
									if (value != null && value.equals("1"))
										attributes.put("fengSu", "0");
									else {
										value = ProtocolUtil.extractXmlValue("fengSuVal", xmlBody);
										if (value != null)
											attributes.put("fengSu", value);
									}
								}
							}
						}
					}

				} catch (Exception e) {

				}
			}
		} else {
			// Unrecognised keys are kept as strings, replacing any earlier value under the same
			// key.
			if (attributes.containsKey(key))
				attributes.remove(key);
			attributes.put(key, String.valueOf(name));
		}
	}

	public final String getHostName() {
		return hostName;
	}

	public final void setStatus(int s) {
		status = s;
	}

	public final void setSerialNo(String sn) {
		serialNo = sn;
	}

	public final String getSerialNo() {
		return serialNo;
	}

	public final void setName(String n) {
		name = n;
	}

	public final int getPv() {
		return pv;
	}

	public final void setProtocolVer(String proto) {
		protocolVer = proto;
	}

	public final int getDevType() {
		return devType;
	}

	public final boolean isGateway() {
		return devType == 2;
	}

	public final boolean isOldVersion() {
		return TextParser.parseDottedVersion(protocolVer) < 33554432;
	}

	public final String getProtocolVer() {
		return protocolVer;
	}

	public final String getName() {
		return name;
	}

	public final String getVersion() {
		// Also writes the "1.0" default back into firmware, so later reads, including the
		// scanner's dedup key, see the same value.
		if (firmware == null || firmware.equals("")) {
			firmware = "1.0";
		}
		return firmware;
	}

	public final String getDisplayId() {
		if (TextParser.isZeroMac(devId))
			return firmware;
		return devId;
	}

	public final List getChildren() {
		// The live list is returned, so callers that modify it change this device's children.
		return children;
	}

	public final String getTcpUrl() {
		return tcpUrl;
	}
}
