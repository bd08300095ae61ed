/*
 * A single-method callback that receives one HMDefines$DeviceInfo per call.
 */
package com.syrovan.api;

public interface HMCallback$LanSearchCallback {
	void onSearchItem(HMDefines$DeviceInfo deviceInfo);	//每搜到一台局域网设备回调一次
}
