/*
 * Holds a gas water heater's feature-configuration data points as 33 package-private int fields.
 * Each field carries a MapAnnotation with a code from "225101" to "225133" and a default of "0".
 * The constructor only hands its Appliance to ApplianceFieldBinder. Each field has exactly one
 * getter, which returns it unchanged, and one setter, which overwrites it with no range check.
 * Until something assigns them, the fields hold Java's int default of 0, which matches the
 * annotated default.
 */
package com.ixralin.api.appliance.waterheater;

import com.ixralin.api.annotation.MapAnnotation;
import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceFieldBinder;

/**
 * 燃气热水器 -- 功能配置信息点
 * 
 * */
public class ModelGasWaterHeaterFunc extends ApplianceFieldBinder {

	/**
	 * Codes follow declaration order, and the last three digits count up from 101. For example,
	 * the 17th field, jieRuQieHuan, carries "225117" and the 33rd, maxHotLoadGears3, carries
	 * "225133". A code is tied to its field through the annotation, so moving or renaming a field
	 * keeps its code, but editing the name string changes the mapping.
	 */
	@MapAnnotation(name = "225101", defValue = "0")
	int onOff;// 电源开关

	@MapAnnotation(name = "225102", defValue = "0")
	int tempSet;// 设定温度

	@MapAnnotation(name = "225103", defValue = "0")
	int order;// 快速预约

	@MapAnnotation(name = "225104", defValue = "0")
	int cloudSmart;// 云智能

	@MapAnnotation(name = "225105", defValue = "0")
	int zeroCoolWaterFunc;// 零冷水功能
	
	@MapAnnotation(name = "225106", defValue = "0")
	int timeOrder;//定时
	
	@MapAnnotation(name = "225107", defValue = "0")
	int jieNeng;//节能
	
	@MapAnnotation(name = "225108", defValue = "0")
	int linYuMoShi;//淋浴模式
	
	/**
	 * Has no inline note. Its code "225109" fills the consecutive run between linYuMoShi
	 * ("225108") and chuFangMoShi ("225110").
	 */
	@MapAnnotation(name = "225109", defValue = "0")
	int yuGangMoShi;
	
	@MapAnnotation(name = "225110", defValue = "0")
	int chuFangMoShi;//厨房模式

	@MapAnnotation(name = "225111", defValue = "0")
	int suiWenGanMoShi;//随温感模式
	
	@MapAnnotation(name = "225112", defValue = "0")
	int bianPinGongNeng;//变频功能
	
	@MapAnnotation(name = "225113", defValue = "0")
	int bianShengGongNeng;//变升功能
	
	@MapAnnotation(name = "225114", defValue = "0")
	int fangDongGongNeng;//防冻功能
	
	@MapAnnotation(name = "225115", defValue = "0")
	int shiJianRiQi;//时间日期
	
	@MapAnnotation(name = "225116", defValue = "0")
	int gengHuanPiFu;//更换皮肤
	
	@MapAnnotation(name = "225117", defValue = "0")
	int jieRuQieHuan;//界面切换
	
	@MapAnnotation(name = "225118", defValue = "0")
	int banBenGengXin;//版本更新
	
	@MapAnnotation(name = "225119", defValue = "0")
	int chuChangMoRen;//出厂默认
	
	@MapAnnotation(name = "225120", defValue = "0")
	int zhangHuAnQuan;//账户安全
	
	@MapAnnotation(name = "225121", defValue = "0")
	int shuaXinSuLv;//刷新速率
	
	/**
	 * Unlike every other field, BangZhuShuoMing starts with a capital letter. Its accessors are
	 * still getBangZhuShuoMing and setBangZhuShuoMing, so the field and accessor names differ in
	 * case.
	 */
	@MapAnnotation(name = "225122", defValue = "0")
	int BangZhuShuoMing;//帮助说明
	
	@MapAnnotation(name = "225123", defValue = "0")
	int jianChaWangLuo;//检查网络
	
	@MapAnnotation(name = "225124", defValue = "0")
	int guZhangPaiChu;//故障排除
	
	@MapAnnotation(name = "225125", defValue = "0")
	int jieDongWorkMode;//解冻模式
	
	@MapAnnotation(name = "225126", defValue = "0")
	int xiWanWorkMode;//洗碗模式
	
	@MapAnnotation(name = "225127", defValue = "0")
	int gaoWenShuiWorkMode;//高温水模式
	
