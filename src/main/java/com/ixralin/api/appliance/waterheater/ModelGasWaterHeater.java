/*
 * Holds one gas water heater state as plain int fields, each tagged with a MapAnnotation key name
 * and a default of "0", and exposes them through public getters and setters. The constructor
 * passes the Appliance on to ApplianceFieldBinder. CmdApplianceGasWasherHeater sets this object as
 * the body of its CommandResults, calls setUpdateMap before control sends and calls init after
 * sends. The accessors only read or write fields, and nothing in this class sends to the device.
 */
package com.ixralin.api.appliance.waterheater;

import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceFieldBinder;
import com.ixralin.api.annotation.MapAnnotation;

/**
 * The 43 fields use keys 227001 through 227043, each exactly once, but not in declaration order:
 * 227028 sits after 227008, and 227029 follows 227027. Reusing a key would give two fields the
 * same annotation name.
 */
public class ModelGasWaterHeater extends ApplianceFieldBinder{
    /**
     * The fields are package-private, so other classes in com.ixralin.api.appliance.waterheater
     * can read or write them without the accessors. Because defValue "0" matches Java's default
     * for int, a newly built bean reads 0 in every field until something sets it.
     */
    @MapAnnotation(defValue = "0",name = "227001") int onOff;//开关机
    @MapAnnotation(defValue = "0",name = "227002") int huoYanAck;//火焰检测
    @MapAnnotation(defValue = "0",name = "227003") int zeroCoolWaterFunc;//零冷水
    @MapAnnotation(defValue = "0",name = "227004") int linYuMode;//沐浴模式
    @MapAnnotation(defValue = "0",name = "227005") int chuFangMode;//处方模式开关
    @MapAnnotation(defValue = "0",name = "227006") int suiWenGanMode;//随温感开关
    @MapAnnotation(defValue = "0",name = "227007") int yuGangMode;
    @MapAnnotation(defValue = "0",name = "227008") int cloundSmartMode;//云智能
    /**
     * Declared next to the mode fields, although its key 227028 falls numerically between 227027
     * and 227029.
     */
    @MapAnnotation(defValue = "0",name = "227028") int zeroCoolWaterSetTemp;//零冷水调定淋浴温度
    /**
     * The err-prefixed fields take the consecutive keys 227009 through 227018. Like every field
     * here, they are plain ints with no range check on set.
     */
    @MapAnnotation(defValue = "0",name = "227009") int errSenser;//故障检测，传感器出错
    @MapAnnotation(defValue = "0",name = "227010") int errLightOrFireOff;//故障检测，内外控电磁阀出错
    @MapAnnotation(defValue = "0",name = "227011") int errWeiHuo;// 故障检测，未火出错
    @MapAnnotation(defValue = "0",name = "227012") int errWenKongQi;//故障检测，温控器超温
    @MapAnnotation(defValue = "0",name = "227013") int errChaoWen;//故障检测，出水温度传感器超温
    @MapAnnotation(defValue = "0",name = "227014") int errFengYa;//故障检测，风压开关断开出错
    @MapAnnotation(defValue = "0",name = "227015") int errSwitchFa;// 故障检测，指令关机，风压打开
    @MapAnnotation(defValue = "0",name = "227016") int errShuiBang;// 故障检测，指令开机，风压未开启
    @MapAnnotation(defValue = "0",name = "227017") int errCO;// 故障检测，当前CO浓度值超标
    @MapAnnotation(defValue = "0",name = "227018") int errChaoShi;// 故障检测，环境超湿
    /**
     * maxHotLoad12L, maxHotLoad14L and maxHotLoad16L are three separate ints under keys 227019 to
     * 227021, so nothing in this class stops more than one of them from being nonzero at the same
     * time.
     */
    @MapAnnotation(defValue = "0",name = "227019") int maxHotLoad12L;// 最大内控12L
    @MapAnnotation(defValue = "0",name = "227020") int maxHotLoad14L;// 最大内控14L
    @MapAnnotation(defValue = "0",name = "227021") int maxHotLoad16L;// 最大内控16L
    @MapAnnotation(defValue = "0",name = "227022") int outWaterTemp;// 出水温度
    @MapAnnotation(defValue = "0",name = "227023") int setTemp;// 设置温度
    @MapAnnotation(defValue = "0",name = "227024") int waterDischange;// 出水流量
    @MapAnnotation(defValue = "0",name = "227025") int yuGangSetWaterVol;// 余杠设定水量
    @MapAnnotation(defValue = "0",name = "227026") int yuGangWaterYield;// 余杠产水量
    @MapAnnotation(defValue = "0",name = "227027") int orderOnOff;//预约模式开关机
    @MapAnnotation(defValue = "0",name = "227029") int huiShuiTemp;//采样
    @MapAnnotation(defValue = "0",name = "227030") int isUpdTime;
    @MapAnnotation(defValue = "0",name = "227031") int isUpdCloundTemp;
    @MapAnnotation(defValue = "0",name = "227032") int oneKeyJieNengMode;
    @MapAnnotation(defValue = "0",name = "227033") int jieDongWorkMode;
    @MapAnnotation(defValue = "0",name = "227034") int xiWanWorkMode;
    @MapAnnotation(defValue = "0",name = "227035") int gaoWenShuiWorkMode;
    @MapAnnotation(defValue = "0",name = "227036") int babyYuWorkMode;
    @MapAnnotation(defValue = "0",name = "227037") int chengRenYuWorkMode;
    @MapAnnotation(defValue = "0",name = "227038") int laoRenYuWorkMode;
    /**
     * No setter here touches more than its own field. Setting funcEco or funcBianPin therefore
     * leaves isValidOfFuncSel as it was, and no link between them is made in this class.
     */
    @MapAnnotation(defValue = "0",name = "227039") int isValidOfFuncSel;//功能选择生效标志
    @MapAnnotation(defValue = "0",name = "227040") int funcEco;//ECO
    @MapAnnotation(defValue = "0",name = "227041") int funcBianPin;//变频
    @MapAnnotation(defValue = "0",name = "227042") int ziWaiShaJunWorkMode;
    @MapAnnotation(defValue = "0",name = "227043") int doubleShowH;
    
