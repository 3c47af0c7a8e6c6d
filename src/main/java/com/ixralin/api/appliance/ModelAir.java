package com.ixralin.api.appliance;

import com.a.protocol.ItemStore;
import com.ixralin.api.annotation.MapAnnotation;
import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceFieldBinder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ModelAir extends ApplianceFieldBinder {
	protected ModelAir(Appliance appliance) {
		super(appliance);
	}

	public ModelAir() {
		super();
	}

	/**
	 * mode:工作模式
	 */
	@MapAnnotation(name = "10002", defValue = "0")
	int mode;
	/**
	 * 开关状态
	 */
	@MapAnnotation(name = "10001", defValue = "0")
	int switchPower;
	/**
	 * 内部温度
	 * 
	 */
	@MapAnnotation(name = "10005", defValue = "0")
	double tempIn;
	/**
	 * 外部温度
	 */
	@MapAnnotation(name = "10006", defValue = "0")
	double tempOut;
	/**
	 * 风速模式
	 * 
	 */
	@MapAnnotation(name = "10010", defValue = "0")
	int wind;
	/**
	 * 化霜状态
	 */
	@MapAnnotation(name = "againstCool", defValue = "0")
	int againstCool;
	/**
	 * 节能睡眠
	 * 
	 */
	@MapAnnotation(name = "almSleep", defValue = "0")
	int almSleep;
	/**
	 * 人体感应
	 * 
	 */
	@MapAnnotation(name = "bodySense", defValue = "0")
	int bodySense;

	/**
	 * 转换空气相关内容:改变工作模式、风速、温度时需要置位
	 * 
	 */
	@MapAnnotation(name = "chgOfAir", defValue = "0")
	int chgOfAir;
	/**
	 * 清洁汤圆功能
	 * 
	 */
	@MapAnnotation(name = "cleanUpFunc", defValue = "0")
	int cleanUpFunc;
	@MapAnnotation(name = "cleanFanRunTime", defValue = "0")
	int cleanFanRunTime;
	/**
	 * 冷风模式
	 * 
	 */
	@MapAnnotation(name = "coolWindMode", defValue = "0")
	int coolWindMode;
	/**
	 * 静音睡眠曲线
	 * 
	 */
	@MapAnnotation(name = "10018", defValue = "0")
	String cosySleepCurve;
	/**
	 * 静音睡眠模式
	 * 
	 */
	@MapAnnotation(name = "10017", defValue = "0")
	int cosySleepMode;
	/**
	 * 静音睡眠模式时间(h？)
	 * 
	 */
	@MapAnnotation(name = "10056", defValue = "0")
	int cosySleepTime;
	/**
	 * 静音睡眠模式中，如果几分钟都处于某种风速，将会切换风速
	 */
	String cosySleepRunTime;
	/**
	 * 舒适风模式
	 * 
	 */
	@MapAnnotation(name = "cosyWind", defValue = "0")
	int cosyWind;
	/**
	 * DIY功能
	 * 
	 */
	@MapAnnotation(name = "diyFunc", defValue = "0")
	int diyFunc;
	/**
	 * 吹风模式
	 * 
	 */
	@MapAnnotation(name = "dustFlow", defValue = "0")
	int dustFlow;
	/**
	 * 经济模式
	 */
	@MapAnnotation(name = "10016", defValue = "0")
	int economicMode;
	/**
	 * 电辅热
	 */
	@MapAnnotation(name = "elecHeat", defValue = "0")
	int elecHeat;
	/**
	 * 手动电辅热
	 */
	@MapAnnotation(name = "elecHeatForced", defValue = "0")
	int elecHeatForced;
	/**
	 * 节能模式
	 */
	@MapAnnotation(name = "energySave", defValue = "0")
	int energySave;

	/**
	 * 故障
	 */
	@MapAnnotation(name = "10023", defValue = "0")
	int failure;
	/**
	 * 强制风模式
	 */
	@MapAnnotation(name = "farceWind", defValue = "0")
	int farceWind;
	/**
	 * 故障停机状态
	 */
	@MapAnnotation(name = "10057", defValue = "0")
	int faultShutdownState;
	/**
	 * 加湿
	 */
	@MapAnnotation(name = "humidity", defValue = "0")
	int humidity;
	/**
	 * 开8度热风
	 */
	@MapAnnotation(name = "isOpen8DegreeHot", defValue = "0")
	int isOpen8DegreeHot;
	/**
	 * 主副温控
	 */
	@MapAnnotation(name = "isUseDoubleTempCtrl", defValue = "0")
	int isUseDoubleTempCtrl;
	/**
	 * 按键音
	 */
	@MapAnnotation(name = "10021", defValue = "0")
	int keyTone;
	/**
	 * 左左右风模式
	 */
	@MapAnnotation(name = "leftLeftRightWind", defValue = "0")
	int leftLeftRightWind;
	/**
	 * 左上下风模式
	 */
	@MapAnnotation(name = "leftUpDownWind", defValue = "0")
	int leftUpDownWind;
	/**
	 * 自然风
	 */
	@MapAnnotation(name = "naturalWind", defValue = "0")
	int naturalWind;
	/**
	 * 夜灯
	 */
	@MapAnnotation(name = "nightLight", defValue = "0")
	int nightLight;
	/**
	 * 无极风
	 */
	@MapAnnotation(name = "nonPolarWind", defValue = "0")
	int nonPolarWind;
	/**
	 * 峰谷模式
	 */
	@MapAnnotation(name = "peakValleyMode", defValue = "0")
	int peakValleyMode;
	/**
	 * 个性风
	 */
	@MapAnnotation(name = "personalityWind", defValue = "0")
	int personalityWind;
	/**
	 * PMV
	 */
	@MapAnnotation(name = "pmv", defValue = "0")
	int pmv;
	/**
	 * 强劲
	 */
	@MapAnnotation(name = "powerSave", defValue = "0")
	int powerSave;
	/**
	 * moveConditioner 自检？？
	 */
	@MapAnnotation(name = "quickChkSts", defValue = "0")
	int quickChkSts;
	/**
	 * moveConditioner 右左右风？？
	 */
	@MapAnnotation(name = "rightLeftRightWind", defValue = "0")
	int rightLeftRightWind;
	/**
	 * moveConditioner 右上下风？？
	 */
	@MapAnnotation(name = "rightUpDownWind", defValue = "0")
	int rightUpDownWind;
	/**
	 * 睡眠功能
	 */
	@MapAnnotation(name = "sleepFuncState", defValue = "0")
	int sleepFuncState;
	/**
	 * 睡眠设置
	 */
	double[] sleepValue;
	/**
	 * 强劲
	 */
	@MapAnnotation(name = "strong", defValue = "0")
	int strong;
	/**
	 * 温度时间控制
	 */
	@MapAnnotation(name = "10015", defValue = "0")
	int timerMode;
	/**
	 * timingIsValid
	 */
	@MapAnnotation(name = "timingIsValid", defValue = "0")
	int timingIsValid;

	/**
	 * 单温度控制
	 */
	@MapAnnotation(name = "tempModeSwitch", defValue = "0")
	int tempModeSwitch;

	/**
	 * 高温点
	 */
	@MapAnnotation(name = "tempRangeUpLimit", defValue = "0")
	double tempRangeUpLimit;
	/**
	 * 副温度设置
	 */
	@MapAnnotation(name = "tempSet2", defValue = "0")
	double tempSet2;

	/**
	 * 变频（强劲等）的参数
	 */
	@MapAnnotation(name = "10020", defValue = "0")
	int turboState;

	/**
	 * Loads the annotated fields through the superclass, then decodes key 10012 into the two timer
	 * flags.
	 */
	@Override
	public void init(ItemStore map) {
		super.init(map);
		// off 2 on 1
		int value = map.getIntFunValue("10012", 0);
		if (value == 1) {
			this.isTimerOn = true;
		} else if (value == 2) {
			this.isTimerOff = true;
		} else if (value == 3) {
			this.isTimerOn = true;
			this.isTimerOff = true;
		}
		// These run after super.init, so both change markers start at 0 whatever the store held.
		// Only a later setTimerOn/Off or setSleepValue raises them to 1.
		this.setTimingIsValid(0);
		this.setChgComfortSleep(0);
	}

	/**
	 * 模式
	 * 
	 * @return int
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * 开关
	 * 
	 * @return int
	 */
	public int getSwitchPower() {
		return switchPower;
	}

	/**
	 * 内部温度
	 * 
	 * @return double
	 */
	public double getTempIn() {
		return tempIn;
	}

	/**
	 * 档次
	 * 
	 * @return int
	 */
	public int getWind() {
		return wind;
	}

	/**
	 * 化霜
	 * 
	 * @return int againstCool
	 */
	public int getAgainstCool() {
		return againstCool;
	}

	/**
	 * 节能睡眠
	 * 
	 * @return int
	 */
	public int getAlmSleep() {
		return almSleep;
	}

	/**
	 * 人体感应
	 * 
	 * @return int
	 */
	public int getBodySense() {
		return bodySense;
	}

	/**
	 * 转换空气相关内容:改变工作模式、风速、温度时需要置位
	 * 
	 * @return int chgOfAir
	 */
	public int getChgOfAir() {
		return chgOfAir;
	}

	public int getCleanUpFunc() {
		return cleanUpFunc;
	}

	/**
	 * 自动控制来源
	 * 
	 * @return int
	 */
	public int getControlSource() {
		return controlSource;
	}

	/**
	 * 冷却风？？
	 * 
	 * @return int
	 */
	public int getCoolWindMode() {
		return coolWindMode;
	}

	/**
	 * 静音睡眠曲线
	 * 
	 * @return String
	 */
	public String getCosySleepCurve() {
		return cosySleepCurve;
	}

	/**
	 * 静音睡眠模式
	 * 
	 * @return int
	 */
	public int getCosySleepMode() {
		return cosySleepMode;
	}

	/**
	 * 静音睡眠cosySleepRunTime
	 * 
	 * @return String
	 */
	public String getCosySleepRunTime() {
		return cosySleepRunTime;
	}

	/**
	 * 静音睡眠cosySleepTime
	 * 
	 * @return int
	 */
	public int getCosySleepTime() {
		return cosySleepTime;
	}

	/**
	 * 舒适风
	 * 
	 * @return int
	 */
	public int getCosyWind() {
		return cosyWind;
	}

	/**
	 * DIY功能
	 * 
	 * @return int
	 */
	public int getDiyFunc() {
		return diyFunc;
	}

	/**
	 * 吹风模式
	 * 
	 * @return int 吹风模式
	 */
	public int getDustFlow() {
		return dustFlow;
	}

	/**
	 * 经济模式
	 * 
	 * @return int 经济模式
	 */
	public int getEconomicMode() {
		return economicMode;
	}

	/**
	 * 电辅热
	 * 
	 * @return int 电辅热
	 */
	public int getElecHeat() {
		return elecHeat;
	}

	/**
	 * 手动电辅热
	 * 
	 * @return int elecHeatForced
	 */
	public int getElecHeatForced() {
		return elecHeatForced;
	}

	/**
	 * 节能模式
	 * 
	 * @return int energySave
	 */
	public int getEnergySave() {
		return energySave;
	}

	/**
	 * @return int failure
	 */
	public int getFailure() {
		return failure;
	}

	/**
	 * 强制风模式
	 * 
	 * @return int farceWind
	 */
	public int getFarceWind() {
		return farceWind;
	}

	/**
	 * 故障停机状态
	 * 
	 * @return int faultShutdownState
	 */
	public int getFaultShutdownState() {
		return faultShutdownState;
	}

	/**
	 * 加湿
	 * 
	 * @return int humidity
	 */
	public int getHumidity() {
		return humidity;
	}

	/**
	 * 开8度热
	 * 
	 * @return int isOpen8DegreeHot
	 */
	public int getIsOpen8DegreeHot() {
		return isOpen8DegreeHot;
	}

	/**
	 * 主副参数显示
	 * 
	 * @return int isUseDoubleTempCtrl
	 */
	public int getIsUseDoubleTempCtrl() {
		return isUseDoubleTempCtrl;
	}

	/**
	 * 按键声音？？
	 * 
	 * @return int keyTone 声音
	 */
	public int getKeyTone() {
		return keyTone;
	}

	/**
	 * @return int 左左右风
	 */
	public int getLeftLeftRightWind() {
		return leftLeftRightWind;
	}

	/**
	 * @return int 左上下风
	 */
	public int getLeftUpDownWind() {
		return leftUpDownWind;
	}

	/**
	 * @return int naturalWind 自然风
	 */
	public int getNaturalWind() {
		return naturalWind;
	}

	/**
	 * @return double tempOut 外部温度
	 */
	public double getTempOut() {
		return tempOut;
	}

	/**
	 * @return int nightLight 夜灯
	 */
	public int getNightLight() {
		return nightLight;
	}

	/**
	 * @return int nonPolarWind 无极风
	 */
	public int getNonPolarWind() {
		return nonPolarWind;
	}

	/**
	 * @return int peakValleyMode 峰谷模式
	 */
	public int getPeakValleyMode() {
		return peakValleyMode;
	}

	/**
	 * @return int personalityWind 个性风
	 */
	public int getPersonalityWind() {
		return personalityWind;
	}

	/**
	 * @return int pmv pmv
	 */
	public int getPmv() {
		return pmv;
	}

	/**
	 * @return int powerSave 强劲模式
	 */
	public int getPowerSave() {
		return powerSave;
	}

	/**
	 * @return int quickChkSts
	 */
	public int getQuickChkSts() {
		return quickChkSts;
	}

	/**
	 * @return rightLeftRightWind 右 左右风
	 */
	public int getRightLeftRightWind() {
		return rightLeftRightWind;
	}

	/**
	 * @return int rightUpDownWind 右 上下风
	 */
	public int getRightUpDownWind() {
		return rightUpDownWind;
	}

	/**
	 * @return int sleepFuncState 睡眠功能状态
	 */
	public int getSleepFuncState() {
		return sleepFuncState;
	}

	/**
	 * @return int strong 强劲模式
	 */
	public int getStrong() {
		return strong;
	}

	/**
	 * @return int tempMode 温度模式
	 */
	public int getTempMode() {
		return tempMode;
	}

	/**
	 * @return int tempModeSwitch 单温度控制？？
	 */
	public int getTempModeSwitch() {
		return tempModeSwitch;
	}

	/**
	 * @return double tempRangeUpLimit 高温？
	 */
	public double getTempRangeUpLimit() {
		return tempRangeUpLimit;
	}

	/**
	 * @return double tempSet2 副温度
	 */
	public double getTempSet2() {
		return tempSet2;
	}

	/**
	 * @return int timerMode 定时类型
	 */
	public int getTimerMode() {
		return timerMode;
	}

	/**
	 * @return String TimerOffTime 定时关机时间
	 */
	public String getTimerOffTime() {
		return TimerOffTime;
	}

	/**
	 * @return String timerOnTime 定时开机时间
	 */
	public String getTimerOnTime() {
		return timerOnTime;
	}

	/**
	 * @return int timingIsValid timingIsValid
	 */
	public int getTimingIsValid() {
		return timingIsValid;
	}

	/**
	 * @return int turboState 制冷？
	 */
	public int getTurboState() {
		return turboState;
	}

	/**
	 * 10013是定时开机时间 10014是定时关机时间
	 * 
	 */
	@MapAnnotation(name = "10013", defValue = "")
	String timerOnTime;
	/**
	 * The field name starts with a capital letter. The getter, the setter and the reflection-based
	 * binding all depend on this exact spelling.
	 */
	@MapAnnotation(name = "10014", defValue = "")
	String TimerOffTime;
	/**
	 * These flags have no annotation. They reach the store only through the 10012 code built in
	 * setUpdateMap.
	 */
	boolean isTimerOn;
	boolean isTimerOff;

	/**
	 * @return boolean isTimerOff
	 */
	public boolean isTimerOff() {
		return isTimerOff;
	}

	/**
	 * @return boolean isTimerOn
	 */
	public boolean isTimerOn() {
		return isTimerOn;
	}

	@MapAnnotation(name = "10004", defValue = "26")
	double temp;

	public double getTemp() {
		return temp;
	}

	@MapAnnotation(name = "10003", defValue = "0")
	int tempMode;

	/**
	 * 控制来源
	 */
	@MapAnnotation(name = "10022", defValue = "0")
	int controlSource = 1;

	/**
	 * wind
	 * 
	 * @param int
	 *            =与无极风匹配
	 * 
	 */
	public void setWind(int wind) {

		// Maps wind level to nonPolarWind: wind 3 gives 60, 6 gives 101, 7 gives 102. Values of 8
		// and above leave nonPolarWind unchanged, and negative levels give negative values (-1
		// gives -20).
		if (wind < 6) {
			nonPolarWind = wind * 20;
		} else if (wind == 6) {
			nonPolarWind = 101;
		} else if (wind == 7) {
			nonPolarWind = 102;
		}

		this.wind = wind;
	}

	/**
	 * @param int againstCool 化霜状态
	 */
	public void setAgainstCool(int againstCool) {
		this.againstCool = againstCool;
	}

	/**
	 * @param int almSleep 节能睡眠
	 */
	public void setAlmSleep(int almSleep) {
		this.almSleep = almSleep;
	}

	/**
	 * @param int bodySense 人体感应
	 */
	public void setBodySense(int bodySense) {
		this.bodySense = bodySense;
	}

	/**
	 * 转换空气相关内容:改变工作模式、风速、温度时需要置位
	 * 
	 * @param chgOfAir
	 */
	public void setChgOfAir(int chgOfAir) {
		this.chgOfAir = chgOfAir;
	}

	/**
	 * @param int cleanUpFunc 清洁汤圆
	 */
	public void setCleanUpFunc(int cleanUpFunc) {
		this.cleanUpFunc = cleanUpFunc;
	}

	/**
	 * @param int controlSource自动控制来源
	 */
	public void setControlSource(int controlSource) {
		this.controlSource = controlSource;
	}

	/**
	 * @param int coolWindMode 冷却风（除霜）
	 */
	public void setCoolWindMode(int coolWindMode) {
		this.coolWindMode = coolWindMode;
	}

	/**
	 * @param String cosySleepCurve 睡眠曲线
	 */
	public void setCosySleepCurve(String cosySleepCurve) {
		this.cosySleepCurve = cosySleepCurve;
	}

	/**
	 * @param int cosySleepMode 静音睡眠
	 */
	public void setCosySleepMode(int cosySleepMode) {
		this.cosySleepMode = cosySleepMode;
	}

	/**
	 * @param String cosySleepRunTime 静音睡眠运行时间
	 */
	public void setCosySleepRunTime(String cosySleepRunTime) {
		this.cosySleepRunTime = cosySleepRunTime;
	}

	/**
	 * @param int cosySleepTime 静音睡眠结束时间
	 */
	public void setCosySleepTime(int cosySleepTime) {
		this.cosySleepTime = cosySleepTime;
	}

	/**
	 * @param int cosyWind 舒适风
	 */
	public void setCosyWind(int cosyWind) {
		this.cosyWind = cosyWind;
	}

	/**
	 * @param int diyFunc DIY功能
	 */
	public void setDiyFunc(int diyFunc) {
		this.diyFunc = diyFunc;
	}

	/**
	 * @param int dustFlow 吹风模式
	 */
	public void setDustFlow(int dustFlow) {
		this.dustFlow = dustFlow;
	}

	/**
	 * @param int economicMode 经济模式
	 */
	public void setEconomicMode(int economicMode) {
		this.economicMode = economicMode;
	}

	/**
	 * @param int elecHeat 电辅热
	 */
	public void setElecHeat(int elecHeat) {
		this.elecHeat = elecHeat;
	}

	/**
	 * @param int elecHeatForced 手动电辅热
	 */
	public void setElecHeatForced(int elecHeatForced) {
		this.elecHeatForced = elecHeatForced;
	}

	/**
	 * @param int energySave 节能模式
	 */
	public void setEnergySave(int energySave) {
		this.energySave = energySave;
	}

	/**
	 * @param int farceWind 强制风模式
	 */
	public void setFarceWind(int farceWind) {
		this.farceWind = farceWind;
	}

	/**
	 * @param int humidity 加湿
	 */
	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	/**
	 * @param int isOpen8DegreeHot 开8度热
	 */
	public void setIsOpen8DegreeHot(int isOpen8DegreeHot) {
		this.isOpen8DegreeHot = isOpen8DegreeHot;
	}

	/**
	 * @param int isUseDoubleTempCtrl 主副参数显示
	 */
	public void setIsUseDoubleTempCtrl(int isUseDoubleTempCtrl) {
		this.isUseDoubleTempCtrl = isUseDoubleTempCtrl;
	}

	/**
	 * @param int keyTone 按键声音
	 */
	public void setKeyTone(int keyTone) {
		this.keyTone = keyTone;
	}

	/**
	 * @param int leftLeftRightWind 左左右风
	 */
	public void setLeftLeftRightWind(int leftLeftRightWind) {
		this.leftLeftRightWind = leftLeftRightWind;
	}

	/**
	 * @param int leftUpDownWind 左上下风
	 */
	public void setLeftUpDownWind(int leftUpDownWind) {
		this.leftUpDownWind = leftUpDownWind;
	}

	/**
	 * @param int naturalWind 自然风
	 */
	public void setNaturalWind(int naturalWind) {
		this.naturalWind = naturalWind;
	}

	/**
	 * @param int nightLight 夜灯
	 */
	public void setNightLight(int nightLight) {
		this.nightLight = nightLight;
	}

	/**
	 * @param int nonPolarWind 无极风
	 */
	public void setNonPolarWind(int nonPolarWind) {
		// Reverse mapping with integer division: 60 gives wind 3, 50 gives wind 2 and 101 gives
		// wind 6. Above 102, wind is left unchanged. A value that is not a multiple of 20 does not
		// survive a round trip: 50 becomes wind 2, which maps back to 40.
		if (nonPolarWind <= 100) {
			this.wind = nonPolarWind / 20;
		} else if (nonPolarWind <= 101) {
			this.wind = 6;
		} else if (nonPolarWind <= 102) {
			this.wind = 7;
		}
		this.nonPolarWind = nonPolarWind;
	}

	/**
	 * @param int peakValleyMode 峰谷模式
	 */
	public void setPeakValleyMode(int peakValleyMode) {
		this.peakValleyMode = peakValleyMode;
	}

	/**
	 * @param int personalityWind 个性风
	 */
	public void setPersonalityWind(int personalityWind) {
		this.personalityWind = personalityWind;
	}

	/**
	 * @param int pmv PMV
	 */
	public void setPmv(int pmv) {
		this.pmv = pmv;
	}

	/**
	 * @param int powerSave 强劲模式
	 */
	public void setPowerSave(int powerSave) {
		this.powerSave = powerSave;
	}

	/**
	 * @param int quickChkSts
	 */
	public void setQuickChkSts(int quickChkSts) {
		this.quickChkSts = quickChkSts;
	}

	/**
	 * @param int rightLeftRightWind 右 左右风
	 */
	public void setRightLeftRightWind(int rightLeftRightWind) {
		this.rightLeftRightWind = rightLeftRightWind;
	}

	/**
	 * @param int rightUpDownWind 右 上下风
	 */
	public void setRightUpDownWind(int rightUpDownWind) {
		this.rightUpDownWind = rightUpDownWind;
	}

	/**
	 * @param int strong 强动
	 */
	public void setStrong(int strong) {
		this.strong = strong;
	}

	/**
	 * @param switchPower 开关
	 */
	public void setSwitchPower(int switchPower) {
		this.switchPower = switchPower;
	}

	/**
	 * @param double temp 温度设置
	 */
	public void setTemp(double temp) {
		this.temp = temp;
	}

	/**
	 * @param int tempMode 温度模式
	 */
	public void setTempMode(int tempMode) {
		this.tempMode = tempMode;
	}

	/**
	 * @param int tempModeSwitch Double？
	 */
	public void setTempModeSwitch(int tempModeSwitch) {
		this.tempModeSwitch = tempModeSwitch;
	}

	/**
	 * @param double tempRangeUpLimit 高温？
	 */
	public void setTempRangeUpLimit(double tempRangeUpLimit) {
		this.tempRangeUpLimit = tempRangeUpLimit;
	}

	/**
	 * @param double tempSet2 副温度？
	 */
	public void setTempSet2(double tempSet2) {
		this.tempSet2 = tempSet2;
	}

	/**
	 * @param int timerMode 无定时/某个时间改变温度/运行时间
	 */
	public void setTimerMode(int timerMode) {
		this.timerMode = timerMode;
	}

	/**
	 * @param isTimerOff 设置定时关
	 */
	public void setTimerOff(boolean isTimerOff) {
		// Any change to either timer flag marks timing as valid. This holds even when the flag is
		// set to false.
		setTimingIsValid(1);
		this.isTimerOff = isTimerOff;
	}

	/**
	 * @param TimerOffTime 定时关时间
	 */
	public void setTimerOffTime(String TimerOffTime) {
		this.TimerOffTime = TimerOffTime;
	}

	/**
	 * setTimerOn
	 * 
	 * @param isTimerOn 设置定时开
	 */
	public void setTimerOn(boolean isTimerOn) {
		// Same rule as setTimerOff: the valid marker is raised before the flag is stored.
		setTimingIsValid(1);
		this.isTimerOn = isTimerOn;
	}

	public void setTimerOnTime(String timerOnTime) {
		this.timerOnTime = timerOnTime;
	}

	/**
	 * @param int timingIsValid for 置位
	 */
	public void setTimingIsValid(int timingIsValid) {
		this.timingIsValid = timingIsValid;
	}

	/**
	 * @param int turboState 制热
	 */
	public void setTurboState(int turboState) {
		this.turboState = turboState;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Writes derived values into the store first, then lets the superclass write the annotated
	 * fields.
	 */
	@Override
	public void setUpdateMap(ItemStore store) {
		// Every outgoing update carries control source 1, whatever was set or loaded before.
		setControlSource(1);
		// Inverse of the decoding in init. Both flags give 3, on only gives 1, off only gives 2,
		// and neither gives 0.
		if (isTimerOn && isTimerOff) {
			store.updateItemValue("10012", 3);
		} else if (isTimerOn) {
			store.updateItemValue("10012", 1);
		} else if (isTimerOff) {
			store.updateItemValue("10012", 2);
		} else {
			store.updateItemValue("10012", 0);
		}

		// Pattern "#0.0" always gives one decimal: 18 becomes "18.0" and 0.5 becomes "0.5".
		DecimalFormat f = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
		// With no sleep curve set, the indexed 10018 entries are not written here.
		if (sleepValue != null) {
			int len = sleepValue.length;
			// Exactly 10 slots are written. Values past index 9 are ignored, and missing ones are
			// padded with "17". For example, a 4-value array fills slots 4 to 9 with "17".
			for (int i = 0; i < 10; i++) {
				if (i < len) {
					store.updateItemValue("10018", i, f.format(sleepValue[i]));
				} else {
					// 默认值
					store.updateItemValue("10018", i, "17");
				}
			}
		}
		// tempSet2 is zeroed before the superclass call, so that call sees 0 rather than any value
		// set earlier.
		this.setTempSet2(0);
		super.setUpdateMap(store);
	}

	/**
	 * @param int iMode Cloud模式
	 */
	public void setiMode(int iMode) {
		this.iMode = iMode;
	}

	public void setSleepFuncState(int sleepFuncState) {
		this.sleepFuncState = sleepFuncState;
	}

	/**
	 * @param sleepValue
	 *            the sleepValue to set
	 */
	public void setSleepValue(double[] sleepValue) {
		// 同时需要制定睡眠模式
		setChgComfortSleep(1);
		// The array is kept by reference, so later edits to it by the caller show up in the next
		// setUpdateMap.
		this.sleepValue = sleepValue;
	}

	/**
	 * 睡眠曲线控制设置byte，1 为有效
	 */
	@MapAnnotation(name = "chgComfortSleep", defValue = "0")
	int chgComfortSleep;

	public int getiMode() {
		return iMode;
	}

	public void setChgComfortSleep(int chgComfortSleep) {
		this.chgComfortSleep = chgComfortSleep;
	}

	/**
	 * iMode
	 */
	@MapAnnotation(name = "iMode", defValue = "0")
	int iMode;

	/**
	 * Parses a temperature string. If parsing fails for any reason, including null or non-numeric
	 * text, it returns lastV. For example, "abc" with lastV 26 gives 26. Surrounding spaces are
	 * accepted, so " 26.5 " gives 26.5.
	 */
	public double tempValue(String value, double lastV) {
		double v;
		try {
			v = Double.parseDouble(value);
		} catch (Exception e) {
			v = lastV;
		}
		return v;
	}

	public int getWisdomEye() {
		return wisdomEye;
	}

	public void setWisdomEye(int wisdomEye) {
		this.wisdomEye = wisdomEye;
	}

	/**
	 * 是否有智慧眼
	 */
	@MapAnnotation(name = "wisdomEye", defValue = "0")
	int wisdomEye;

}
