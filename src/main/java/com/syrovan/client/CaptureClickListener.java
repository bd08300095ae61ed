/*
 * Starts a snapshot when the capture button is tapped, unless the click came too fast, right 5 is
 * missing or isCapturing shows a capture already running. The path is kept in the static
 * capturePath so the result handling can show it.
 */
package com.syrovan.client;

import android.view.View;

import com.syrovan.oplog.LogType;
import com.syrovan.oplog.OperationLogService;
import com.syrovan.core.PlayHelper;
import com.syrovan.core.SdkController;

/**
 * 抓拍按钮监听器
 */
final class CaptureClickListener implements View.OnClickListener {
    private PlayActivity activity;

    CaptureClickListener(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    public final void onClick(View view) {
        if (!PlayHelper.isFastClick() && PlayActivity.hasRight(this.activity, 5) && !this.activity.isCapturing) {
            // In LAN mode the stored device name is used; otherwise the SDK looks the name up by
            // deviceId.
            PlayActivity.captureName = this.activity.isLanMode ? this.activity.deviceName : SdkController.getInstance().getDeviceName(this.activity.deviceId);
            PlayActivity.capturePath = PlayHelper.buildFilePath(2, PlayActivity.captureName, this.activity);
            SdkController.getInstance().capture(PlayActivity.capturePath);
            OperationLogService.enqueueLog(LogType.LOG_CAPTURE);
            this.activity.isCapturing = true;
        }
    }
}
