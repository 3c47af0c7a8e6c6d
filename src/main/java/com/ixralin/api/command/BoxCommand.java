/*
 * Sends commands to the current smart box and to the appliances under it, using the manager's
 * kernel and protocol objects. sendCommand handles command types 1 to 4 (add, remove, modify,
 * control). It either packs a binary request itself or passes the fields straight to the kernel.
 * sendXmlCommand builds an XML request from a BoxCommandType and parses the reply.
 * sendApplianceControl packs an appliance's data through XmlTemplate, sends it, and parses the
 * reply into the device's item store. The public methods map their arguments onto these paths and
 * return integer result codes or CommandResult objects.
 */
package com.ixralin.api.command;

import android.content.Context;
import android.util.Log;

import com.a.protocol.ApiManager;
import com.a.protocol.BaseDevice;
import com.a.protocol.DeviceInfo;
import com.a.protocol.ItemStore;
import com.a.protocol.Logger;
import com.a.protocol.ProtocolUtil;
import com.a.protocol.ServiceKernel;
import com.a.protocol.SmartBoxDevice;
import com.app.protocol.CommandResult;
import com.app.protocol.Response;
import com.app.protocol.XmlProtocol;
import com.app.protocol.XmlProtocol2;
import com.app.protocol.XmlTemplate;
import com.app.crypto.TextParser;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.BoxCommandType;
import com.ixralin.api.frame.PacketBuffer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <b>指令设备命令</b><br>
 * 指令设备命令操作<br>
 * 
 */
public final class BoxCommand extends BaseCommand{
	public BoxCommand(Context context, ApiManager manager) {
		super(context, manager);
	}
	

	/**
	 * <b>发送指令设备命令处理</b><br>
	 *<p>
	 *发送指令 
	 *</p>
	 * @param cmdtype
	 *            命令类型:
	 *            <p>
	 *            1：添加指令设备；<br />
	 *            2：删除指令设备；<br />
	 *            3:修改指令设备；
	 *            <br />
	 *            4:控制指令设备；
	 *            </p>
	 * 
	 * @param value
	 *            命令值
	 * @param data
	 *            指令设备SN
	 * @param eleType
	 *            指令设备的类型
	 * @param subId
	 *            指令设备二级ID，删除和修改时必须大于0
	 * @param token
	 *            为空时使用value
	 * @throws com.ixralin.api.ApplianceException
	 *             异常
	 */
	private int sendCommand(int cmdtype, String value, String data,
			int eleType, int subId, String token) throws com.ixralin.api.ApplianceException {
		Logger.debug("BoxCommand", "appliance type=" + eleType);
		
		SmartBoxDevice box = getManager().getSmartBox();
		// A modify (type 3) on a gateway box becomes a rename using data, and it skips all of the
		// validation below.
		if(cmdtype == 3 && box.isGateway()){
			return setBoxName(data);
		}
		String boxId = box.getDisplayId();
		String version = box.getProtocolVer();
		int pv = box.getPv();
		// Every type except control (4) needs a non-empty box id and value. Every type except
		// remove (2) needs non-empty data. Either failure returns -79. For example, a control with
		// empty data passes the first test but fails the second.
		if (cmdtype != 4
				&& (boxId == null || boxId.length() == 0 || value == null || value
						.length() == 0)) {
			return -79;
		} else if (cmdtype != 2 && (data == null || data.length() == 0)) {
			return -79;
		} else {
			ServiceKernel service = getManager().getKernel();

			// The default-theme protocol versions, and any box on the LAN kernel (execute() 1), build
			// the request here with the box's protocol. Other versions (a 2.0 box through the cloud)
			// send directly through the kernel, using value as the token when token is empty.
			if (TextParser.isDefaultTheme(version) || service.execute() == 1) {
				// commType comes from the kernel's execute() and prtoVer from its getRetries().
				// Both feed into the final flag of requestBinary.
				ServiceKernel service2 = getManager().getKernel();
				int commType = service2.execute();
				int prtoVer = service2.getRetries();
				XmlProtocol2 packet = getManager().getProtocol();
				String cmd = null;
				int smartId = 0;
				// Element types 0, 1, 2 and 172 always take the check or remote command. Other
				// types take CMD_ADD_APC only when the box's pv is 2. For example, an add with
				// eleType 5 uses CMD_ADD_APC on pv 2 and CMD_CODE_CHECK on pv 1. Control
				// additionally sets smartId to 2.
				switch (cmdtype) {
				case 1:
					if (eleType == 0
							|| eleType == 1
							|| eleType == 2
							|| eleType == 172) {
						cmd = "CMD_CODE_CHECK";
					} else {
						if (pv == 2) {
							cmd = "CMD_ADD_APC";
						} else {
							cmd = "CMD_CODE_CHECK";
						}
					}
					break;
				case 2:
					cmd = "CMD_CODE_REMOVE";
					break;
				case 3:
					cmd = "CMD_CODE_MODI";
					break;
				case 4:
					smartId = 2;
					if (eleType == 0
							|| eleType == 1
							|| eleType == 2
							|| eleType == 172) {
						cmd = "CMD_CODE_REMOTE";
					} else {
						if (pv == 2) {
							cmd = "CMD_ADD_APC";
						} else {
							cmd = "CMD_CODE_REMOTE";
						}
					}
					break;
				// An unknown type returns -6 only in this packing branch. The kernel branch below
				// passes it on unchanged.
				default:
					return -6;
				}
				// The subId rule for remove and modify is enforced only in this branch, after the
				// command has been chosen.
				if ((cmdtype == 2 || cmdtype == 3)
						&& subId <= 0) {
					return -6;
				}
				// The last flag is false only when both commType and prtoVer are 2.
				byte[] packetBytes = packet.requestBinary(cmd, smartId, boxId,
						token, value, data, subId, eleType, commType != 2
								|| prtoVer != 2);

				service = getManager().getKernel();

				// A null packet is sent with length 0.
				return service.sendAndGetCode(boxId, value, cmdtype, data,
						packetBytes, packetBytes == null ? 0 : packetBytes.length);

			} else {
				if (token == null || token.length() == 0) {
					token = value;
				}
				return service.sendCommand(boxId, token, cmdtype, data);
			}
		}

	}

