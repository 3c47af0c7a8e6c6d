/*
 * Holds a water heater's state as one int field per data point, each field tied by a MapAnnotation
 * to a numeric key string and a default value string. The constructor only passes the Appliance to
 * ApplianceFieldBinder, and within this class the annotations are the sole link between a key and
 * its field. Every getter and setter just reads or writes its own field, with no range check,
 * conversion or side effect, so the value ranges in the field comments are not enforced here.
 * Flags use 1 for on and 0 for off; the five temperature fields default to "30" and all the others
 * to "0".
 */
package com.ixralin.api.appliance.waterheater;

import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceFieldBinder;
import com.ixralin.api.annotation.MapAnnotation;

/**
 * Keys do not follow declaration order: 226003 is declared before 226002, 226033 before 226009,
 * and the later keys jump to 226101 and up, so find a data point by its annotation name, not by
 * where its field sits.
 */
public class ModelWaterHeater extends ApplianceFieldBinder {

    /**
     * No field has an initializer, so after construction a field holds either what the superclass
     * constructor put there or Java's default 0; no defValue string is read anywhere in this
     * class.
     */
    public ModelWaterHeater(Appliance appliance) {
        super(appliance);
    }

    /** 开关机，1-开，0-关 */
    private @MapAnnotation(name = "226001", defValue = "0") int SWITCH;
    /** 加热状态，1-开，0-关 */
    private @MapAnnotation(name = "226003", defValue = "0") int HEATING;
    /** 强制即热模式，1-开，0-关 */
    private @MapAnnotation(name = "226002", defValue = "0") int IMMEDIATE_HEAT;
    /**
     * 保温状态，1-开，0-关，在用户需要保温的状态下才是开的状态，如果设置保温时间不足12小时，保温自动关闭，
     * 即大于等于12小时才进入用户可感知的保温，避免反复加热
     **/
    private @MapAnnotation(name = "226004", defValue = "0") int WARM_KEEPING;
    /** 水流大小开关，1-开，0-关（水流量预留） */
    private @MapAnnotation(name = "226005", defValue = "0") int WATER_FLOW_RATE_SWITCH;
    /** 纯净零冷水，1-开，0-关 */
    private @MapAnnotation(name = "226006", defValue = "0") int PURE_FRESH_NEGATIVE;
    /** 防电渗开关，1-开，0-关 */
    private @MapAnnotation(name = "226008", defValue = "0") int DEFEND_ELEC_LEAKAGE;
    /** 抗菌杀菌模式：0-关闭，1-效果一 2-效果二，3-效果三，4-效果四，6-效果五 */
    private @MapAnnotation(name = "226007", defValue = "0") int ANTIBACTERIAL_BACTERICIDAL;
    /**
     * 热水流量模式:0-静音 1-省水 2-标准 3-增压 4约定：请设备严格按照此标示表示热水流量模式，不做调整
     */
    private @MapAnnotation(name = "226010", defValue = "0") int HOT_WATER_RATE;
    /**
     * 水流量大小:0-预留 1-6升 2-7升 3-8升 4-9升 5-11升 6-13升 7-15升 8-17升 9-19升 10-22升 11-
     * 25升 12-预留 13-预留 14-预留
     */
    private @MapAnnotation(name = "226011", defValue = "0") int WATER_FLOW_RATE;
    /** E容量模式，1-开，0-关 */
    private @MapAnnotation(name = "226012", defValue = "0") int E_CAPACITY_INCREASE;
    /** 快速浴模式，1-开，0-关 */
    private @MapAnnotation(name = "226013", defValue = "0") int FAST_BATH;
    /** 区间全程热模式，1-开，0-关 */
    private @MapAnnotation(name = "226015", defValue = "0") int WHOLE_BILE_SPEED_HOT;
    /** 半程热模式 1-开，0=关 */
    private @MapAnnotation(name = "226014", defValue = "0") int HALF_BILE_SPEED_HOT;
    /** 夏季模式，1-开，0-关，与冬季模式互斥 */
    private @MapAnnotation(name = "226016", defValue = "0") int SUMMER_MODE;
    /** 冬季模式，1-开，0-关，与夏季模式互斥 */
    private @MapAnnotation(name = "226017", defValue = "0") int WINTER_MODE;
    /** 节能模式，1-开，0-关 */
    private @MapAnnotation(name = "226018", defValue = "0") int ENERGY_SAVING_MODE;
    /** 谷电加热模式，1-开，0-关 */
    private @MapAnnotation(name = "226019", defValue = "0") int PEAK_VALLEY_NIGHT_ELEC;
    /** 网络指点洗预约即热模式 */
    private @MapAnnotation(name = "226020", defValue = "0") int POINTS_WASHING_MODE;
    /**
     * 云智能打开/关闭和保温同时使用，如果不保温，加热后云智能自动关闭
     * ，云智能与强制即热，耐考模式互斥，即开启云智能，强制即热，耐考自动关闭，停止加热自动关闭，暂定ios点击后页面显示直到人为主动关闭。
     */
    private @MapAnnotation(name = "226021", defValue = "0") int CLOUD_INTELLIGENCE;
    /**
     * 云智能预约模式指点洗，及立即执行 1-开，0-关
     */
    private @MapAnnotation(name = "226022", defValue = "0") int ORDER_WASH;
    /**
     * 立即执行 1-开，0-关
     */
    private @MapAnnotation(name = "226023", defValue = "0") int IMMEDIATE_WASH;
    /**
     * 本次距离加热结束剩余小时
     */
    private @MapAnnotation(name = "226024", defValue = "0") int HEAT_REMAINING_HOUR;
    /**
     * 硬件获取北京时间标记
     */
    private @MapAnnotation(name = "226025", defValue = "0") int GET_TIME_FLAG;
    /**
     * 硬件获取云平台的开关标记
     */
    private @MapAnnotation(name = "226026", defValue = "0") int GET_TEMP_FLAG;
    /**
     * 自设置温度指令 1-开，0-关
     */
    private @MapAnnotation(name = "226027", defValue = "0") int SELF_SET_TEMP_SWITCH;
    /**
     * 设置温度 1，有效值,0-80连续设置
     */
    private @MapAnnotation(name = "226028", defValue = "30") int SET_TEMP_VALUE_1;
    /**
     * 当前水温整数部分
     */
    private @MapAnnotation(name = "226033", defValue = "30") int CURRENT_TEMP;
    /**
     * 当前水温整数部分-- 实际热水水温器传感器返回 0-100
     */
    private @MapAnnotation(name = "226009", defValue = "30") int ACTUAL_TERMPERATURE;
    /**
     * 设备无故障及解除防干烧: 0,无故障 1，解除防电渗 2，解除防干烧
     */
    private @MapAnnotation(name = "226101", defValue = "0") int DEFEND_DRY;
    /**
     * 设备无故障及解除防电渗: 0,无故障 1，解除防电渗 2，解除防干烧
     */
    private @MapAnnotation(name = "226102", defValue = "0") int DEFEND_OVER_TEMP;
    /**
     * 设备无故障及解除防过热: 0,无故障 1，解除防电渗 2，解除防干烧
     */
    private @MapAnnotation(name = "226103", defValue = "0") int DEFEND_SENSOR_FAILURE;
    /**
     * 0-99
     */
    private @MapAnnotation(name = "226104", defValue = "0") int HEAT_REMAINING_MINUTE;
    /**
     * 设置温度2，对应其他文档中的 设置温度1 (字段名为 温度设置2） 有效 0-80，（水温器返回）--真实值
     */
    private @MapAnnotation(name = "226105", defValue = "30") int SET_TEMP_VALUE_2;
    /**
     * 设置温度3，对应其他文档中的设置温度2 (字段名为 温度设置3） 有效 0-80 （水温器返回）
     */
    private @MapAnnotation(name = "226106", defValue = "30") int SET_TEMP_VALUE_3;
    /**
     * 排污状态，1-开，0-关
     */
    private @MapAnnotation(name = "226150", defValue = "0") int paiwuState;

