/*
 * Holds up to three heating appointments and a clock reading as int fields, each tied by a
 * MapAnnotation to a numeric key string and a default value string. Each appointment is spread
 * over twelve fields ending in ONE, TWO or THREE: a mode switch, a temperature, an hour, a minute,
 * seven weekday flags and a cycle flag. The constructor only passes the Appliance to
 * ApplianceFieldBinder, and each accessor reads or writes one field with no range check, so
 * callers must assemble and validate an appointment themselves. The BEIJING_* fields hold the
 * hour, minute and day of week as three separate values.
 */
package com.ixralin.api.appliance.waterheater;

import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceFieldBinder;
import com.ixralin.api.annotation.MapAnnotation;

/**
 * Key layout per slot: slot one uses 226029 for the switch, 226030 for the temperature, 226031 for
 * the hour and 226032 for Sunday, then 226107 for the minute, 226108 to 226113 for Monday to
 * Saturday and 226114 for the cycle flag. Slot two repeats the pattern at 226035 to 226038 and
 * 226117 to 226124, and slot three at 226039 to 226042 and 226125 to 226132. The clock keys
 * 226034, 226115 and 226116 sit in the gaps.
 */
public class ModelWaterHeaterOrder extends ApplianceFieldBinder {

    /**
     * No field has an initializer, so after construction a field holds either what the superclass
     * constructor put there or Java's default 0; no defValue string is read in this class.
     */
    public ModelWaterHeaterOrder(Appliance appliance) {
        super(appliance);
    }

    /**
     * 第一条预约周指令，星期二，有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226109", defValue = "0") int ORDER_TUES_ONE;
    /**
     * 第二条预约周指令，星期二，有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226119", defValue = "0") int ORDER_TUES_TWO;
    /**
     * 第三条预约周指令，星期二，有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226127", defValue = "0") int ORDER_TUES_THREE;
    /**
     * 第一条预约周指令，星期三；有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226110", defValue = "0") int ORDER_WEDNES_ONE;
    /**
     * 第二条预约周指令，星期三；有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226120", defValue = "0") int ORDER_WEDNES_TWO;
    /**
     * 第三条预约周指令，星期三；有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226128", defValue = "0") int ORDER_WEDNES_THREE;

    /**
     * 第一条预约周指令，星期四；
     * 有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226111", defValue = "0") int ORDER_THURS_ONE;
    /**
     * 第二条预约周指令，星期四；
     * 有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226121", defValue = "0") int ORDER_THURS_TWO;
    /**
     * 第三条预约周指令，星期四；
     * 有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226129", defValue = "0") int ORDER_THURS_THREE;
    /**
     * 第一条预约周指令，星期五；
     * 有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226112", defValue = "0") int ORDER_FRI_ONE;
    /**
     * 第二条预约周指令，星期五；
     * 有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226122", defValue = "0") int ORDER_FRI_TWO;
    /**
     * 第三条预约周指令，星期五；
     * 有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226130", defValue = "0") int ORDER_FRI_THREE;
    /**
     * 第一条预约周指令，星期六；
     * 有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226113", defValue = "0") int ORDER_SATUR_ONE;
    /**
     * 第二条预约周指令，星期六；
     * 有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226123", defValue = "0") int ORDER_SATUR_TWO;
    /**
     * 第三条预约周指令，星期六；
     * 有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226131", defValue = "0") int ORDER_SATUR_THREE;
    /**
     * 第一条预约周指令，星期天；
     * 有效值为 0, 1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226032", defValue = "0") int ORDER_SUN_ONE;
    /**
     * 第三条预约周指令，星期天；
     * 有效值为 0, 1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226042", defValue = "0") int ORDER_SUN_THREE;
    /**
     * 第二条预约周指令，星期天；
     * 有效值为 0, 1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226038", defValue = "0") int ORDER_SUN_TWO;

    /**
     * 第一条预约周指令，循环模式
     * 有效值为 0,1
     * 0关闭，1 打开；当周指令均为
     * 0 时为一
     * 次性预约，否则为周循环预约，
     * 前端做处理默认置为 1
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226114", defValue = "0") int ORDER_CYCLE_ONE;
    /**
     * 第二条预约周指令，循环模式
     * 有效值为 0,1
     * 0关闭，1 打开；当周指令均为
     * 0 时为一
     * 次性预约，否则为周循环预约，
     * 前端做处理默认置为 1
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226124", defValue = "0") int ORDER_CYCLE_TWO;
    /**
     * 第三条预约周指令，循环模式
     * 有效值为 0,1
     * 0关闭，1 打开；当周指令均为
     * 0 时为一
     * 次性预约，否则为周循环预约，
     * 前端做处理默认置为 1
     * 用户点击保存，云平台设置所有的预约指令
     */
    private @MapAnnotation(name = "226132", defValue = "0") int ORDER_CYCLE_THREE;

