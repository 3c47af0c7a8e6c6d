/*
 * Keeps thirty-two integer fault and alarm flags for an appliance, fills them from an ItemStore in
 * getUpdateMap and writes them back to a store in setUpdateMap, using the same string key for each
 * field in both directions. Between those two calls, plain int getters and setters let callers
 * read or change single flags. The getStr methods turn each flag into a fixed description when it
 * equals exactly 1, or into null otherwise. chageIntTostring gathers those descriptions in field
 * declaration order. The fields are the only shared state, so text and write-back reflect a store
 * only after getUpdateMap or the setters have filled them.
 */
package com.ixralin.api.appliance.icebox;

import com.a.protocol.ItemStore;
import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceFieldBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the fault flags to an appliance through ApplianceFieldBinder; setUpdateMap is the one
 * method here marked as an override of it.
 */
public class ModelIceBoxError extends ApplianceFieldBinder {
    /**
     * Each flag is package-private and defaults to 0 as an int field; only the value 1 counts as
     * active in the getStr methods, so 0, 2 or a negative number all read as no fault. Declaration
     * order here matches the key order in both store methods and the output order of
     * chageIntTostring, which keeps the three easy to compare when a flag is added.
     */
    int errDoorLengCangOpenAlrm;
    int errDoorLengDongOpenAlrm;
    int errDoorBaTaiOpenAlrm;
    int errZhiBingJiManBingAlrm;
    int errLengCangSensor;
    int errLengCangHuaShuangSensor;
    int errEnvTempSensor;
    int errLeftChgRoomSensor;
    int errRightChgRoomSensor;
    int errLengDongHighTemp;
    int errLengDongSensor;
    int errLengDongHuaShuangSensor;
    int errZhiBingDianJi;
    int errLengCangHuaShuangTimeout;
    int errLengDongHuaShuangTimeout;
    int errGuoLingCheck;
    int errE2RomReadWrite;
    int errUartRx;
    int errZhiBingJiTempSensor;
    int errLeftChgZFQSensor;
    int errRightChgZFQSensor;
    int errSuanNaiJiSensor;
    int errZhiBingJiWeiDongSW;
    int errZhiBingJiInWaterFilterOver;
    int errEnvHumitySensor;
    int errLengCangHumirySensor;
    int errLeiDaSensor1;
    int errLeiDaSensor2;
    int errLeiDaSensor3;
    int errLeiDaSensor4;
    int errLeiDaSensor5;
    int errLeiDaSensor6;


    /**
     * This constructor sets no flag itself, so the flags hold whatever they had after the
     * superclass constructor until getUpdateMap or a setter assigns them.
     */
    public ModelIceBoxError(Appliance appliance) {
        super(appliance);
    }



    /**
     * Skips null so that an inactive fault adds no entry; because every getStr method returns null
     * for any value other than 1, the list ends up holding only descriptions of active flags, with
     * no gaps.
     */
    private void addString(List list,String string){
        if (null!=string){
            list.add(string);
        }
    }

