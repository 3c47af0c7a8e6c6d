/*
 * Holds one integer per washer item and moves the whole set between the model and an appliance's
 * item store. setUpdateMap writes every field into the bound appliance under a six-digit function
 * code, and getUpdateMap reads every field back from an item store under the same code, so a
 * caller can write the model out, run a command and then reload it. Both methods list the 38 codes
 * 219001 to 219038 in field order. A field added or renamed must be mapped in both with the same
 * code, or it will be written but never read back, or the reverse.
 */
package com.ixralin.api.appliance.washer;

import com.a.protocol.ItemStore;
import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceFieldBinder;

/**
 * Extends ApplianceFieldBinder; the appliance field that setUpdateMap writes to is inherited, and
 * the constructor only passes the appliance up.
 */
public class ModelWasher extends ApplianceFieldBinder {
	/**
	 * Fields in declaration order match codes 219001 to 219038, with onOff at 219001 and
	 * startPause at 219038. No setter checks range, so any int set here is written out unchanged
	 * by setUpdateMap.
	 */
	private int onOff;
	private int machineState;
	private int workMode;
	private int cycleProg;
	private int setOrderTim;
	private int setWaterLevl;
	private int washCount;
	private int setTemp;
	private int setTuoShuiSpeed;
	private int childLock;
	private int setWashTime;
	private int setTuoShuiTime;
	private int setXiDiJi;
	private int setRouShunJi;
	private int funcSel1_jiYi;
	private int funcSel1_yuXi;
	private int funcSel1_midAdd;
	private int funcSel1_kuaiJingXi;
	private int funcSel1_yeJianXi;
	private int funcSel1_qiangLiXi;
	private int errCode;
	private int washState_spin;
	private int washState_rinse;
	private int washState_wash;
	private int washState_prewash;
	private int washState_dry;
	private int washState_autoWeight;
	private int washState_tuoShui;
	private int leftTime;
	private int curStep;
	private int waterLevlFreq;
	private int waterTempAD;
	private int airInletAD;
	private int airOutletAD;
	private int curSpeed;
	private int OOBval;
	private int weightVal;
	private int startPause;
	
	/**
	 * A new model starts with every field 0, so calling setUpdateMap before any getUpdateMap
	 * writes 0 under every code not set explicitly. For example, setOnOff(1) alone writes 1 under
	 * 219001 and 0 under the other 37, including 219004 for cycleProg, whose read fallback is 1.
	 */
	public ModelWasher(Appliance appliance) {
		super(appliance);
	}

	
	/**
	 * Getters return the value from the last getUpdateMap or setter call and never touch the
	 * appliance; read them after sendControl or sendQuery to see reloaded values.
	 */
	public int getAirInletAD(){
		return airInletAD;
	}
	
	public int getAirOutletAD(){
		return airOutletAD;
	}
	
	public int getChildLock(){
		return childLock;
	}
	
	public int getCurSpeed(){
		return curSpeed;
	}
	
	public int getCurStep(){
		return curStep;
	}
	
	public int getCycleProg(){
		return cycleProg;
	}
	
	public int getErrCode(){
		return errCode;
	}
	
	public int getFuncSel1_jiYi(){
		return funcSel1_jiYi;
	}
	
	public int getFuncSel1_kuaiJingXi(){
		return funcSel1_kuaiJingXi;
	}
	
	public int getFuncSel1_midAdd(){
		return funcSel1_midAdd;
	}
	
	public int getFuncSel1_qiangLiXi(){
		return funcSel1_qiangLiXi;
	}
	
	public int getFuncSel1_yeJianXi(){
		return funcSel1_yeJianXi;
	}
	
	public int getFuncSel1_yuXi(){
		return funcSel1_yuXi;
	}
	
	public int getLeftTime(){
		return leftTime;
	}
	
	public int getMachineState(){
		return machineState;
	}
	
	public int getOOBval(){
		return OOBval;
	}
	
	public int getOnOff(){
		return onOff;
	}
	
	public int getSetOrderTim(){
		return setOrderTim;
	}
	