    /**
     * 第一条预约指令时间分钟有效范围为 0-59
     */
    private @MapAnnotation(name = "226107", defValue = "0") int ORDER_MINUTE_ONE;
    /**
     * 第二条预约指令时间分钟有效范围为 0-59
     */
    private @MapAnnotation(name = "226117", defValue = "0") int ORDER_MINUTE_TWO;
    /**
     * 第三条预约指令时间分钟有效范围为 0-59
     */
    private @MapAnnotation(name = "226125", defValue = "0") int ORDER_MINUTE_THREE;
    /**
     * 第一条预约周指令，星期一，有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     **/
    private @MapAnnotation(name = "226108", defValue = "0") int ORDER_MON_ONE;
    /**
     * 第二条预约周指令，星期一，有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     **/
    private @MapAnnotation(name = "226118", defValue = "0") int ORDER_MON_TWO;
    /**
     * 第三条预约周指令，星期一，有效值为 0,1
     * 0关闭，1 打开；当周指令均为 0 时为一次性预约，否则为周循环预约
     * 用户点击保存，云平台设置所有的预约指令
     **/
    private @MapAnnotation(name = "226126", defValue = "0") int ORDER_MON_THREE;

    /**
     * 第一条预约指令时间小时有效范围为 0-23
     */
    private @MapAnnotation(name = "226031", defValue = "0") int ORDER_HOUR_ONE;
    /**
     * 第二条预约指令时间小时有效范围为 0-23
     */
    private @MapAnnotation(name = "226037", defValue = "0") int ORDER_HOUR_TWO;
    /**
     * 第三条预约指令时间小时有效范围为 0-23
     */
    private @MapAnnotation(name = "226041", defValue = "0") int ORDER_HOUR_THREE;
    /**
     * 用户配置的温度字段,连续温度挡位值,有效值为 0-80
     */
    private @MapAnnotation(name = "226030", defValue = "30") int ORDER_TEMP_ONE;
    /**
     * 用户配置的温度字段,连续温度挡位值,有效值为 0-80
     */
    private @MapAnnotation(name = "226036", defValue = "30") int ORDER_TEMP_TWO;
    /**
     * 用户配置的温度字段,连续温度挡位值,有效值为 0-80
     */
    private @MapAnnotation(name = "226040", defValue = "0") int ORDER_TEMP_THREE;
    /**
     * 用户配置的温度模式字段,连续温度 =1,预留=2
     */
    private @MapAnnotation(name = "226029", defValue = "0") int ORDER_SWITCH_ONE;
    /**
     * 用户配置的温度模式字段,连续温度 =1,预留=2
     */
    private @MapAnnotation(name = "226035", defValue = "0") int ORDER_SWITCH_TWO;
    /**
     * 用户配置的温度模式字段,连续温度 =1,预留=2
     */
    private @MapAnnotation(name = "226039", defValue = "0") int ORDER_SWITCH_THREE;

    /** 北京时间--小时 */
    private @MapAnnotation(name = "226034", defValue = "0") int BEIJING_HOUR_TIME;
    /** 北京时间--分钟 */
    private @MapAnnotation(name = "226115", defValue = "0") int BEIJING_MINUTE_TIME;
    /** 北京时间--星期的缩写， 1表示星期一 7表示周日 */
    private @MapAnnotation(name = "226116", defValue = "0") int BEIJING_WEEK_TIME;

