/*
 * Drives an air-conditioner appliance: each command method sends one command code through the
 * inherited sendCmd or pubHandle and wraps the returned code in a CommandResult, with a model or
 * value map as body. Control and sleep calls funnel into sendControl(int, ModelAir), which hands
 * the model to setUpdateMap before the send and runs init on it after. Queries build a fresh
 * ModelAir from this appliance, while wind-deflector and run-parameter calls work on a separate
 * Appliance instance. Overloads without a type use 0, and deprecated overloads repeat the
 * synchronous call and pass its code and body to a CallbackHandler.
 */
package com.ixralin.api.appliance;

import android.content.Context;
import android.util.Log;

import com.a.protocol.ApiManager;
import com.a.protocol.DeviceInfo;
import com.app.protocol.CommandResult;
import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.CallbackHandler;

import java.util.Map;

/**
 * 空调
 * 
 */
public class CmdApplianceAir extends Appliance {

	public CmdApplianceAir(Context context, ApiManager manager, DeviceInfo deviceInfo)throws ApplianceException {
		super(context, manager, deviceInfo);
	}

	public CommandResult digitalDisplay(int type, int isOpen, ModelAir model)throws ApplianceException  {
		// The current-info object takes isOpen as its sound value, with specKey and optCommand
		// both 2. It is applied to this appliance through setUpdateMap before command "20" is
		// sent.
		ModelAirCurInfo modelAirCurInfo = new ModelAirCurInfo(this);
		modelAirCurInfo.setSound(isOpen);
		modelAirCurInfo.setSpecKey(2);
		modelAirCurInfo.setOptCommand(2);
		modelAirCurInfo.setUpdateMap(this);

		int code = sendCmd(type, "20", 0);
		CommandResult result = new CommandResult(code);
		// A null model is replaced by a new one; either way init runs after the send and the model
		// becomes the body.
		if (model == null) {
			model = new ModelAir(this);
		}
		model.init(this);
		result.setBody(model);
		return result;
	}

