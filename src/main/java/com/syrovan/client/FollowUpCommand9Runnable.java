/*
 * Runs one second after DelayedCommand9ClickListener sends command 9 and sends commands 6 then 18
 * with restoreValue; channelIndex is read at run time, so a switch in between changes the target.
 */
package com.syrovan.client;

import com.syrovan.core.SdkController;

final class FollowUpCommand9Runnable implements Runnable {
    private DelayedCommand9ClickListener listener;

    FollowUpCommand9Runnable(DelayedCommand9ClickListener delayedCommand9ClickListener) {
        this.listener = delayedCommand9ClickListener;
    }

    public final void run() {
        SdkController.getInstance().sendCommand(this.listener.activity.channelIndex, 6, this.listener.activity.restoreValue);
        SdkController.getInstance().sendCommand(this.listener.activity.channelIndex, 18, this.listener.activity.restoreValue);
    }
}