    /**
     * Example of a weekly slot one, Tuesdays and Thursdays at 06:30 to 50 degrees: TUES_ONE=1,
     * THURS_ONE=1, the other five day flags 0, HOUR_ONE=6, MINUTE_ONE=30, TEMP_ONE=50 and
     * SWITCH_ONE=1. With all seven day flags at 0, the comments describe the slot as a one-time
     * appointment.
     */
    public int getORDER_TUES_ONE() {
        return ORDER_TUES_ONE;
    }

    public int getORDER_TUES_TWO() {
        return ORDER_TUES_TWO;
    }

    public int getORDER_TUES_THREE() {
        return ORDER_TUES_THREE;
    }

    public int getORDER_WEDNES_ONE() {
        return ORDER_WEDNES_ONE;
    }

    public int getORDER_WEDNES_TWO() {
        return ORDER_WEDNES_TWO;
    }

    public int getORDER_WEDNES_THREE() {
        return ORDER_WEDNES_THREE;
    }

    public int getORDER_THURS_ONE() {
        return ORDER_THURS_ONE;
    }

    public int getORDER_THURS_TWO() {
        return ORDER_THURS_TWO;
    }

    public int getORDER_THURS_THREE() {
        return ORDER_THURS_THREE;
    }

    public int getORDER_FRI_ONE() {
        return ORDER_FRI_ONE;
    }

    public int getORDER_FRI_TWO() {
        return ORDER_FRI_TWO;
    }

    public int getORDER_FRI_THREE() {
        return ORDER_FRI_THREE;
    }

    public int getORDER_SATUR_ONE() {
        return ORDER_SATUR_ONE;
    }

    public int getORDER_SATUR_TWO() {
        return ORDER_SATUR_TWO;
    }

    public int getORDER_SATUR_THREE() {
        return ORDER_SATUR_THREE;
    }

    /**
     * The Sunday keys (226032, 226038, 226042) sit next to each slot's switch, temperature and
     * hour keys rather than after that slot's Saturday key.
     */
    public int getORDER_SUN_ONE() {
        return ORDER_SUN_ONE;
    }

    /**
     * Declared before ORDER_SUN_TWO; the suffix gives the slot, not the position: THREE is key
     * 226042 and TWO is 226038.
     */
    public int getORDER_SUN_THREE() {
        return ORDER_SUN_THREE;
    }

    public int getORDER_SUN_TWO() {
        return ORDER_SUN_TWO;
    }

    /**
     * The cycle flag is its own field; nothing here derives it from the day flags or the day flags
     * from it.
     */
    public int getORDER_CYCLE_ONE() {
        return ORDER_CYCLE_ONE;
    }

    public int getORDER_CYCLE_TWO() {
        return ORDER_CYCLE_TWO;
    }

    public int getORDER_CYCLE_THREE() {
        return ORDER_CYCLE_THREE;
    }

    /**
     * Returns only the minute part; a time of day in minutes is hour times 60 plus minute, for
     * example 6 and 30 give 390.
     */
    public int getORDER_MINUTE_ONE() {
        return ORDER_MINUTE_ONE;
    }

    public int getORDER_MINUTE_TWO() {
        return ORDER_MINUTE_TWO;
    }

    public int getORDER_MINUTE_THREE() {
        return ORDER_MINUTE_THREE;
    }

    public int getORDER_MON_ONE() {
        return ORDER_MON_ONE;
    }

    public int getORDER_MON_TWO() {
        return ORDER_MON_TWO;
    }

    public int getORDER_MON_THREE() {
        return ORDER_MON_THREE;
    }

    public int getORDER_HOUR_ONE() {
        return ORDER_HOUR_ONE;
    }

    public int getORDER_HOUR_TWO() {
        return ORDER_HOUR_TWO;
    }

    public int getORDER_HOUR_THREE() {
        return ORDER_HOUR_THREE;
    }

    public int getORDER_TEMP_ONE() {
        return ORDER_TEMP_ONE;
    }

    public int getORDER_TEMP_TWO() {
        return ORDER_TEMP_TWO;
    }

    public int getORDER_TEMP_THREE() {
        return ORDER_TEMP_THREE;
    }