    // Collects the descriptions of all active faults; returns null when there are none.
    public String[] chageIntTostring(){
        // The calls below run in field declaration order, and that order alone fixes the order of
        // the returned array, so reordering these lines reorders what callers receive.
        List strings = new ArrayList();

        addString(strings,getStrErrDoorLengCangOpenAlrm());
        addString(strings,getStrErrDoorLengDongOpenAlrm());
        addString(strings,getStrErrDoorBaTaiOpenAlrm());
        addString(strings,getStrErrZhiBingJiManBingAlrm());
        addString(strings,getStrErrLengCangSensor());
        addString(strings,getStrErrLengCangHuaShuangSensor());
        addString(strings,getStrErrEnvTempSensor());
        addString(strings,getStrErrLeftChgRoomSensor());
        addString(strings,getStrErrRightChgRoomSensor());
        addString(strings,getStrErrLengDongHighTemp());
        addString(strings,getStrErrLengDongSensor());
        addString(strings,getStrErrLengDongHuaShuangSensor());
        addString(strings,getStrErrZhiBingDianJi());
        addString(strings,getStrErrLengCangHuaShuangTimeout());
        addString(strings,getStrErrLengDongHuaShuangTimeout());
        addString(strings,getStrErrGuoLingCheck());
        addString(strings,getStrErrE2RomReadWrite());
        addString(strings,getStrErrUartRx());
        addString(strings,getStrErrZhiBingJiTempSensor());
        addString(strings,getStrErrLeftChgZFQSensor());
        addString(strings,getStrErrRightChgZFQSensor());
        addString(strings,getStrErrSuanNaiJiSensor());
        addString(strings,getStrErrZhiBingJiWeiDongSW());
        addString(strings,getStrErrZhiBingJiInWaterFilterOver());
        addString(strings,getStrErrEnvHumitySensor());
        addString(strings,getStrErrLengCangHumirySensor());
        addString(strings,getStrErrLeiDaSensor1());
        addString(strings,getStrErrLeiDaSensor2());
        addString(strings,getStrErrLeiDaSensor3());
        addString(strings,getStrErrLeiDaSensor4());
        addString(strings,getStrErrLeiDaSensor5());
        addString(strings,getStrErrLeiDaSensor6());

        // An empty list yields null rather than a zero-length array, so callers must check for
        // null before iterating. For example, with only errUartRx and errLeiDaSensor2 set to 1,
        // size is 2 and the array holds the errUartRx description first, then the errLeiDaSensor2
        // one, because errUartRx is added earlier.
        int size =strings.size();
        String[] results = null;
        if (size>0){
            results = new String[size];
            // The array was sized to exactly the list size, so List.toArray fills this same array
            // in place and its return value can be ignored.
            strings.toArray(results);
        }
        return results;
    }






    /**
     * Plain getters return the raw stored value, including values other than 0 and 1 that the
     * getStr methods collapse to null, so a caller needing the exact code must use these rather
     * than the text.
     */
    public int getErrDoorBaTaiOpenAlrm() {
        return errDoorBaTaiOpenAlrm;
    }

    public int getErrDoorLengCangOpenAlrm() {
        return errDoorLengCangOpenAlrm;
    }

    public int getErrDoorLengDongOpenAlrm() {
        return errDoorLengDongOpenAlrm;
    }

    public int getErrE2RomReadWrite() {
        return errE2RomReadWrite;
    }

    public int getErrEnvHumitySensor() {
        return errEnvHumitySensor;
    }

    public int getErrEnvTempSensor() {
        return errEnvTempSensor;
    }

    public int getErrGuoLingCheck() {
        return errGuoLingCheck;
    }

    public int getErrLeftChgRoomSensor() {
        return errLeftChgRoomSensor;
    }

    public int getErrLeftChgZFQSensor() {
        return errLeftChgZFQSensor;
    }

    public int getErrLeiDaSensor1() {
        return errLeiDaSensor1;
    }

    public int getErrLeiDaSensor2() {
        return errLeiDaSensor2;
    }

    public int getErrLeiDaSensor3() {
        return errLeiDaSensor3;
    }

    public int getErrLeiDaSensor4() {
        return errLeiDaSensor4;
    }

    public int getErrLeiDaSensor5() {
        return errLeiDaSensor5;
    }

    public int getErrLeiDaSensor6() {
        return errLeiDaSensor6;
    }

    public int getErrLengCangHuaShuangSensor() {
        return errLengCangHuaShuangSensor;
    }

    public int getErrLengCangHuaShuangTimeout() {
        return errLengCangHuaShuangTimeout;
    }

    public int getErrLengCangHumirySensor() {
        return errLengCangHumirySensor;
    }

    public int getErrLengCangSensor() {
        return errLengCangSensor;
    }

    public int getErrLengDongHighTemp() {
        return errLengDongHighTemp;
    }

    public int getErrLengDongHuaShuangSensor() {
        return errLengDongHuaShuangSensor;
    }

    public int getErrLengDongHuaShuangTimeout() {
        return errLengDongHuaShuangTimeout;
    }

    public int getErrLengDongSensor() {
        return errLengDongSensor;
    }

    public int getErrRightChgRoomSensor() {
        return errRightChgRoomSensor;
    }

    public int getErrRightChgZFQSensor() {
        return errRightChgZFQSensor;
    }

    public int getErrSuanNaiJiSensor() {
        return errSuanNaiJiSensor;
    }

    public int getErrUartRx() {
        return errUartRx;
    }