    /**
     * Key 226148 has no described meaning.
     */
    private @MapAnnotation(name = "226148", defValue = "0") int Resv;

    public int getSWITCH() {
        return SWITCH;
    }

    /**
     * Stores the argument as given: setSWITCH(2) leaves 2 in the field, since nothing here limits
     * it to 0 or 1.
     */
    public void setSWITCH(int SWITCH) {
        this.SWITCH = SWITCH;
    }

    public int getHEATING() {
        return HEATING;
    }

    public void setHEATING(int HEATING) {
        this.HEATING = HEATING;
    }

    public int getIMMEDIATE_HEAT() {
        return IMMEDIATE_HEAT;
    }

    public void setIMMEDIATE_HEAT(int IMMEDIATE_HEAT) {
        this.IMMEDIATE_HEAT = IMMEDIATE_HEAT;
    }

    public int getWARM_KEEPING() {
        return WARM_KEEPING;
    }

    /**
     * This class keeps no keep-warm duration, so the 12-hour rule in the field comment cannot be
     * checked here; only the flag is stored.
     */
    public void setWARM_KEEPING(int WARM_KEEPING) {
        this.WARM_KEEPING = WARM_KEEPING;
    }

    public int getWATER_FLOW_RATE_SWITCH() {
        return WATER_FLOW_RATE_SWITCH;
    }