	/**
	 * 获取扫风参数
	 * 
	 * @param type
	 * @param model
	 * @throws ApplianceException
	 */
	public CommandResult getWindDeflector(int type, ModelAirWind model)throws ApplianceException  {
		Appliance appliance;
		// With no model, both a new Appliance and a new ModelAirWind are made. A model lacking an
		// Appliance gets one attached, so later calls with the same model reuse it.
		if (model == null) {
			appliance = new Appliance(context, manager, mDeviceInfo);
			model = new ModelAirWind(appliance);
		} else {
			appliance = model.getAppliance();
			if (appliance == null) {
				appliance = new Appliance(context, manager, mDeviceInfo);
				model.setAppliance(appliance);
			}
		}

		// The same Appliance paired with the model is passed to pubHandle along with command
		// "100".
		return pubHandle(type, "100", 0, true, model, appliance);
	}
	
	
	/**
	 * 查询变频空调家电运行参数
	 * @param type
	 * @param kind 分组参数，0~3 对应 cmdId 4~7，大于3时 cmdId = 30 + 2*(kind - 4)
	 */
	public CommandResult queryApplianceRunParams(int type, int kind)
			throws ApplianceException {
		// A separate Appliance carries this command, and the reply is read from its getValues map
		// rather than from this object's.
		Appliance appliance = new Appliance(context, manager, this.getDeviceInfo());
		int cmdId = 0;
		// kind 0 to 3 map to 4 to 7, so kind 2 gives 6. From kind 4 on, each step adds 2, so kind
		// 4 gives 30 and kind 6 gives 34. A negative kind also takes the first branch, so -1 gives
		// 3.
		if(kind <=3 ){
			cmdId = kind + 4;
		}else{
			cmdId = 30 + 2*(kind - 4);
		}
		Log.d("BaseAppliance", "queryApplianceRunParams cmd="+cmdId);
		// The command id is sent as a decimal string through the overload that takes the separate
		// appliance.
		int code = sendCmd(type, cmdId+"", 0, appliance);
		Map map = appliance.getValues();
		
		// Each format call receives the same map, one key and the names listed after it. The map
		// is returned afterwards, so whatever format leaves in it is what the caller sees.
		format("10028",map, "powerOnDay", "powerOnHour", "powerOnMin", "powerOnSec");
		format("10029",map, "totalWorkedDay", "totalWorkedHour", "totalWorkedMin", "totalWorkedSec");
		format("10030",map, "curWorkedDay", "curWorkedHour", "curWorkedMin", "curWorkedSec");
		format("10037",map, "yaJiShiJiPinLv");
		format("10038",map, "shiNeiMuBiaoPinLv");
		format("10039",map, "yaSuoJiDianLiu");
		format("10040",map, "shiWaiJiZongDianLiu");
		format("10041",map, "shiWaiJiDianYa");
		format("10042",map, "shiNeiJiYunZhuanMoshi");
		format("10043",map, "t1Temp", "t2Temp", "t3Temp", "t4Temp");
		format("10044",map, "setRoomIWindSpeed", "roomIFengjiSpeed");
		//各室内机各组件故障状态
		format("10045",map, "roomIFaultState1_0","roomIFaultState1_1","roomIFaultState1_2","roomIFaultState1_3","roomIFaultState1_4","roomIFaultState1_5","roomIFaultState1_6","roomIFaultState1_7",
				"roomIFaultState2_0","roomIFaultState2_1","roomIFaultState2_2","roomIFaultState2_3","roomIFaultState2_4","roomIFaultState2_5","roomIFaultState2_6","roomIFaultState2_7");
		//各室内机功能限频状态
		format("10046",map, "roomILimitFreqState1_0","roomILimitFreqState1_1","roomILimitFreqState1_2","roomILimitFreqState1_3","roomILimitFreqState1_4","roomILimitFreqState1_5","roomILimitFreqState1_6","roomILimitFreqState1_7",
				"roomILimitFreqState2_0","roomILimitFreqState2_1","roomILimitFreqState2_2","roomILimitFreqState2_3","roomILimitFreqState2_4","roomILimitFreqState2_5","roomILimitFreqState2_6","roomILimitFreqState2_7");
		//各室内机负载状态
		format("10047",map, "roomILoadState1_0","roomILoadState1_1","roomILoadState1_2","roomILoadState1_3","roomILoadState1_4","roomILoadState1_5","roomILoadState1_6","roomILoadState1_7",
				"roomILoadState2_0","roomILoadState2_1","roomILoadState2_2","roomILoadState2_3","roomILoadState2_4","roomILoadState2_5","roomILoadState2_6","roomILoadState2_7"
				);
		// 室外机配件运行状态
		format("10031",map, "outDoorDevState1_0","outDoorDevState1_1","outDoorDevState1_2","outDoorDevState1_3","outDoorDevState1_4","outDoorDevState1_5","outDoorDevState1_6","outDoorDevState1_7",
				"outDoorDevState2_0","outDoorDevState2_1","outDoorDevState2_2","outDoorDevState2_3","outDoorDevState2_4","outDoorDevState2_5","outDoorDevState2_6","outDoorDevState2_7",
				"outDoorDevState3_0","outDoorDevState3_1","outDoorDevState3_2","outDoorDevState3_3","outDoorDevState3_4","outDoorDevState3_5","outDoorDevState3_6","outDoorDevState3_7",
						"outDoorDevState4_0","outDoorDevState4_1","outDoorDevState4_2","outDoorDevState4_3","outDoorDevState4_4","outDoorDevState4_5","outDoorDevState4_6","outDoorDevState4_7",
						"outDoorDevState5_0","outDoorDevState5_1","outDoorDevState5_2","outDoorDevState5_3","outDoorDevState5_4","outDoorDevState5_5","outDoorDevState5_6","outDoorDevState5_7",
				"outDoorDevState6_0","outDoorDevState6_1","outDoorDevState6_2","outDoorDevState6_3","outDoorDevState6_4","outDoorDevState6_5","outDoorDevState6_6","outDoorDevState6_7");
		// 室外机配件运行状态 -- 室外风扇转速
		format("10032",map, "outDoorIFanSpeed");
		//室外机电加热状态
		format("10033",map, "outDoorEleSwitch");
		//室外机回油温度
		format("10034",map, "outDoorBackTemp");
		//实测电压表显值
		format("10035",map, "outDoorVoltage");
		//模块壳温度
		format("10036",map, "ipmTemp");
		return new CommandResult(code, map);
	}


	/**
	 * 发送一个控制空调的命令
	 * 
	 * 空调控制信息保存在model中
	 * 
	 * @param type
	 * @param model
	 * @return {@link CommandResult}的对象
	 * @throws ApplianceException
	 * @see CommandResult
	 */
	public CommandResult sendControl(int type, ModelAir model)
			throws ApplianceException {
		// setUpdateMap runs before sendCmd and init runs after it, both with this appliance. The
		// model passed in is the same object returned as body, and a null model fails here with
		// NullPointerException.
		model.setUpdateMap(this);
		int code = sendCmd(type, "1", 0);
		CommandResult result = new CommandResult(code);
		model.init(this);
		result.setBody(model);
		return result;
	}

	/**
	 * {@link #sendControl(int, ModelAir)} 缺省参数的同义重载处理<br>
	 * cmdType = 0
	 * @param model
	 * @throws ApplianceException
	 */
	public CommandResult sendControl(ModelAir model) throws ApplianceException {
		return sendControl(0, model);
	}

