/*
 * Mirrors 46 integer items of an ItemStore, keyed by the strings "202001" to "202046", as int
 * fields of one appliance binder. getUpdateMap copies each item into its matching field and uses 0
 * when the item is missing. setUpdateMap copies each field back under the same key, so the two
 * methods make a round trip over one key list. Between those calls, the getters and setters read
 * and change only this object. Run getUpdateMap before trusting any getter, and run setUpdateMap
 * after using setters so the store sees the changes.
 */
package com.ixralin.api.appliance.icebox;

import com.a.protocol.ItemStore;
import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceFieldBinder;

/**
 * The constructor passes the Appliance to ApplianceFieldBinder and sets no fields itself. Each int
 * field holds one store item, and its key is fixed only by where it appears in the two sync
 * methods below.
 */
public class ModelIceBox extends ApplianceFieldBinder {

    /**
     * Bound to item 202001. Like every int field here, it starts at 0 and changes only through
     * getUpdateMap or its setter.
     */
    int suLeng;

    int suDong;

    int zhiNeng;

    int jieNeng;

    int jiaRi;

    int gaoBaoShi;

    int guangBoBaoXian;

    int zhenKongBaoXian;

    /**
     * Bound to item 202009. Its neighbour lengDongTempSet is bound to 202010; the two sync methods
     * pair each name with its key.
     */
    int lengCangTempSet;

    int lengDongTempSet;

    /**
     * Bound to items 202011 and 202012 together with rightChgRoomTemp. The matching *Close fields
     * use 202016 and 202017.
     */
    int leftChgRoomTemp;

    int rightChgRoomTemp;

    int chgRoomFuncMode;

    int lengCangRoomClose;

    int zhiBingJiClose;

    int leftChgRoomClose;

    int rightChgRoomClose;

    int lengDongRoomClose;

    int chuLu;

    int jiaShi;

    int jieDong;

    int tempMode;

    int zhaoMingDeng;

    int switchLcangDong;

    int leiDaMode;

    int zhiSuanNaiMode;

    int quBingMode;

    int suiBingMode;

    int quShuiMode;

    int yingYangFenXiReq;

    int caiPuListReq;

    /**
     * Bound to item 202032. It is read and written by the same key in both sync methods, like
     * every field here.
     */
    int waterFilterOver;

    int powerInfo;

    int liBingJiReset;

    int liBingJiLiBing;

    int zhiBingJiGongShui;

    int manBingStat;

    int doorLengCangStat;

    int doorLengDongStat;

    int doorBaTaiStat;

    int outBingKouStat;

    /**
     * Bound to item 202042. It is an int like the rest, so any value the store returns passes
     * through unchanged.
     */
    int isFault;

    /**
     * Bound to items 202043 to 202046 together with the three real-temp fields after it. These are
     * the last four keys in both sync methods.
     */
    int lengCangRealTemp;

    int lengDongRealTemp;

    int leftChgRoomRealTemp;

    int rightChgRoomRealTemp;

    int[] keys;

    /**
     * After this constructor every field is still 0, so a getter called before getUpdateMap
     * returns 0 whatever the store holds.
     */
    public ModelIceBox(Appliance appliance) {
        super(appliance);

    }