    public void setWATER_FLOW_RATE_SWITCH(int WATER_FLOW_RATE_SWITCH) {
        this.WATER_FLOW_RATE_SWITCH = WATER_FLOW_RATE_SWITCH;
    }

    public int getPURE_FRESH_NEGATIVE() {
        return PURE_FRESH_NEGATIVE;
    }

    public void setPURE_FRESH_NEGATIVE(int PURE_FRESH_NEGATIVE) {
        this.PURE_FRESH_NEGATIVE = PURE_FRESH_NEGATIVE;
    }

    public int getDEFEND_ELEC_LEAKAGE() {
        return DEFEND_ELEC_LEAKAGE;
    }

    public void setDEFEND_ELEC_LEAKAGE(int DEFEND_ELEC_LEAKAGE) {
        this.DEFEND_ELEC_LEAKAGE = DEFEND_ELEC_LEAKAGE;
    }

    /**
     * Returns the raw code, and the listed codes run 0 to 4 and then jump to 6 for effect five, so
     * the effect number cannot be used as the code; 5 has no listed meaning.
     */
    public int getANTIBACTERIAL_BACTERICIDAL() {
        return ANTIBACTERIAL_BACTERICIDAL;
    }

    public void setANTIBACTERIAL_BACTERICIDAL(int ANTIBACTERIAL_BACTERICIDAL) {
        this.ANTIBACTERIAL_BACTERICIDAL = ANTIBACTERIAL_BACTERICIDAL;
    }

    public int getHOT_WATER_RATE() {
        return HOT_WATER_RATE;
    }

    public void setHOT_WATER_RATE(int HOT_WATER_RATE) {
        this.HOT_WATER_RATE = HOT_WATER_RATE;
    }

    /**
     * Returns the table code, not litres. The steps are uneven, so convert through the table
     * rather than by formula: codes 1 to 4 are 6 to 9 litres in steps of 1, codes 5 to 9 are 11 to
     * 19 in steps of 2, and codes 10 and 11 are 22 and 25. Code 0 and codes 12 to 14 are reserved.
     */
    public int getWATER_FLOW_RATE() {
        return WATER_FLOW_RATE;
    }

    public void setWATER_FLOW_RATE(int WATER_FLOW_RATE) {
        this.WATER_FLOW_RATE = WATER_FLOW_RATE;
    }

    public int getE_CAPACITY_INCREASE() {
        return E_CAPACITY_INCREASE;
    }

    public void setE_CAPACITY_INCREASE(int E_CAPACITY_INCREASE) {
        this.E_CAPACITY_INCREASE = E_CAPACITY_INCREASE;
    }

    public int getFAST_BATH() {
        return FAST_BATH;
    }

    public void setFAST_BATH(int FAST_BATH) {
        this.FAST_BATH = FAST_BATH;
    }

    public int getWHOLE_BILE_SPEED_HOT() {
        return WHOLE_BILE_SPEED_HOT;
    }