	/**
	 * 发送控制信息，并通过回调返回结果，保证API兼容性
	 * 
	 * @param model
	 *            空调对象
	 * @param handler
	 *            {@link CallbackHandler}处理类，当命令执行完毕后会回调这个函数
	 * @throws ApplianceException
	 */
	@Deprecated
	public void sendControl(ModelAir model, final CallbackHandler handler)
			throws ApplianceException {
		// The handler must be non-null, and the body is cast back to ModelAir before being passed
		// on.
		CommandResult result = sendControl(model);
		handler.sendMessage(result.getCode(), (ModelAir)result.getBody());
	}

	/**
	 * 发送一个查询的命令到设备，查询的命令代码是固定的"2"<br>
	 * 返回的CommandResult对象含有对应的空调对象{@link ModelAir}<br>
	 * @return {@link CommandResult}对象,包含{@link ModelAir}的实例对象
	 * @throws ApplianceException
	 * @see #sendQuery(CallbackHandler)
	 */
	public CommandResult sendQuery() throws ApplianceException {
		return sendQuery(0);
	}

	/**
	 * 带命令类型参数的查询，{@link #sendQuery()} 使用 type = 0
	 * @see #sendQuery(CallbackHandler)
	 */
	public CommandResult sendQuery(int type) throws ApplianceException {
		int code = sendCmd(type, "2", 0);
		CommandResult result = new CommandResult(code);
		// The body is a new ModelAir built from this appliance after the command returns, not a
		// model supplied by the caller.
		result.setBody(new ModelAir(this));
		return result;
	}

	/**
	 * 发送查询信息，查询的结果会存在model内并通过{@link CallbackHandler}回调函数返回<br>
	 * 办法已过时<br><br>
	 * 
	 * @param handler
	 *            回调处理函数，处理命令执行完毕后的数据
	 * @see ModelAir
	 * @throws ApplianceException
	 */
	@Deprecated
	public void sendQuery(CallbackHandler handler) throws ApplianceException {
		CommandResult result = sendQuery();
		handler.sendMessage(result.getCode(), (ModelAir)result.getBody());
	}

	/**
	 * 发送一个设置睡眠温度的命令
	 * 
	 * @param mode
	 *            睡眠模式
	 * @param values
	 *            睡眠温度数组
	 * @param model
	 *            模式为空时内部会new，返回包含所有的数据，可以供外部使用
	 * @throws ApplianceException
	 * @see CommandResult
	 */
	public CommandResult sendSleep(int type, int mode, double[] values,
			ModelAir model) throws ApplianceException {

		// A null model is created here, so the body always carries the sleep mode and values set
		// below.
		if (model == null) {
			model = new ModelAir(this);
		}
		model.setCosySleepMode(mode);
		model.setSleepValue(values);

		return sendControl(type, model);
	}

	/**
	 * {@link #sendSleep(int, int, double[], ModelAir)}<br>
	 * cmdType = 0<br>
	 * @see #sendSleep(int, int, double[], ModelAir)
	 */
	public CommandResult sendSleep(int mode, double[] values, ModelAir model) throws ApplianceException {
		return sendSleep(0, mode, values, model);
	}

	/**
	 * 发送一个设置睡眠温度的命令,该办法已过时
	 * 
	 * @param mode
	 *            睡眠模式
	 * @param values
	 *            睡眠温度数组
	 * @param handler
	 *            回调处理函数
	 * @throws ApplianceException
	 */
	@Deprecated
	public void sendSleep(int mode, double[] values, CallbackHandler handler) throws ApplianceException {
		// The null cast selects the ModelAir overload, so a fresh model is created, sent and
		// handed to the handler.
		CommandResult result = sendSleep(mode, values, (ModelAir) null);
		ModelAir model = (ModelAir)result.getBody();
		handler.sendMessage(result.getCode(), model);
	}

	/**
	 * 发送设置风向板数据
	 * @param type
	 * @param model ModelAirWind，不能为空
	 * @throws ApplianceException model 为空时抛出
	 */
	public CommandResult setWindDeflector(int type, ModelAirWind model)
			throws ApplianceException {
		// Unlike getWindDeflector, a null model is rejected here with ApplianceException instead
		// of being created.
		if (model == null) {
			throw new ApplianceException("setWindDeflector,model is null");
		}
		Appliance appliance = model.getAppliance();
		if (appliance == null) {
			appliance = new Appliance(context, manager, mDeviceInfo);
			model.setAppliance(appliance);
		}

		// The model and appliance are paired the same way as in getWindDeflector, but command
		// "101" is sent.
		return pubHandle(type, "101", 0, true, model, appliance);
	}

}