    // Reads every function code (202001..202046) from the store into its field, defaulting to 0.
    public void getUpdateMap(ItemStore itemStore) {

        // The second argument is the fallback. Each assignment always runs, so a key missing from
        // the store resets its field to 0 and does not keep the value from an earlier sync.
        this.suLeng = itemStore.getIntFunValue("202001", 0);
        this.suDong = itemStore.getIntFunValue("202002", 0);
        this.zhiNeng = itemStore.getIntFunValue("202003", 0);
        this.jieNeng = itemStore.getIntFunValue("202004", 0);
        this.jiaRi = itemStore.getIntFunValue("202005", 0);
        this.gaoBaoShi = itemStore.getIntFunValue("202006", 0);
        this.guangBoBaoXian = itemStore.getIntFunValue("202007", 0);
        this.zhenKongBaoXian = itemStore.getIntFunValue("202008", 0);
        this.lengCangTempSet = itemStore.getIntFunValue("202009", 0);
        this.lengDongTempSet = itemStore.getIntFunValue("202010", 0);
        this.leftChgRoomTemp = itemStore.getIntFunValue("202011", 0);
        this.rightChgRoomTemp = itemStore.getIntFunValue("202012", 0);
        this.chgRoomFuncMode = itemStore.getIntFunValue("202013", 0);
        this.lengCangRoomClose = itemStore.getIntFunValue("202014", 0);
        this.zhiBingJiClose = itemStore.getIntFunValue("202015", 0);
        this.leftChgRoomClose = itemStore.getIntFunValue("202016", 0);
        this.rightChgRoomClose = itemStore.getIntFunValue("202017", 0);
        this.lengDongRoomClose = itemStore.getIntFunValue("202018", 0);
        this.chuLu = itemStore.getIntFunValue("202019", 0);
        this.jiaShi = itemStore.getIntFunValue("202020", 0);
        this.jieDong = itemStore.getIntFunValue("202021", 0);
        // Key 202022 goes to tempMode. Swapping two keys here without doing the same in
        // setUpdateMap would move values between fields on every round trip.
        this.tempMode = itemStore.getIntFunValue("202022", 0);
        this.zhaoMingDeng = itemStore.getIntFunValue("202023", 0);
        this.switchLcangDong = itemStore.getIntFunValue("202024", 0);
        this.leiDaMode = itemStore.getIntFunValue("202025", 0);
        this.zhiSuanNaiMode = itemStore.getIntFunValue("202026", 0);
        this.quBingMode = itemStore.getIntFunValue("202027", 0);
        this.suiBingMode = itemStore.getIntFunValue("202028", 0);
        this.quShuiMode = itemStore.getIntFunValue("202029", 0);
        this.yingYangFenXiReq = itemStore.getIntFunValue("202030", 0);
        this.caiPuListReq = itemStore.getIntFunValue("202031", 0);
        this.waterFilterOver = itemStore.getIntFunValue("202032", 0);
        this.powerInfo = itemStore.getIntFunValue("202033", 0);
        this.liBingJiReset = itemStore.getIntFunValue("202034", 0);
        this.liBingJiLiBing = itemStore.getIntFunValue("202035", 0);
        this.zhiBingJiGongShui = itemStore.getIntFunValue("202036", 0);
        this.manBingStat = itemStore.getIntFunValue("202037", 0);
        this.doorLengCangStat = itemStore.getIntFunValue("202038", 0);
        this.doorLengDongStat = itemStore.getIntFunValue("202039", 0);
        this.doorBaTaiStat = itemStore.getIntFunValue("202040", 0);
        this.outBingKouStat = itemStore.getIntFunValue("202041", 0);
        this.isFault = itemStore.getIntFunValue("202042", 0);
        this.lengCangRealTemp = itemStore.getIntFunValue("202043", 0);
        this.lengDongRealTemp = itemStore.getIntFunValue("202044", 0);
        this.leftChgRoomRealTemp = itemStore.getIntFunValue("202045", 0);
        // Example: if the store holds 202046 as 5, rightChgRoomRealTemp becomes 5, and a later
        // setUpdateMap writes 5 back under 202046.
        this.rightChgRoomRealTemp = itemStore.getIntFunValue("202046", 0);

    }

