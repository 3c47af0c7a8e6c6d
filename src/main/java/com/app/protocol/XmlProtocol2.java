/*
 * Base for XML-based device protocols: it offers static helpers plus overridable operations whose
 * base versions return null or -7. parseDocument turns a byte range into a DOM tree, and
 * parseResponse walks that tree to pull a result code and body fields into a CommandResult. That
 * code passes through normalizeCode. buildRequestXml, buildTimeXml and hasSpecialChar help compose
 * request XML as strings, and each concrete subclass must implement encodeParam.
 */
package com.app.protocol;

import android.util.Log;

import com.a.protocol.SmartBoxDevice;
import com.app.crypto.TextParser;
import com.ixralin.api.BoxCommandType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class XmlProtocol2 {
    protected static int defaultTimeout = 20000;
    protected String version = "1.0";

    // 解析回应字符串为指令结果
    public static CommandResult parseResponse(byte[] data, int offset, int length) {
                // Collects the body fields and is returned even when the walk stops early on an
                // exception, so callers may receive a partial map.
                HashMap bodyMap = new HashMap();
                
                int code = -1;
                CommandResult res = new CommandResult();
                try {
                        Node tmpNode;
                        NamedNodeMap attrList;
                        int length2;
                        String nodeName;
                        String elementName;
                        int index;
                        int childIndex;
                        NodeList bodyList;
                        Document doc = parseDocument(data, offset, length);
                        if (doc == null) {
                                res.setCode(code); // -1，解析失败
                                return res;
                        }
                        
                        Node docNode = doc.getDocumentElement();
                        NodeList nodeList = docNode.getChildNodes();
                        // Once the document parses, the code defaults to success (0) unless a
                        // result or code element gives another value.
                        code = 0;
                        
                        int count = nodeList.getLength();
                        for (index = 0; index < count; ++index) {
                                Node node = nodeList.item(index);
                                // Only element children of the root are examined; text and comment
                                // nodes are skipped.
                                if (node.getNodeType() != Node.ELEMENT_NODE) {
                                        continue;
                                }
                                elementName = node.getNodeName();
                                
                                // Inside a response element only the first result child counts.
                                // Its text is converted by TextParser.parseIntLenient, with -1 as
                                // the second argument.
                                if (elementName.equals("response")) {
                                        bodyList = node.getChildNodes();
                                        for (childIndex=0; childIndex<bodyList.getLength(); ++childIndex) {
                                                tmpNode = bodyList.item(childIndex);
                                                if(tmpNode.getNodeType() == Node.ELEMENT_NODE) {
                                                        if(tmpNode.getNodeName().compareTo("result")== 0) {
                                                                code = TextParser.parseIntLenient(tmpNode.getTextContent(), -1);
                                                                break;
                                                        }
                                                }
                                        }
                                        // continue keeps scanning the root's children, so a body
                                        // element that follows response is still read.
                                        continue;
                                }
                                
                                if (elementName.equals("body")) {
                                        bodyList = node.getChildNodes();
                                        for (childIndex=0; childIndex<bodyList.getLength(); childIndex++) {
                                                tmpNode = bodyList.item(childIndex);
                                                if (tmpNode.getNodeType() == Node.ELEMENT_NODE) {
                                                        nodeName = tmpNode.getNodeName();
                                                        // A code or result element ends the body scan, so
                                                        // later fields are not collected: in
                                                        // <body><a>1</a><code>5</code><b>2</b></body> only a
                                                        // is kept and the code is 5.
                                                        if(nodeName.compareTo("code")==0 || nodeName.compareTo("result")==0) {
                                                                code = TextParser.parseIntLenient(tmpNode.getTextContent(), -1);
                                                                break;
                                                        }
                                                        
                                                        // A plain element maps its name to its text content.
                                                        if (!tmpNode.hasAttributes()) {
                                                                bodyMap.put(nodeName, tmpNode.getTextContent());
                                                                continue;
                                                        }
                                                        // HashMap参数
                                                        attrList = tmpNode.getAttributes();
                                                        length2 = attrList.getLength();
                                                        // For an attributed element the element name itself
                                                        // is dropped and each attribute becomes its own
                                                        // entry; identical keys from later elements
                                                        // overwrite earlier ones.
                                                        while (--length2 >= 0) {
                                                                tmpNode = attrList.item(length2);
                                                                bodyMap.put(tmpNode.getNodeName(), tmpNode.getNodeValue());
                                                        }
                                                        continue;
                                                }
                                        }
                                        // Only the first body element is processed; this leaves
                                        // the outer loop whether or not a code was found.
                                        break;// 已取出信息，跳转
                                }
                        }
                } catch (Exception e) {
                        // Fallback for any exception: the raw bytes, decoded with the platform
                        // default charset, count as success if errCode="0" appears anywhere past
                        // the first character.
                        String str = new String(data, offset, length);
                        if(str.indexOf("errCode=\"0\"")>0) {
                                code = 0;
                        } else {
                                code = -1;
                        }
                }
                
                // setCode applies normalizeCode, so a 90010 read from the XML is stored as 6010.
                res.setCode(code);
                res.setBody(bodyMap);
                return res;
        }

	/**
	 * 将 90000 及以上的代码映射到从 6000 开始的区间，其余代码不变
	 * 
	 * @param spanCode
	 * @return
	 */
	public static int normalizeCode(int spanCode) {
		// For example, 90000 becomes 6000 and 90125 becomes 6125, while 89999 and negative codes
		// pass through unchanged.
		if (spanCode >= 90000){
			return 6000 + (spanCode-90000);
		}
		return spanCode;
	}

	/**
	 * 
	 * @param timeStr 以冒号分隔的年:月:日:时:分:秒
	 * @param nodeName  用于生成Xml的节点名称
	 * @return 自闭合的xml元素，如< nodeName year=... />；格式不符时返回null
	 */
	public static String buildTimeXml(String timeStr, String nodeName){
		// split drops trailing empty parts, so "1:2:3:4:5:" has five parts and yields null; a null
		// timeStr throws NullPointerException.
		String[] nodes = timeStr.split(":");
		if(nodes.length != 6)
			return null;
		// Each part is inserted as given: nodeName "t" with "1:2:3:4:5:6" yields <t year="1"
		// month="2" day="3" hour="4" minute="5" second="6" />.
		String dest = "<" + nodeName + " year=\"" + nodes[0] +"\" ";
		dest += "month=\"" + nodes[1] +"\" ";
		dest += "day=\"" + nodes[2] +"\" ";
		dest += "hour=\"" + nodes[3] +"\" ";
		dest += "minute=\"" + nodes[4] +"\" ";
		dest += "second=\"" + nodes[5] +"\" />";
		return dest;
	}
	
	/**
	 * True when txt contains any of six characters: double quote, <, >, backslash, single quote or
	 * &. A null txt throws NullPointerException.
	 */
	public static boolean hasSpecialChar(String txt){
		return txt.indexOf("\"")>=0 
				|| txt.indexOf("<")>=0 
				|| txt.indexOf(">")>=0 
				|| txt.indexOf("\\")>=0 
				|| txt.indexOf("'")>=0 
				|| txt.indexOf("&")>=0;
	}


        /**
         * Returns the DOM tree for xmlBytes from offset for len bytes, or null on any parse or I/O
         * failure, without throwing.
         */
        public static Document parseDocument(byte[] xmlBytes, int offset, int len) {
                Document doc = null;
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // 禁止加载外部实体；平台不支持这些特性时沿用默认设置
                try {
                        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                } catch (ParserConfigurationException e) {
                }
                try {
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        // The logged text is decoded as UTF-8, but the parser reads the raw bytes
                        // and follows whatever encoding the XML declaration names.
                        Log.d("DevProtocol", "xml->doc ="+ new String(xmlBytes,offset, len, "utf-8"));
                        InputStream is = new ByteArrayInputStream(xmlBytes, offset, len);
                        try {
                                doc = db.parse(is);
                        } catch (SAXException e) {
                                e.printStackTrace();
                        }
                        is.close();
                } catch (Exception e) {
                        e.printStackTrace();
                        doc = null;
                }

                return doc;
        }


	/**
	 * 默认不支持，返回 -7
	 * @param deviceId
	 * @param version
	 * @param data
	 * @param offset
	 * @param length
	 * @param devices, out参数
	 * @param devIdOut, out参数
	 * @return
	 */
	public int transfer(String deviceId, String version, byte[] data, int offset,
			int length, List devices, StringBuilder devIdOut){
		// -7 marks the operation as unsupported in this base class; handleReply returns the same
		// code.
		return -7;
	}
	
	 public int handleReply(byte[] reply, int offset, int replyLen)
	 {
	 return -7;
	 }

	public final String getVersion() {
		return this.version;
	}

	
	/**
	 * 构造xml请求数据包
	 * @param cmd
	 * @param dev
	 * @param hmap 作为item属性的键值对，为null时只生成request元素
	 * @return
	 */
	public String buildRequestXml(BoxCommandType cmd, SmartBoxDevice dev, HashMap hmap){
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		int cmdCode = cmd.getCode();
		// With a map the output is <request ver="2" cmd="N" ><item name="K"  k="v" ...
		// /></request>; an empty map still yields an item element carrying at most the name.
		if(hmap != null){
			sb.append("<request ver=\"2\" cmd=\"" + cmdCode + "\" >");
			Set<String> keys = hmap.keySet();
			sb.append("<item ");
			String name = cmd.getKey();
			// The name attribute is left out when the command key is null or empty.
			if(name != null && ! "".equals(name)){
				sb.append("name=\"" + name + "\"  ");
			}
			
			for(String key : keys){
				// Each value is cast to String and written as is, with keys in HashMap iteration
				// order.
				sb.append(key +"=\"" + (String) hmap.get(key) +"\" ");
			}
			
			sb.append(" />");
			sb.append("</request>");
		} else {
			sb.append("<request ver=\"2\" cmd=\"" + cmdCode + "\" />");
		}
		
		return sb.toString();
	}

	public abstract String encodeParam(String value);

	/**
	 * This and the lookup, request and status methods below return null unless a subclass
	 * overrides them.
	 */
	public String lookupValue(String deviceId, String time) {
		return null;
	}

	public String lookupValueIn(String deviceId, String username, String password) {
		return null;
	}

	public String lookupValueWith(String deviceId, String cmd, String content,
			String subId) {
		return null;
	}

	public String lookupValueFull(String table, String key, String key2,
			String value2, String defaultValue) {
		return null;
	}

	public byte[] requestBinary(String category, int id, String prefix,
			String table, String key, String value, int value2, int value3, boolean retry) {
		return null;
	}

	public byte[] requestBinaryData(String key, String table, int offset,
			int len, byte[] data, int offset2, boolean retry) {
		return null;
	}

	public byte[] requestBinaryList(String key, String table, int offset,
			String key2, int[] values, boolean state) {
		return null;
	}

	public String fetchStatus(String deviceId) {
		return null;
	}

	public String fetchStatusFor(String deviceId, String password) {
		return null;
	}
}
