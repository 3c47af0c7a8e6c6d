// Stand-in for the Baidu location SDK (com.baidu.location, v3 API): the callback its LocationClient
// reports a position to. The SDK itself cannot be had; see LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
