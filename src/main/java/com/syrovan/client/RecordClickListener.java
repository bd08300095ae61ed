/*
 * Toggles recording after the fast-click and right 4 checks: stops if isRecording is set,
 * otherwise records to a new path built from the device name. isRecording itself changes when
 * PlayActivityHandler gets the SDK's result, not here.
 */
package com.syrovan.client;

import android.view.View;

import com.syrovan.oplog.LogType;
import com.syrovan.oplog.OperationLogService;
import com.syrovan.core.PlayHelper;
import com.syrovan.core.SdkController;

/**
 * 录像按钮监听器
 */
final class RecordClickListener implements View.OnClickListener {
    private PlayActivity activity;

    RecordClickListener(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    public final void onClick(View view) {
        if (!PlayHelper.isFastClick() && PlayActivity.hasRight(this.activity, 4)) {
            PlayActivity.captureName = this.activity.isLanMode ? this.activity.deviceName : SdkController.getInstance().getDeviceName(this.activity.deviceId);
            PlayActivity.capturePath = PlayHelper.buildFilePath(1, PlayActivity.captureName, this.activity);
            if (this.activity.isRecording) {
                SdkController.getInstance().stopRecord();
                return;
            }
            SdkController.getInstance().startRecord(PlayActivity.capturePath);
            // Only starting a recording is logged.
            OperationLogService.enqueueLog(LogType.LOG_RECORD);
        }
    }
}
