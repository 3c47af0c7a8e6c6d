/*
 * Builds XML command messages for a device and reads its XML replies into integer status codes or
 * DeviceInfo objects. Outgoing commands are mostly assembled by lookupValueWith as a <message>
 * with a <body cmd action="SET">, and some are then wrapped by encodeParam in a <request> envelope
 * whose params hold the message as hex text. Replies go through the inherited parseDocument;
 * parseResponse and parseResultCode read the first <body> element for a status, and transfer turns
 * item or appliance elements into devices. Subclasses can override encodeParam and
 * lookupValueWith, and the builders here call them virtually.
 */
package com.app.protocol;

import com.app.codec.Base64Encoder;
import com.a.protocol.DeviceInfo;
import com.a.protocol.Logger;
import com.a.protocol.SmartBoxDevice;
import com.app.crypto.Md5Util;
import com.app.crypto.TextParser;
import com.ixralin.api.BoxCommandType;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Xml类型协议.
 */
public class XmlProtocol extends XmlProtocol2 {

	/** xml客户端发往服务器请求的数据格式头. */
	protected static String xmlHeader = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
			+ "<request code=\"0\" encry=\"0\" reply=\"1\"><body><params>";

	/** xml客户端发往服务器请求的数据格式尾. */
	protected static String xmlFooter = "</params></body></request>";
	/**
	 * 构造函数.
	 */
	public XmlProtocol() {
		// version is an inherited field; requestBinaryData writes it into the message ver
		// attribute, and CdataXmlProtocol sets it to 1.1 instead.
		version = "1.0";
	}

