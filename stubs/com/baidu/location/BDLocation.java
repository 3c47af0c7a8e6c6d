// Stand-in for the Baidu location SDK (com.baidu.location, v3 API): one position fix, with the
// province and city the app reads. Either may be null when the position is unknown.
package com.baidu.location;

public class BDLocation {
	private final String province;
	private final String city;

	public BDLocation(String province, String city) {
		this.province = province;
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
