/*
 * Speaks the XML form of the service protocol: it turns response bytes into error codes, user data
 * and device lists, and builds XML request strings. parse finds errCode by a plain text search,
 * while parseWith and parseList build a DOM through XmlProtocol2.parseDocument, check the root
 * errCode, then walk the first result element and hand each smartDeviceList to parseDevices.
 * buildRequestMap escapes attribute values into a generic request, whereas the password and
 * user-name builders sign values with MD5 and encrypt the whole XML with AES in ECB mode under the
 * given key.
 */
package com.app.protocol;

import android.util.Log;

import com.app.crypto.AesEcbCipher;
import com.app.crypto.Md5Util;
import com.app.crypto.TextParser;
import com.a.protocol.DeviceInfo;
import com.a.protocol.Logger;
import com.a.protocol.SmartBoxDevice;
import com.ixralin.api.command.UserInfo;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlProtocol3 extends ProtocolV2 {
   public XmlProtocol3() {
      this.prefix = "xml";
   }

   // Reads every <smartDevice> below the list node, together with its <appliance> entries.
   private static void parseDevices(Node listNode, List devices) {
      NodeList deviceNodes = listNode.getChildNodes();
      // A null or empty child list leaves devices unchanged; an exception anywhere in the outer
      // loop prints a stack trace and stops the scan, but devices added so far remain in the list.
      if(deviceNodes != null && deviceNodes.getLength() != 0) {
         try {
            for(int deviceIndex = 0; deviceIndex < deviceNodes.getLength(); deviceIndex++) {
               Node deviceNode = deviceNodes.item(deviceIndex);
               if(deviceNode.getNodeType() == Node.ELEMENT_NODE && deviceNode.getNodeName().compareTo("smartDevice") == 0) {
                  SmartBoxDevice device = new SmartBoxDevice();
                  NamedNodeMap attributes = deviceNode.getAttributes();

                  // Every attribute is copied to the device first, so that getDisplayId,
                  // getProtocolVer, getPv and isGateway below read values taken from this element.
                  for(int attributeIndex = 0; attributeIndex < attributes.getLength(); attributeIndex++) {
                     Node attribute = attributes.item(attributeIndex);
                     device.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
                  }

                  // The device is added before its appliances are read, so a failure while reading
                  // them still leaves the device in the list, possibly with only some children.
                  devices.add(device);
                  String displayId = device.getDisplayId();
                  NodeList deviceChildren = deviceNode.getChildNodes();
                  if(deviceChildren != null && deviceChildren.getLength() != 0) {
                     String protocolVer = device.getProtocolVer();
                     int pv = device.getPv();
                     // Only the first child node of smartDevice is used as the appliance
                     // container; any later children are ignored.
                     Node applianceList = deviceChildren.item(0);
                     List appliances = device.getChildren();
                     NodeList applianceNodes = applianceList.getChildNodes();
                     if(applianceNodes != null && applianceNodes.getLength() != 0) {
                        int applianceIndex = 0;

                        // An exception here only ends appliance reading for this device; the outer
                        // loop carries on with the next smartDevice.
                        try {
                           for(; applianceIndex < applianceNodes.getLength(); applianceIndex++) {
                              Node applianceNode = applianceNodes.item(applianceIndex);
                              if(applianceNode.getNodeType() == Node.ELEMENT_NODE && applianceNode.getNodeName().compareTo("appliance") == 0) {
                                 Element appliance = (Element)applianceNode;
                                 int chn = TextParser.parseIntLenient(appliance.getAttribute("chn"), 0);
                                 int subType = TextParser.parseIntLenient(appliance.getAttribute("subType"), 0);
                                 String sn = appliance.getAttribute("sn");
                                 String subId = appliance.getAttribute("subId");
                                 // When isZeroMac accepts subId, the serial number sn is used as
                                 // the identifier in its place.
                                 if(TextParser.isZeroMac(subId)) {
                                    subId = sn;
                                 }

                                 String name = appliance.getAttribute("name");
                                 // Only non-empty names are URL-decoded, with the one-argument
                                 // decode that uses the platform default charset; if decoding
                                 // fails the raw name is kept and a debug line is logged.
                                 if(name.length() > 0) {
                                    try {
                                       name = URLDecoder.decode(name);
                                    } catch (Exception e) {
                                       Logger.debug("ServiceProtocol", "smartbox\'s appliance name decode error!");
                                    }
                                 }

                                 String model = appliance.hasAttribute("model")?appliance.getAttribute("model"):"";
                                 String typeId;
                                 // typeId wins when both attributes exist; the chosen string is
                                 // parsed with 255 as the fallback.
                                 if(appliance.hasAttribute("typeId")) {
                                    typeId = appliance.getAttribute("typeId");
                                 } else {
                                    typeId = appliance.getAttribute("type");
                                 }

                                 int type = TextParser.parseIntLenient(typeId, 255);
                                 // For a gateway, an appliance with apc_rsp copies apc_type, brand
                                 // (or "4096" when brand is absent) and apc_rsp onto the parent
                                 // device, and a later such appliance overwrites them.
                                 if(device.isGateway() && appliance.hasAttribute("apc_rsp")) {
                                    device.setAttribute("apc_type", typeId);
                                    if(appliance.hasAttribute("brand")) {
                                       device.setAttribute("brand", appliance.getAttribute("brand"));
                                    } else {
                                       device.setAttribute("brand", "4096");
                                    }

                                    device.setAttribute("apc_rsp", appliance.getAttribute("apc_rsp"));
                                 }

                                 // The info merges appliance attributes with the parent's
                                 // displayId, protocolVer and pv; brand is passed as getAttribute
                                 // returns it, which is an empty string when absent.
                                 DeviceInfo info = new DeviceInfo();
                                 info.updateFrom(subId, name, sn, type, chn, displayId, protocolVer, pv, subType, model, appliance.getAttribute("brand"));
                                 // apc_ver is applied after updateFrom, so when present it is the
                                 // protocol version set last.
                                 if(appliance.hasAttribute("apc_ver")) {
                                    String apcVer = appliance.getAttribute("apc_ver");
                                    info.setProtocolVersion(apcVer);
                                 }

                                 appliances.add(info);
                              }
                           }
                        } catch (Exception e) {
                           ;
                        }
                     }
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Reads only the error code, by searching the text for errCode=" rather than parsing XML: -7
    * for null data, -14 when the attribute or its closing quote is missing, else the number. For
    * <r errCode="3"/> the match is at 3, start becomes 12, end 13, and "3" parses to 3.
    */
   @Override
   public final int parse(byte[] data, int length) {
      int result;
      if(data == null) {
         result = -7;
      } else {
         // Bytes are decoded with the platform default charset, and length must not exceed
         // data.length.
         String text = new String(data, 0, length);
         result = text.indexOf("errCode=\"");
         if(result > 0) {
            int start = result + "errCode=\"".length();
            int end = text.indexOf("\"", start);
            if(end > 0) {
               result = TextParser.parseIntLenient(text.substring(start, end), -14);
            } else {
               result = -14;
            }
         } else {
            result = -14;
         }
      }

      return result;
   }

   /**
    * Reads a user response: the empty device list and UserInfo are attached to the bundle before
    * parsing, so the caller gets them even on error. Returns -1 on an exception or when no result
    * element exists, -7 with no document or root, a nonzero errCode as is, and 0 on success.
    */
   @Override
   public final int parseWith(byte[] data, int length, DeviceBundle bundle, StringBuilder sessionId, StringBuilder accessToken, StringBuilder userId) {
      Document document = XmlProtocol2.parseDocument(data, 0, length);
      ArrayList devices = new ArrayList();
      bundle.items = devices;
      UserInfo userInfo = new UserInfo();
      bundle.device = userInfo;

      Element root;
      try {
         if(document == null) {
            root = null;
         } else {
            root = document.getDocumentElement();
         }
      } catch (Exception e) {
         e.printStackTrace();
         return -1;
      }

      if(root == null) {
         return -7;
      }

      try {
         // An absent errCode comes back as an empty string and is parsed with 8 as the fallback;
         // any nonzero code ends parsing at once.
         int code = TextParser.parseIntLenient(root.getAttribute("errCode"), 8);
         if(code != 0) {
            return code;
         }

         NodeList children = root.getChildNodes();
         if(children == null) {
            return 0;
         }

         int count = children.getLength();
         for(int index = 0; index < count; index++) {
            Node node = children.item(index);
            String nodeName = node.getNodeName();
            // Only the first result element is read; the method returns 0 after it without looking
            // at later siblings.
            if(node.getNodeType() == Node.ELEMENT_NODE && nodeName.compareTo("result") == 0) {
               Element result = (Element)node;
               // Values are appended to the caller's builders, not stored in them, so anything the
               // caller already put there stays in front; an absent attribute appends an empty
               // string.
               sessionId.append(result.getAttribute("sessionId"));
               accessToken.append(result.getAttribute("accessToken"));
               NodeList resultChildren = node.getChildNodes();
               int resultCount = resultChildren.getLength();

               for(int childIndex = 0; childIndex < resultCount; childIndex++) {
                  Node child = resultChildren.item(childIndex);
                  String childName = child.getNodeName();
                  short childType = child.getNodeType();
                  if(childType == Node.ELEMENT_NODE) {
                     String value;
                     if(childName.compareTo("userInfo") == 0) {
                        Element info = (Element)child;
                        userId.append(info.getAttribute("id"));
                        // state, name, mobile and email each go to the bundle's UserInfo, with an
                        // empty string when the attribute is absent.
                        UserInfo stateTarget = bundle.device;
                        if(info.hasAttribute("state")) {
                           value = info.getAttribute("state");
                        } else {
                           value = "";
                        }

                        stateTarget.setSign(value);
                        UserInfo nameTarget = bundle.device;
                        if(info.hasAttribute("name")) {
                           value = info.getAttribute("name");
                        } else {
                           value = "";
                        }

                        nameTarget.setUsername(value);
                        UserInfo mobileTarget = bundle.device;
                        if(info.hasAttribute("mobile")) {
                           value = info.getAttribute("mobile");
                        } else {
                           value = "";
                        }

                        mobileTarget.setMobile(value);
                        UserInfo emailTarget = bundle.device;
                        if(info.hasAttribute("email")) {
                           value = info.getAttribute("email");
                        } else {
                           value = "";
                        }

                        emailTarget.setEmail(value);

                        try {
                           NamedNodeMap attributes = info.getAttributes();
                           HashMap extras = new HashMap();

                           int attributeIndex;
                           // The loop body is empty and the put happens in the update clause, so
                           // attributes are visited from last to first (with three: 2, 1, 0), and
                           // every attribute, including id and the four above, ends up in extras.
                           for(attributeIndex = attributes.getLength(); --attributeIndex >= 0; extras.put(attributes.item(attributeIndex).getNodeName(), attributes.item(attributeIndex).getNodeValue())) {
                              ;
                           }

                           // If building the map throws, the exception is swallowed and no extras
                           // are set.
                           bundle.device.setExtras(extras);
                        } catch (Exception e) {
                           ;
                        }
                     } else if(childName.compareTo("smartDeviceList") == 0) {
                        // Devices go into the same list already assigned to bundle.items, so the
                        // bundle sees them without further copying.
                        parseDevices(child, devices);
                     }
                  }
               }

               return 0;
            }
         }

         return -1;
      } catch (Exception e) {
         e.printStackTrace();
         return -1;
      }
   }

   /**
    * Fills the caller's list from the first smartDeviceList in the first result element. Returns
    * -7 for null data or no root, -14 when no document comes back, a nonzero errCode as is, and 0
    * otherwise, even when no result or device list is found.
    */
   @Override
   public final int parseList(byte[] data, int length, List devices) {
      int result = -7;
      if(data != null) {
         Document document = XmlProtocol2.parseDocument(data, 0, length);
         if(document == null) {
            result = -14;
         } else {
            Log.d("SmartLib", new String(data, 0, length));
            Element root = document.getDocumentElement();
            if(root != null) {
               int code = TextParser.parseIntLenient(root.getAttribute("errCode"), 8);
               if(code != 0) {
                  result = code;
               } else {
                  NodeList children = root.getChildNodes();
                  if(children != null) {
                     int count = children.getLength();
                     int index = 0;

                     // The index is advanced inside the try, so an exception leaves the loop
                     // through the catch rather than skipping an element.
                     while(index < count) {
                        try {
                           Node node = children.item(index);
                           String nodeName = node.getNodeName();
                           if(node.getNodeType() == Node.ELEMENT_NODE && nodeName.compareTo("result") == 0) {
                              NodeList resultChildren = node.getChildNodes();
                              int resultCount = resultChildren.getLength();
                              // Only the first smartDeviceList is parsed; reaching the end of
                              // result without one still returns 0.
                              for(int childIndex = 0; childIndex < resultCount; childIndex++) {
                                 Node child = resultChildren.item(childIndex);
                                 String childName = child.getNodeName();
                                 if(child.getNodeType() == Node.ELEMENT_NODE && childName.compareTo("smartDeviceList") == 0) {
                                    parseDevices(child, devices);
                                    return 0;
                                 }
                              }
                              return 0;
                           }

                           ++index;
                        } catch (Exception e) {
                           e.printStackTrace();
                           Log.d("SmartLib", e.toString());
                           // result is still -7 at this point, so any exception while walking the
                           // nodes is reported as -7.
                           return result;
                        }
                     }

                     return 0;
                  }

                  result = 0;
               }
            }
         }
      }

      return result;
   }

   /**
    * Builds <request funName="..." ><params k="v" ... /></request>, returning null only when both
    * arguments are null. For funName login and params {user=a&b} the output ends in <request
    * funName="login" ><params user="a&amp;b" /></request>.
    */
   @Override
   public final String buildRequestMap(String funName, Map params) {
      String result;
      if(funName == null && params == null) {
         result = null;
      } else {
         StringBuilder builder = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
         // With a null funName the request element gets no funName attribute, only the spaces
         // around where it would be.
         builder.append("<request " + (funName == null?"":"funName=\"" + funName + "\"") + " >");
         if(params != null) {
            Set keys = params.keySet();
            // An empty map adds no params element; keys and values are cast to String, so other
            // types throw ClassCastException.
            if(keys.size() > 0) {
               // The labeled block lets the loop end with a break that falls through to the
               // closing " />" of params.
               label31: {
                  builder.append("<params");
                  Iterator iterator = keys.iterator();

                  while(true) {
                     if(!iterator.hasNext()) {
                        break label31;
                     }

                     String key = (String)iterator.next();
                     StringBuilder attribute = (new StringBuilder(" ")).append(key).append("=\"");
                     String value = (String)params.get(key);
                     if(value == null) {
                        value = "";
                     } else {
                        // Ampersands are escaped first so the & inside the entities added after is
                        // not escaped again; keys are inserted as they are and must already be
                        // valid attribute names.
                        value = value.replaceAll("&", "&amp;");
                        value = value.replaceAll("<", "&lt;");
                        value = value.replaceAll(">", "&gt;");
                        value = value.replaceAll("\'", "&apos;");
                        value = value.replaceAll("\"", "&quot;");
                     }

                     StringBuilder completed = attribute.append(value).append("\"");
                     builder.append(completed.toString());
                  }
               }

               builder.append(" />");
            }
         }

         builder.append("</request>");
         Log.d("ServiceProtocol", "post->xml=" + builder);
         result = builder.toString();
      }

      return result;
   }

   /**
    * Builds a modiPassword request carrying the MD5 hex of both passwords plus the signParams
    * value of each with the username, then encrypts the XML with AES in ECB mode under key. Unlike
    * buildRequestMap, no value is escaped, so username must not contain quotes or markup
    * characters.
    */
   @Override
   public final byte[] buildSignedRequest(String username, String newPassword, String oldPassword, String key) {
      String newPass1 = signParams(username, newPassword);
      String oldPass1 = signParams(username, oldPassword);
      String newPass = Md5Util.md5Hex(newPassword);
      String oldPass = Md5Util.md5Hex(oldPassword);
      StringBuilder builder = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
      builder.append("<request " + "funName=\"modiPassword\"" + ">");
      builder.append("<params").append(" ").append("username").append("=\"").append(username).append("\"").append(" ").append("newPass").append("=\"").append(newPass).append("\"").append(" ").append("oldPass").append("=\"").append(oldPass).append("\"").append(" ").append("newPass1").append("=\"").append(newPass1).append("\"").append(" ").append("oldPass1").append("=\"").append(oldPass1).append("\"");
      builder.append("/>");
      builder.append("</request>");
      String request = builder.toString();
      // getBytes uses the platform default charset; both calls yield arrays of the same length, so
      // the whole request is encrypted.
      return AesEcbCipher.encryptEcb(key, request.getBytes(), request.getBytes().length);
   }

   /**
    * Builds an AES-ECB-encrypted modiUserName request. signCode is md5PairHex of oldName+newName
    * with the MD5 of password, signCode1 uses the signParams value for oldName instead, and
    * newPassword1 is signParams for newName, which keeps the password signed for the new name.
    */
   @Override
   public final byte[] buildSignedRequestTail(String oldName, String newName, String password, String key) {
      String signedPassword = signParams(oldName, password);
      String passwordHash = Md5Util.md5Hex(password);
      String signCode = Md5Util.md5PairHex(oldName + newName, passwordHash);
      String signCode1 = Md5Util.md5PairHex(oldName + newName, signedPassword);
      String newPassword1 = signParams(newName, password);
      StringBuilder builder = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
      builder.append("<request " + "funName=\"modiUserName\"" + ">");
      builder.append("<params").append(" ").append("newName").append("=\"").append(newName).append("\"").append(" ").append("oldName").append("=\"").append(oldName).append("\"");
      builder.append(" signCode=\"").append(signCode).append("\"");
      builder.append(" signCode1=\"").append(signCode1).append("\"");
      builder.append(" ");
      builder.append(" newPassword1=\"").append(newPassword1).append("\"");
      builder.append("/>");
      builder.append("</request>");
      String request = builder.toString();
      return AesEcbCipher.encryptEcb(key, request.getBytes(), request.getBytes().length);
   }

   /**
    * Wraps parse's error code in a Response and attaches the same bytes and length as its data.
    */
   @Override
   public final Response parseItem(byte[] data, int length) {
      int code = this.parse(data, length);
      Response response = new Response(code);
      response.setData(data, 0, length);
      return response;
   }

   /**
    * Builds an unencrypted bindDev request whose signCode is md5PairHex of the device serial with
    * signKey; queryToAttributes output is inserted just before " />", so it must form attribute
    * text.
    */
   @Override
   public final String encodeRequestFull(String devSn, String username, String signKey, String query) {
      String signCode = Md5Util.md5PairHex(devSn, signKey);
      StringBuilder builder = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
      builder.append("<request " + "funName=\"bindDev\"" + ">");
      builder.append("<params").append(" ").append("username").append("=\"").append(username).append("\" ").append("devSN").append("=\"").append(devSn).append("\" ").append("signCode").append("=\"").append(signCode).append("\" ");
      builder.append(queryToAttributes(query));
      builder.append(" />");
      builder.append("</request>");
      return builder.toString();
   }
}