    public int getErrZhiBingDianJi() {
        return errZhiBingDianJi;
    }

    public int getErrZhiBingJiInWaterFilterOver() {
        return errZhiBingJiInWaterFilterOver;
    }

    public int getErrZhiBingJiManBingAlrm() {
        return errZhiBingJiManBingAlrm;
    }

    public int getErrZhiBingJiTempSensor() {
        return errZhiBingJiTempSensor;
    }

    public int getErrZhiBingJiWeiDongSW() {
        return errZhiBingJiWeiDongSW;
    }

    /**
     * Each getStr method compares its flag with exactly 1 and returns a fixed Chinese description
     * or null. A flag set to 1 by getUpdateMap or a setter therefore becomes one entry in the
     * chageIntTostring result, and any other value adds nothing.
     */
    public String getStrErrDoorBaTaiOpenAlrm() {
        return errDoorBaTaiOpenAlrm==1 ? "吧台门开超时报警":null;
    }public String getStrErrDoorLengCangOpenAlrm() {
        return errDoorLengCangOpenAlrm==1 ? "冷藏室门开起超时报警":null;
    }public String getStrErrDoorLengDongOpenAlrm() {
        return errDoorLengDongOpenAlrm==1 ? "冷冻室门开超时报警":null;
    }public String getStrErrE2RomReadWrite() {
        return errE2RomReadWrite==1 ? "EEPROM读写故障":null;
    }public String getStrErrEnvHumitySensor() {
        return errEnvHumitySensor==1 ? "环境湿度传感器故障":null;
    }public String getStrErrEnvTempSensor() {
        return errEnvTempSensor==1 ? "环境温度传感器故障":null;
    }public String getStrErrGuoLingCheck() {
        return errGuoLingCheck==1 ? "过零检查故障":null;
    }public String getStrErrLeftChgRoomSensor() {
        return errLeftChgRoomSensor==1 ? "左变温室传感器故障":null;
    }public String getStrErrLeftChgZFQSensor() {
        return errLeftChgZFQSensor==1 ? "左变温蒸发器传感器故障":null;
    }public String getStrErrLeiDaSensor1() {
        return errLeiDaSensor1==1 ? "雷达传感器1故障":null;
    }public String getStrErrLeiDaSensor2() {
        return errLeiDaSensor2==1 ? "雷达传感器2故障":null;
    }public String getStrErrLeiDaSensor3() {
        return errLeiDaSensor3==1 ? "雷达传感器3故障":null;
    }public String getStrErrLeiDaSensor4() {
        return errLeiDaSensor4==1 ? "雷达传感器4故障":null;
    }public String getStrErrLeiDaSensor5() {
        return errLeiDaSensor5==1 ? "雷达传感器5故障":null;
    }public String getStrErrLeiDaSensor6() {
        return errLeiDaSensor6==1 ? "雷达传感器6故障":null;
    }public String getStrErrLengCangHuaShuangSensor() {
        return errLengCangHuaShuangSensor==1 ? "冷藏化霜传感器故障":null;
    }public String getStrErrLengCangHuaShuangTimeout() {
        return errLengCangHuaShuangTimeout==1 ? "冷藏室化霜超时故障":null;
    }public String getStrErrLengCangHumirySensor() {
        return errLengCangHumirySensor==1 ? "冷藏室湿度传感器故障":null;
    }public String getStrErrLengCangSensor() {
        return errLengCangSensor==1 ? "冷藏传感器故障":null;
    }public String getStrErrLengDongHighTemp() {
        return errLengDongHighTemp==1 ? "冷冻室高温报警":null;
    }public String getStrErrLengDongHuaShuangSensor() {
        return errLengDongHuaShuangSensor==1 ? "冷冻室化霜传感器故障":null;
    }public String getStrErrLengDongHuaShuangTimeout() {
        return errLengDongHuaShuangTimeout==1 ? "冷冻室化霜超时故障":null;
    }public String getStrErrLengDongSensor() {
        return errLengDongSensor==1 ? "冷冻室传感器故障":null;
    }public String getStrErrRightChgRoomSensor() {
        return errRightChgRoomSensor==1 ? "右变温室传感器故障":null;
    }public String getStrErrRightChgZFQSensor() {
        return errRightChgZFQSensor==1 ? "右变温蒸发器传感器故障":null;
    }public String getStrErrSuanNaiJiSensor() {
        return errSuanNaiJiSensor==1 ? "酸奶机传感器故障":null;
    }public String getStrErrUartRx() {
        return errUartRx==1 ? "UART通信接收故障":null;
    }public String getStrErrZhiBingDianJi() {
        return errZhiBingDianJi==1 ? "制冰电机机械故障":null;
    }public String getStrErrZhiBingJiInWaterFilterOver() {
        return errZhiBingJiInWaterFilterOver==1 ? "制冰机进水管过滤器超时提醒":null;
    }public String getStrErrZhiBingJiManBingAlrm() {
        return errZhiBingJiManBingAlrm==1 ? "制冰机满冰报警":null;
    }public String getStrErrZhiBingJiTempSensor() {
        return errZhiBingJiTempSensor==1 ? "制冰机温度传感器故障":null;
    }public String getStrErrZhiBingJiWeiDongSW() {
        return errZhiBingJiWeiDongSW==1 ? "制冰机微动开关故障":null;
    }