	@MapAnnotation(name = "225128", defValue = "0")
	int baoBaoYuWorkMode;//宝宝浴模式
	
	@MapAnnotation(name = "225129", defValue = "0")
	int chengRenYuWorkMode;//成人浴模式
	
	@MapAnnotation(name = "225130", defValue = "0")
	int laoRenYuWorkMode;//老人浴模式
	
	/**
	 * These are three separate fields with codes "225131" to "225133", not one value. Each has its
	 * own getter and setter, so setting one of them leaves the other two unchanged.
	 */
	@MapAnnotation(name = "225131", defValue = "0")
	int maxHotLoadGears1;//节能
	
	@MapAnnotation(name = "225132", defValue = "0")
	int maxHotLoadGears2;//常规
	
	@MapAnnotation(name = "225133", defValue = "0")
	int maxHotLoadGears3;//动力强劲

	/**
	 * The constructor does nothing but pass the appliance to the superclass. No field is assigned
	 * here, so every field is still 0 when it returns.
	 */
	public ModelGasWaterHeaterFunc(Appliance appliance) {
		super(appliance);
	}

	/**
	 * Getters are listed alphabetically, not in code order. Each one returns its raw int with no
	 * conversion or lookup.
	 */
	public int getBanBenGengXin() {
		return banBenGengXin;
	}

	public int getBangZhuShuoMing() {
		return BangZhuShuoMing;
	}

	public int getBaoBaoYuWorkMode() {
		return baoBaoYuWorkMode;
	}

	public int getBianPinGongNeng() {
		return bianPinGongNeng;
	}

	public int getBianShengGongNeng() {
		return bianShengGongNeng;
	}

	public int getChengRenYuWorkMode() {
		return chengRenYuWorkMode;
	}

	public int getChuChangMoRen() {
		return chuChangMoRen;
	}

	public int getChuFangMoShi() {
		return chuFangMoShi;
	}

	public int getCloudSmart() {
		return cloudSmart;
	}

	public int getFangDongGongNeng() {
		return fangDongGongNeng;
	}

	public int getGaoWenShuiWorkMode() {
		return gaoWenShuiWorkMode;
	}

	public int getGengHuanPiFu() {
		return gengHuanPiFu;
	}

	public int getGuZhangPaiChu() {
		return guZhangPaiChu;
	}

	public int getJianChaWangLuo() {
		return jianChaWangLuo;
	}

	public int getJieDongWorkMode() {
		return jieDongWorkMode;
	}

	public int getJieNeng() {
		return jieNeng;
	}

	public int getJieRuQieHuan() {
		return jieRuQieHuan;
	}

	public int getLaoRenYuWorkMode() {
		return laoRenYuWorkMode;
	}

	public int getLinYuMoShi() {
		return linYuMoShi;
	}

	public int getMaxHotLoadGears1() {
		return maxHotLoadGears1;
	}

	public int getMaxHotLoadGears2() {
		return maxHotLoadGears2;
	}

	public int getMaxHotLoadGears3() {
		return maxHotLoadGears3;
	}

	public int getOnOff() {
		return onOff;
	}

	public int getOrder() {
		return order;
	}

	public int getShiJianRiQi() {
		return shiJianRiQi;
	}

	public int getShuaXinSuLv() {
		return shuaXinSuLv;
	}

	public int getSuiWenGanMoShi() {
		return suiWenGanMoShi;
	}

	public int getTempSet() {
		return tempSet;
	}

	public int getTimeOrder() {
		return timeOrder;
	}

	public int getXiWanWorkMode() {
		return xiWanWorkMode;
	}

	public int getYuGangMoShi() {
		return yuGangMoShi;
	}

	public int getZeroCoolWaterFunc() {
		return zeroCoolWaterFunc;
	}

	public int getZhangHuAnQuan() {
		return zhangHuAnQuan;
	}

	/**
	 * Setters are also alphabetical. Each stores its argument exactly as given, so setTempSet(-5)
	 * leaves tempSet at -5, and nothing rejects out-of-range values.
	 */
	public void setBanBenGengXin(int banBenGengXin) {
		this.banBenGengXin = banBenGengXin;
	}

	/**
	 * The parameter's lowercase b differs from the field's capital B, so this unqualified
	 * assignment writes the field. If the parameter were renamed to BangZhuShuoMing, the line
	 * would assign the parameter to itself and the field would stay unchanged.
	 */
	public void setBangZhuShuoMing(int bangZhuShuoMing) {
		BangZhuShuoMing = bangZhuShuoMing;
	}

