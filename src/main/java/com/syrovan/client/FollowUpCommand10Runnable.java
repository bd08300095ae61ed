/*
 * Runs one second after DelayedCommand10ClickListener sends command 10 and sends commands 6 then
 * 18 with restoreValue; channelIndex is read at run time, so a switch in between changes the
 * target.
 */
package com.syrovan.client;

import com.syrovan.core.SdkController;

/**
 * 延时发送命令6和18
 */
final class FollowUpCommand10Runnable implements Runnable {
    private DelayedCommand10ClickListener listener;

    FollowUpCommand10Runnable(DelayedCommand10ClickListener delayedCommand10ClickListener) {
        this.listener = delayedCommand10ClickListener;
    }

    public final void run() {
        SdkController.getInstance().sendCommand(this.listener.activity.channelIndex, 6, this.listener.activity.restoreValue);
        SdkController.getInstance().sendCommand(this.listener.activity.channelIndex, 18, this.listener.activity.restoreValue);
    }
}