    /**
     * Overwrites every flag from the store, so no field keeps a value from before the call, and
     * each read passes 0 as the second argument of getIntFunValue. Keys run from 219001 to 219032
     * in field declaration order, and each must equal the key setUpdateMap uses for the same
     * field; otherwise a load followed by a save moves a flag under another key.
     */
    public void getUpdateMap(ItemStore itemStore) {
        errDoorLengCangOpenAlrm = itemStore.getIntFunValue("219001",0);
        errDoorLengDongOpenAlrm = itemStore.getIntFunValue("219002",0);
        errDoorBaTaiOpenAlrm = itemStore.getIntFunValue("219003",0);
        errZhiBingJiManBingAlrm = itemStore.getIntFunValue("219004",0);
        errLengCangSensor = itemStore.getIntFunValue("219005",0);
        errLengCangHuaShuangSensor = itemStore.getIntFunValue("219006",0);
        errEnvTempSensor = itemStore.getIntFunValue("219007",0);
        errLeftChgRoomSensor = itemStore.getIntFunValue("219008",0);
        errRightChgRoomSensor = itemStore.getIntFunValue("219009",0);
        errLengDongHighTemp = itemStore.getIntFunValue("219010",0);
        errLengDongSensor = itemStore.getIntFunValue("219011",0);
        errLengDongHuaShuangSensor = itemStore.getIntFunValue("219012",0);
        errZhiBingDianJi = itemStore.getIntFunValue("219013",0);
        errLengCangHuaShuangTimeout = itemStore.getIntFunValue("219014",0);
        errLengDongHuaShuangTimeout = itemStore.getIntFunValue("219015",0);
        errGuoLingCheck = itemStore.getIntFunValue("219016",0);
        errE2RomReadWrite = itemStore.getIntFunValue("219017",0);
        // Example: a value of 1 read under 219018 sets errUartRx to 1, after which getStrErrUartRx
        // returns its description and chageIntTostring includes it.
        errUartRx = itemStore.getIntFunValue("219018",0);
        errZhiBingJiTempSensor = itemStore.getIntFunValue("219019",0);
        errLeftChgZFQSensor = itemStore.getIntFunValue("219020",0);
        errRightChgZFQSensor = itemStore.getIntFunValue("219021",0);
        errSuanNaiJiSensor = itemStore.getIntFunValue("219022",0);
        errZhiBingJiWeiDongSW = itemStore.getIntFunValue("219023",0);
        errZhiBingJiInWaterFilterOver = itemStore.getIntFunValue("219024",0);
        errEnvHumitySensor = itemStore.getIntFunValue("219025",0);
        errLengCangHumirySensor = itemStore.getIntFunValue("219026",0);
        // The six errLeiDaSensor flags take the six consecutive keys 219027 through 219032, in the
        // same order as their suffixes 1 to 6.
        errLeiDaSensor1 = itemStore.getIntFunValue("219027",0);
        errLeiDaSensor2 = itemStore.getIntFunValue("219028",0);
        errLeiDaSensor3 = itemStore.getIntFunValue("219029",0);
        errLeiDaSensor4 = itemStore.getIntFunValue("219030",0);
        errLeiDaSensor5 = itemStore.getIntFunValue("219031",0);
        errLeiDaSensor6 = itemStore.getIntFunValue("219032",0);
    }

