/*
 * Toggles the current device between armed and disarmed when the alarm button is tapped, after the
 * fast-click check and the right check with code 6; ArmingCaptureHandler writes the armed flag
 * read here when the SDK reports the result.
 */
package com.syrovan.client;

import android.view.View;

import com.syrovan.oplog.LogType;
import com.syrovan.oplog.OperationLogService;
import com.syrovan.core.PlayHelper;
import com.syrovan.core.SdkController;

/**
 * 报警按钮监听器
 */
final class AlarmClickListener implements View.OnClickListener {
    private PlayActivity activity;

    AlarmClickListener(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    public final void onClick(View view) {
        if (!PlayHelper.isFastClick() && PlayActivity.hasRight(this.activity, 6)) {
            if (SdkController.getInstance().getCurrentDevice().getAlarmInfo().armed) {
                SdkController.getInstance().disarm("");
            } else {
                SdkController.getInstance().arm("");
            }
            // One log entry is queued for either direction.
            OperationLogService.enqueueLog(LogType.LOG_ALARM);
        }
    }
}
