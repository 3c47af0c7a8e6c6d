/*
 * Holds a gas water heater's booking data as 17 package-private int fields. The fields carry
 * MapAnnotation codes "226101" to "226117" in declaration order, each with a default of "0". The
 * constructor only passes its Appliance to ApplianceFieldBinder. Getters and setters read and
 * write single fields with no validation. No method links related fields such as the start and end
 * times.
 */
package com.ixralin.api.appliance.waterheater;

import com.ixralin.api.annotation.MapAnnotation;
import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceFieldBinder;

/**
 * 燃气热水器 -- 预约信息
 * 
 * */
public class ModelGasWaterHeaterOrder extends ApplianceFieldBinder {

	@MapAnnotation(name = "226101", defValue = "0")
	int onOff;// 开关

	@MapAnnotation(name = "226102", defValue = "0")
	int setTemp;// 设定温度

	/**
	 * StartTmHour, StartTmMinute, EndTmHour and EndTmMinute begin with capital letters. Their
	 * setters rely on the lowercase parameter names to assign without this.
	 */
	@MapAnnotation(name = "226103", defValue = "0")
	int StartTmHour;// 开始时间点-小时

	@MapAnnotation(name = "226104", defValue = "0")
	int StartTmMinute;// 开始时间点-分钟

	@MapAnnotation(name = "226105", defValue = "0")
	int EndTmHour;// 结束时间点-小时

	@MapAnnotation(name = "226106", defValue = "0")
	int EndTmMinute;// 结束时间点-分钟

	/**
	 * The seven day fields are separate ints with codes "226107" to "226113", starting at day0.
	 * Setting one day leaves the other six unchanged.
	 */
	@MapAnnotation(name = "226107", defValue = "0")
	int day0;// 周日

	@MapAnnotation(name = "226108", defValue = "0")
	int day1;// 周一

	@MapAnnotation(name = "226109", defValue = "0")
	int day2;// 周二

	@MapAnnotation(name = "226110", defValue = "0")
	int day3;// 周三

	@MapAnnotation(name = "226111", defValue = "0")
	int day4;// 周四

	@MapAnnotation(name = "226112", defValue = "0")
	int day5;// 周五

	@MapAnnotation(name = "226113", defValue = "0")
	int day6;// 周六

	@MapAnnotation(name = "226114", defValue = "0")
	int loopWeek;// 周期

	/**
	 * stdHour and stdMinute use codes "226115" and "226116", distinct from StartTmHour ("226103")
	 * and StartTmMinute ("226104"). Writing one pair never changes the other.
	 */
	@MapAnnotation(name = "226115", defValue = "0")
	int stdHour;// 开始时间点-小时

	@MapAnnotation(name = "226116", defValue = "0")
	int stdMinute;// 开始时间点-分钟

	@MapAnnotation(name = "226117", defValue = "0")
	int dayOfWeek;// 星期

	public ModelGasWaterHeaterOrder(Appliance appliance) {
		super(appliance);
	}

	public int getDay0() {
		return day0;
	}

	public int getDay1() {
		return day1;
	}

	public int getDay2() {
		return day2;
	}

	public int getDay3() {
		return day3;
	}

	public int getDay4() {
		return day4;
	}

	public int getDay5() {
		return day5;
	}

	public int getDay6() {
		return day6;
	}

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public int getEndTmHour() {
		return EndTmHour;
	}

	public int getEndTmMinute() {
		return EndTmMinute;
	}

	public int getLoopWeek() {
		return loopWeek;
	}

	public int getOnOff() {
		return onOff;
	}

	public int getSetTemp() {
		return setTemp;
	}

	public int getStartTmHour() {
		return StartTmHour;
	}

	public int getStartTmMinute() {
		return StartTmMinute;
	}

	public int getStdHour() {
		return stdHour;
	}

	public int getStdMinute() {
		return stdMinute;
	}

	/**
	 * Each setter stores its value as given. For example, setStartTmHour(25) keeps 25, because
	 * nothing limits hours to 0–23 or minutes to 0–59.
	 */
	public void setDay0(int day0) {
		this.day0 = day0;
	}

	public void setDay1(int day1) {
		this.day1 = day1;
	}

	public void setDay2(int day2) {
		this.day2 = day2;
	}

	public void setDay3(int day3) {
		this.day3 = day3;
	}

	public void setDay4(int day4) {
		this.day4 = day4;
	}

	public void setDay5(int day5) {
		this.day5 = day5;
	}

	public void setDay6(int day6) {
		this.day6 = day6;
	}

	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	/**
	 * The parameter endTmHour differs from the field EndTmHour only in case, so the plain
	 * assignment targets the field.
	 */
	public void setEndTmHour(int endTmHour) {
		EndTmHour = endTmHour;
	}

	public void setEndTmMinute(int endTmMinute) {
		EndTmMinute = endTmMinute;
	}

	public void setLoopWeek(int loopWeek) {
		this.loopWeek = loopWeek;
	}

	public void setOnOff(int onOff) {
		this.onOff = onOff;
	}

	public void setSetTemp(int setTemp) {
		this.setTemp = setTemp;
	}

	public void setStartTmHour(int startTmHour) {
		StartTmHour = startTmHour;
	}

	public void setStartTmMinute(int startTmMinute) {
		StartTmMinute = startTmMinute;
	}

	public void setStdHour(int stdHour) {
		this.stdHour = stdHour;
	}

	public void setStdMinute(int stdMinute) {
		this.stdMinute = stdMinute;
	}
}