    /**
     * Returns the mode code, where 1 means continuous temperature and 2 is reserved; 0, the
     * declared default, matches neither.
     */
    public int getORDER_SWITCH_ONE() {
        return ORDER_SWITCH_ONE;
    }

    public int getORDER_SWITCH_TWO() {
        return ORDER_SWITCH_TWO;
    }

    public int getORDER_SWITCH_THREE() {
        return ORDER_SWITCH_THREE;
    }

    public int getBEIJING_HOUR_TIME() {
        return BEIJING_HOUR_TIME;
    }

    public int getBEIJING_MINUTE_TIME() {
        return BEIJING_MINUTE_TIME;
    }

    /**
     * The day numbering runs 1 for Monday to 7 for Sunday, so 2 pairs with the ORDER_TUES_* flags
     * and 7 with the ORDER_SUN_* flags; the declared default 0 matches no day.
     */
    public int getBEIJING_WEEK_TIME() {
        return BEIJING_WEEK_TIME;
    }

    /**
     * Every setter below stores any int: setORDER_TUES_ONE(2) keeps 2 although the flags are
     * documented as 0 or 1. The parameter differs from the field only in the case of its first
     * letter, which Java treats as a different name, so the bare assignment writes the field.
     */
    public void setORDER_TUES_ONE(int oRDER_TUES_ONE) {
        ORDER_TUES_ONE = oRDER_TUES_ONE;
    }

    public void setORDER_TUES_TWO(int oRDER_TUES_TWO) {
        ORDER_TUES_TWO = oRDER_TUES_TWO;
    }

    public void setORDER_TUES_THREE(int oRDER_TUES_THREE) {
        ORDER_TUES_THREE = oRDER_TUES_THREE;
    }

    public void setORDER_WEDNES_ONE(int oRDER_WEDNES_ONE) {
        ORDER_WEDNES_ONE = oRDER_WEDNES_ONE;
    }

    public void setORDER_WEDNES_TWO(int oRDER_WEDNES_TWO) {
        ORDER_WEDNES_TWO = oRDER_WEDNES_TWO;
    }

    public void setORDER_WEDNES_THREE(int oRDER_WEDNES_THREE) {
        ORDER_WEDNES_THREE = oRDER_WEDNES_THREE;
    }

    public void setORDER_THURS_ONE(int oRDER_THURS_ONE) {
        ORDER_THURS_ONE = oRDER_THURS_ONE;
    }

    public void setORDER_THURS_TWO(int oRDER_THURS_TWO) {
        ORDER_THURS_TWO = oRDER_THURS_TWO;
    }

    public void setORDER_THURS_THREE(int oRDER_THURS_THREE) {
        ORDER_THURS_THREE = oRDER_THURS_THREE;
    }

    public void setORDER_FRI_ONE(int oRDER_FRI_ONE) {
        ORDER_FRI_ONE = oRDER_FRI_ONE;
    }

    public void setORDER_FRI_TWO(int oRDER_FRI_TWO) {
        ORDER_FRI_TWO = oRDER_FRI_TWO;
    }

    public void setORDER_FRI_THREE(int oRDER_FRI_THREE) {
        ORDER_FRI_THREE = oRDER_FRI_THREE;
    }

    public void setORDER_SATUR_ONE(int oRDER_SATUR_ONE) {
        ORDER_SATUR_ONE = oRDER_SATUR_ONE;
    }

    public void setORDER_SATUR_TWO(int oRDER_SATUR_TWO) {
        ORDER_SATUR_TWO = oRDER_SATUR_TWO;
    }

    public void setORDER_SATUR_THREE(int oRDER_SATUR_THREE) {
        ORDER_SATUR_THREE = oRDER_SATUR_THREE;
    }

    public void setORDER_SUN_ONE(int oRDER_SUN_ONE) {
        ORDER_SUN_ONE = oRDER_SUN_ONE;
    }

    public void setORDER_SUN_THREE(int oRDER_SUN_THREE) {
        ORDER_SUN_THREE = oRDER_SUN_THREE;
    }

    public void setORDER_SUN_TWO(int oRDER_SUN_TWO) {
        ORDER_SUN_TWO = oRDER_SUN_TWO;
    }

