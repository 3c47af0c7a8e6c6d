/*
 * Speaks the version 1.1 protocol: it builds .ashx and path requests that identify the user by
 * userid, builds an XML registration document, and parses XML replies. parseItem reads the root's
 * result and encry attributes, then the user and params elements under body, and hands the body
 * text to Response.parseBody. parseWith builds on parseItem: for a zero result it creates one
 * parent device from the params serial and fills its attributes and children from the body through
 * parseDevices. parse reads only the first result value by string search, without building a DOM.
 */
package com.app.protocol;

import com.app.crypto.TextParser;
import com.a.protocol.DeviceInfo;
import com.a.protocol.ProtocolUtil;
import com.a.protocol.SmartBoxDevice;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlProtocolV1 extends XmlResponseParser {
    /**
     * Reads a device description document into {@code parent}: its version attributes and one child entry per
     * "item" element.
     */
    private static int parseDevices(String userId, byte[] content, int offset, int length, SmartBoxDevice parent) {
        // Returns -1 for null content, a document without a root, or any exception, and 0 once all
        // items are read; children added before an exception stay in the parent's list.
        if (content == null) {
            return -1;
        }
        // Children are appended to the list the parent returns, and entries already in that list
        // are not cleared.
        List children = parent.getChildren();
        try {
            Document doc = XmlProtocol2.parseDocument(content, offset, length);
            Element root = doc == null ? null : doc.getDocumentElement();
            if (root == null) {
                return -1;
            }
            // The root's pv, ver, hw, sw and sub_type attributes are copied as they stand; DOM
            // returns an empty string for an absent attribute, so missing ones are stored empty.
            parent.setAttribute("pv", root.getAttribute("pv"));
            parent.setAttribute("ver", root.getAttribute("ver"));
            parent.setAttribute("hw", root.getAttribute("hw"));
            parent.setAttribute("sw", root.getAttribute("sw"));
            String subtypeStr = root.getAttribute("sub_type");
            parent.setAttribute("sub_type", subtypeStr);
            NodeList subdeviceNodes = root.getElementsByTagName("item");
            if (subdeviceNodes != null) {
                // The parent version is read once, after the attributes above are set, and the
                // same value goes to every child.
                int parentVersion = parent.getPv();
                for (int i = 0; i < subdeviceNodes.getLength(); i++) {
                    Element item = (Element) subdeviceNodes.item(i);
                    // type is parsed leniently with 0xff passed as its default, where channel and
                    // model below pass 0.
                    int typeCode = TextParser.parseIntLenient(item.getAttribute("type"), 0xff);
                    String nameStr = item.getAttribute("name");
                    if (nameStr == null) {
                        nameStr = "";
                    }
                    // Names are URL-decoded only when present; the single-argument decoder uses
                    // the platform default charset.
                    if (nameStr.length() > 0) {
                        nameStr = URLDecoder.decode(nameStr);
                    }
                    // Each id has a preferred attribute and a fallback: serial reads code before
                    // sn, and subId reads apc_id before subId.
                    String serial = item.hasAttribute("code") ? item.getAttribute("code") : item.getAttribute("sn");
                    String subId = item.hasAttribute("apc_id") ? item.getAttribute("apc_id")
                            : item.getAttribute("subId");
                    // An item with neither a sub id nor a serial is skipped without adding a
                    // child.
                    if ((subId == null || subId.length() == 0) && (serial == null || serial.length() == 0)) {
                        continue;
                    }
                    // Items without a usable id fall back to their serial
                    String code = TextParser.isZeroMac(subId) ? serial : subId;
                    // Channel comes from the first present of chnid, chn_no and chn, so an item
                    // with chn_no="3" and chn="5" gets channel 3.
                    String chnStr = item.hasAttribute("chnid") ? item.getAttribute("chnid")
                            : item.hasAttribute("chn_no") ? item.getAttribute("chn_no")
                                    : item.getAttribute("chn");
                    int chn = TextParser.parseIntLenient(chnStr, 0);
                    // Model prefers apc_model over model.
                    String modelStr = item.hasAttribute("apc_model")
                            ? item.getAttribute("apc_model") : item.getAttribute("model");
                    int modelCode = TextParser.parseIntLenient(modelStr, 0);

                    DeviceInfo info = new DeviceInfo();
                    // userId here is the response serial that parseWith passes in; every child
                    // also gets the root's sub_type string and an empty string just before its
                    // brand.
                    info.updateFrom(code, nameStr, serial, typeCode, chn, userId, subtypeStr, parentVersion, modelCode,
                            "", item.getAttribute("brand"));
                    // apc_ver sets the protocol version only when the item carries that attribute.
                    if (item.hasAttribute("apc_ver")) {
                        info.setProtocolVersion(item.getAttribute("apc_ver"));
                    }
                    children.add(info);
                }
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * "&" is replaced first so the entities added by the later replacements are not escaped again.
     * For example, a<"b&" becomes a&lt;&quot;b&amp;&quot;. Only double quotes are escaped, so the
     * value must sit inside double quotes.
     */
    private static String escapeXmlAttribute(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public XmlProtocolV1() {
        this.prefix = "xml";
        this.version = 1.1d;
    }

    @Override
    public final String buildRequestIndexed(String userId, String deviceId, String deviceVersion, int option,
            int flags) {
        // Every value is appended raw, so a null deviceVersion appears as the text "null", and the
        // appliance parameter is always sent empty here.
        return new StringBuilder("/ServiceProvider.ashx").append("?userid=").append(userId)
                .append("&device=").append(deviceId).append("&appliance=&devVer=").append(deviceVersion).toString();
    }

    @Override
    public final String buildRequestWith(String username, String password, String authCode) {
        // The password parameter carries what signParams derives from username and password rather
        // than the raw password, while client, type, reg and name are fixed values.
        return new StringBuilder("/Login.ashx").append("?appId=")
                .append(String.valueOf(ProtocolUtil.getMode())).append("&username=")
                .append(URLEncoder.encode(username)).append("&password=").append(signParams(username, password))
                .append("&client=aa&type=1&reg=true").append("&name=").append("12333").toString();
    }

    @Override
    public final String buildRequest(int funId, String userId, String deviceId, String deviceVersion,
            String appliance, int encryption) {
        // The appliance and timeout keys are always present, appliance gets a value only when
        // non-empty, and devVer is added only when a version is given; with funId 3, user U,
        // device D, no appliance and no version the path is
        // "/ServiceProvider.ashx?funId=3&v=1&userid=U&device=D&appliance=&timeout=0".
        StringBuilder sb = new StringBuilder("/ServiceProvider.ashx");
        sb.append("?funId=").append(funId);
        sb.append("&v=1&userid=").append(userId);
        sb.append("&device=").append(deviceId);
        sb.append("&appliance=");
        if (appliance != null && appliance.length() > 0) {
            sb.append(appliance);
        }
        sb.append("&timeout=").append(String.valueOf(0));
        if (deviceVersion != null) {
            sb.append("&devVer=").append(deviceVersion);
        }
        return sb.toString();
    }

    @Override
    public final String buildRequestFull(String userId, String deviceId, String appliance, int operation, String name,
            int option, int flags) {
        StringBuilder sb = new StringBuilder("/ServiceProvider.ashx");
        // Sub-device management shares the ServiceProvider endpoint; the operation code goes in
        // oper, and name is URL-encoded and added only when non-empty.
        sb.append("?device=").append(deviceId);
        sb.append("&appliance=").append(appliance);
        sb.append("&timeout=").append(String.valueOf(0));
        sb.append("&enc=").append(String.valueOf(0));
        sb.append("&oper=").append(String.valueOf(operation));
        sb.append("&userid=").append(userId);
        if (name != null && name.length() > 0) {
            sb.append("&name=").append(URLEncoder.encode(name));
        }
        return sb.toString();
    }

    @Override
    public final String encodeRequest(String userId) {
        // The device key is sent empty and only the user id is filled in.
        return new StringBuilder("/Logout.ashx?device=&userid=").append(userId).toString();
    }

    @Override
    public final String decodeResponse(String userId) {
        return new StringBuilder("/Register.ashx").append("?rebinding=true").toString();
    }

    @Override
    public final byte[] buildSignedRequestTail(String deviceId, String username, String password, String params) {
        return null;
    }

    @Override
    public final String buildRequestTail(String userId, String oldName, String newName) {
        // Both the old and new names are URL-encoded, while userId is appended raw.
        StringBuilder sb = new StringBuilder("/UserChange.ashx");
        sb.append("?userid=").append(userId);
        sb.append("&oldname=").append(URLEncoder.encode(oldName));
        sb.append("&username=").append(URLEncoder.encode(newName));
        return sb.toString();
    }

    @Override
    public final String decodeField(String userId) {
        StringBuilder sb = new StringBuilder("/user/modi_password");
        sb.append("?userid=").append(userId);
        return sb.toString();
    }

    @Override
    public final String decodeValue(String userId) {
        // device is sent as an empty key ahead of userid.
        StringBuilder sb = new StringBuilder("/reset.ashx");
        sb.append("?device=");
        sb.append("&userid=").append(userId);
        return sb.toString();
    }

    @Override
    public final Response parseItem(byte[] data, int length) {
        // Returns null for null data or a missing root, otherwise a Response whose resultCode is
        // the root's result attribute, with -1 passed as the lenient default; a non-zero result
        // returns at once with no other field filled.
        if (data == null) {
            return null;
        }
        new String(data);
        Response response = null;
        try {
            Document doc = XmlProtocol2.parseDocument(data, 0, length);
            Element root = doc == null ? null : doc.getDocumentElement();
            if (root == null) {
                return null;
            }
            response = new Response();
            response.resultCode = TextParser.parseIntLenient(root.getAttribute("result"), -1);
            if (response.resultCode != 0) {
                return response;
            }
            // encry, the user id, the params id and sn are read only when the result is zero.
            response.encrypted = TextParser.parseIntLenient(root.getAttribute("encry"), -1);
            NodeList bodyNodes = root.getElementsByTagName("body");
            String bodyText = "";
            // Only the first body element's children are walked; without a body element this
            // lookup throws, and the catch below returns the response holding just resultCode and
            // encrypted.
            Node child = bodyNodes.item(0).getFirstChild();
            while (child != null) {
                String nodeName = child.getNodeName();
                // Only element nodes are read, so text and comment siblings are passed over.
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) child;
                    if (nodeName.equalsIgnoreCase("user")) {
                        response.userId = element.getAttribute("id");
                    } else if (nodeName.equalsIgnoreCase("params")) {
                        // A params element without id gives 0 and without sn an empty serial; its
                        // text content becomes the body, and a later params sibling replaces an
                        // earlier one.
                        String idStr = element.hasAttribute("id") ? element.getAttribute("id") : "0";
                        response.paramId = TextParser.parseIntLenient(idStr, 0);
                        response.sn = element.hasAttribute("sn") ? element.getAttribute("sn") : "";
                        bodyText = child.getTextContent();
                    }
                }
                child = child.getNextSibling();
            }
            if (bodyText != null) {
                if (bodyText.length() > 0) {
                    bodyText.substring(0, 1);
                    // Leading spaces are removed one at a time while the first space sits at index
                    // 0, so "  ab" becomes "ab"; other leading whitespace is left in place.
                    int pos = bodyText.indexOf(" ");
                    while (pos == 0) {
                        bodyText = bodyText.substring(1);
                        pos = bodyText.indexOf(" ");
                    }
                    // The body is either inline XML or hex-encoded bytes
                    if (bodyText.substring(0, 1).equals("<")) {
                        // Inline XML is passed to parseBody as the text's bytes in the platform
                        // default charset.
                        response.parseBody(bodyText.getBytes(), 0, 0);
                        return response;
                    }
                    response.parseBody(TextParser.hexToBytes(bodyText), 0, 0);
                    return response;
                }
            }
            // A body that is null or empty still returns the response with its header fields set.
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // A parse error returns whatever was filled before it, or null if it happened before
            // the Response was created.
            return response;
        }
    }

    @Override
    public final int parseWith(byte[] data, int length, DeviceBundle deviceBundle, StringBuilder userIdOut,
            StringBuilder extraOut, StringBuilder statusOut) {
        Response response = parseItem(data, length);
        // The bundle gets a fresh empty list before any check, so callers find an empty list when
        // parseItem fails (-7) or the result is non-zero.
        deviceBundle.items = new ArrayList();
        if (response == null) {
            return -7;
        }
        if (response.resultCode != 0) {
            return response.resultCode;
        }
        // On success the body text is cleared, statusOut gets "0" and userIdOut gets the id from
        // the user element.
        response.body = "";
        statusOut.append("0");
        userIdOut.append(response.userId);
        // One parent device is built from the params serial with version "1.1", and it is added to
        // the bundle whatever parseDevices returns.
        SmartBoxDevice parent = new SmartBoxDevice("", response.sn, "1.1", "");
        parseDevices(response.sn, response.getData(), response.offset, response.length, parent);
        deviceBundle.items.add(parent);
        return response.resultCode;
    }

    /**
     * Reads the value of the first result attribute without parsing the whole document.
     */
    @Override
    public final int parse(byte[] data, int length) {
        // -7 means no data, and -14 covers a missing marker, a missing closing quote or a value
        // that does not parse.
        if (data == null) {
            return -7;
        }
        // The bytes are decoded with the platform default charset.
        String str = new String(data, 0, length);
        int pos = str.indexOf("result=\"");
        if (pos <= 0) {
            return -14;
        }
        // For text containing result="12", the value starts 8 characters after the match and ends
        // at the next quote, giving 12.
        int start = pos + "result=\"".length();
        int end = str.indexOf("\"", start);
        if (end <= 0) {
            return -14;
        }
        return TextParser.parseIntLenient(str.substring(start, end), -14);
    }

    @Override
    public final String encodeRequestFull(String deviceId, String username, String password, String params) {
        // username and deviceId go through escapeXmlAttribute, so a name a"b is written as
        // name="a&quot;b", while the password attribute holds the signParams result without
        // escaping.
        StringBuilder sb = new StringBuilder("<register name=\"");
        sb.append(escapeXmlAttribute(username) + "\" password=\"" + signParams(username, password) + "\"");
        sb.append(" device=\"").append(escapeXmlAttribute(deviceId)).append("\" model=\"0\" verify=\"0\">");
        sb.append("<mobile></mobile>");
        sb.append("<verbytes></verbytes>");
        sb.append("<verval>0</verval>");
        sb.append("<question></question>");
        sb.append("<answer></answer><email></email>");
        // The params query string is turned into XML by queryToXml and nested inside the register
        // element after the fixed empty fields.
        sb.append(queryToXml(params));
        sb.append("</register>");
        return sb.toString();
    }
}
