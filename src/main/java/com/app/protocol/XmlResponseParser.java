/*
 * Converts between HTTP-style query strings, XML fragments and parsed responses. queryToXml and
 * queryToAttributes split a query on '&' and '=' into child elements or into an attribute string.
 * signParams derives a hex signature from parameters and a token. parseResponseXml uses
 * XmlProtocol2.parseDocument and the recursive collectElements to return every attributed element
 * as a map inside a CommandResult. The remaining parse and build methods return null, -1 or an
 * empty string in this class unless overridden.
 */
package com.app.protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.app.crypto.Md5Util;
import com.app.crypto.TextParser;

public class XmlResponseParser {
	int status = -1;
	protected String prefix = "";
	double version = 1.1;

	/**
	 * 将HTTP参数转换为xml格式数据。<br>
	 * 比如stage=Action1&name=Subname转换为
	 * <stage>Action1</stage><name>Subname</name>
	 * 
	 * @param query 原来的参数字串
	 * @return 没有标签的xml数据
	 */
	public static String queryToXml(String query) {
		// Null or one-character input yields "". A query whose first character is '=' also yields
		// "", since the loop needs an '=' after position 0.
		if (query == null || query.length() < 2)
			return "";
		int assignPos = 0;
		String element;
		assignPos = query.indexOf("=");

		int nameEnd = 0; // &的位置
		int nameStart = 0;
		int valueEnd = 0;

		String xml = "";
		String attr;
		// Each pass takes the text before the next '=' as the element name and the text up to the
		// next '&' as its content, so "a=1&b=2" gives <a>1</a><b>2</b>.
		while (assignPos > 0) {
			attr = query.substring(nameStart, assignPos);
			// An empty name skips its pair: "a=1&=x&b=2" still gives <a>1</a><b>2</b>.
			if (attr.length() == 0) {
				nameEnd = query.indexOf("&", nameStart);
				nameStart = nameEnd;
				if (nameEnd > 0) {
					nameStart = nameEnd + 1;
				}
			} else {
				element = xml + "<" + attr + ">";
				valueEnd = nameStart + attr.length() + 1;
				nameEnd = query.indexOf("&", valueEnd);
				// With no further '&', the rest of the string is the last value, and nameStart
				// becomes -1 to end the loop.
				if (nameEnd < 0) {
					nameStart = -1;
					element += query.substring(valueEnd);
				} else {
					if (nameEnd - valueEnd > 0) {
						element += query.substring(valueEnd, nameEnd);
					}
					nameStart = nameEnd + 1;
				}
				xml = element + "</" + attr + ">";
			}
			// The loop also stops when the query ends with '&', because nameStart then equals the
			// length.
			if (nameStart > 0 && nameStart < query.length())
				assignPos = query.indexOf("=", nameStart);
			else
				break;
		}

		return xml;
	}

	/**
	 * 将参数与令牌拼接，加入固定盐值后计算签名
	 * 
	 * @param param
	 *            字符串形式
	 * @return 签名字符串，出错时为空串
	 */
	public static String signParams(String param, String token) {
		// Signs param + ":" + token followed by a fixed suffix; a null token is appended as the
		// text "null".
		StringBuilder sb = new StringBuilder();
		sb.append(param);
		sb.append(":" + token);
		sb.append("SIGN_SALT");

		String paramStr = "";
		byte[] digest = null;
		try {
			digest = sb.toString().getBytes("utf-8");
			// 计算MD5
			digest = Md5Util.md5Bytes(digest, 0, digest.length);
			// 对MD5的后八字节再计算一次MD5
			byte[] data = Md5Util.md5Bytes(digest, 8, 8);
			// The first digest and the second MD5 go through TextParser.copyTail8, and toHex16
			// then produces the returned string. Any exception, such as an unsupported charset,
			// leaves the result as "".
			TextParser.copyTail8(digest, data);
			paramStr = TextParser.toHex16(digest);
		} catch (Exception e) {
		}

		return paramStr;
	}

	/**
	 * 解析XML数据，将带属性的元素转为HashMap形式存储
	 * 
	 * @param docNodeList
	 * @param outList
	 */
	private void collectElements(NodeList docNodeList, List outList) {
		// Walks depth first and adds a parent's map before its descendants' maps. Elements without
		// attributes add nothing, but their children are still visited.
		int nodeType;
		NodeList nodeList;
		int length;
		length = docNodeList.getLength();
		for (int j = 0; j < length; ++j) {
			Node node = docNodeList.item(j);
			String tmp = node.getNodeName();
			nodeType = node.getNodeType();
			if (nodeType != Node.ELEMENT_NODE) {
				continue;
			}

			if (tmp.compareTo("") != 0) {
				Element element = (Element) node;
				String nodeName = node.getNodeName();
				NamedNodeMap atrList = element.getAttributes();

				if (atrList != null) {
					int index = atrList.getLength();
					Node atrNode = node;
					if (index > 0) {
						HashMap<String, String> map = new HashMap<String, String>();
						// The element name goes under a reserved key, which an attribute with that
						// same name would overwrite.
						map.put("ixralin_element_name", nodeName);

						while (--index >= 0) {
							atrNode = atrList.item(index);
							if (atrNode != null) {
								map.put(atrNode.getNodeName(), atrNode.getNodeValue());
							}
						}
						outList.add(map);
					}
					nodeList = atrNode.getChildNodes();
				}
			}

			nodeList = node.getChildNodes();
			collectElements(nodeList, outList);
		}
	}