    public void setWHOLE_BILE_SPEED_HOT(int WHOLE_BILE_SPEED_HOT) {
        this.WHOLE_BILE_SPEED_HOT = WHOLE_BILE_SPEED_HOT;
    }

    public int getHALF_BILE_SPEED_HOT() {
        return HALF_BILE_SPEED_HOT;
    }

    public void setHALF_BILE_SPEED_HOT(int HALF_BILE_SPEED_HOT) {
        this.HALF_BILE_SPEED_HOT = HALF_BILE_SPEED_HOT;
    }

    public int getSUMMER_MODE() {
        return SUMMER_MODE;
    }

    /**
     * Only SUMMER_MODE changes; WINTER_MODE is left as it is, so a caller that needs the two modes
     * to exclude each other must clear the other one itself.
     */
    public void setSUMMER_MODE(int SUMMER_MODE) {
        this.SUMMER_MODE = SUMMER_MODE;
    }

    public int getWINTER_MODE() {
        return WINTER_MODE;
    }

    /**
     * Likewise leaves SUMMER_MODE unchanged, so calling both setters with 1 leaves both fields at
     * 1.
     */
    public void setWINTER_MODE(int WINTER_MODE) {
        this.WINTER_MODE = WINTER_MODE;
    }

    public int getENERGY_SAVING_MODE() {
        return ENERGY_SAVING_MODE;
    }

    public void setENERGY_SAVING_MODE(int ENERGY_SAVING_MODE) {
        this.ENERGY_SAVING_MODE = ENERGY_SAVING_MODE;
    }

    public int getPEAK_VALLEY_NIGHT_ELEC() {
        return PEAK_VALLEY_NIGHT_ELEC;
    }

    public void setPEAK_VALLEY_NIGHT_ELEC(int PEAK_VALLEY_NIGHT_ELEC) {
        this.PEAK_VALLEY_NIGHT_ELEC = PEAK_VALLEY_NIGHT_ELEC;
    }

    public int getPOINTS_WASHING_MODE() {
        return POINTS_WASHING_MODE;
    }

    public void setPOINTS_WASHING_MODE(int POINTS_WASHING_MODE) {
        this.POINTS_WASHING_MODE = POINTS_WASHING_MODE;
    }

    public int getCLOUD_INTELLIGENCE() {
        return CLOUD_INTELLIGENCE;
    }

    /**
     * Writes only this field; IMMEDIATE_HEAT and the heating and keep-warm fields named in its
     * comment are not changed here.
     */
    public void setCLOUD_INTELLIGENCE(int CLOUD_INTELLIGENCE) {
        this.CLOUD_INTELLIGENCE = CLOUD_INTELLIGENCE;
    }

    public int getORDER_WASH() {
        return ORDER_WASH;
    }

    public void setORDER_WASH(int ORDER_WASH) {
        this.ORDER_WASH = ORDER_WASH;
    }

    public int getIMMEDIATE_WASH() {
        return IMMEDIATE_WASH;
    }

    public void setIMMEDIATE_WASH(int IMMEDIATE_WASH) {
        this.IMMEDIATE_WASH = IMMEDIATE_WASH;
    }

    /**
     * Whole hours only; HEAT_REMAINING_MINUTE under key 226104 is a separate field, and neither
     * accessor reads the other.
     */
    public int getHEAT_REMAINING_HOUR() {
        return HEAT_REMAINING_HOUR;
    }

    public void setHEAT_REMAINING_HOUR(int HEAT_REMAINING_HOUR) {
        this.HEAT_REMAINING_HOUR = HEAT_REMAINING_HOUR;
    }

    public int getGET_TIME_FLAG() {
        return GET_TIME_FLAG;
    }

    public void setGET_TIME_FLAG(int GET_TIME_FLAG) {
        this.GET_TIME_FLAG = GET_TIME_FLAG;
    }

    public int getGET_TEMP_FLAG() {
        return GET_TEMP_FLAG;
    }

    public void setGET_TEMP_FLAG(int GET_TEMP_FLAG) {
        this.GET_TEMP_FLAG = GET_TEMP_FLAG;
    }

    public int getSELF_SET_TEMP_SWITCH() {
        return SELF_SET_TEMP_SWITCH;
    }

