/*
 * A single-method callback that receives an HMDefines$OSDInfo object.
 */
package com.syrovan.api;

public interface HMCallback$OSDCallback {
	void onGetOSD(HMDefines$OSDInfo osdInfo);
}