	/**
	 * HTTP参数转换为属性串
	 * 
	 * @param query
	 * @return 属性串，如 a="1" o="2"
	 */
	public static String queryToAttributes(String query) {
		// Uses the same scanning as queryToXml but emits attributes: "a=1&b=2" gives ` a="1"
		// b="2"`, with a leading space so it can follow an element name directly.
		if (query == null || query.length() < 2)
			return "";
		int assignPos = 0;
		assignPos = query.indexOf("=");

		int nameEnd = 0; // &的位置
		int nameStart = 0;
		int valueEnd = 0;

		String attrStr = " ";
		String attr;
		while (assignPos > 0) {
			attr = query.substring(nameStart, assignPos);
			if (attr.length() == 0) {
				nameEnd = query.indexOf("&", nameStart);
				nameStart = nameEnd;
				if (nameEnd > 0) {
					nameStart = nameEnd + 1;
				}
			} else {
				// 属性之间以空格分隔
				if (!attrStr.endsWith(" "))
					attrStr += " ";
				attrStr += attr;
				attrStr += "=\"";
				valueEnd = nameStart + attr.length() + 1;
				nameEnd = query.indexOf("&", valueEnd);
				if (nameEnd < 0) {
					nameStart = -1;
					attrStr += query.substring(valueEnd);
				} else {
					if (nameEnd - valueEnd > 0) {
						attrStr += query.substring(valueEnd, nameEnd);
					}
					nameStart = nameEnd + 1;
				}
				attrStr += "\"";
			}
			if (nameStart > 0 && nameStart < query.length())
				assignPos = query.indexOf("=", nameStart);
			else
				break;
		}

		return attrStr;
	}

	/**
	 * parse, parseWith and parseList all report -1 in this class unless overridden.
	 */
	public int parse(byte[] dataBytes, int length) {
		return -1;
	}

	public int parseWith(byte[] data, int length, DeviceBundle bundle,
			StringBuilder sessionId, StringBuilder accessToken, StringBuilder userId) {
		return -1;
	}

	/**
	 * 解析响应数据中的信息列表
	 * 
	 * @param responseXmlBytes
	 * @param length
	 * @param returnList
	 * @return 错误代码，0为正常.
	 */
	public int parseList(byte[] responseXmlBytes, int length, List returnList) {
		return -1;
	}

	// 解析回应信息，返回结果对象，将元素属性列表放在body中
	public final CommandResult parseResponseXml(byte[] dataBytes, int offset,
			int len) {
		Document doc = XmlProtocol2.parseDocument(dataBytes, offset, len);
		if (doc == null)
			return new CommandResult(-1); // 解析失败

		Element docEle = doc.getDocumentElement(); // root
		// getAttribute returns an empty string when errCode is absent, and that case is treated as
		// success.
		String errCodeStr = docEle.getAttribute("errCode");
		int errCode = 0;
		if (errCodeStr.length() > 0) {
			// Parsed with 8 as the second argument. A non-zero code returns at once with no body,
			// and a code of 90004 is stored as 6004 by CommandResult.
			errCode = TextParser.parseIntLenient(errCodeStr, 8);
			if(errCode != 0){
				return new CommandResult(errCode);
			}
		}
		NodeList rootList = docEle.getChildNodes();
		if (rootList == null)
			return new CommandResult(errCode);

		rootList.getLength();
		ArrayList<HashMap<String, String>> collectedList = new ArrayList<HashMap<String, String>>();
		// Every element under the root that carries attributes, at any depth, becomes one map in
		// document order.
		this.collectElements(rootList, collectedList);

		CommandResult res = new CommandResult(errCode);
		res.setBody(collectedList);
		return res;
	}



	public final String getPrefix() {
		return prefix;
	}

	/**
	 * The request builders below return null in this class, except encodeRequestFull, which
	 * returns "".
	 */
	public String buildRequest(int funId, String sessionId, String deviceId,
			String deviceVersion, String subId, int encryption) {
		return null;
	}

	public String buildRequestWith(String username, String password, String authCode) {
		return null;
	}
	
	public String buildRequestIndexed(String sessionId, String deviceId, String deviceVersion, int option, int flags){
		return null;
	}

	public String buildRequestFull(String sessionId, String deviceId, String subId,
			int operation, String name, int option, int flags) {
		return null;
	}

	public String buildRequestMap(String itemName, Map attrMap) {
		return null;
	}

	public byte[] buildSignedRequest(String username, String newPassword,
			String oldPassword, String key) {
		return null;
	}

	public final double getVersion() {
		return this.version;
	}

	public Response parseItem(byte[] dataBytes, int length) {
		return null;
	}

	public String buildRequestTail(String sessionId, String oldName, String newName) {
		return null;
	}

	public byte[] buildSignedRequestTail(String oldName, String newName,
			String password, String key) {
		return null;
	}
	
	public String encodeRequest(String sessionId){
		return null;
	}
	
	public String encodeRequestFull(String devSn, String username, String signKey,
			String query){
		return "";
	}
	
	public String decodeResponse(String sessionId){
		return null;
	}
	
	public String decodeField(String sessionId){
		return null;
	}
	
	public String decodeValue(String sessionId){
		return null;
	}
	
	public String decodeName(String sessionId){
		return null;
	}
}
