/*
 * Holds an air conditioner's wind-guide-strip readings as plain int fields: state, current angle
 * and limit angles for the left-right, up-down and top strips, plus a sound value. Each field
 * carries a MapAnnotation whose key equals the field name and whose default is "0". Each field has
 * a plain getter and setter, and no method checks one field against another. The one-argument
 * constructor hands an Appliance to the ApplianceFieldBinder parent.
 */
package com.ixralin.api.appliance;

import com.ixralin.api.annotation.MapAnnotation;
import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceFieldBinder;

// 空调导风条
public class ModelAirWind extends ApplianceFieldBinder {
	/**
	 * The key is a separate string that equals the field name, so renaming the Java field does not
	 * change the key; change both if they must stay matched.
	 */
	@MapAnnotation(name = "ltRtDaoFengTiaoStat", defValue = "0")
	// 左右导风条状态
	int ltRtDaoFengTiaoStat;

	@MapAnnotation(name = "ltRtDaoFengTiaoCurAngle", defValue = "0")
	// 左右导风条当前角度
	int ltRtDaoFengTiaoCurAngle;

	@MapAnnotation(name = "ltRtDaoFengTiaoUpperLimit", defValue = "0")
	// 左右导风条上限角度
	int ltRtDaoFengTiaoUpperLimit;

	@MapAnnotation(name = "ltRtDaoFengTiaoLowerLimit", defValue = "0")
	// 左右导风条下限角度
	int ltRtDaoFengTiaoLowerLimit;

	/**
	 * Same pattern as the strip fields, with a default of 0, and no range enforced here.
	 */
	@MapAnnotation(name = "sound", defValue = "0")
	int sound;

	@MapAnnotation(name = "upDnDaoFengTiaoStat", defValue = "0")
	// 上下导风条状态
	int upDnDaoFengTiaoStat;

	/**
	 * The up-down strip keeps separate heat and cool limit pairs but only one current angle, while
	 * the left-right and top strips keep a single limit pair each.
	 */
	@MapAnnotation(name = "upDnDaoFengTiaoHeatUpperLimit", defValue = "0")
	// 上下导风条制热上限角度
	int upDnDaoFengTiaoHeatUpperLimit;

	@MapAnnotation(name = "upDnDaoFengTiaoHeatLowerLimit", defValue = "0")
	// 上下导风条制热下限角度
	int upDnDaoFengTiaoHeatLowerLimit;

	@MapAnnotation(name = "upDnDaoFengTiaoCoolUpperLimit", defValue = "0")
	// 上下导风条制冷上限角度
	int upDnDaoFengTiaoCoolUpperLimit;

	@MapAnnotation(name = "upDnDaoFengTiaoCoolLowerLimit", defValue = "0")
	// 上下导风条制冷下限角度
	int upDnDaoFengTiaoCoolLowerLimit;

	@MapAnnotation(name = "upDnDaoFengTiaoCurAngle", defValue = "0")
	// 上下导风条当前角度
	int upDnDaoFengTiaoCurAngle;
	
	/**
	 * Top fields start with a capital letter in both the field name and the key, and their getters
	 * and setters use that capitalised name.
	 */
	@MapAnnotation(name = "TopDaoFengTiaoStat", defValue = "0")
	// 顶部导风条状态
	int TopDaoFengTiaoStat;

	@MapAnnotation(name = "TopDaoFengTiaoCurAngle", defValue = "0")
	// 顶部导风条当前角度
	int TopDaoFengTiaoCurAngle;

	@MapAnnotation(name = "TopDaoFengTiaoUpperLimit", defValue = "0")
	// 顶部导风条上限角度
	int TopDaoFengTiaoUpperLimit;

	@MapAnnotation(name = "TopDaoFengTiaoLowerLimit", defValue = "0")
	// 顶部导风条下限角度
	int TopDaoFengTiaoLowerLimit;

	/**
	 * The public no-argument constructor passes no Appliance and relies on the parent's default
	 * constructor.
	 */
	public ModelAirWind() {
	}

	/**
	 * Protected, so only subclasses and classes in this package can bind an Appliance at
	 * construction.
	 */
	protected ModelAirWind(Appliance appliance) {
		super(appliance);
	}

	/**
	 * Getters return the stored int as is; Java gives each int field 0 until something writes it.
	 */
	public int getLtRtDaoFengTiaoCurAngle() {
		return ltRtDaoFengTiaoCurAngle;
	}

	public int getLtRtDaoFengTiaoLowerLimit() {
		return ltRtDaoFengTiaoLowerLimit;
	}

	public int getLtRtDaoFengTiaoStat() {
		return ltRtDaoFengTiaoStat;
	}

	public int getLtRtDaoFengTiaoUpperLimit() {
		return ltRtDaoFengTiaoUpperLimit;
	}

