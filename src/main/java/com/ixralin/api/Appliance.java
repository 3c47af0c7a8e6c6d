package com.ixralin.api;

import android.content.Context;

import com.a.protocol.ApiManager;
import com.a.protocol.DeviceInfo;
import com.a.protocol.ItemStore;
import com.app.protocol.CommandResult;
import com.ixralin.api.command.BoxCommand;

import java.util.Map;

/**
 * <b>CMD Appliance</b><br>
 * 指令设备<br>
 * 这个类主要是封装了指令系的一些操作<br>.
 *
 */
public class Appliance extends ItemStore {

	/**
	 * tag
	 */
	protected static final String tag = "BaseAppliance";

	/**
	 * 命令执行接口
	 */
	BoxCommand box = null;

	/**
	 * 构造
	 * 
	 * @param context
	 *            安卓上下文对对象
	 * @param manager
	 *            接口管理对象
	 * @param deviceInfo
	 *            设备属性对象
	 */
	public Appliance(Context context, ApiManager manager, DeviceInfo deviceInfo)
			throws ApplianceException {
		// The superclass is built before the null check, so it receives a null deviceInfo before
		// this constructor throws.
		super(context, manager, deviceInfo);
		if (deviceInfo == null) {
			throw new ApplianceException("CmdAppliance DeviceInfo is null");
		}
		// Every Appliance built here owns its own BoxCommand, and getCmd() only throws if box is
		// later set to null.
		box = new BoxCommand(context, manager);
	}

	/**
	 * 替换Key
	 * @param keyOld
	 * @param map
	 * @param keyNew
	 */
	void format(String keyOld,Map map,String keyNew){
		// A missing key leaves the map unchanged, so renaming a key that is absent does nothing.
		if(map.containsKey(keyOld) == false){
			return;
		}
		// The old value must be a String or this cast fails, and any existing entry under keyNew
		// is overwritten.
		map.put(keyNew, (String)map.get(keyOld));
		map.remove(keyOld);
	}


	/**
	 * 拆分按[]按,号拆分条目
	 * @param keyOld
	 * @param map
	 * @param keyNew
	 */
	protected void format(String keyOld,Map map,String...keyNew){
		if(map.containsKey(keyOld) == false){
			return;
		}
		String value = (String)map.get(keyOld);
		// Brackets are stripped before splitting, so "[1,2,3]" with keys a,b,c gives a=1, b=2,
		// c=3.
		value = value.replace("[", "");
		value = value.replace("]", "");
		
		String parts[] = value.split(",");
		int count = parts.length;
		for(int i = 0 ; i < count ; i++){
			// Extra split values beyond the number of new keys are dropped, and extra keys stay
			// unset. The old key is removed either way.
			if(keyNew.length > i){
				map.put(keyNew[i], parts[i]);	
			}			
		}			
		map.remove(keyOld);
	}

	/**
	 * 获得CMD执行接口
	 * 
	 * @return BoxCommand 指令设备执行接口
	 */
	public BoxCommand getCmd() throws ApplianceException {
		if (box == null) {
			throw new ApplianceException("CmdAppliance box is null");
		}
		return box;
	}

	/**
	 * 通用处理接口
	 */
	protected CommandResult pubHandle(int controlCode, String param,
			int requestCode, boolean needParse,
			ApplianceFieldBinder fieldBinder, Appliance appliance)
			throws ApplianceException {
		// When appliance is null a fresh Appliance is built from this one's context, manager and
		// DeviceInfo. Otherwise the given appliance is used.
		Appliance target = null;
		if (fieldBinder == null) {
			throw new ApplianceException("");
		}
		if (appliance == null) {
			target = new Appliance(context, manager, mDeviceInfo);
		} else {
			target = appliance;
		}
		if (needParse) {
			// Binder field values are written into the store before sending, so the command
			// carries them.
			fieldBinder.setUpdateMap(target);
		}
		int code = target.sendCmd(controlCode, param, requestCode, target);
		// The binder is refilled from the store after the send and reflects the device's reply
		// even when the send failed.
		fieldBinder.init(target);
		// 组装结果
		return new CommandResult(code, fieldBinder);
	}

	/**
	 * 通用处理接口，默认实现不做处理
	 * 
	 * @param controlCode
	 *            控制码
	 * @param needParse
	 *            否需要从apliance中填充Map数据到fieldBinder中
	 * @param fieldBinder
	 *            属性映射对象
	 * @return null
	 */
	public CommandResult pubHandle(int controlCode, boolean needParse,
			ApplianceFieldBinder fieldBinder) {

		return null;
	}

	/**
	 * 发送MSMC
	 * 
	 * @param command
	 *            MSCM命令
	 * @param key
	 *            需要更新的MSCM Key
	 * @param value
	 *            需要更新的MSCM Value
	 * @return 结果代码
	 * @throws ApplianceException
	 */
	public int sendCmd(int command, String key, int value)
			throws ApplianceException {
		return sendCmd(command, key, value, this);
	}

	/**
	 * 发送MSMC
	 * 
	 * @param command
	 *            MSCM命令
	 * @param key
	 *            需要更新的MSCM Key
	 * @param value
	 *            需要更新的MSCM Value
	 * @param appliance
	 *            指令设备对象
	 * @return 结果代码
	 * @throws ApplianceException
	 */
	public int sendCmd(int command, String key, int value, Appliance appliance)
			throws ApplianceException {
		return getCmd().sendApplianceControl(command, key, appliance, value);
	}

	/**
	 * 发送控制
	 * 
	 * @param controlCode
	 *            controlCode 必传
	 * @param key
	 *            命令名 可默认为null
	 * @param value
	 *            命令值（未使用，发送时固定为0）
	 * @param fieldBinder
	 *            命令发送后的解析Map 如果需要自动把值设置到fieldBinder则发送前fieldBinder中的Map必填（fieldBinder中要发送的字段值）
	 * 
	 * @return
	 */
	public CommandResult sendControl(int controlCode, String key, int value,
			ApplianceFieldBinder fieldBinder) throws ApplianceException {
		// Field values are pushed into this store first, then reloaded after the send, so the
		// binder ends up with the reply values.
		fieldBinder.setUpdateMap(this);
		// The value argument is ignored and 0 is always sent.
		int errCode = sendCmd(controlCode, key, 0);
		CommandResult comRet = new CommandResult(errCode);
		fieldBinder.init(this);
		comRet.setBody(fieldBinder);
		return comRet;
	}

	/**
	 * 发送查询
	 * 
	 * @param controlCode
	 *            控制码 必传
	 * @param key
	 *            命令名称 可默认为null
	 * @param value
	 *            命令值（未使用，发送时固定为0）
	 * @param binderClass
	 *            binder为空时用于创建结果对象的类型
	 * @param binder
	 *            结果对象，可为null
	 * @return
	 * @throws ApplianceException
	 */
	public CommandResult sendQuery(int controlCode, String key, int value,
			Class binderClass, ApplianceFieldBinder binder)
			throws ApplianceException {
		// The command is sent before the result object is built, and errCode is kept even when
		// building the binder fails.
		int errCode = sendCmd(controlCode, key, 0);
		CommandResult comRet = new CommandResult(errCode);
		ApplianceFieldBinder fieldBinder = null;
		if (binder == null) {
			try {
				// binderClass must have an accessible no-arg constructor. If it fails, the stack trace
				// is printed and the body stays null.
				fieldBinder = (ApplianceFieldBinder) binderClass.newInstance();
				fieldBinder.init(this);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} else {
			fieldBinder = binder;
			fieldBinder.init(this);
		}

		comRet.setBody(fieldBinder);
		return comRet;
	}

}