	/**
	 * 返回的数据格式是XML的命令处理
	 * 
	 * @param cmdEntity
	 *            指令接口类型
	 * @param params
	 *            命令参数
	 * @return CommandResult
	 * @throws com.ixralin.api.ApplianceException
	 *             异常
	 */
	private CommandResult sendXmlCommand(
			BoxCommandType cmdEntity,HashMap params)
			throws com.ixralin.api.ApplianceException {
		SmartBoxDevice box = getManager().getSmartBox();
		XmlProtocol2 packet = getManager().getProtocol();
		// The request is built before the box is checked, so the protocol may receive a null box
		// here.
		String request = packet.buildRequestXml(cmdEntity,
				box,params);

		cmdEntity.getCode();
		SmartBoxDevice currentBox = getManager().getSmartBox();
		PacketBuffer buffer = null;
		// A missing box or an empty display id gives code -3 without sending anything.
		if (currentBox == null) {
			buffer = new PacketBuffer(-3);
		} else {
			String boxId = currentBox.getDisplayId();
			if (boxId == null || boxId.length() == 0) {
				buffer = new PacketBuffer(-3);
			} else {
				XmlProtocol2 proto = getManager().getProtocol();
				Log.d("BoxCommand", "pubHandle->xml:" + request);
				ServiceKernel service = getManager().getKernel();
				Response response = service.sendXmlCommand(boxId,
						request, proto);

				// Only a zero response code carries a body. Any other code becomes the result code
				// as it is.
				if (response.code != 0) {
					buffer = new PacketBuffer(response.code);
				} else {
					buffer = new PacketBuffer(response.code);
					byte[] body = response.getData();
					int offset = response.offset;
					int length = response.length;
					buffer.setData(body, offset, length);
				}
			}
		}

		if (buffer.getType() != 0) {
			return new CommandResult(buffer.getType());
		} else {
			return XmlProtocol2.parseResponse(buffer.getData(),
					buffer.getOffset(), buffer.getLength());
		}
	}
	