    public void setSELF_SET_TEMP_SWITCH(int SELF_SET_TEMP_SWITCH) {
        this.SELF_SET_TEMP_SWITCH = SELF_SET_TEMP_SWITCH;
    }

    /**
     * SET_TEMP_VALUE_1 (226028), SET_TEMP_VALUE_2 (226105) and SET_TEMP_VALUE_3 (226106) are three
     * separate fields that all default to 30; none of the setters updates the others.
     */
    public int getSET_TEMP_VALUE_1() {
        return SET_TEMP_VALUE_1;
    }

    public void setSET_TEMP_VALUE_1(int SET_TEMP_VALUE_1) {
        this.SET_TEMP_VALUE_1 = SET_TEMP_VALUE_1;
    }

    /**
     * CURRENT_TEMP (226033) and ACTUAL_TERMPERATURE (226009) are separate fields; writing one
     * leaves the other unchanged.
     */
    public void setCURRENT_TEMP(int CURRENT_TEMP) {
        this.CURRENT_TEMP = CURRENT_TEMP;
    }

    /**
     * Stored without clamping; the comment on this field gives 0 to 100, wider than the 0 to 80 of
     * the set-point fields.
     */
    public void setACTUAL_TERMPERATURE(int ACTUAL_TERMPERATURE) {
        this.ACTUAL_TERMPERATURE = ACTUAL_TERMPERATURE;
    }

    /**
     * All three DEFEND_* fields share one code list in their comments, with 0 meaning no fault and
     * 1 or 2 a release code; any other int is stored as well.
     */
    public void setDEFEND_DRY(int DEFEND_DRY) {
        this.DEFEND_DRY = DEFEND_DRY;
    }

    public void setDEFEND_OVER_TEMP(int DEFEND_OVER_TEMP) {
        this.DEFEND_OVER_TEMP = DEFEND_OVER_TEMP;
    }

    public void setHEAT_REMAINING_MINUTE(int HEAT_REMAINING_MINUTE) {
        this.HEAT_REMAINING_MINUTE = HEAT_REMAINING_MINUTE;
    }

    public void setSET_TEMP_VALUE_2(int SET_TEMP_VALUE_2) {
        this.SET_TEMP_VALUE_2 = SET_TEMP_VALUE_2;
    }

    public void setSET_TEMP_VALUE_3(int SET_TEMP_VALUE_3) {
        this.SET_TEMP_VALUE_3 = SET_TEMP_VALUE_3;
    }

    /**
     * Unlike the other accessors, this pair is named in lower camel case after its field, so
     * callers use getPaiwuState and setPaiwuState for key 226150.
     */
    public int getPaiwuState() {
        return paiwuState;
    }

    public void setPaiwuState(int paiwuState) {
        this.paiwuState = paiwuState;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, and Java treats
     * the two as distinct names, so the bare assignment writes the field.
     */
    public void setDEFEND_SENSOR_FAILURE(int dEFEND_SENSOR_FAILURE) {
        DEFEND_SENSOR_FAILURE = dEFEND_SENSOR_FAILURE;
    }

    public int getCURRENT_TEMP() {
        return CURRENT_TEMP;
    }

    public int getACTUAL_TERMPERATURE() {
        return ACTUAL_TERMPERATURE;
    }

    public int getDEFEND_DRY() {
        return DEFEND_DRY;
    }

    public int getDEFEND_OVER_TEMP() {
        return DEFEND_OVER_TEMP;
    }

    public int getDEFEND_SENSOR_FAILURE() {
        return DEFEND_SENSOR_FAILURE;
    }

    public int getHEAT_REMAINING_MINUTE() {
        return HEAT_REMAINING_MINUTE;
    }

    public int getSET_TEMP_VALUE_2() {
        return SET_TEMP_VALUE_2;
    }

    public int getSET_TEMP_VALUE_3() {
        return SET_TEMP_VALUE_3;
    }

    /**
     * Stores the value for key 226148, which nothing in this class reads except getResv.
     */
    public void setResv(int resv) {
        Resv = resv;
    }

    public int getResv() {
        return Resv;
    }

}
