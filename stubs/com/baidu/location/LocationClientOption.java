// Stand-in for the Baidu location SDK (com.baidu.location, v3 API): the options a LocationClient
// is given. Kept as set; this stand-in reports the same fix whatever they are.
package com.baidu.location;

public class LocationClientOption {
	private boolean poiExtraInfo;
	private String addrType;

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

}
