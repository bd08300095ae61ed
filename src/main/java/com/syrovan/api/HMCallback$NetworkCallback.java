/*
 * A single-method callback that receives one integer status code.
 */
package com.syrovan.api;

public interface HMCallback$NetworkCallback {
	void onNetwork(int errorCode);			//0 正常, 其他为错误码
}