    // Writes every field back into the store under its function code.
    @Override
    public void setUpdateMap(ItemStore itemStore) {

        // Writes go out in key order from 202001 to 202046, matching getUpdateMap key for key. A
        // new field needs a line with the same key in both methods, or a round trip would lose its
        // value.
        itemStore.updateItemValue("202001", this.suLeng);
        itemStore.updateItemValue("202002", this.suDong);
        itemStore.updateItemValue("202003", this.zhiNeng);
        itemStore.updateItemValue("202004", this.jieNeng);
        itemStore.updateItemValue("202005", this.jiaRi);
        itemStore.updateItemValue("202006", this.gaoBaoShi);
        itemStore.updateItemValue("202007", this.guangBoBaoXian);
        itemStore.updateItemValue("202008", this.zhenKongBaoXian);
        itemStore.updateItemValue("202009", this.lengCangTempSet);
        itemStore.updateItemValue("202010", this.lengDongTempSet);
        itemStore.updateItemValue("202011", this.leftChgRoomTemp);
        itemStore.updateItemValue("202012", this.rightChgRoomTemp);
        itemStore.updateItemValue("202013", this.chgRoomFuncMode);
        itemStore.updateItemValue("202014", this.lengCangRoomClose);
        itemStore.updateItemValue("202015", this.zhiBingJiClose);
        itemStore.updateItemValue("202016", this.leftChgRoomClose);
        itemStore.updateItemValue("202017", this.rightChgRoomClose);
        itemStore.updateItemValue("202018", this.lengDongRoomClose);
        itemStore.updateItemValue("202019", this.chuLu);
        itemStore.updateItemValue("202020", this.jiaShi);
        itemStore.updateItemValue("202021", this.jieDong);
        // Key 202022 gets tempMode here, the same pairing getUpdateMap uses when reading.
        itemStore.updateItemValue("202022", this.tempMode);
        itemStore.updateItemValue("202023", this.zhaoMingDeng);
        itemStore.updateItemValue("202024", this.switchLcangDong);
        itemStore.updateItemValue("202025", this.leiDaMode);
        itemStore.updateItemValue("202026", this.zhiSuanNaiMode);
        itemStore.updateItemValue("202027", this.quBingMode);
        itemStore.updateItemValue("202028", this.suiBingMode);
        itemStore.updateItemValue("202029", this.quShuiMode);
        itemStore.updateItemValue("202030", this.yingYangFenXiReq);
        itemStore.updateItemValue("202031", this.caiPuListReq);
        itemStore.updateItemValue("202032", this.waterFilterOver);
        itemStore.updateItemValue("202033", this.powerInfo);
        itemStore.updateItemValue("202034", this.liBingJiReset);
        itemStore.updateItemValue("202035", this.liBingJiLiBing);
        itemStore.updateItemValue("202036", this.zhiBingJiGongShui);
        itemStore.updateItemValue("202037", this.manBingStat);
        itemStore.updateItemValue("202038", this.doorLengCangStat);
        itemStore.updateItemValue("202039", this.doorLengDongStat);
        itemStore.updateItemValue("202040", this.doorBaTaiStat);
        itemStore.updateItemValue("202041", this.outBingKouStat);
        itemStore.updateItemValue("202042", this.isFault);
        itemStore.updateItemValue("202043", this.lengCangRealTemp);
        itemStore.updateItemValue("202044", this.lengDongRealTemp);
        itemStore.updateItemValue("202045", this.leftChgRoomRealTemp);
        // This is the last write, so after the call the store holds all 46 field values, including
        // ones that were only 0 defaults from a missing key.
        itemStore.updateItemValue("202046", this.rightChgRoomRealTemp);

    }

    /**
     * Returns the value from the last getUpdateMap or setWaterFilterOver, whichever ran later.
     */
    public int getWaterFilterOver() {
        return this.waterFilterOver;
    }

    /**
     * Changes only this object. The store still holds the old 202032 value until setUpdateMap
     * runs.
     */
    public void setWaterFilterOver(int waterFilterOver) {
        this.waterFilterOver = waterFilterOver;
    }

    public int getJiaRi() {
        return this.jiaRi;
    }

    public void setJiaRi(int jiaRi) {
        this.jiaRi = jiaRi;
    }

    public int getLengDongTempSet() {
        return this.lengDongTempSet;
    }

    public void setLengDongTempSet(int lengDongTempSet) {
        this.lengDongTempSet = lengDongTempSet;
    }

    /**
     * Returns the value bound to 202009, or 0 if the last getUpdateMap found no such item.
     */
    public int getLengCangTempSet() {
        return this.lengCangTempSet;
    }

    /**
     * No range check is made. Any int is kept and later written as is under 202009.
     */
    public void setLengCangTempSet(int lengCangTempSet) {
        this.lengCangTempSet = lengCangTempSet;
    }

    public int getDoorBaTaiStat() {
        return this.doorBaTaiStat;
    }

    public void setDoorBaTaiStat(int doorBaTaiStat) {
        this.doorBaTaiStat = doorBaTaiStat;
    }

    public int getDoorLengDongStat() {
        return this.doorLengDongStat;
    }

    public void setDoorLengDongStat(int doorLengDongStat) {
        this.doorLengDongStat = doorLengDongStat;
    }

    /**
     * Reads the field bound to 202038. It shows store state only as of the last getUpdateMap.
     */
    public int getDoorLengCangStat() {
        return this.doorLengCangStat;
    }

    public void setDoorLengCangStat(int doorLengCangStat) {
        this.doorLengCangStat = doorLengCangStat;
    }

    public int getJieDong() {
        return this.jieDong;
    }

    public void setJieDong(int jieDong) {
        this.jieDong = jieDong;
    }

    public int getJieNeng() {
        return this.jieNeng;
    }

