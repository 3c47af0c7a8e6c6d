/*
 * Builds the XML request strings for protocol version 2.0 and parses the XML replies. Most request
 * builders make an item fragment and pass it to lookupValueWith, which wraps it in a `<request
 * ver="2" cmd="N">` envelope, or self-closes the envelope when the fragment is empty. The key and
 * subId arguments never appear in any output built here. handleReply reads only the errCode
 * attribute by plain text search. transfer parses a full DOM reply and adds one DeviceInfo to the
 * caller's list for each appliance of the first smartDevice.
 */
package com.brinotor.protocol.xml;

import android.util.Log;

import com.app.codec.Base64Encoder;
import com.a.protocol.DeviceInfo;
import com.a.protocol.Logger;
import com.app.crypto.Md5Util;
import com.app.crypto.TextParser;
import com.app.protocol.XmlProtocol2;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class Dev20Protocol extends XmlProtocol2 {
	public Dev20Protocol() {
		this.version = "2.0";
	}

	@Override
	public int handleReply(byte[] data, int start, int length) {
		// A null buffer gives -7, the same code used as the fallback when no errCode can be read.
		if (data == null) {
			return -7;
		} else {
			// Decodes with the platform default charset; the XML declaration's encoding is ignored
			// here.
			String s = new String(data, start, length);
			Log.d("ServiceProtocol", "xml =" + s);
			// Pull the errCode attribute out of the <response> element
			String res;
			// Text search instead of a DOM parse. The end of the response element is taken as the
			// first closing tag after it, else the first "/>", else the first ">". An errCode
			// found past that point is rejected.
			int begin = s.indexOf("<response ", 0);
			int end = -1;
			if (begin < 0) {
				res = "";
			} else {
				end = s.indexOf("</response>", begin);
				if (end < 0) {
					end = s.indexOf("/>", begin);
					if (end < 0) {
						end = s.indexOf(">", begin);
					}
				}
				if (end < 0) {
					res = "";
				} else {
					String attr = " errCode=\"";
					int pos = s.indexOf(attr, begin);
					// Example: for `<response errCode="3"/>`, begin is 0 and pos is 9. valueStart
					// is 9 + 10 = 19, so the value is "3" and 3 is returned.
					if (pos < begin || end > 0 && pos > end) {
						res = "";
					} else {
						int valueStart = attr.length() + pos;
						int valueEnd = s.indexOf("\"", valueStart);
						if (valueEnd > 0) {
							res = s.substring(valueStart, valueEnd);
						} else {
							res = "";
						}
					}
				}
			}
			// Any text that cannot be read as a number falls back to the -7 default passed here,
			// as does an empty result.
			return TextParser.parseIntLenient(res, -7);
		}
	}

	@Override
	public String fetchStatus(String key) {
		// The status query is command 21 with no body, whatever the key.
		return "<?xml version=\"1.0\" encoding=\"utf-8\" ?><request ver=\"2\" cmd=\"21\" />";
	}

	@Override
	public String fetchStatusFor(String key, String code) {
		String val = "0";
		// Sent as command 4; the "0" passed as subId does not reach the output.
		String content = "<item name=\"EQUIPMENT_PASSWD\"  value=\"" + code + "\"/>";
		String xml = this.lookupValueWith(key, "4", content, val);
		return xml;
	}

	@Override
	public byte[] requestBinary(String cmd, int index, String key, String devCode,
			String password, String name, int subIndex, int devType, boolean force) {
		StringBuilder sb = new StringBuilder("<dev_code>");
		String xml;
		// Picks subId: a positive subIndex gives its decimal text, a negative one gives "0", and
		// zero keeps devCode. lookupValueWith does not place subId in the XML.
		String subId = devCode;
		if (subIndex > 0) {
			subId = String.valueOf(subIndex);
		} else if (subIndex < 0) {
			subId = "0";
		}

		sb = sb.append(devCode).append("</dev_code><dev_name>");
		if (name != null && name.length() > 0) {
			// The one-argument URLEncoder.encode uses the platform default encoding. A null or
			// empty name leaves dev_name empty.
			String deviceName = URLEncoder.encode(name);
			sb = sb.append(deviceName);
		}

		sb = sb.append("</dev_name><dev_type>").append(devType)
				.append("</dev_type>");
		// index, password and force do not affect the result.
		xml = this.lookupValueWith(key, cmd, sb.toString(), subId);
		return xml.getBytes();
	}

	@Override
	public String lookupValue(String key, String time) {
		// Expects fixed positions: year at 0–3, month at 5–6, day at 8–9, hour at 11–12, minute at
		// 14–15 and second at 17–18, with one separator character between fields. A string shorter
		// than 19 characters throws StringIndexOutOfBoundsException.
		String year = time.substring(0, 4);
		String month = time.substring(5, 7);
		String day = time.substring(8, 10);
		String hour = time.substring(11, 13);
		String minute = time.substring(14, 16);
		String second = time.substring(17, 19);
		StringBuilder sb = new StringBuilder("<item year=\"");
		sb = sb.append(year).append("\" month=\"");
		sb = sb.append(month).append("\" day=\"");
		sb = sb.append(day).append("\" hour=\"");
		sb = sb.append(hour).append("\" minute=\"");
		sb = sb.append(minute).append("\" second=\"");
		sb = sb.append(second).append("\"/>");
		// Clock-setting fragment sent as command 12.
		return this.lookupValueWith(key, "12", sb.toString(), null);
	}

	@Override
	public String lookupValueIn(String key, String name, String pwd) {
		// The password attribute carries md5Hex of the password, and password1 carries md5Signed
		// over name and password. This command 38 envelope is written out directly rather than
		// through lookupValueWith.
		String hash = Md5Util.md5Hex(pwd);
		StringBuilder sb = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"utf-8\" ?><request ver=\"2\" cmd=\"38\" ><item username=\"");
		sb = sb.append(name).append("\" password=\"");
		sb = sb.append(hash).append("\" password1=\"");
		hash = Md5Util.md5Signed(name, pwd);
		sb = sb.append(hash).append("\" /></request>");
		return sb.toString();
	}

	@Override
	public String encodeParam(String key) {
		return key;
	}

	@Override
	public String lookupValueWith(String key, String cmd, String content,
			String subId) {
		// Example: cmd "12" with content `<item/>` gives `...cmd="12"><item/></request>`; null or
		// empty content gives `...cmd="12"/>`. The repeated StringBuilder copies amount to plain
		// appends.
		StringBuilder sb = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"utf-8\" ?><request ver=\"2\" cmd=\"");
		String xml = sb.append(cmd).append("\"").toString();
		if (content != null && content.length() != 0) {
			sb = new StringBuilder(String.valueOf(xml));
			xml = sb.append(">").toString();
			sb = new StringBuilder(String.valueOf(xml));
			xml = sb.append(content).toString();
			sb = new StringBuilder(String.valueOf(xml));
			xml = sb.append("</request>").toString();
		} else {
			sb = new StringBuilder(String.valueOf(xml));
			xml = sb.append("/>").toString();
		}

		return xml;
	}

	@Override
	public String lookupValueFull(String key, String user, String password,
			String name, String code) {
		// When hasSpecialChar flags the password, the plain pwd attribute is left out and only the
		// Base64 hexpwd carries it.
		boolean special = this.hasSpecialChar(password);
		String enc;
		try {
			// If Base64 encoding throws, hexpwd falls back to the raw password.
			enc = Base64Encoder.encode(password.getBytes());
		} catch (Exception e) {
			enc = password;
		}
		StringBuilder sb = new StringBuilder("<item name=\"");
		String content = sb.append(user).append("\" sec=\"").append(name)
				.append("\" ")
				.append(special ? "" : " pwd=\"" + password + "\"")
				.append(" hexpwd=\"").append(enc)
				.append("\" pin=\"0\" quality=\"").append(code).append("\" />")
				.toString();
		// Command 8; pin is always "0".
		return this.lookupValueWith(key, "8", content, null);
	}

	@Override
	public int transfer(String defaultDevId, String defaultVersion, byte[] res, int offset, int length, List devices, StringBuilder devIdOut) {
		// Returns -14 if the document can't be parsed or has no root element.
		Document document = this.parseDocument(res, offset, length);
		Element root;
		if (document == null) {
			root = null;
		} else {
			try {
				root = document.getDocumentElement();
			} catch (Exception ex) {
				ex.printStackTrace();
				return -14;
			}
		}

		if (root == null) {
			return -14;
		} else {
			try {
				String errCode = root.getAttribute("errCode");
				if (errCode.length() > 0) {
					// A nonzero errCode is returned as is. Text that is not a number becomes 8
					// through the default, so it also stops here.
					int code = TextParser.parseIntLenient(errCode, 8);
					if (code != 0) {
						return code;
					}
				}

				root.getAttribute("sub");

				String cmd = root.getAttribute("cmd");
				int cmdType = TextParser.parseIntLenient(cmd, 0);
				// Only replies to commands 21 and 30 are accepted.
				if (cmdType != 21 && cmdType != 30) {
					return -14;
				}

				NodeList children = root.getChildNodes();
				if (children == null) {
					return 0;
				}

				int count = children.getLength();

				for (int index = 0; index < count; ++index) {
					Node childNode = children.item(index);
					String child = childNode.getNodeName();
					// Only the first smartDevice element is processed; the return after its loop
					// ends the scan.
					if (childNode.getNodeType() == Node.ELEMENT_NODE && child.compareTo("smartDevice") == 0) {
						Element deviceElement = (Element) childNode;
						String devId = deviceElement.getAttribute("devId");
						// A devId that TextParser.isZeroMac accepts is replaced by the caller's
						// default. The chosen id is appended to devIdOut, which is not cleared
						// first.
						if (TextParser.isZeroMac(devId)) {
							devId = defaultDevId;
						}
						devIdOut.append(devId);
						int pVer = TextParser.parseDottedVersion(deviceElement.getAttribute("pro_ver"));
						// pv defaults to 1 when absent or unreadable.
						int pVersion = 1;
						boolean pv = deviceElement.hasAttribute("pv");
						if (pv) {
							String pvAtt = deviceElement.getAttribute("pv");
							pVersion = TextParser.parseIntLenient(pvAtt, 1);
						}
						String ver = deviceElement.getAttribute("ver");
						// DOM getAttribute yields "" for a missing attribute, so an absent ver
						// takes defaultVersion.
						if (ver == null || ver.length() == 0) {
							ver = defaultVersion;
						}
						String name = deviceElement.getAttribute("name");
						if (name == null) {
							name = "";
						} else if (name.length() > 0) {
							try {
								// If decoding fails, the still-encoded name is kept.
								name = URLDecoder.decode(name);
							} catch (Exception e) {
								Logger.debug("Dev20Protocol", "smartbox name decode error!");
								e.printStackTrace();
							}
						}

						String devTypeAtt = deviceElement.getAttribute("devType");
						int devType = TextParser.parseIntLenient(devTypeAtt, 0);
						NodeList items = childNode.getChildNodes();
						if (items != null) {
							int itemCount = items.getLength();

							for (int i = 0; i < itemCount; ++i) {
								Node item = items.item(i);
								if (item != null && item.getNodeType() == Node.ELEMENT_NODE) {
									String nodeName = item.getNodeName();
									// Only the first applianceList child is read; the break skips
									// any later ones.
									if (nodeName.compareTo("applianceList") == 0) {
										NodeList appliances = item.getChildNodes();
										if (appliances != null) {
											int applianceCount = appliances.getLength();
											for (int j = 0; j < applianceCount; ++j) {
												Node appliance = appliances.item(j);
												if (appliance.getNodeType() == Node.ELEMENT_NODE) {
													Element e = (Element) appliance;
													String appName = e.getAttribute("name");
													String appSubId = e.getAttribute("subId");
													String sn = e.getAttribute("sn");
													String model = e.getAttribute("model");
													if (appName == null) {
														appName = "";
													}
													if (appName.length() > 0) {
														try {
															appName = URLDecoder.decode(appName);
														} catch (Exception ex) {
															Logger.debug("Dev20Protocol", "smartbox's appliance name decode error!");
														}
													}
													// An unnamed appliance under a devType 2 device
													// takes the smart device's name.
													if (appName.length() == 0 && devType == 2) {
														appName = name;
													}
													// A subId that isZeroMac accepts is replaced by the
													// serial number.
													if (TextParser.isZeroMac(appSubId)) {
														appSubId = sn;
													}
													String typeId = e.getAttribute("typeId");
													// typeId falls back to the type attribute and then
													// to 255; chn falls back to chnid and then to 0.
													if (typeId == null || typeId.length() == 0) {
														typeId = e.getAttribute("type");
													}
													int typeInt = TextParser.parseIntLenient(typeId, 255);
													String subType = e.getAttribute("subType");
													int subTypeInt = TextParser.parseIntLenient(subType, 0);
													String chnId = e.getAttribute("chn");
													if (chnId == null || chnId.length() == 0) {
														chnId = e.getAttribute("chnid");
													}
													int chnIdInt = TextParser.parseIntLenient(chnId, 0);
													e.getAttribute("status");
													DeviceInfo device = new DeviceInfo();
													device.updateFrom(appSubId, appName, sn, typeInt, chnIdInt, devId, ver, pVer, subTypeInt, model, e.getAttribute("brand"));
													// apc_ver overrides the protocol version only when
													// that attribute is present.
													if (e.hasAttribute("apc_ver")) {
														String upVer = e.getAttribute("apc_ver");
														device.setProtocolVersion(upVer);
													}
													device.setPVersion(pVersion);
													devices.add(device);
												}
											}
										}
										break;
									}

								}
							}
						}

						return 0;
					}
				}

				return 0;
			} catch (Exception ex) {
				// Any exception while reading the DOM maps to -14.
				ex.printStackTrace();
				return -14;
			}
		}
	}
}