	/**
	 * 发送家电数据
	 * @param cmd 命令
	 * @param key 命令名称
	 * @param iot 设备对象
	 * @param value 命令值
	 * @return 结果代码
	 * @throws ApplianceException
	 */
	public final int sendApplianceControl(int cmd,String key,BaseDevice iot,int value)throws  ApplianceException{
		// brand stays 0 when the device has no DeviceInfo.
		int brand = 0;
		if(iot.getDeviceInfo() != null){
			brand = iot.getDeviceInfo().getBrand();
		}
		if(iot == null){
			throw new ApplianceException("sendVantaApplianceControl BaseDevice is null");
		}
		String devId = iot.getDevId();
		if (devId == null || devId.length() == 0) {
			return -6;
		} else {
			String boxVer = iot.getBoxVer();
			// When the device has no box version, the box's protocol version is used. Only null
			// returns -6; an empty string passes.
			if(boxVer == null || boxVer.length() == 0){
				SmartBoxDevice box = getManager().getSmartBox();
				boxVer = box.getProtocolVer();
				if(boxVer == null){
					return -6;
				}
			}
			
			// transferData fills extLength. Slot 1 is the usable data length, and slot 0 is
			// returned as the result when there is no data or that length is not positive.
			int[] extLength = { 0, 0 };
			ServiceKernel service = getManager().getKernel();
			
			int id = iot.getDeviceInfo() != null ? iot.getDeviceInfo().getVersion() : 0;
			
			byte[] data = XmlTemplate.transferData(brand, id,key, iot,service.getRetries(),service.execute(),extLength);

			if (data == null || extLength[1] <= 0) {
				return extLength[0];
			} else {
				Response response = service.receiveReply(cmd,devId,iot.getSubId(),
						data, extLength[1], value, boxVer);
				// A null reply returns -7.
				if (response == null) {
					Logger.debug("BoxCommand",
							"sendVantaApplianceControl response=null");
					return -7;
				} else if (response.code == 0) {
					// The device is marked with physical status 1 as soon as the reply code is 0.
					iot.setPhyStatus(1);
					int errCode2 = 0;
					boolean needXmlParse = true;
					// For box versions below 2, the legacy parser runs first. A -14 from it means
					// the body is parsed directly without the XML template step. Any other
					// non-zero code is normalized and returned at once.
					if(TextParser.parseFloatOrDefault(boxVer) < 2){
						errCode2 = XmlProtocol.parseResponse(response);
						
						if (errCode2 != 0) {
							if (errCode2 == -14) {
								needXmlParse = false;
							} else {
								return XmlProtocol2
										.normalizeCode(errCode2);
							}

						}
					}
					
					// -16：设备数据需要按XML模板解析
					if ( (response.code = iot.parseCommandData(key,response.data,response.offset,response.length))== -16
							&& iot instanceof ItemStore) {

						// Reached only when parseCommandData returned -16 and the device is an
						// ItemStore. The parsed items are pushed into that store with
						// updateAllItemValue.
						HashMap sDataMap = null;
						if (needXmlParse) {
							// comToXml converts the raw reply into an XML string. A null result or
							// a null body gives -7, and a negative code is passed through.
							CommandResult xmlResult = XmlTemplate.comToXml(key, brand,
									id, iot.getProType(), iot.getType(),
									iot.getSubType(), iot.getApcProVer(),
									response.data, response.offset,
									response.length);
							if (xmlResult == null) {
								Logger.debug("BoxCommand",
										"onDealRunInfoResponse sXML errCode is NULL");
								errCode2 = -7;
							} else if (xmlResult.getCode() < 0) {
								errCode2 = xmlResult.getCode();

							} else {

								if (xmlResult.getBody() == null) {
									Logger.debug("BoxCommand",
											"onDealRunInfoResponse sXML String is NULL");
									errCode2 = -7;
								} else {
									String lastValue = (String) xmlResult.getBody();
									// The reply's data is replaced with the XML string's bytes in
									// the platform default charset, and that is what gets parsed
									// into the map.
									response.setData(lastValue.getBytes(), 0,
											lastValue.getBytes().length);
									sDataMap = new HashMap();
									iot.getType();
									
									iot.getSubType();
									
									errCode2 = XmlTemplate.parseResponse(response.data,
											response.offset, response.length,
											sDataMap);

									((ItemStore) iot).updateAllItemValue(sDataMap);
								}

							}
						} else {
							// This is the legacy -14 case: the raw body is parsed into the map
							// with no template conversion.
							sDataMap = new HashMap();
							iot.getType();
							
							iot.getSubType();
							
							errCode2 = XmlTemplate.parseResponseBody(response.data,
									response.offset, response.length,
									sDataMap);
							((ItemStore) iot).updateAllItemValue(sDataMap);
						}

					}else {
						// Any other parseCommandData result, or a device that is not an ItemStore,
						// becomes the result code directly.
						errCode2 = response.code;
						
					}

					// Every successful-reply path ends by normalizing its code through
					// XmlProtocol2.normalizeCode.
					return XmlProtocol2.normalizeCode(errCode2);
				} else {
					return XmlProtocol2.normalizeCode(response.code);
				}
			}
		}
	}