    public void setJieNeng(int jieNeng) {
        this.jieNeng = jieNeng;
    }

    public int getZhiNeng() {
        return this.zhiNeng;
    }

    public void setZhiNeng(int zhiNeng) {
        this.zhiNeng = zhiNeng;
    }

    public int getSuDong() {
        return this.suDong;
    }

    public void setSuDong(int suDong) {
        this.suDong = suDong;
    }

    /**
     * Returns the field bound to 202001, the first key in both sync methods.
     */
    public int getSuLeng() {
        return this.suLeng;
    }

    /**
     * Like every setter here, it overwrites without checking. A later getUpdateMap replaces this
     * value with whatever the store holds.
     */
    public void setSuLeng(int suLeng) {
        this.suLeng = suLeng;
    }

    public int getGuangBoBaoXian() {
        return this.guangBoBaoXian;
    }

    public void setGuangBoBaoXian(int guangBoBaoXian) {
        this.guangBoBaoXian = guangBoBaoXian;
    }

    public int getGaoBaoShi() {
        return this.gaoBaoShi;
    }

    public void setGaoBaoShi(int gaoBaoShi) {
        this.gaoBaoShi = gaoBaoShi;
    }

    public int getZhenKongBaoXian() {
        return this.zhenKongBaoXian;
    }

    public void setZhenKongBaoXian(int zhenKongBaoXian) {
        this.zhenKongBaoXian = zhenKongBaoXian;
    }

    public int getLeftChgRoomClose() {
        return this.leftChgRoomClose;
    }

    public void setLeftChgRoomClose(int leftChgRoomClose) {
        this.leftChgRoomClose = leftChgRoomClose;
    }

    public int getRightChgRoomClose() {
        return this.rightChgRoomClose;
    }

    public void setRightChgRoomClose(int rightChgRoomClose) {
        this.rightChgRoomClose = rightChgRoomClose;
    }

    public int getLengCangRoomClose() {
        return this.lengCangRoomClose;
    }

    public void setLengCangRoomClose(int lengCangRoomClose) {
        this.lengCangRoomClose = lengCangRoomClose;
    }

    public int getLengDongRoomClose() {
        return this.lengDongRoomClose;
    }

    public void setLengDongRoomClose(int lengDongRoomClose) {
        this.lengDongRoomClose = lengDongRoomClose;
    }

    /**
     * Returns the field bound to 202011.
     */
    public int getLeftChgRoomTemp() {
        return this.leftChgRoomTemp;
    }

    public void setLeftChgRoomTemp(int leftChgRoomTemp) {
        this.leftChgRoomTemp = leftChgRoomTemp;
    }

    public int getRightChgRoomTemp() {
        return this.rightChgRoomTemp;
    }

    public void setRightChgRoomTemp(int rightChgRoomTemp) {
        this.rightChgRoomTemp = rightChgRoomTemp;
    }

    public int getZhiBingJiClose() {
        return this.zhiBingJiClose;
    }

    public void setZhiBingJiClose(int zhiBingJiClose) {
        this.zhiBingJiClose = zhiBingJiClose;
    }

    public int getChuLu() {
        return this.chuLu;
    }

    public void setChuLu(int chuLu) {
        this.chuLu = chuLu;
    }

    public int getJiaShi() {
        return this.jiaShi;
    }

    public void setJiaShi(int jiaShi) {
        this.jiaShi = jiaShi;
    }

    public int getQuShuiMode() {
        return this.quShuiMode;
    }

    public void setQuShuiMode(int quShuiMode) {
        this.quShuiMode = quShuiMode;
    }

    public int getSuiBingMode() {
        return this.suiBingMode;
    }

    public void setSuiBingMode(int suiBingMode) {
        this.suiBingMode = suiBingMode;
    }

    public int getQuBingMode() {
        return this.quBingMode;
    }

    public void setQuBingMode(int quBingMode) {
        this.quBingMode = quBingMode;
    }

    /**
     * Returns the field bound to 202013.
     */
    public int getChgRoomFuncMode() {
        return this.chgRoomFuncMode;
    }

    public void setChgRoomFuncMode(int chgRoomFuncMode) {
        this.chgRoomFuncMode = chgRoomFuncMode;
    }

    public int getZhiSuanNaiMode() {
        return this.zhiSuanNaiMode;
    }

    public void setZhiSuanNaiMode(int zhiSuanNaiMode) {
        this.zhiSuanNaiMode = zhiSuanNaiMode;
    }