    /**
     * Writing the cycle flag leaves all seven day flags of the slot unchanged.
     */
    public void setORDER_CYCLE_ONE(int oRDER_CYCLE_ONE) {
        ORDER_CYCLE_ONE = oRDER_CYCLE_ONE;
    }

    public void setORDER_CYCLE_TWO(int oRDER_CYCLE_TWO) {
        ORDER_CYCLE_TWO = oRDER_CYCLE_TWO;
    }

    public void setORDER_CYCLE_THREE(int oRDER_CYCLE_THREE) {
        ORDER_CYCLE_THREE = oRDER_CYCLE_THREE;
    }

    /**
     * Stored as given, with no carry into the hour: 60 stays 60 instead of becoming minute 0 of
     * the next hour.
     */
    public void setORDER_MINUTE_ONE(int oRDER_MINUTE_ONE) {
        ORDER_MINUTE_ONE = oRDER_MINUTE_ONE;
    }

    public void setORDER_MINUTE_TWO(int oRDER_MINUTE_TWO) {
        ORDER_MINUTE_TWO = oRDER_MINUTE_TWO;
    }

    public void setORDER_MINUTE_THREE(int oRDER_MINUTE_THREE) {
        ORDER_MINUTE_THREE = oRDER_MINUTE_THREE;
    }

    public void setORDER_MON_ONE(int oRDER_MON_ONE) {
        ORDER_MON_ONE = oRDER_MON_ONE;
    }

    public void setORDER_MON_TWO(int oRDER_MON_TWO) {
        ORDER_MON_TWO = oRDER_MON_TWO;
    }

    public void setORDER_MON_THREE(int oRDER_MON_THREE) {
        ORDER_MON_THREE = oRDER_MON_THREE;
    }

    /**
     * Not limited to 0 to 23, so 24 is stored unchanged.
     */
    public void setORDER_HOUR_ONE(int oRDER_HOUR_ONE) {
        ORDER_HOUR_ONE = oRDER_HOUR_ONE;
    }

    public void setORDER_HOUR_TWO(int oRDER_HOUR_TWO) {
        ORDER_HOUR_TWO = oRDER_HOUR_TWO;
    }

    public void setORDER_HOUR_THREE(int oRDER_HOUR_THREE) {
        ORDER_HOUR_THREE = oRDER_HOUR_THREE;
    }

    /**
     * The 0 to 80 range in the field comment is not enforced; 95 is stored as given.
     */
    public void setORDER_TEMP_ONE(int oRDER_TEMP_ONE) {
        ORDER_TEMP_ONE = oRDER_TEMP_ONE;
    }

    public void setORDER_TEMP_TWO(int oRDER_TEMP_TWO) {
        ORDER_TEMP_TWO = oRDER_TEMP_TWO;
    }

    public void setORDER_TEMP_THREE(int oRDER_TEMP_THREE) {
        ORDER_TEMP_THREE = oRDER_TEMP_THREE;
    }

    public void setORDER_SWITCH_ONE(int oRDER_SWITCH_ONE) {
        ORDER_SWITCH_ONE = oRDER_SWITCH_ONE;
    }

    public void setORDER_SWITCH_TWO(int oRDER_SWITCH_TWO) {
        ORDER_SWITCH_TWO = oRDER_SWITCH_TWO;
    }

    public void setORDER_SWITCH_THREE(int oRDER_SWITCH_THREE) {
        ORDER_SWITCH_THREE = oRDER_SWITCH_THREE;
    }

    /**
     * The three clock setters are independent, so updating the clock takes three calls, and a read
     * between them sees old and new parts mixed.
     */
    public void setBEIJING_HOUR_TIME(int bEIJING_HOUR_TIME) {
        BEIJING_HOUR_TIME = bEIJING_HOUR_TIME;
    }

    public void setBEIJING_MINUTE_TIME(int bEIJING_MINUTE_TIME) {
        BEIJING_MINUTE_TIME = bEIJING_MINUTE_TIME;
    }

    /**
     * Any int is kept, including 0 or 8, which lie outside the 1 to 7 numbering.
     */
    public void setBEIJING_WEEK_TIME(int bEIJING_WEEK_TIME) {
        BEIJING_WEEK_TIME = bEIJING_WEEK_TIME;
    }
}
