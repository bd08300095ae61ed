/*
 * Stores the on-screen text from the SDK on the activity, then posts 1030 to show it or 1031 to
 * hide it; null info, isShow false or empty text all hide.
 */
package com.syrovan.client;

import android.text.TextUtils;

import com.syrovan.api.HMCallback$OSDCallback;
import com.syrovan.api.HMDefines$OSDInfo;

/**
 * OSD信息回调
 */
final class OsdCallback implements HMCallback$OSDCallback {
    private PlayActivityHandler handler;

    OsdCallback(PlayActivityHandler playActivityHandler) {
        this.handler = playActivityHandler;
    }

    public final void onGetOSD(HMDefines$OSDInfo osdInfo) {
        if (!(osdInfo == null || osdInfo.context == null)) {
            // "##" marks a line break; for example "A##B" becomes "A\r\nB".
            osdInfo.context = osdInfo.context.replaceAll("##", "\r\n");
        }
        this.handler.activity.osdInfo = osdInfo;
        if (osdInfo == null || !osdInfo.isShow || TextUtils.isEmpty(osdInfo.context)) {
            this.handler.activity.handlers.uiHandler.sendEmptyMessage(1031);
        } else {
            this.handler.activity.handlers.uiHandler.sendEmptyMessage(1030);
        }
    }
}
