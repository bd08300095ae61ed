/*
 * Maps gestures on the video to controls. A tap picks a screen region: regions 1 to 4 move the
 * camera through controlPtz and region 5 toggles the controls with message 312, each logged as PTZ
 * control. A horizontal fling steps to the next or previous LAN device or channel, and is ignored
 * while isSwitching is set.
 */
package com.syrovan.client;

import android.view.MotionEvent;

import com.syrovan.oplog.LogType;
import com.syrovan.oplog.OperationLogService;
import com.syrovan.core.PlayHelper;
import com.syrovan.core.SdkController;
import com.syrovan.custom.GestureListener;
import com.syrovan.home.LanListActivity;

/**
 * 实时视频手势监听器
 */
final class PlayGestureListener implements GestureListener {
    private PlayActivity activity;

    PlayGestureListener(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    @Override
    public final boolean onSingleTap(MotionEvent motionEvent) {
        if (!PlayHelper.isFastClick()) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // Regions other than 1 to 5 do nothing, yet the tap is still reported as handled.
            switch (PlayActivity.getTouchRegion(this.activity, x, y)) {
                case 1:
                    this.activity.controlPtz(1);
                    OperationLogService.enqueueLog(LogType.LOG_PTZ_CONTROL);
                    break;
                case 2:
                    this.activity.controlPtz(2);
                    OperationLogService.enqueueLog(LogType.LOG_PTZ_CONTROL);
                    break;
                case 3:
                    this.activity.controlPtz(3);
                    OperationLogService.enqueueLog(LogType.LOG_PTZ_CONTROL);
                    break;
                case 4:
                    this.activity.controlPtz(4);
                    OperationLogService.enqueueLog(LogType.LOG_PTZ_CONTROL);
                    break;
                case 5:
                    this.activity.handlers.uiHandler.sendEmptyMessage(312);
                    OperationLogService.enqueueLog(LogType.LOG_PTZ_CONTROL);
                    break;
            }
        }
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX) {
        if (!this.activity.isSwitching) {
            // Left swipe: the start lies more than 200 px right of the end and the speed exceeds
            // 500 either way. For example, x 600 to 350 with velocity -800 moves forward.
            if (start.getX() - end.getX() > 200.0f && Math.abs(velocityX) > 500.0f) {
                if (this.activity.isLanMode) {
                    if (LanListActivity.lanDevices.size() > 0) {
                        // Wraps forward: with 3 devices, index 2 goes to 0.
                        this.activity.lanIndex = (this.activity.lanIndex + 1) % LanListActivity.lanDevices.size();
                        PlayActivity.playLanDevice(this.activity);
                    }
                } else {
                    int nextChannel = SdkController.getInstance().getCurrentDevice().channelList.next();
                    // A result of -1 is skipped, so no switch happens.
                    if (nextChannel != -1) {
                        this.activity.switchChannel(nextChannel);
                    }
                }
            } else if (start.getX() - end.getX() < -200.0f && velocityX > 500.0f) {
                // Reached by a right swipe, which needs positive velocity above 500, unlike the
                // left case that takes the absolute value.
                if (this.activity.isLanMode) {
                    if (LanListActivity.lanDevices.size() > 0) {
                        // Java's % keeps the sign, so with 3 devices index 0 gives -1, and adding
                        // the size turns it into 2.
                        this.activity.lanIndex = (this.activity.lanIndex - 1) % LanListActivity.lanDevices.size();
                        if (this.activity.lanIndex < 0) {
                            this.activity.lanIndex += LanListActivity.lanDevices.size();
                        }
                        PlayActivity.playLanDevice(this.activity);
                    }
                } else {
                    int previousChannel = SdkController.getInstance().getCurrentDevice().channelList.previous();
                    if (previousChannel != -1) {
                        this.activity.switchChannel(previousChannel);
                    }
                }
            }
        }
        return true;
    }
}
