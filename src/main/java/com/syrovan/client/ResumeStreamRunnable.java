/*
 * Sends commands 6 then 18 to the current channel with restoreValue, the same pair the follow-up
 * runnables send after commands 9 and 10.
 */
package com.syrovan.client;

import com.syrovan.core.SdkController;

/**
 * 发送命令6和18
 */
final class ResumeStreamRunnable implements Runnable {
    private PlayActivity activity;

    ResumeStreamRunnable(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    public final void run() {
        SdkController.getInstance().sendCommand(this.activity.channelIndex, 6, this.activity.restoreValue);
        SdkController.getInstance().sendCommand(this.activity.channelIndex, 18, this.activity.restoreValue);
    }
}
