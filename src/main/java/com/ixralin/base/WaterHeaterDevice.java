/*
 * Typed accessors for a water heater on top of Appliance: setters stage values by item key with
 * updateItemValue, and getters read them with getIntFunValue or getStringFunValue. The Pending
 * getters read the same keys through the getUpdate variants. The send methods call sendCmd with a
 * command code and a template string, and setCommandType and setFunctionCode store the state that
 * sendCommand sends.
 */
package com.ixralin.base;

import android.content.Context;

import com.a.protocol.ApiManager;
import com.a.protocol.DeviceInfo;
import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceException;

public final class WaterHeaterDevice extends Appliance {
	/**
	 * Seeds item 10001 with 0 and items 10002, 10010 and 10004 with 1 before any setter runs.
	 */
	public WaterHeaterDevice(Context context, ApiManager api, DeviceInfo item)
			throws ApplianceException {
		super(context, api, item);
		super.updateItemValue("10001", 0);
		super.updateItemValue("10002", 1);
		super.updateItemValue("10010", 1);
		super.updateItemValue("10004", 1);
	}

	public final void setPower(int power) {
		super.updateItemValue("10001", power);
	}

	public final void setLabel(String label) {
		super.updateItemValue("10003", label);
	}

	public final boolean isPower() {
		// Only a stored 1 counts as on; the default 0 and any other value read as off.
		return super.getIntFunValue("10001", 0) == 1;
	}

	public final int getPendingLevel() {
		return super.getUpdateIntFunValue("10002", 0);
	}

	public final void setLevel(int level) {
		super.updateItemValue("10002", level);
	}

	public final void setSecondaryLabel(String secondaryLabel) {
		super.updateItemValue("10004", secondaryLabel);
	}

	public final int getLevel() {
		return super.getIntFunValue("10002", 0);
	}

	public final void setHeatMode(int heatMode) {
		// each heat mode also stores a matching wind value
		int wind = 0;
		// Modes outside 1 to 7 leave wind at 0. Example: mode 3 and mode 4 both store 80.
		switch (heatMode) {
		case 1:
			wind = 40;
			break;
		case 2:
			wind = 60;
			break;
		case 3:
		case 4:
			wind = 80;
			break;
		case 5:
		case 6:
		case 7:
			wind = 102;
			break;
		}
		super.updateItemValue("10010", heatMode);
		super.updateItemValue("nonPolarWind", wind);
	}

	public final void setTertiaryLabel(String tertiaryLabel) {
		super.updateItemValue("10005", tertiaryLabel);
	}

	public final String getPendingLabel() {
		return super.getUpdateStringFunValue("10003");
	}

	public final void setMode(int mode) {
		super.updateItemValue("10012", mode);
	}

	public final void setQuaternaryLabel(String quaternaryLabel) {
		super.updateItemValue("10006", quaternaryLabel);
	}

	public final String getLabel() {
		return super.getStringFunValue("10003");
	}

	public final void setStatusCode(int code) {
		super.updateItemValue("10017", code);
	}

	public final void setNote(String note) {
		super.updateItemValue("10013", note);
	}

	public final String getSecondaryLabel() {
		return super.getStringFunValue("10004");
	}

	public final void setAux20(int value) {
		super.updateItemValue("10020", value);
	}

	public final void setTitle(String title) {
		super.updateItemValue("10014", title);
	}

	public final String getTertiaryLabel() {
		return super.getStringFunValue("10005");
	}

	public final void setAux21(int value) {
		super.updateItemValue("10021", value);
	}

	public final String getQuaternaryLabel() {
		return super.getStringFunValue("10006");
	}

	public final int getHeatLevel() {
		// derived from the stored wind value; falls back to the heat mode when no wind value is set
		int wind = super.getIntFunValue("nonPolarWind", -1);
		int level = 0;
		if (wind == -1) {
			level = super.getIntFunValue("10010", 0);
			return level;
		}
		// Bands: up to 40 gives 1, up to 60 gives 2, up to 100 gives 3; zero, other negatives and
		// anything above 100 fall to 6. Example: setHeatMode(5) stores 102, read back as level 6,
		// and setHeatMode(2) stores 60, read back as 2.
		if (wind > 0 && wind <= 20) {
			level = 1;
		} else if (wind > 20 && wind <= 40) {
			level = 1;
		} else if (wind > 40 && wind <= 60) {
			level = 2;
		} else if (wind > 60 && wind <= 100) {
			level = 3;
		} else {
			level = 6;
		}
		return level;
	}

	public final boolean isModeA() {
		int mode = super.getIntFunValue("10012", 0);
		// Mode 3 satisfies both isModeA and isModeB, so 10012 acts as two flags: 1 for A, 2 for B.
		return (1 == mode) || (3 == mode);
	}

	public final boolean isModeB() {
		int mode = super.getIntFunValue("10012", 0);
		return (2 == mode) || (3 == mode);
	}

	public final String getNote() {
		return super.getStringFunValue("10013");
	}

	public final String getTitle() {
		return super.getStringFunValue("10014");
	}

	/**
	 * Writes item 10015, while getCounter and clearCounter use item 10016.
	 */
	public final void resetCounter() {
		super.updateItemValue("10015", 0);
	}

	public final int getCounter() {
		return super.getIntFunValue("10016", 0);
	}

	public final void clearCounter() {
		super.updateItemValue("10016", 0);
	}

	public final int getStatusCode() {
		return super.getIntFunValue("10017", 0);
	}

	public final int getAux20() {
		return super.getIntFunValue("10020", 0);
	}

	public final int getAux23() {
		return super.getIntFunValue("10023", 0);
	}

	public final int sendQuery2() throws ApplianceException {
		return sendCmd(0, "2", 0);
	}

	public final int sendQuery1() throws ApplianceException {
		return sendCmd(0, "1", 0);
	}

	/**
	 * Sends the same call as sendQuery1: code 0 with template "1".
	 */
	public final int sendStatusQuery() throws ApplianceException {
		return sendCmd(0, "1", 0);
	}

	public final String getInfo49() {
		return super.getStringFunValue("10049");
	}

	public final String getInfo55() {
		return super.getStringFunValue("10055");
	}

	/** The week booking: on times (10049) and off times (10055), each "[h:m,...]", Sunday first. */
	public final void setWeekTiming(String onTimes, String offTimes) {
		super.updateItemValue("10049", onTimes);
		super.updateItemValue("10055", offTimes);
	}

	/** Writes the week booking set with setWeekTiming (command "11"). */
	public final int sendWeekTiming() throws ApplianceException {
		return sendCmd(0, "11", 0);
	}

	/**
	 * Template sent by sendCommand; starts as 1.
	 */
	private int commandType = 1;
	/**
	 * Command code sent by sendCommand; starts as 0, so sendCommand before either setter sends
	 * sendCmd(0, "1", 0), the same call as sendQuery1.
	 */
	private int functionCode = 0;

	/** The template sendCommand sends: 1 a control, 2 a query. */
	public final void setCommandType(int type) {
		commandType = type;
	}

	/** The command code sendCommand sends with it. */
	public final void setFunctionCode(int code) {
		functionCode = code;
	}

	/**
	 * Sends the items set since the last clear, with the command type and function code set
	 * above, and takes the reply's values.
	 */
	public final int sendCommand() throws ApplianceException {
		return sendCmd(functionCode, String.valueOf(commandType), 0);
	}
}