    /**
     * Takes the Appliance and hands it straight to ApplianceFieldBinder, and does nothing else
     * here.
     */
    public ModelGasWaterHeater(Appliance app) {
        super(app);
    }
    /**
     * Each getter returns its field unchanged, with no conversion or scaling. A value such as
     * outWaterTemp comes back exactly as it was stored, or as 0 if nothing has set it.
     */
    public int getOnOff() {
        return onOff;
    }
    public int getHuoYanAck() {
        return huoYanAck;
    }
    public int getZeroCoolWaterFunc() {
        return zeroCoolWaterFunc;
    }
    public int getLinYuMode() {
        return linYuMode;
    }
    public int getChuFangMode() {
        return chuFangMode;
    }
    public int getSuiWenGanMode() {
        return suiWenGanMode;
    }
    public int getYuGangMode() {
        return yuGangMode;
    }
    public int getCloundSmartMode() {
        return cloundSmartMode;
    }
    public int getZeroCoolWaterSetTemp() {
        return zeroCoolWaterSetTemp;
    }
    public int getErrSenser() {
        return errSenser;
    }
    public int getErrLightOrFireOff() {
        return errLightOrFireOff;
    }
    public int getErrWeiHuo() {
        return errWeiHuo;
    }
    public int getErrWenKongQi() {
        return errWenKongQi;
    }
    public int getErrChaoWen() {
        return errChaoWen;
    }
    public int getErrFengYa() {
        return errFengYa;
    }
    public int getErrSwitchFa() {
        return errSwitchFa;
    }
    public int getErrShuiBang() {
        return errShuiBang;
    }
    public int getErrCO() {
        return errCO;
    }
    public int getErrChaoShi() {
        return errChaoShi;
    }
    public int getMaxHotLoad12L() {
        return maxHotLoad12L;
    }
    public int getMaxHotLoad14L() {
        return maxHotLoad14L;
    }
    public int getMaxHotLoad16L() {
        return maxHotLoad16L;
    }
    public int getOutWaterTemp() {
        return outWaterTemp;
    }
    public int getSetTemp() {
        return setTemp;
    }
    public int getWaterDischange() {
        return waterDischange;
    }
    public int getYuGangSetWaterVol() {
        return yuGangSetWaterVol;
    }
    public int getYuGangWaterYield() {
        return yuGangWaterYield;
    }
    public int getOrderOnOff() {
        return orderOnOff;
    }
    public int getHuiShuiTemp() {
        return huiShuiTemp;
    }
    /**
     * isUpdTime and isUpdCloundTemp come back as ints, not booleans, so callers compare them
     * against numbers. The same holds for the other flag-like fields such as onOff.
     */
    public int getIsUpdTime() {
        return isUpdTime;
    }
    public int getIsUpdCloundTemp() {
        return isUpdCloundTemp;
    }
    public int getOneKeyJieNengMode() {
        return oneKeyJieNengMode;
    }
    public int getJieDongWorkMode() {
        return jieDongWorkMode;
    }
    public int getXiWanWorkMode() {
        return xiWanWorkMode;
    }
    public int getGaoWenShuiWorkMode() {
        return gaoWenShuiWorkMode;
    }
    public int getBabyYuWorkMode() {
        return babyYuWorkMode;
    }
    public int getChengRenYuWorkMode() {
        return chengRenYuWorkMode;
    }
    public int getLaoRenYuWorkMode() {
        return laoRenYuWorkMode;
    }
    public int getIsValidOfFuncSel() {
        return isValidOfFuncSel;
    }
    public int getFuncEco() {
        return funcEco;
    }
    public int getFuncBianPin() {
        return funcBianPin;
    }
    public int getZiWaiShaJunWorkMode() {
        return ziWaiShaJunWorkMode;
    }
    public int getDoubleShowH() {
        return doubleShowH;
    }
    /**
     * Each setter writes its own field and nothing else: no range check, no change tracking and no
     * send. In the shown code, a changed bean reaches the device layer through
     * CmdApplianceGasWasherHeater.sendControl, which calls setUpdateMap before sendCmd "516".
     */
    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }
    public void setHuoYanAck(int huoYanAck) {
        this.huoYanAck = huoYanAck;
    }
    public void setZeroCoolWaterFunc(int zeroCoolWaterFunc) {
        this.zeroCoolWaterFunc = zeroCoolWaterFunc;
    }
    public void setLinYuMode(int linYuMode) {
        this.linYuMode = linYuMode;
    }
    public void setChuFangMode(int chuFangMode) {
        this.chuFangMode = chuFangMode;
    }
    public void setSuiWenGanMode(int suiWenGanMode) {
        this.suiWenGanMode = suiWenGanMode;
    }
    public void setYuGangMode(int yuGangMode) {
        this.yuGangMode = yuGangMode;
    }
    public void setCloundSmartMode(int cloundSmartMode) {
        this.cloundSmartMode = cloundSmartMode;
    }
    public void setZeroCoolWaterSetTemp(int zeroCoolWaterSetTemp) {
        this.zeroCoolWaterSetTemp = zeroCoolWaterSetTemp;
    }
    public void setErrSenser(int errSenser) {
        this.errSenser = errSenser;
    }
    public void setErrLightOrFireOff(int errLightOrFireOff) {
        this.errLightOrFireOff = errLightOrFireOff;
    }
    public void setErrWeiHuo(int errWeiHuo) {
        this.errWeiHuo = errWeiHuo;
    }
    public void setErrWenKongQi(int errWenKongQi) {
        this.errWenKongQi = errWenKongQi;
    }
    public void setErrChaoWen(int errChaoWen) {
        this.errChaoWen = errChaoWen;
    }
    public void setErrFengYa(int errFengYa) {
        this.errFengYa = errFengYa;
    }
    public void setErrSwitchFa(int errSwitchFa) {
        this.errSwitchFa = errSwitchFa;
    }
    public void setErrShuiBang(int errShuiBang) {
        this.errShuiBang = errShuiBang;
    }
    /**
     * Writing an err-prefixed field changes only this object's int. A later init or query may
     * store a different value in its place.
     */
    public void setErrCO(int errCO) {
        this.errCO = errCO;
    }
    public void setErrChaoShi(int errChaoShi) {
        this.errChaoShi = errChaoShi;
    }
    public void setMaxHotLoad12L(int maxHotLoad12L) {
        this.maxHotLoad12L = maxHotLoad12L;
    }
    public void setMaxHotLoad14L(int maxHotLoad14L) {
        this.maxHotLoad14L = maxHotLoad14L;
    }
    public void setMaxHotLoad16L(int maxHotLoad16L) {
        this.maxHotLoad16L = maxHotLoad16L;
    }
    public void setOutWaterTemp(int outWaterTemp) {
        this.outWaterTemp = outWaterTemp;
    }
    /**
     * setTemp and outWaterTemp are independent fields: setting a target here leaves outWaterTemp
     * unchanged until something else writes it.
     */
    public void setSetTemp(int setTemp) {
        this.setTemp = setTemp;
    }
    public void setWaterDischange(int waterDischange) {
        this.waterDischange = waterDischange;
    }
    public void setYuGangSetWaterVol(int yuGangSetWaterVol) {
        this.yuGangSetWaterVol = yuGangSetWaterVol;
    }
    public void setYuGangWaterYield(int yuGangWaterYield) {
        this.yuGangWaterYield = yuGangWaterYield;
    }
    public void setOrderOnOff(int orderOnOff) {
        this.orderOnOff = orderOnOff;
    }
    public void setHuiShuiTemp(int huiShuiTemp) {
        this.huiShuiTemp = huiShuiTemp;
    }
    public void setIsUpdTime(int isUpdTime) {
        this.isUpdTime = isUpdTime;
    }
    public void setIsUpdCloundTemp(int isUpdCloundTemp) {
        this.isUpdCloundTemp = isUpdCloundTemp;
    }
    public void setOneKeyJieNengMode(int oneKeyJieNengMode) {
        this.oneKeyJieNengMode = oneKeyJieNengMode;
    }
    public void setJieDongWorkMode(int jieDongWorkMode) {
        this.jieDongWorkMode = jieDongWorkMode;
    }
    public void setXiWanWorkMode(int xiWanWorkMode) {
        this.xiWanWorkMode = xiWanWorkMode;
    }
    public void setGaoWenShuiWorkMode(int gaoWenShuiWorkMode) {
        this.gaoWenShuiWorkMode = gaoWenShuiWorkMode;
    }
    public void setBabyYuWorkMode(int babyYuWorkMode) {
        this.babyYuWorkMode = babyYuWorkMode;
    }
    public void setChengRenYuWorkMode(int chengRenYuWorkMode) {
        this.chengRenYuWorkMode = chengRenYuWorkMode;
    }
    public void setLaoRenYuWorkMode(int laoRenYuWorkMode) {
        this.laoRenYuWorkMode = laoRenYuWorkMode;
    }
    public void setIsValidOfFuncSel(int isValidOfFuncSel) {
        this.isValidOfFuncSel = isValidOfFuncSel;
    }
    public void setFuncEco(int funcEco) {
        this.funcEco = funcEco;
    }
    public void setFuncBianPin(int funcBianPin) {
        this.funcBianPin = funcBianPin;
    }
    public void setZiWaiShaJunWorkMode(int ziWaiShaJunWorkMode) {
        this.ziWaiShaJunWorkMode = ziWaiShaJunWorkMode;
    }
    /**
     * Writes the field under the highest key in use, 227043.
     */
    public void setDoubleShowH(int doubleShowH) {
        this.doubleShowH = doubleShowH;
    }
    
}
