/*
 * Handles SDK result messages for arming, disarming and capture, updating the device's cached
 * armed flag, the alarm button and toasts. Capture results clear isCapturing, which the capture
 * listeners set before calling capture, so a new capture can start. When isCheckCapture marks a
 * check capture started by ConfirmCaptureClickListener, success hands the save to
 * SaveRecordRunnable on a new thread. Failure restores the mask, spinner and confirm button that
 * the listener changed.
 */
package com.syrovan.client;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syrovan.core.SdkController;
import com.jn.sd.afjk.R;

/**
 * 布防监听Handler
 */
final class ArmingCaptureHandler extends Handler {
    PlayActivity activity;

    ArmingCaptureHandler(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 130:
                // Storing armed here decides whether the next AlarmClickListener tap calls disarm
                // or arm; the button is drawn in its non-normal state while armed.
                SdkController.getInstance().getCurrentDevice().getAlarmInfo().armed = true;
                this.activity.alarmButton.setNormalState(false);
                this.activity.toast.showResource(this.activity, R.string.arming_success);
                return;
            case 131:
                SdkController.getInstance().getCurrentDevice().getAlarmInfo().armed = false;
                this.activity.alarmButton.setNormalState(true);
                this.activity.toast.showResource(this.activity, R.string.disarming_success);
                return;
            case 137:
                // Cleared before anything else so either capture listener accepts the next tap
                // even if the steps below fail.
                this.activity.isCapturing = false;
                if (this.activity.isCheckCapture) {
                    this.activity.isCheckCapture = false;
                    // RecordSaver runs off this thread, and SaveRecordRunnable posts its outcome
                    // back through mainHandler.
                    new Thread(new SaveRecordRunnable(this)).start();
                } else {
                    this.activity.toast.showText(this.activity, this.activity.getResources().getString(R.string.capture_success) + PlayActivity.capturePath);
                }
                // Runs for plain and check captures alike, with the path the listener stored in
                // the static capturePath.
                PlayActivity.showCapture(this.activity, PlayActivity.capturePath);
                return;
            case 237:
                this.activity.isCapturing = false;
                // A failed check capture also has to undo the mask, spinner and disabled confirm
                // button, or the panel would stay blocked.
                if (this.activity.isCheckCapture) {
                    this.activity.isCheckCapture = false;
                    this.activity.toast.showText(this.activity, "巡查拍照失败，请重试");
                    this.activity.captureMask.setVisibility(View.GONE);
                    this.activity.captureProgress.setVisibility(View.GONE);
                    this.activity.findViewById(R.id.tv_confirm).setEnabled(true);
                    return;
                }
                this.activity.toast.showResource(this.activity, R.string.capture_failure);
                return;
            default:
        }
    }
}