	/**
	 * 转义xml文本及属性值中的特殊字符.
	 * 
	 * @param s
	 *            原始文本
	 * @return 转义后的文本
	 */
	private static String escapeXml(final String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Each of the five XML-special characters becomes its entity, so the text can sit in
			// element content or in a quoted attribute of either kind; e.g. a<b&"c becomes
			// a&lt;b&amp;&quot;c.
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 解析响应中的数据，结果写入resp.
	 * 
	 * @param resp
	 *            响应
	 * @return 0，如果解译正常
	 */
	public static int parseResponse(final Response resp) {
		Document doc;
		Element xmlDoc;
		NodeList nodelist;
		Node subnode;
		int result;

		// 通过文档流创建一个对象
		doc = parseDocument(resp.data, resp.offset, resp.length);
		if (doc == null) {
			xmlDoc = null;
		} else {
			try {
				xmlDoc = doc.getDocumentElement();
			} catch (Exception ex) {
				ex.printStackTrace();
				return -7;
			}
		}
		if (xmlDoc == null) {
			return -7;
		}
		try {
			// Only a parsed value of 0 or more is stored, so the -1 fallback for a missing or
			// unparsable sub_dev leaves resp.subDevice as it was.
			int subDev = TextParser.parseIntLenient(
					xmlDoc.getAttribute("sub_dev"), -1);
			if (subDev >= 0) {
				resp.subDevice = subDev;
			}
			// 获得子节点列表
			nodelist = xmlDoc.getChildNodes();
			// 在子节点列表中循环寻找当前节点名为"body"的节点
			for (int i = 0; i < nodelist.getLength(); i++) {
				// Only the first body element under the root is examined, because every branch
				// inside the if returns; a root without a body returns -7.
				subnode = nodelist.item(i);
				if (subnode.getNodeType() == Node.ELEMENT_NODE
						&& subnode.getNodeName().compareTo("body") == 0) {
					Element body = (Element) subnode;
					// 处理错误码
					if (body.hasAttribute("result")) {
						result = TextParser.parseIntLenient(
								body.getAttribute("result"), -7);
						if (result != 0) {
							return result;
						}
					} else {
						// 不是NORMAL指令，则遍历body的孩子节点获取错误码code和错误信息code_info
						String bodyType = "ERROR";
						if (body.hasAttribute("type")) {
							bodyType = body.getAttribute("type");
						}
						if (bodyType == null
								|| bodyType.compareTo("NORMAL") != 0) {
							NodeList children = subnode.getChildNodes();
							result = -14;
							for (int l = 0; l < children.getLength(); l++) {
								Node child = children.item(l);
								if (child.getNodeType() == Node.ELEMENT_NODE) {
									String nodeName = child.getNodeName();
									if (nodeName.compareTo("code") == 0) {
										result = TextParser
												.parseIntLenient(
														child.getTextContent(),
														-1);
									} else if (nodeName.compareTo("code_info") == 0) {
										resp.codeInfo = child.getTextContent();
									}
								}
							}
							return result;
						}
					}
					String cmd = "";
					if (body.hasAttribute("cmd")) {
						cmd = body.getAttribute("cmd");
					}
					// 定位uart_resp节点
					if (cmd != null && cmd.indexOf("CMD_UART_HEX") == 0) {
						NodeList children = subnode.getChildNodes();
						result = -14;
						for (int l = 0; l < children.getLength(); l++) {
							Node child = children.item(l);
							if ((child.getNodeType() == Node.ELEMENT_NODE)
									&& (child.getNodeName()
											.compareTo("uart_resp") == 0)) {
								String nodeTxt = child.getTextContent();
								// Spaces are stripped, so grouped hex such as 0A 1B reaches
								// hexToBytes as 0A1B.
								if (nodeTxt.indexOf(" ") >= 0) {
									nodeTxt = nodeTxt.replaceAll(" ", "");
								}
								// 将十六进制数据放入到Response中
								byte[] data = TextParser.hexToBytes(nodeTxt);
								// The decoded bytes replace the response buffer from offset 0;
								// resultCode is then set to 0, or to -14 when no uart_resp child
								// exists.
								resp.setData(data, 0, data.length);
								result = 0;
								break;
							}
						}
						resp.resultCode = result;
						return result;
					}
					return -14;
				}
			}
			return -7;
		} catch (Exception ex) {
			// Any exception while reading the tree or decoding the hex collapses to -7.
			ex.printStackTrace();
			return -7;
		}
	}

	/**
	 * 解析Xml的结果代码.
	 * 
	 * @param bp
	 *            数据
	 * @param off
	 *            偏移量
	 * @param len
	 *            长度
	 * @return 0，如果解译正常
	 */
	public static int parseResultCode(final byte[] bp, final int off,
			final int len) {
		Document doc;
		Element xmlDoc;
		NodeList nodelist;
		Node subnode;
		int result;

		try {
			// result starts at -14 and is overwritten by a zero result attribute or by a code
			// child, whichever comes later.
			result = -14;
			doc = parseDocument(bp, off, len); // 通过文档流创建一个对象。
			if (doc == null) {
				xmlDoc = null;
			} else {
				xmlDoc = doc.getDocumentElement(); // 创建一个Element对象，指向当前的文档。
			}
			if (xmlDoc == null) {
				return -7;
			}
			// 如果当前节点名等于response（忽略大小写），则直接返回标记result的值，否则进入下一级循环
			if (xmlDoc.getNodeName().compareToIgnoreCase("response") == 0) {
				return TextParser.parseIntLenient(
						xmlDoc.getAttribute("result"), -14);
			}
			// 获得子节点列表
			nodelist = xmlDoc.getChildNodes();
			// 在子节点列表中循环寻找当前节点名为"body"的节点
			for (int i = 0; i < nodelist.getLength(); i++) {
				subnode = nodelist.item(i);
				if (subnode.getNodeType() == Node.ELEMENT_NODE
						&& subnode.getNodeName().compareTo("body") == 0) {
					Element body = (Element) subnode;
					// 处理错误码
					if (body.hasAttribute("result")) {
						// A nonzero result attribute is normalized and returned at once; zero
						// falls through to the type check.
						result = TextParser.parseIntLenient(
								body.getAttribute("result"), -7);
						if (result != 0) {
							return normalizeCode(result);
						}
					}

					// 确定body节点type属性
					String bodyType = "ERROR";
					if (body.hasAttribute("type")) {
						bodyType = body.getAttribute("type");
					}
					// Once no nonzero result has returned, a NORMAL body means success whatever
					// its children are.
					if (bodyType != null
							&& bodyType.compareTo("NORMAL") == 0) {
						return 0;
					}
					// 遍历Body的子节点，确定code的值
					NodeList children = subnode.getChildNodes();
					// The last code child wins, and its value passes through normalizeCode the
					// same way as the result attribute.
					for (int l = 0; l < children.getLength(); l++) {
						Node child = children.item(l);
						if (child.getNodeType() == Node.ELEMENT_NODE) {
							String nodeName = child.getNodeName();
							if (nodeName.compareTo("code") == 0) {
								result = TextParser
										.parseIntLenient(
												child.getTextContent(),
												-1);
							} else {
								nodeName.compareTo("code_info");
							}
						}
					}
					return normalizeCode(result);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Both a root without any body element and a caught exception end here with -7.
		return -7;
	}

	/**
	 * 解析设备列表数据，解析出的设备加入list.
	 * 
	 * @return 0成功，-1失败
	 */
	@Override
	public final int transfer(final String parent, final String current,
			final byte[] data, final int off,
			final int len,final List list, StringBuilder builder) {
		Document doc;
		Element rt, item;
		String typeStr;
		int type, chn,model;
		int result = -1, pv;

		// The byte range must be non-empty and lie inside data; otherwise -1 is returned before
		// anything is parsed or added to list.
		if (data == null || off < 0 || len == 0 || len + off > data.length) {
			return -1;
		}
		try {
			// pv defaults to 1 and, like pro_ver, is applied to every device built from this
			// document.
			pv = 1;
			// 通过文档流创建一个对象。
			doc = parseDocument(data, off, len);
			if (doc == null) {
				return -1;
			}
			// 创建一个Element对象，指向当前的文档。
			rt = doc.getDocumentElement();
			if (rt == null) {
				return -1;
			} else {
				int pro_ver = TextParser.parseDottedVersion(rt
						.getAttribute("pro_ver"));
				// Elements named "appliance" are looked up only if there are no "item" elements.
				NodeList nodes = rt.getElementsByTagName("item");
				if (nodes.getLength() == 0) {
					nodes = rt.getElementsByTagName("appliance");
					if (nodes == null) {
						return -1;
					}
				}

				if (rt.hasAttribute("pv")) {
					pv = TextParser.parseIntLenient(rt.getAttribute("pv"), 1);
				}
				// getElementsByTagName searches all descendants, so nested item elements are
				// included, and each node it returns is an Element.
				for (int i = 0; i < nodes.getLength(); i++) {
					item = (Element) nodes.item(i);
					typeStr = item.getAttribute("type");
					// A missing or unparsable type falls back to 255.
					type = TextParser.parseIntLenient(typeStr, 255);
					String name = item.getAttribute("name");
					if (name == null) {
						name = "";
					}
					try {
						// Names arrive URL-encoded, so plus signs become spaces; if decoding
						// throws, the raw attribute text is kept.
						name = URLDecoder.decode(name);
					} catch (Exception ex) {
						// decode失败的时候采用原串
						Logger.debug("DevProtocol",
									"smartbox's appliance name decode error!");
					}
					String sn = "";
					// code is preferred over sn, and apc_id over subId; DOM getAttribute gives an
					// empty string for a missing attribute, which is what the emptiness test below
					// catches.
					if (item.hasAttribute("code")) {
						sn = item.getAttribute("code");
					} else {
						sn = item.getAttribute("sn");
					}
					
					String subId="";
					if (item.hasAttribute("apc_id")) {
						subId = item.getAttribute("apc_id");
					} else {
						subId = item.getAttribute("subId");
					}

					// 如果地址,code都没有,则忽略该设备
					if ((subId == null || subId.length() == 0)
							&& (sn == null || sn.length() == 0)) {
						continue;
					}
					// When TextParser.isZeroMac accepts subId, the serial takes its place as the
					// device address.
					if (TextParser.isZeroMac(subId)) {
						subId = sn;
					}
					// The channel is read from chnid, then chn_no, then chn, defaulting to 0.
					if (item.hasAttribute("chnid")) {
						chn = TextParser.parseIntLenient(
								item.getAttribute("chnid"), 0);
					} else if (item.hasAttribute("chn_no")) {
						chn = TextParser.parseIntLenient(
								item.getAttribute("chn_no"), 0);
					} else {
						chn = TextParser.parseIntLenient(
								item.getAttribute("chn"), 0);
					}
					// apc_model is preferred over model, and either defaults to 0.
					if (item.hasAttribute("apc_model")) {
						model = TextParser.parseIntLenient(
								item.getAttribute("apc_model"), 0);
					} else {
						model = TextParser.parseIntLenient(
								item.getAttribute("model"), 0);
					}

					String versionFromServer = item.getAttribute("brand");

					DeviceInfo dev = new DeviceInfo();
					// parent, current and the document-level pro_ver are passed unchanged into
					// every device, and the brand attribute goes in last.
					dev.updateFrom(subId, name, sn, type, chn, parent, current, pro_ver, model, "",versionFromServer);
					if (item.hasAttribute("apc_ver")) {
						dev.setProtocolVersion(item.getAttribute("apc_ver"));
					}
					dev.setPVersion(pv);
					list.add(dev);
				}
				// result becomes 0 only if the loop completes; an exception part way through
				// returns -1 while the devices added before it stay in list.
				result = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public final int handleReply(final byte[] data, final int off, final int len) {
		// A reply is judged by parseResultCode, so either a response root's result attribute or
		// the first body's status decides the code.
		return parseResultCode(data, off, len);
	}
	/**
	 * 生成发送命令的xml.
	 * 
	 * @param cmdType
	 *            命令
	 * @param udev
	 *            设备信息
	 * @param parameter
	 *            参数
	 * @return the string
	 */
	@Override
	public final String buildRequestXml(final BoxCommandType cmdType,
			final SmartBoxDevice udev, final HashMap parameter) {
		cmdType.getCode();
		StringBuilder buf = new StringBuilder();
		buf.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");

		// Unlike lookupValueWith, ver, type and dev come from the SmartBoxDevice (dev from
		// getVersion), and sub_dev is fixed at 1.
		buf.append("<message ver=\"" + udev.getProtocolVer() + "\" type=\""
				+ udev.getDevType() + "\"" + " sub_type=\"1\" dev=\""
				+ udev.getVersion() + "\" sub_dev=\"" + 1 + "\">");

		buf.append("<body");
		String dataNode = cmdType.getExtra();
		String action = cmdType.getAction();
		String cmd = cmdType.getCmd();
		buf.append(" cmd=\"" + cmd + "\" type=\"NORMAL\"" + " action=\""
				+ action + "\" ");

		buf.append(">");
		// With no extra node, each parameter becomes a child element with its value inserted
		// escaped; with one, parameters become escaped attributes of a single empty element.
		if (dataNode == null || "".equals(dataNode)) {
			if (parameter != null) {
				// Parameters follow HashMap iteration order, which is unspecified; keys are
				// inserted unescaped, so they must already be valid XML names.
				Iterator iterator = parameter.keySet().iterator();
				while (iterator.hasNext()) {
					String name = (String) iterator.next();
					buf.append("<" + name + ">" + escapeXml((String)parameter.get(name)) + "</"
							+ name + ">");
				}
			}
		} else {
			// For example, an extra node wifi with {ssid=a&b} gives <wifi ssid="a&amp;b" />.
			buf.append("<" + dataNode + " ");
			if (parameter != null) {
				Iterator iterator = parameter.keySet().iterator();
				while (iterator.hasNext()) {
					String name = (String) iterator.next();
					String vl = escapeXml((String) parameter.get(name));
					buf.append(name + "=\"" + vl + "\" ");
				}
			}
			buf.append("/>");
		}

		buf.append("</body>");
		buf.append("</message>");

		return buf.toString();
	}

	/**
	 * 将内容转成十六进制并加上请求的头和尾.
	 * 
	 * @param buf
	 *            需编码的内容
	 * @return 编码内容
	 */
	@Override
	public String encodeParam(final String buf) {
		String tbuf = xmlHeader;
		// The message is turned into bytes with the platform default charset and hex-encoded by
		// TextParser.toHexRange, so the envelope's params hold no raw markup; CdataXmlProtocol
		// uses CDATA instead.
		byte[] bb = buf.getBytes();
		tbuf = tbuf + TextParser.toHexRange(bb, 0, bb.length);
		tbuf = tbuf + xmlFooter;
		return tbuf;
	}


	/**
	 * 生成同步时间字符串.
	 * 
	 * @param udid
	 *            the udid
	 * @param dmat
	 *            the dmat
	 * @return the string
	 */
	@Override
	public final String lookupValue(final String udid, final String dmat) {
		// dmat must hold at least 19 characters laid out as year-month-day hour:minute:second with
		// one-character separators, because each field is cut at a fixed position; a shorter
		// string throws StringIndexOutOfBoundsException.
		String sv = "<dev_time year=\"" + dmat.substring(0, 4) + "\"";
		sv = sv + " month=\"" + dmat.substring(5, 7) + "\"";
		sv = sv + " day=\"" + dmat.substring(8, 10) + "\"";
		sv = sv + " hour=\"" + dmat.substring(11, 13) + "\"";
		sv = sv + " minute=\"" + dmat.substring(14, 16) + "\"";
		sv = sv + " second=\"" + dmat.substring(17, 19) + "\"/>";
		// The time element is placed in a CMD_DEVTIME_SET message for sub_dev 0 and then wrapped
		// by encodeParam.
		sv = lookupValueWith(udid, "CMD_DEVTIME_SET", sv, "0");
		sv = encodeParam(sv);
		return sv;
	}


	/**
	 * 生成重置网络密码的字符串.
	 * 
	 * @param udid
	 *            the udid
	 * @param username
	 *            the username
	 * @param password
	 *            the password
	 * @return the string
	 */
	@Override
	public final String lookupValueIn(final String udid, final String username,
			final String password) {
		// serial is inserted unescaped and username is escaped; the password is sent only as
		// Md5Util.md5Signed of the username and password, and the message is returned without the
		// request envelope.
		String sv = "<set_param serial=\"" + udid + "\" username=\""
				+ escapeXml(username) + "\" password=\""
				+ Md5Util.md5Signed(username, password) + "\"/>";
		sv = lookupValueWith(udid, "CMD_RESET_NETPASS", sv, "0");
		return sv;
	}

	/**
	 * Lookup value with.
	 * 
	 * @param udev
	 *            the UDEV
	 * @param cmd
	 *            the cmd
	 * @param data
	 *            the data
	 * @param sub_dev
	 *            the sub_dev
	 * 
	 * @return the string
	 */
	@Override
	public  String lookupValueWith(final String udev, final String cmd,
			final String data, final String sub_dev) {
		// data is inserted verbatim into the body, so callers escape it themselves, and udev and
		// cmd are not escaped; a null sub_dev becomes 0. ver is fixed at 1.0 here rather than
		// taken from version.
		String sv = "";
		sv = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		sv = sv + "<message ver=\"1.0\" type=\"1\" sub_type=\"1\" ";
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

	/**
	 * 生成设置wifi参数的字符串.
	 * 
	 * @param udev
	 *            the udev
	 * @param eno
	 *            the E no
	 * @param pwd
	 *            the pwd
	 * @param encrypt_type
	 *            the encrypt type
	 * @param rssi
	 *            the rssi
	 * 
	 * @return the string
	 */
	@Override
	public final String lookupValueFull(final String udev, final String eno,
			final String pwd, final String encrypt_type, final String rssi) {
		// hasSpecialChar is inherited; when it is true for pwd, the plain passwd attribute is left
		// out and only hexpwd, the Base64 form, carries the password.
		boolean flag = hasSpecialChar(pwd);
		String spwd = "";
		if (!flag) {
			spwd = " passwd=\"" + escapeXml(pwd) + "\"";
		}

		String base64 = pwd;
		// If encoding throws, hexpwd carries the raw password instead.
		try {
			base64 = Base64Encoder.encode(pwd.getBytes());
		} catch (Exception ex1) {
		}
		// The network name eno appears escaped both as the name attribute and as the element text,
		// while rssi and encrypt_type go in unescaped.
		String sv = "<wifi_param name=\"" +
				escapeXml(eno) + "\" quality=\"" + rssi + "\"" + " " + " security=\"" + encrypt_type
				+ "\"" + spwd + " hexpwd=\"" + base64 + "\" >" +
				escapeXml(eno) + "</wifi_param>";
		sv = lookupValueWith(udev, "CMD_WIFI_SET", sv, "0");
		return sv;
	}

	@Override
	public final byte[] requestBinaryData(final String udev,
			final String base64, final int dataType, final int channel,
			final byte[] hexData, final int dataLen, final boolean caseZero) {
		String sv = "";
		String sub_dev = "";

		// A positive channel becomes sub_dev; otherwise the base64 argument is used as given.
		if (channel > 0) {
			sub_dev = String.valueOf(channel);
		} else {
			sub_dev = base64;
		}

		sv = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		// ver comes from the version field here, so a CdataXmlProtocol instance emits 1.1.
		sv = sv + "<message ver=\"" + version
				+ "\" type=\"1\" sub_type=\"1\"";
		sv = sv + " dev=\"" + udev + "\" sub_dev=\"";

		sv = sv + sub_dev + "\" >";

		String cmd = "";
		// dataType 2 selects the EXRF command; both command names start with CMD_UART_HEX, which
		// is the prefix parseResponse looks for when reading the uart_resp payload.
		if (dataType == 2) {
			cmd = "CMD_UART_HEX_EXRF";
		} else {
			cmd = "CMD_UART_HEX";
		}

		sv = sv + "<body cmd=\"" + cmd + "\" type=\"NORMAL\" action=\"SET\">";

		sv = sv + "<uart_cmd>";
		// Only the first dataLen bytes of hexData are sent.
		sv = sv + TextParser.toHexRange(hexData, 0, dataLen);
		sv = sv + "</uart_cmd>";

		sv = sv + "</body></message>";

		byte[] data;
		
		// caseZero wraps the message in the request envelope; either way the bytes use the
		// platform default charset.
		if (caseZero) {
			sv = encodeParam(sv);
			data = sv.getBytes();
		} else {
			data = sv.getBytes();
		}
		return data;
	}

	@Override
	public final byte[] requestBinaryList(final String udev, final String base64,
			final int channel, final String ds, final int[] dataLen,
			final boolean case2) {
		byte[] data = null;
		String dev = "0";

		// The sub_dev rule is the same as in requestBinaryData, and ds becomes the CMD_SET body
		// unchanged.
		if (channel > 0) {
			dev = String.valueOf(channel);
		} else {
			dev = base64;
		}

    	String sv;
		sv = lookupValueWith(udev, "CMD_SET", ds, dev);

		if (case2) {
			sv = encodeParam(sv);
			data = sv.getBytes();
		} else {
			data = sv.getBytes();
		}

		// The byte count is returned through dataLen[0], so callers must pass an array of at least
		// one element.
		dataLen[0] = data.length;
		return data;
	}

	@Override
	public final byte[] requestBinary(final String cmd, final int optype,
			final String udev, final String id, final String sn,
			final String name, final int channel, final int type,
			final boolean caseZero) {
		byte[] bytes = null;
		String s = "", dev = "0";

		if (channel > 0) {
			dev = String.valueOf(channel);
		} else {
			dev = "0";
		}

		// CMD_ADD_APC sends an apc_opt element with apc_model fixed at 0, and any other cmd sends
		// dev_code, dev_name and dev_type; names are URL-encoded, so spaces become + and
		// characters such as < or & become %xx sequences.
		if (cmd.compareTo("CMD_ADD_APC") == 0) {
			s = "<apc_opt optype=\"" + String.valueOf(optype) + "\" id=\"" + escapeXml(id)
					+ "\" sn=\"" + escapeXml(sn) + "\" ";
			s = s + "apc_type=\"" + String.valueOf(type) + "\" apc_model=\""
					+ String.valueOf(0) + "\" ";
			s = s + "name=\"";
			if (name != null && name.length() > 0) {
				s = s + URLEncoder.encode(name);
			}
			s = s + "\" />";
		}

		else {
			s = "<dev_code>" + escapeXml(sn) + "</dev_code><dev_name>";

			if (name != null) {
				s = s + URLEncoder.encode(name);
			}

			s = s + "</dev_name><dev_type>";
			s = s + String.valueOf(type) + "</dev_type>";
		}

		// cmd also becomes the body's cmd attribute, and a non-positive channel has already been
		// replaced by sub_dev 0.
		String sv = lookupValueWith(udev, cmd, s, dev);

		if (caseZero) {
			sv = encodeParam(sv);
			bytes = sv.getBytes();
		} else {
			bytes = sv.getBytes();
		}
		return bytes;
	}

	@Override
	public final String fetchStatus(final String udev) {
		String sv;
		// The request has an empty body and sub_dev 0, and it is wrapped by encodeParam.
		sv = lookupValueWith(udev, "CMD_APPLIANCE_LIST", "", "0");
		sv = encodeParam(sv);
		return sv;
	}

	@Override
	public final String fetchStatusFor(final String udev, final String pwd) {
		String sv;
		// Unlike fetchStatus, this message is not wrapped in the request envelope, and the
		// password is sent escaped but otherwise as given.
		sv=  "<set_param password=\""+escapeXml(pwd)+"\"/>";
		sv = lookupValueWith(udev, "CMD_SET_PASSWORD", sv, "0");
		return sv;
	}

}