	public int getSetRouShunJi(){
		return setRouShunJi;
	}
	
	public int getSetTemp(){
		return setTemp;
	}
	
	public int getSetTuoShuiSpeed(){
		return setTuoShuiSpeed;
	}
	
	public int getSetTuoShuiTime(){
		return setTuoShuiTime;
	}
	
	public int getSetWashTime(){
		return setWashTime;
	}
	
	public int getSetWaterLevl(){
		return setWaterLevl;
	}
	
	public int getSetXiDiJi(){
		return setXiDiJi;
	}
	
	public int getStartPause(){
		return startPause;
	}
	
	public int getWashCount(){
		return washCount;
	}
	
	public int getWashState_autoWeight(){
		return washState_autoWeight;
	}
	
	public int getWashState_dry(){
		return washState_dry;
	}
	
	public int getWashState_prewash(){
		return washState_prewash;
	}
	
	public int getWashState_rinse(){
		return washState_rinse;
	}
	
	public int getWashState_spin(){
		return washState_spin;
	}
	
	public int getWashState_tuoShui(){
		return washState_tuoShui;
	}
	
	public int getWashState_wash(){
		return washState_wash;
	}
	
	public int getWaterLevlFreq(){
		return waterLevlFreq;
	}
	
	public int getWaterTempAD(){
		return waterTempAD;
	}
	
	public int getWeightVal(){
		return weightVal;
	}
	
	public int getWorkMode(){
		return workMode;
	}
	
	/**
	 * Setters only change this object; nothing reaches the appliance until setUpdateMap runs,
	 * which sendControl does before its command.
	 */
	public void setAirInletAD(int airInletAD){
			this.airInletAD=airInletAD;
	}
		
	public void setAirOutletAD(int airOutletAD){
		this.airOutletAD=airOutletAD;
	}
		
	public void setChildLock(int childLock){
		this.childLock=childLock;
	}
		
	public void setCurSpeed(int curSpeed){
		this.curSpeed=curSpeed;
	}
		
	public void setCurStep(int curStep){
		this.curStep=curStep;
	}
		
	public void setCycleProg(int cycleProg){
		this.cycleProg=cycleProg;
	}
		
	public void setErrCode(int errCode){
		this.errCode=errCode;
	}
		
	public void setFuncSel1_jiYi(int funcSel1_jiYi){
		this.funcSel1_jiYi=funcSel1_jiYi;
	}
		
	public void setFuncSel1_kuaiJingXi(int funcSel1_kuaiJingXi){
		this.funcSel1_kuaiJingXi=funcSel1_kuaiJingXi;
	}
		
	public void setFuncSel1_midAdd(int funcSel1_midAdd){
		this.funcSel1_midAdd=funcSel1_midAdd;
	}
		
	public void setFuncSel1_qiangLiXi(int funcSel1_qiangLiXi){
		this.funcSel1_qiangLiXi=funcSel1_qiangLiXi;
	}
		
	public void setFuncSel1_yeJianXi(int funcSel1_yeJianXi){
		this.funcSel1_yeJianXi=funcSel1_yeJianXi;
	}
	
	public void setFuncSel1_yuXi(int funcSel1_yuXi){
		this.funcSel1_yuXi=funcSel1_yuXi;
	}
		
	public void setLeftTime(int leftTime){
		this.leftTime=leftTime;
	}
		
	public void setMachineState(int machineState){
		this.machineState=machineState;
	}
		
	/**
	 * The parameter differs from the field only in case, so the bare assignment still targets the
	 * field without this.
	 */
	public void setOOBval(int oOBval){
		OOBval=oOBval;
	}
		
	public void setOnOff(int onOff){
		this.onOff=onOff;
	}
		
	public void setSetOrderTim(int setOrderTim){
		this.setOrderTim=setOrderTim;
	}
		
	public void setSetRouShunJi(int setRouShunJi){
		this.setRouShunJi=setRouShunJi;
	}
		
	public void setSetTemp(int setTemp){
		this.setTemp=setTemp;
	}
		