    public int getLeiDaMode() {
        return this.leiDaMode;
    }

    public void setLeiDaMode(int leiDaMode) {
        this.leiDaMode = leiDaMode;
    }

    public int getSwitchLcangDong() {
        return this.switchLcangDong;
    }

    public void setSwitchLcangDong(int switchLcangDong) {
        this.switchLcangDong = switchLcangDong;
    }

    public int getZhaoMingDeng() {
        return this.zhaoMingDeng;
    }

    public void setZhaoMingDeng(int zhaoMingDeng) {
        this.zhaoMingDeng = zhaoMingDeng;
    }

    /**
     * Returns the field bound to 202022.
     */
    public int getTempMode() {
        return this.tempMode;
    }

    public void setTempMode(int tempMode) {
        this.tempMode = tempMode;
    }

    public int getZhiBingJiGongShui() {
        return this.zhiBingJiGongShui;
    }

    public void setZhiBingJiGongShui(int zhiBingJiGongShui) {
        this.zhiBingJiGongShui = zhiBingJiGongShui;
    }

    public int getLiBingJiLiBing() {
        return this.liBingJiLiBing;
    }

    public void setLiBingJiLiBing(int liBingJiLiBing) {
        this.liBingJiLiBing = liBingJiLiBing;
    }

    /**
     * Returns the field bound to 202034.
     */
    public int getLiBingJiReset() {
        return this.liBingJiReset;
    }

    /**
     * Stores any int under 202034 on the next setUpdateMap. Nothing here resets it after the
     * write.
     */
    public void setLiBingJiReset(int liBingJiReset) {
        this.liBingJiReset = liBingJiReset;
    }

    public int getPowerInfo() {
        return this.powerInfo;
    }

    public void setPowerInfo(int powerInfo) {
        this.powerInfo = powerInfo;
    }

    public int getCaiPuListReq() {
        return this.caiPuListReq;
    }

    public void setCaiPuListReq(int caiPuListReq) {
        this.caiPuListReq = caiPuListReq;
    }

    public int getYingYangFenXiReq() {
        return this.yingYangFenXiReq;
    }

    public void setYingYangFenXiReq(int yingYangFenXiReq) {
        this.yingYangFenXiReq = yingYangFenXiReq;
    }

    /**
     * Returns the field bound to 202037.
     */
    public int getManBingStat() {
        return this.manBingStat;
    }

    public void setManBingStat(int manBingStat) {
        this.manBingStat = manBingStat;
    }

    public int getOutBingKouStat() {
        return this.outBingKouStat;
    }

    public void setOutBingKouStat(int outBingKouStat) {
        this.outBingKouStat = outBingKouStat;
    }

    /**
     * Returns the field bound to 202042, read as a plain int with no boolean conversion.
     */
    public int getIsFault() {
        return this.isFault;
    }

    public void setIsFault(int isFault) {
        this.isFault = isFault;
    }

    /**
     * Returns the field bound to 202044, or 0 if the last getUpdateMap found no such item.
     */
    public int getLengDongRealTemp() {
        return this.lengDongRealTemp;
    }

    public void setLengDongRealTemp(int lengDongRealTemp) {
        this.lengDongRealTemp = lengDongRealTemp;
    }

    /**
     * Returns the field bound to 202043.
     */
    public int getLengCangRealTemp() {
        return this.lengCangRealTemp;
    }

    public void setLengCangRealTemp(int lengCangRealTemp) {
        this.lengCangRealTemp = lengCangRealTemp;
    }

    public int getRightChgRoomRealTemp() {
        return this.rightChgRoomRealTemp;
    }

    /**
     * Sets the field bound to 202046. Because setUpdateMap writes every key, this write also sends
     * all other fields as they stand.
     */
    public void setRightChgRoomRealTemp(int rightChgRoomRealTemp) {
        this.rightChgRoomRealTemp = rightChgRoomRealTemp;
    }

    /**
     * Returns the field bound to 202045.
     */
    public int getLeftChgRoomRealTemp() {
        return this.leftChgRoomRealTemp;
    }

    /**
     * Changes only the field bound to 202045. A getUpdateMap before the next setUpdateMap discards
     * this value.
     */
    public void setLeftChgRoomRealTemp(int leftChgRoomRealTemp) {
        this.leftChgRoomRealTemp = leftChgRoomRealTemp;
    }

}