	public int getSound() {
		return sound;
	}

	public int getTopDaoFengTiaoCurAngle() {
		return TopDaoFengTiaoCurAngle;
	}

	public int getTopDaoFengTiaoLowerLimit() {
		return TopDaoFengTiaoLowerLimit;
	}

	public int getTopDaoFengTiaoStat() {
		return TopDaoFengTiaoStat;
	}

	public int getTopDaoFengTiaoUpperLimit() {
		return TopDaoFengTiaoUpperLimit;
	}

	public int getUpDnDaoFengTiaoCoolLowerLimit() {
		return upDnDaoFengTiaoCoolLowerLimit;
	}

	public int getUpDnDaoFengTiaoCoolUpperLimit() {
		return upDnDaoFengTiaoCoolUpperLimit;
	}

	public int getUpDnDaoFengTiaoCurAngle() {
		return upDnDaoFengTiaoCurAngle;
	}

	public int getUpDnDaoFengTiaoHeatLowerLimit() {
		return upDnDaoFengTiaoHeatLowerLimit;
	}

	public int getUpDnDaoFengTiaoHeatUpperLimit() {
		return upDnDaoFengTiaoHeatUpperLimit;
	}

	public int getUpDnDaoFengTiaoStat() {
		return upDnDaoFengTiaoStat;
	}

	/**
	 * Setters store the value without comparing it to the matching limits, so a current angle
	 * below the lower limit or above the upper limit is accepted.
	 */
	public void setLtRtDaoFengTiaoCurAngle(int ltRtDaoFengTiaoCurAngle) {
		this.ltRtDaoFengTiaoCurAngle = ltRtDaoFengTiaoCurAngle;
	}

	public void setLtRtDaoFengTiaoLowerLimit(int ltRtDaoFengTiaoLowerLimit) {
		this.ltRtDaoFengTiaoLowerLimit = ltRtDaoFengTiaoLowerLimit;
	}

	public void setLtRtDaoFengTiaoStat(int ltRtDaoFengTiaoStat) {
		this.ltRtDaoFengTiaoStat = ltRtDaoFengTiaoStat;
	}

	public void setLtRtDaoFengTiaoUpperLimit(int ltRtDaoFengTiaoUpperLimit) {
		this.ltRtDaoFengTiaoUpperLimit = ltRtDaoFengTiaoUpperLimit;
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	/**
	 * No this. is needed, because the parameter's lowercase t differs from the capitalised field
	 * name.
	 */
	public void setTopDaoFengTiaoCurAngle(int topDaoFengTiaoCurAngle) {
		TopDaoFengTiaoCurAngle = topDaoFengTiaoCurAngle;
	}

	public void setTopDaoFengTiaoLowerLimit(int topDaoFengTiaoLowerLimit) {
		TopDaoFengTiaoLowerLimit = topDaoFengTiaoLowerLimit;
	}

	public void setTopDaoFengTiaoStat(int topDaoFengTiaoStat) {
		TopDaoFengTiaoStat = topDaoFengTiaoStat;
	}

	public void setTopDaoFengTiaoUpperLimit(int topDaoFengTiaoUpperLimit) {
		TopDaoFengTiaoUpperLimit = topDaoFengTiaoUpperLimit;
	}

	public void setUpDnDaoFengTiaoCoolLowerLimit(int upDnDaoFengTiaoCoolLowerLimit) {
		this.upDnDaoFengTiaoCoolLowerLimit = upDnDaoFengTiaoCoolLowerLimit;
	}

	public void setUpDnDaoFengTiaoCoolUpperLimit(int upDnDaoFengTiaoCoolUpperLimit) {
		this.upDnDaoFengTiaoCoolUpperLimit = upDnDaoFengTiaoCoolUpperLimit;
	}

	public void setUpDnDaoFengTiaoCurAngle(int upDnDaoFengTiaoCurAngle) {
		this.upDnDaoFengTiaoCurAngle = upDnDaoFengTiaoCurAngle;
	}

	public void setUpDnDaoFengTiaoHeatLowerLimit(int upDnDaoFengTiaoHeatLowerLimit) {
		this.upDnDaoFengTiaoHeatLowerLimit = upDnDaoFengTiaoHeatLowerLimit;
	}

	public void setUpDnDaoFengTiaoHeatUpperLimit(int upDnDaoFengTiaoHeatUpperLimit) {
		this.upDnDaoFengTiaoHeatUpperLimit = upDnDaoFengTiaoHeatUpperLimit;
	}

	public void setUpDnDaoFengTiaoStat(int upDnDaoFengTiaoStat) {
		this.upDnDaoFengTiaoStat = upDnDaoFengTiaoStat;
	}

}