	public void setSetTuoShuiSpeed(int setTuoShuiSpeed){
		this.setTuoShuiSpeed=setTuoShuiSpeed;
	}
		
	public void setSetTuoShuiTime(int setTuoShuiTime){
		this.setTuoShuiTime=setTuoShuiTime;
	}
		
	public void setSetWashTime(int setWashTime){
		this.setWashTime=setWashTime;
	}
		
	public void setSetWaterLevl(int setWaterLevl){
		this.setWaterLevl=setWaterLevl;
	}
	
	public void setSetXiDiJi(int setXiDiJi){
		this.setXiDiJi=setXiDiJi;
	}
	
	public void setStartPause(int startPause){
		this.startPause=startPause;
	}
		
	public void setWashCount(int washCount){
		this.washCount=washCount;
	}
		
	public void setWashState_autoWeight(int washState_autoWeight){
		this.washState_autoWeight=washState_autoWeight;
	}
		
	public void setWashState_dry(int washState_dry){
		this.washState_dry=washState_dry;
	}
		
	public void setWashState_prewash(int washState_prewash){
		this.washState_prewash=washState_prewash;
	}
		
	public void setWashState_rinse(int washState_rinse){
		this.washState_rinse=washState_rinse;
	}
		
	public void setWashState_spin(int washState_spin){
		this.washState_spin=washState_spin;
	}
	
	public void setWashState_tuoShui(int washState_tuoShui){
		this.washState_tuoShui=washState_tuoShui;
	}
		
	public void setWashState_wash(int washState_wash){
		this.washState_wash=washState_wash;
	}
		
	public void setWaterLevlFreq(int waterLevlFreq){
		this.waterLevlFreq=waterLevlFreq;
	}
	
	public void setWaterTempAD(int waterTempAD){
		this.waterTempAD=waterTempAD;
	}
		
	public void setWeightVal(int weightVal){
		this.weightVal=weightVal;
	}
		
	public void setWorkMode(int workMode){
		this.workMode=workMode;
	}

	// Writes each field into the appliance under its function code
	@Override
	public void setUpdateMap() {
		// Each call writes the current field whether or not it changed, so all 38 codes are
		// updated on every call, in code order.
		appliance.updateItemValue("219001", onOff);
		appliance.updateItemValue("219002", machineState);
		appliance.updateItemValue("219003", workMode);
		appliance.updateItemValue("219004",	cycleProg);
		appliance.updateItemValue("219005",		setOrderTim);
		appliance.updateItemValue("219006",	setWaterLevl);
		appliance.updateItemValue("219007",		washCount);
		appliance.updateItemValue("219008",	setTemp);
		appliance.updateItemValue("219009",	setTuoShuiSpeed);
		appliance.updateItemValue("219010",	childLock);
		appliance.updateItemValue("219011",		setWashTime);
		appliance.updateItemValue("219012",		setTuoShuiTime);
		appliance.updateItemValue("219013", setXiDiJi);
		appliance.updateItemValue("219014", 	setRouShunJi);
		appliance.updateItemValue("219015", funcSel1_jiYi);
		appliance.updateItemValue("219016",	funcSel1_yuXi);
		appliance.updateItemValue("219017",		funcSel1_midAdd);
		appliance.updateItemValue("219018", funcSel1_kuaiJingXi);
		appliance.updateItemValue("219019",	funcSel1_yeJianXi);
		appliance.updateItemValue("219020",	funcSel1_qiangLiXi);
		// errCode and the fields after it are written too, with whatever this model holds, which
		// is 0 on a fresh model.
		appliance.updateItemValue("219021", errCode);
		appliance.updateItemValue("219022",	washState_spin);
		appliance.updateItemValue("219023",	washState_rinse);
		appliance.updateItemValue("219024",	washState_wash);
		appliance.updateItemValue("219025",	washState_prewash);
		appliance.updateItemValue("219026", washState_dry);
		appliance.updateItemValue("219027", 	washState_autoWeight);
		appliance.updateItemValue("219028", washState_tuoShui);
		appliance.updateItemValue("219029",	leftTime);
		appliance.updateItemValue("219030",	curStep);
		appliance.updateItemValue("219031",	waterLevlFreq);
		appliance.updateItemValue("219032", 	waterTempAD);
		appliance.updateItemValue("219033", airInletAD);
		appliance.updateItemValue("219034",	airOutletAD);
		appliance.updateItemValue("219035", 	curSpeed);
		appliance.updateItemValue("219036",	OOBval);
		appliance.updateItemValue("219037", 	weightVal);
		appliance.updateItemValue("219038",	startPause);
	}
	
