/*
 * Confirms the check panel: collects the ids of checked items into selectedItems and, when at
 * least one is selected, starts a check capture. isCheckCapture makes ArmingCaptureHandler save a
 * record with selectedItems instead of only showing a toast. The mask, spinner and disabled
 * confirm button stay until that result is handled.
 */
package com.syrovan.client;

import android.view.View;

import com.syrovan.oplog.SessionInfo;
import com.syrovan.core.PlayHelper;
import com.syrovan.core.SdkController;
import com.syrovan.home.CheckItemStore;
import com.jn.sd.afjk.R;

/**
 * 确认抓拍确定监听器
 */
final class ConfirmCaptureClickListener implements View.OnClickListener {
    private PlayActivity activity;

    ConfirmCaptureClickListener(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    public final void onClick(View view) {
        // Builds a comma-joined list of item ids from items with checked set, for example "a,b". An
        // empty list means nothing is selected and no capture starts.
        this.activity.selectedItems = "";
        for (SessionInfo item : CheckItemStore.getItems()) {
            if (item.checked) {
                if (this.activity.selectedItems.equals("")) {
                    this.activity.selectedItems = item.itemId;
                } else {
                    this.activity.selectedItems += "," + item.itemId;
                }
            }
        }
        if (this.activity.selectedItems.equals("")) {
            this.activity.toast.showText(this.activity, "请选择巡查项");
        } else if (!PlayHelper.isFastClick() && !this.activity.isCapturing) {
            this.activity.captureMask.setVisibility(View.VISIBLE);
            this.activity.captureProgress.setVisibility(View.VISIBLE);
            // Set before capture is called so the result message is routed to saving the check
            // record.
            this.activity.isCheckCapture = true;
            // Disabling confirm prevents a second submit; both success and failure paths enable it
            // again.
            this.activity.findViewById(R.id.tv_confirm).setEnabled(false);
            PlayActivity.captureName = this.activity.isLanMode ? this.activity.deviceName : SdkController.getInstance().getDeviceName(this.activity.deviceId);
            PlayActivity.capturePath = PlayHelper.buildFilePath(2, PlayActivity.captureName, this.activity);
            SdkController.getInstance().capture(PlayActivity.capturePath);
            this.activity.isCapturing = true;
        }
    }
}