    /**
     * Setters store any int unchanged with no range check; a value shows up in chageIntTostring
     * only when it is 1, and it reaches a store only on the next setUpdateMap call.
     */
    public void setErrDoorBaTaiOpenAlrm(int errDoorBaTaiOpenAlrm) {
        this.errDoorBaTaiOpenAlrm = errDoorBaTaiOpenAlrm;
    }

    public void setErrDoorLengCangOpenAlrm(int errDoorLengCangOpenAlrm) {
        this.errDoorLengCangOpenAlrm = errDoorLengCangOpenAlrm;
    }

    public void setErrDoorLengDongOpenAlrm(int errDoorLengDongOpenAlrm) {
        this.errDoorLengDongOpenAlrm = errDoorLengDongOpenAlrm;
    }

    public void setErrE2RomReadWrite(int errE2RomReadWrite) {
        this.errE2RomReadWrite = errE2RomReadWrite;
    }

    public void setErrEnvHumitySensor(int errEnvHumitySensor) {
        this.errEnvHumitySensor = errEnvHumitySensor;
    }

    public void setErrEnvTempSensor(int errEnvTempSensor) {
        this.errEnvTempSensor = errEnvTempSensor;
    }

    public void setErrGuoLingCheck(int errGuoLingCheck) {
        this.errGuoLingCheck = errGuoLingCheck;
    }

    public void setErrLeftChgRoomSensor(int errLeftChgRoomSensor) {
        this.errLeftChgRoomSensor = errLeftChgRoomSensor;
    }

    public void setErrLeftChgZFQSensor(int errLeftChgZFQSensor) {
        this.errLeftChgZFQSensor = errLeftChgZFQSensor;
    }

    public void setErrLeiDaSensor1(int errLeiDaSensor1) {
        this.errLeiDaSensor1 = errLeiDaSensor1;
    }

    public void setErrLeiDaSensor2(int errLeiDaSensor2) {
        this.errLeiDaSensor2 = errLeiDaSensor2;
    }

    public void setErrLeiDaSensor3(int errLeiDaSensor3) {
        this.errLeiDaSensor3 = errLeiDaSensor3;
    }

    public void setErrLeiDaSensor4(int errLeiDaSensor4) {
        this.errLeiDaSensor4 = errLeiDaSensor4;
    }

    public void setErrLeiDaSensor5(int errLeiDaSensor5) {
        this.errLeiDaSensor5 = errLeiDaSensor5;
    }

    public void setErrLeiDaSensor6(int errLeiDaSensor6) {
        this.errLeiDaSensor6 = errLeiDaSensor6;
    }

    public void setErrLengCangHuaShuangSensor(int errLengCangHuaShuangSensor) {
        this.errLengCangHuaShuangSensor = errLengCangHuaShuangSensor;
    }

    public void setErrLengCangHuaShuangTimeout(int errLengCangHuaShuangTimeout) {
        this.errLengCangHuaShuangTimeout = errLengCangHuaShuangTimeout;
    }

    public void setErrLengCangHumirySensor(int errLengCangHumirySensor) {
        this.errLengCangHumirySensor = errLengCangHumirySensor;
    }

    public void setErrLengCangSensor(int errLengCangSensor) {
        this.errLengCangSensor = errLengCangSensor;
    }

    public void setErrLengDongHighTemp(int errLengDongHighTemp) {
        this.errLengDongHighTemp = errLengDongHighTemp;
    }

    public void setErrLengDongHuaShuangSensor(int errLengDongHuaShuangSensor) {
        this.errLengDongHuaShuangSensor = errLengDongHuaShuangSensor;
    }

    public void setErrLengDongHuaShuangTimeout(int errLengDongHuaShuangTimeout) {
        this.errLengDongHuaShuangTimeout = errLengDongHuaShuangTimeout;
    }

    public void setErrLengDongSensor(int errLengDongSensor) {
        this.errLengDongSensor = errLengDongSensor;
    }

    public void setErrRightChgRoomSensor(int errRightChgRoomSensor) {
        this.errRightChgRoomSensor = errRightChgRoomSensor;
    }