	public void setBaoBaoYuWorkMode(int baoBaoYuWorkMode) {
		this.baoBaoYuWorkMode = baoBaoYuWorkMode;
	}

	public void setBianPinGongNeng(int bianPinGongNeng) {
		this.bianPinGongNeng = bianPinGongNeng;
	}

	public void setBianShengGongNeng(int bianShengGongNeng) {
		this.bianShengGongNeng = bianShengGongNeng;
	}

	public void setChengRenYuWorkMode(int chengRenYuWorkMode) {
		this.chengRenYuWorkMode = chengRenYuWorkMode;
	}

	public void setChuChangMoRen(int chuChangMoRen) {
		this.chuChangMoRen = chuChangMoRen;
	}

	public void setChuFangMoShi(int chuFangMoShi) {
		this.chuFangMoShi = chuFangMoShi;
	}

	public void setCloudSmart(int cloudSmart) {
		this.cloudSmart = cloudSmart;
	}

	public void setFangDongGongNeng(int fangDongGongNeng) {
		this.fangDongGongNeng = fangDongGongNeng;
	}

	public void setGaoWenShuiWorkMode(int gaoWenShuiWorkMode) {
		this.gaoWenShuiWorkMode = gaoWenShuiWorkMode;
	}

	public void setGengHuanPiFu(int gengHuanPiFu) {
		this.gengHuanPiFu = gengHuanPiFu;
	}

	public void setGuZhangPaiChu(int guZhangPaiChu) {
		this.guZhangPaiChu = guZhangPaiChu;
	}

	public void setJianChaWangLuo(int jianChaWangLuo) {
		this.jianChaWangLuo = jianChaWangLuo;
	}

	public void setJieDongWorkMode(int jieDongWorkMode) {
		this.jieDongWorkMode = jieDongWorkMode;
	}

	public void setJieNeng(int jieNeng) {
		this.jieNeng = jieNeng;
	}

	public void setJieRuQieHuan(int jieRuQieHuan) {
		this.jieRuQieHuan = jieRuQieHuan;
	}

	public void setLaoRenYuWorkMode(int laoRenYuWorkMode) {
		this.laoRenYuWorkMode = laoRenYuWorkMode;
	}

	public void setLinYuMoShi(int linYuMoShi) {
		this.linYuMoShi = linYuMoShi;
	}

	public void setMaxHotLoadGears1(int maxHotLoadGears1) {
		this.maxHotLoadGears1 = maxHotLoadGears1;
	}

	public void setMaxHotLoadGears2(int maxHotLoadGears2) {
		this.maxHotLoadGears2 = maxHotLoadGears2;
	}

	public void setMaxHotLoadGears3(int maxHotLoadGears3) {
		this.maxHotLoadGears3 = maxHotLoadGears3;
	}

	/**
	 * onOff here is bound to "225101". The order class also has a field named onOff, but it
	 * carries "226101", so the two never share a code.
	 */
	public void setOnOff(int onOff) {
		this.onOff = onOff;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setShiJianRiQi(int shiJianRiQi) {
		this.shiJianRiQi = shiJianRiQi;
	}

	public void setShuaXinSuLv(int shuaXinSuLv) {
		this.shuaXinSuLv = shuaXinSuLv;
	}

	public void setSuiWenGanMoShi(int suiWenGanMoShi) {
		this.suiWenGanMoShi = suiWenGanMoShi;
	}

	/**
	 * Stores the temperature value as an int with no clamping or unit conversion, so callers
	 * decide its scale.
	 */
	public void setTempSet(int tempSet) {
		this.tempSet = tempSet;
	}

	public void setTimeOrder(int timeOrder) {
		this.timeOrder = timeOrder;
	}

	public void setXiWanWorkMode(int xiWanWorkMode) {
		this.xiWanWorkMode = xiWanWorkMode;
	}

	public void setYuGangMoShi(int yuGangMoShi) {
		this.yuGangMoShi = yuGangMoShi;
	}

	public void setZeroCoolWaterFunc(int zeroCoolWaterFunc) {
		this.zeroCoolWaterFunc = zeroCoolWaterFunc;
	}

	/**
	 * Like every setter above, this changes only its own field. No other field or code is updated
	 * as a side effect.
	 */
	public void setZhangHuAnQuan(int zhangHuAnQuan) {
		this.zhangHuAnQuan = zhangHuAnQuan;
	}
	
	
}