	/**
	 * 删除一般指令设备
	 * 
	 * @param subId
	 *            指令设备二级ID，必须大于0
	 * @param value
	 *            命令值
	 * @param token
	 *            为空时使用value
	 * @return 结果代码
	 * @throws com.ixralin.api.ApplianceException
	 *             异常
	 */
	public final int removeAppliance(int subId, String value, String token)
			throws com.ixralin.api.ApplianceException {
		// A remove sends empty data and element type 0. subId must be above 0 on the packing
		// branch, or the result is -6.
		return sendCommand(2, value, "", 0, subId, token);
	}
	
	/**
	 * 发送直连指令
	 * @param box
	 * @param password
	 * @return
	 * @throws ApplianceException
	 */
	public final int  sendRawCommand(SmartBoxDevice box,String password)throws ApplianceException{
		// Passes the box's display id and protocol version, together with the password, to the
		// kernel's sendAltSecure.
		return getManager().getKernel().sendAltSecure(box.getDisplayId(), box.getProtocolVer(),password);
	}

	/**
	 * 按协议组包后发送指令设备命令
	 * 
	 * @param command
	 *            命令内容
	 * @return 结果代码
	 * @throws com.ixralin.api.ApplianceException
	 *             异常
	 */
	public final int sendBoxCommand(String command)
			throws com.ixralin.api.ApplianceException {
		SmartBoxDevice box = getManager().getSmartBox();
		// The command is trimmed. The protocol's lookupValue for the box id and command is what
		// actually gets sent, encoded in the platform charset.
		String cmd = command.trim();
		XmlProtocol2 packet = getManager().getProtocol();
		String deviceId = box.getDisplayId();
		byte[] bytes = packet.lookupValue(deviceId, cmd).getBytes();
		return getManager().getKernel().sendBytesChecked(deviceId, bytes,
				bytes.length, 19, packet);
	}
	
	/**
	 * 修改一般指令设备
	 * 
	 * @param value
	 *            指令设备SN
	 * @param info
	 *            设备属性对象
	 * @return 结果代码
	 * @throws com.ixralin.api.ApplianceException
	 *             异常
	 */
	public final int sendToAppliance(String value, DeviceInfo info)
			throws com.ixralin.api.ApplianceException {
		// The arguments are remapped: the serial becomes value, the given value becomes data, the
		// type becomes eleType, the channel number becomes subId, and the info's subId becomes the
		// token.
		return sendCommand(3, info.getSerial(), value, info.getType(),
				info.getChnlNo(), info.getSubId());
	}
	
	/**
	 * <b>发送SMARTBOX命令(指令设备的控制)</b><br>
	 * 
	 * @param isControl
	 *            true 发送控制命令, false 发送添加命令
	 * @param applianceSn
	 *            指令设备SN
	 * @param type
	 *            命令类型
	 * @param commandValue
	 *            命令值
	 * @throws com.ixralin.api.ApplianceException
	 *             异常
	 */
	public final int sendSmartBoxCommand(boolean isControl, String applianceSn,
			int type, String commandValue) throws com.ixralin.api.ApplianceException {
		SmartBoxDevice box = getManager().getSmartBox();
		// When isSuccessCode accepts the type, it is replaced with 172 for pv 2 or with 1
		// otherwise. Both values are in sendCommand's fixed element-type set.
		if (ProtocolUtil.isSuccessCode(type)) {
			Log.d("BoxCommand", "smartbox pv=" + box.getPv());
			if (box.getPv() == 2) {
				type = 172;
			} else {
				type = 1;
			}
		}
		// Control maps to type 4 and add to type 1, both with subId 0 and an empty token. On the
		// kernel branch the empty token falls back to commandValue.
		if (isControl) {
			return sendCommand(4, commandValue, applianceSn, type, 0, "");

		} else {
			return sendCommand(1, commandValue, applianceSn, type, 0, "");
		}
	}	

