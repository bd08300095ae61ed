/*
 * Turns the SDK's network status into UI messages: a nonzero code posts 1024, which shows the
 * reconnect state, and zero posts 1026, which hides the progress views.
 */
package com.syrovan.client;

import android.util.Log;

import com.syrovan.api.HMCallback$NetworkCallback;
import com.syrovan.core.SdkController;

/**
 * 播放网络状态Callback
 */
final class NetworkStatusCallback implements HMCallback$NetworkCallback {
    private PlayActivityHandler handler;

    NetworkStatusCallback(PlayActivityHandler playActivityHandler) {
        this.handler = playActivityHandler;
    }

    public final void onNetwork(int errorCode) {
        if (errorCode != 0) {
            Log.e("see1000", "Network error, code:" + errorCode);
            this.handler.activity.handlers.uiHandler.sendEmptyMessage(1024);
            return;
        }
        // isConnected makes message 1027, the first-connection step, run once per connection;
        // devices with connectType 1 skip it.
        if (!this.handler.activity.isConnected) {
            this.handler.activity.isConnected = true;
            if (SdkController.getInstance().getCurrentDevice().connectType != 1) {
                this.handler.activity.handlers.uiHandler.sendEmptyMessage(1027);
            }
        }
        this.handler.activity.handlers.uiHandler.sendEmptyMessage(1026);
    }
}
