/*
 * Abstract device that wraps a DeviceInfo and keeps a copy of its physical status; subclasses
 * supply command encoding and parsing. Getters return defaults ("" for text, -1 for numbers, 1 for
 * versions) when no info is present. The status copy is synced from the info on construction and
 * in setDeviceInfo, and setPhyStatus writes both.
 */
package com.a.protocol;

import java.io.Serializable;

/**
 * 描述 设备类<BaseDevice>
 * 
 */
public abstract class BaseDevice implements Serializable {

	protected DeviceInfo mDeviceInfo;
	protected int mPhyStatus = 0;
	// 协议类型
	int proType;

	public BaseDevice() {
		mPhyStatus = 0;
		// The default constructor always creates an info object, so getters return its defaults
		// rather than these fallbacks.
		mDeviceInfo = new DeviceInfo();
	}

	/**
	 * A null info is allowed here; the status then stays at its initial 0.
	 */
	public BaseDevice(DeviceInfo info) {
		mDeviceInfo = info;
		if (mDeviceInfo != null) {
			mPhyStatus = mDeviceInfo.phyStatus;
		}
	}

	public void clearUpdateView() {
	}

	public int getApcProVer() {
		return mDeviceInfo == null ? 1 : mDeviceInfo.getApcProVer();
	}

	public String getBoxVer() {
		return mDeviceInfo == null ? "" : mDeviceInfo.getServerProVer();
	}

	public int getChnlNo() {
		return mDeviceInfo == null ? -1 : mDeviceInfo.getChnlNo();
	}

	public abstract byte[] getCommandString(String command);

	public String getDevId() {
		return mDeviceInfo == null ? "" : mDeviceInfo.getBoxId();
	}

	public DeviceInfo getDeviceInfo() {
		return mDeviceInfo;
	}

	public String getModel() {
		return mDeviceInfo == null ? "" : mDeviceInfo.getModel();
	}

	public String getName() {
		return mDeviceInfo == null ? "" : mDeviceInfo.getName();
	}

	public int getPhyStatus() {
		return mPhyStatus;
	}

	// 获取设备协议类型
	public int getProType() {
		return proType;
	}

	public String getSerial() {
		return mDeviceInfo == null ? "" : mDeviceInfo.getSerial();
	}

	public String getSubId() {
		return mDeviceInfo == null ? "" : mDeviceInfo.getSubId();
	}

	public int getSubType() {
		return mDeviceInfo == null ? -1 : mDeviceInfo.getSubType();
	}

	public int getType() {
		// DeviceInfo.getType maps negative types to 171, so -1 here can only mean the info is
		// missing.
		return mDeviceInfo == null ? -1 : mDeviceInfo.getType();
	}

	public abstract int parseCommandData(String command,
			byte[] data, int offset, int length);

	protected void setDeviceInfo(DeviceInfo info) {
		// Reset first so that a null info leaves the status at 0 instead of keeping the old value.
		mPhyStatus = 0;
		mDeviceInfo = info;
		if (mDeviceInfo != null) {
			mPhyStatus = mDeviceInfo.phyStatus;
		}
	}

	public void setPhyStatus(int status) {
		mPhyStatus = status;
		// Also writes the status into the wrapped info, so later setDeviceInfo calls with the same
		// object keep it.
		if (mDeviceInfo != null)
			mDeviceInfo.phyStatus = status;
	}

	// 设置设备协议类型
	public void setProType(int proType) {
		this.proType = proType;
	}

	public int getpVersion() {
		return mDeviceInfo==null ? 1 : mDeviceInfo.pVersion;
	}

}