    public void setErrRightChgZFQSensor(int errRightChgZFQSensor) {
        this.errRightChgZFQSensor = errRightChgZFQSensor;
    }

    public void setErrSuanNaiJiSensor(int errSuanNaiJiSensor) {
        this.errSuanNaiJiSensor = errSuanNaiJiSensor;
    }

    public void setErrUartRx(int errUartRx) {
        this.errUartRx = errUartRx;
    }

    public void setErrZhiBingDianJi(int errZhiBingDianJi) {
        this.errZhiBingDianJi = errZhiBingDianJi;
    }

    public void setErrZhiBingJiInWaterFilterOver(int errZhiBingJiInWaterFilterOver) {
        this.errZhiBingJiInWaterFilterOver = errZhiBingJiInWaterFilterOver;
    }

    public void setErrZhiBingJiManBingAlrm(int errZhiBingJiManBingAlrm) {
        this.errZhiBingJiManBingAlrm = errZhiBingJiManBingAlrm;
    }

    public void setErrZhiBingJiTempSensor(int errZhiBingJiTempSensor) {
        this.errZhiBingJiTempSensor = errZhiBingJiTempSensor;
    }

    public void setErrZhiBingJiWeiDongSW(int errZhiBingJiWeiDongSW) {
        this.errZhiBingJiWeiDongSW = errZhiBingJiWeiDongSW;
    }

    /**
     * Writes all thirty-two flags to the store under the same keys getUpdateMap reads, so a load
     * followed by a save with no setter calls in between writes back the field values getUpdateMap
     * assigned.
     */
    @Override
    public void setUpdateMap(ItemStore itemStore) {
        // Writes go in key order and none is skipped, so a flag holding 0 is written as well
        // rather than left out of the store.
        itemStore.updateItemValue("219001",errDoorLengCangOpenAlrm);
        itemStore.updateItemValue("219002",errDoorLengDongOpenAlrm);
        itemStore.updateItemValue("219003",errDoorBaTaiOpenAlrm);
        itemStore.updateItemValue("219004",errZhiBingJiManBingAlrm);
        itemStore.updateItemValue("219005",errLengCangSensor);
        itemStore.updateItemValue("219006",errLengCangHuaShuangSensor);
        itemStore.updateItemValue("219007",errEnvTempSensor);
        itemStore.updateItemValue("219008",errLeftChgRoomSensor);
        itemStore.updateItemValue("219009",errRightChgRoomSensor);
        itemStore.updateItemValue("219010",errLengDongHighTemp);
        itemStore.updateItemValue("219011",errLengDongSensor);
        itemStore.updateItemValue("219012",errLengDongHuaShuangSensor);
        itemStore.updateItemValue("219013",errZhiBingDianJi);
        itemStore.updateItemValue("219014",errLengCangHuaShuangTimeout);
        itemStore.updateItemValue("219015",errLengDongHuaShuangTimeout);
        itemStore.updateItemValue("219016",errGuoLingCheck);
        itemStore.updateItemValue("219017",errE2RomReadWrite);
        itemStore.updateItemValue("219018",errUartRx);
        itemStore.updateItemValue("219019",errZhiBingJiTempSensor);
        itemStore.updateItemValue("219020",errLeftChgZFQSensor);
        itemStore.updateItemValue("219021",errRightChgZFQSensor);
        itemStore.updateItemValue("219022",errSuanNaiJiSensor);
        itemStore.updateItemValue("219023",errZhiBingJiWeiDongSW);
        itemStore.updateItemValue("219024",errZhiBingJiInWaterFilterOver);
        itemStore.updateItemValue("219025",errEnvHumitySensor);
        itemStore.updateItemValue("219026",errLengCangHumirySensor);
        itemStore.updateItemValue("219027",errLeiDaSensor1);
        itemStore.updateItemValue("219028",errLeiDaSensor2);
        itemStore.updateItemValue("219029",errLeiDaSensor3);
        itemStore.updateItemValue("219030",errLeiDaSensor4);
        itemStore.updateItemValue("219031",errLeiDaSensor5);
        // Last of the thirty-two writes. Adding a flag takes a field, a getter and setter, a
        // getStr method, a call in chageIntTostring, and a matching key both here and in
        // getUpdateMap.
        itemStore.updateItemValue("219032",errLeiDaSensor6);
    }
}