	/**
	 * <b>带版本号发送命令</b><br>
	 * 
	 * @param serialNo
	 *            指令设备序列号
	 * @param userName
	 * @param password
	 * @return 结果代码
	 * @throws com.ixralin.api.ApplianceException
	 *             异常
	 */
	public final int sendWithVersion(String serialNo,
			String userName, String password) throws com.ixralin.api.ApplianceException {
		// User name and password are trimmed before sending, and the box's protocol version is
		// sent with them.
		String trimmedUserName = userName.trim();
		String trimmedPassword = password.trim();
		SmartBoxDevice box = getManager().getSmartBox();
		String version = box.getProtocolVer();
		ServiceKernel service = getManager().getKernel();
		return service.sendWithToken(serialNo,version,trimmedUserName,trimmedPassword);
	}
	
	/**
	 * 查询SMARTBOX下属的指令设备列表
	 * 
	 * @return CommandResult，body为设备列表
	 * @throws com.ixralin.api.ApplianceException
	 *             异常
	 */
	public final CommandResult queryAppliances()
			throws com.ixralin.api.ApplianceException {
		ServiceKernel service = getManager().getKernel();
		XmlProtocol2 packet = getManager().getProtocol();
		String smartId = getManager().getSmartBox().getDisplayId();
		String proVer = getManager().getSmartBox().getProtocolVer();
		int errCode = 0;
		List appliances = null;
		byte[] request = packet.fetchStatus(smartId).getBytes();
		// When execute() is 1, the box is queried directly and the reply is parsed into the list.
		// A null reply gives -99.
		if(service.execute() == 1){
			 appliances = new ArrayList();
			Response response = service.sendBytes(smartId,
					request, request.length, 19, packet);
			if(response == null){
				Logger.logError("BoxCommand","querySmartBoxApplinance resp = null " );
				return new CommandResult(-99);
			}
			errCode = response.code;
			if (errCode == 0) {
				StringBuilder sb = new StringBuilder();
				errCode = packet.transfer(smartId,
						proVer, response.data, response.offset, response.length,
						appliances, sb);
			}
		}
		else{
			 // Otherwise a batch query fills a list of boxes, and the children of the box with the
			 // matching display id are returned. An empty list is used when none matches, so the
			 // body is never null.
			 List<SmartBoxDevice> boxes = new ArrayList<SmartBoxDevice>();
				errCode = service.sendBatch(boxes);
				
				 for(SmartBoxDevice box : boxes){
					 if(smartId.equals(box.getDisplayId())){
						 appliances =  box.getChildren();
						 break;
					 }
				 }
				 if(appliances == null){
					 appliances = new ArrayList();
				 }
		}
		CommandResult ret = new CommandResult(errCode);
		ret.setBody(appliances);
		return ret;
	}

	


	/**
	 * Sends the position under the key "cityCode". Any exception, including a null manager, gives
	 * code -100 instead of being thrown.
	 */
	public final CommandResult setPosition(String position) {
		CommandResult ret = new CommandResult();
		try {
			HashMap map = new HashMap();
			map.put("cityCode", position);
			ret = sendXmlCommand(BoxCommandType.PositionSet, map);
		} catch (Exception e) {
			ret.setCode(-100);
		}
		return ret;
	}
	
	/**
	 * The name is URL-encoded as UTF-8, and the raw name is kept if encoding fails. Default-theme
	 * protocol versions send it under "name", others under "value". Only the result code is
	 * returned.
	 */
	public final int setBoxName(String name) throws com.ixralin.api.ApplianceException {

		HashMap params = new HashMap();
		String realName = name;
		try {
			realName = URLEncoder.encode(realName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(TextParser.isDefaultTheme(getManager().getSmartBox().getProtocolVer())){
			params.put("name", realName);
		}else{
			params.put("value", realName);
		}
		CommandResult result = sendXmlCommand(
				BoxCommandType.BoxNameSet, params);
		return result.getCode();
	}

		
	/**
	 * Sends the query with no parameters. Any exception gives code -100.
	 */
	public final CommandResult queryPosition() {
		CommandResult ret = new CommandResult();
		try {
			ret = sendXmlCommand(BoxCommandType.PositionQuery, null);
		} catch (Exception e) {
			ret.setCode(-100);
		}
		return ret;
	}
		
}