	// Reads each field back from the item store by its function code
	protected void getUpdateMap(ItemStore appliance) {
		// The parameter named appliance shadows the inherited field, so every read here goes to
		// the store passed in, not to the bound appliance.
		this.onOff = appliance.getIntFunValue("219001", 0);
		this.machineState = appliance.getIntFunValue("219002", 0);
		// Every field is overwritten, so setter values not yet written by setUpdateMap are lost;
		// sendControl avoids this by writing before it reads.
		this.workMode = appliance.getIntFunValue("219003", 0);
		// The fallback argument is 1 here and for setTemp and setTuoShuiSpeed, and 0 for every
		// other code.
		this.cycleProg = appliance.getIntFunValue("219004", 1);
		this.setOrderTim = appliance.getIntFunValue("219005", 0);
		this.setWaterLevl = appliance.getIntFunValue("219006", 0);
		this.washCount = appliance.getIntFunValue("219007", 0);
		this.setTemp = appliance.getIntFunValue("219008", 1);
		this.setTuoShuiSpeed = appliance.getIntFunValue("219009", 1);
		this.childLock = appliance.getIntFunValue("219010", 0);
		this.setWashTime = appliance.getIntFunValue("219011", 0);
		this.setTuoShuiTime = appliance.getIntFunValue("219012", 0);
		this.setXiDiJi = appliance.getIntFunValue("219013", 0);
		this.setRouShunJi = appliance.getIntFunValue("219014", 0);
		this.funcSel1_jiYi = appliance.getIntFunValue("219015", 0);
		this.funcSel1_yuXi = appliance.getIntFunValue("219016", 0);
		this.funcSel1_midAdd = appliance.getIntFunValue("219017", 0);
		this.funcSel1_kuaiJingXi = appliance.getIntFunValue("219018", 0);
		this.funcSel1_yeJianXi = appliance.getIntFunValue("219019", 0);
		this.funcSel1_qiangLiXi = appliance.getIntFunValue("219020", 0);
		this.errCode = appliance.getIntFunValue("219021", 0);
		this.washState_spin = appliance.getIntFunValue("219022", 0);
		this.washState_rinse = appliance.getIntFunValue("219023", 0);
		this.washState_wash = appliance.getIntFunValue("219024", 0);
		this.washState_prewash = appliance.getIntFunValue("219025", 0);
		this.washState_dry = appliance.getIntFunValue("219026", 0);
		this.washState_autoWeight = appliance.getIntFunValue("219027", 0);
		this.washState_tuoShui = appliance.getIntFunValue("219028", 0);
		// leftTime and the rest are read the same way; none is converted or validated, so getters
		// return the raw stored integers.
		this.leftTime = appliance.getIntFunValue("219029", 0);
		this.curStep = appliance.getIntFunValue("219030", 0);
		this.waterLevlFreq = appliance.getIntFunValue("219031", 0);
		this.waterTempAD = appliance.getIntFunValue("219032", 0);
		this.airInletAD = appliance.getIntFunValue("219033", 0);
		this.airOutletAD = appliance.getIntFunValue("219034", 0);
		this.curSpeed = appliance.getIntFunValue("219035", 0);
		this.OOBval = appliance.getIntFunValue("219036", 0);
		this.weightVal = appliance.getIntFunValue("219037", 0);
		// Code 219038 is the last read and matches the last write in setUpdateMap, keeping the two
		// lists in step.
		this.startPause = appliance.getIntFunValue("219038", 0);
	}
}
