/*
 * Serializable record for one sub-device under a box: its ids, name, serial, model, type codes,
 * channel and protocol version numbers. Fields start at defaults such as chnlNo -1 and
 * serverProVer "1.1". updateFrom overwrites most fields in one call, and setProtocolVersion
 * reduces a version string to 1 or 2. getType and normalizeType both report a negative type as
 * 171.
 */
package com.a.protocol;

import android.util.Log;

import com.app.crypto.TextParser;

import java.io.Serializable;

/**
 * 描述 子设备信息<DeviceInfo>
 * 
 * 
 */
public final class DeviceInfo

implements Serializable
{
	int brand;
	 /**
	  * After setProtocolVersion this is 1 or 2; it starts at 2.
	  */
	 int version = 2;
  protected String boxId = "";
  protected int chnlNo = -1;

  protected String model = "";
  protected String name = "";
  protected int phyStatus = 0;
  protected String serial = "";
  protected int subType = 0;
  protected String subId = "";

  protected String typeName = "";
  protected int type = 0;
  /**
   * Set through setPVersion and read directly by BaseDevice.getpVersion, defaulting to 1 there.
   */
  int pVersion = 1;

  protected int apcProVer = 1;
  protected String serverProVer = "1.1";

  public final int getBrand()
  {
    return this.brand;
  }

  public final void setPVersion(int version) {
    this.pVersion = version;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  /**
   * A null name becomes "", while a null serial, model or brand keeps the current value. subId and
   * boxId are stored as given, even if null, and phyStatus is reset to 0.
   */
  public final void updateFrom(String subId, String name, String serial, int type, int chnlNo, String boxId, String serverProVer, int apcProVer, int subType, String model, String brand)
  {
    Log.i("DeviceInfo", "set type=" + this.type + ",subType=" + subType);
    this.serverProVer = serverProVer;
    this.apcProVer = apcProVer;
    // A negative type is stored as 171, the same value getType reports for negatives.
    if (type < 0)
      this.type = 171;
    else
      this.type = type;

    this.apcProVer = 2;
    this.chnlNo = chnlNo;
    this.name = (name == null ? "" : name);

    if (serial != null)
      this.serial = serial;

    this.subId = subId;
    this.phyStatus = 0;
    this.boxId = boxId;

    if (model != null)
      this.model = model;

    this.subType = subType;

    if (brand != null)
      this.brand = TextParser.parseIntLenient(brand, 0);
  }

  public final int getApcProVer()
  {
    return this.apcProVer;
  }

  public final void setSerial(String serial)
  {
    this.serial = serial;
  }

  public final void markChannelOnline()
  {
    this.chnlNo = 1;
  }

  public final void setProtocolVersion(String ver)
  {
    // Null or empty means version 2. Otherwise the text is parsed with fallback 2, any value of 2
    // or more becomes 2, and everything else becomes 1. For example, "3" gives 2, "1" gives 1, and
    // "0" or "-5" give 1.
    if ((ver == null) || ("".equals(ver)))
    {
      this.version = 2;
    } else {
      this.version = TextParser.parseIntLenient(ver, 2);

      if ((this.version != 0) && (this.version >= 2)) {
        this.version = 2;
      } else {
        this.version = 1;
      }
    }
  }

  public final String getServerProVer() {
    return this.serverProVer;
  }

  public final int getType() {
    return this.type < 0 ? 171 : this.type;
  }

  public final int getSubType() {
    return this.subType;
  }

  public final String getModel() {
    return this.model;
  }

  public final int getChnlNo() {
    return this.chnlNo;
  }

  public final String getName() {
    return this.name;
  }

  public final String getBoxId() {
    return this.boxId;
  }

  public final String getSubId() {
    return this.subId;
  }

  public final String getSerial() {
    return this.serial;
  }

  /**
   * Makes the stored type match what getType already reports: -4 becomes 171 and 5 stays 5.
   */
  public final void normalizeType() {
    this.type = (this.type < 0 ? 171 : this.type);
  }

  public final int getVersion() {
    return this.version;
  }

  public final String toString()
  {
    return "DeviceInfo [mBoxId=" + this.boxId + ", mName=" + this.name + ", mSerial=" + this.serial + ", mServerProVer=" + this.serverProVer + ", mApcProVer=" + this.apcProVer + ", mSubId=" + this.subId + ", mTypeName=" + this.typeName + ", mChnlNo=" + this.chnlNo + ", mType=" + this.type + ", mSubType=" + this.subType + ", mModel=" + this.model + ", mPhyStatus=" + this.phyStatus + ", brand=" + this.brand + ", pVersion=" + this.pVersion + "]";
  }
}
