/*
 * Sends command 10 for the current channel with the value from PlayHelper.getAdjustValue, after
 * the fast-click and right 7 checks, then queues the follow-up pair of commands.
 */
package com.syrovan.client;

import android.os.Handler;
import android.view.View;

import com.syrovan.core.PlayHelper;
import com.syrovan.core.SdkController;

/**
 * 发送命令10，1秒后再发送命令6和18的监听器
 */
final class DelayedCommand10ClickListener implements View.OnClickListener {
    PlayActivity activity;

    DelayedCommand10ClickListener(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    public final void onClick(View view) {
        if (!PlayHelper.isFastClick() && PlayActivity.hasRight(this.activity, 7)) {
            this.activity.adjustValue = PlayHelper.getAdjustValue(this.activity);
            SdkController.getInstance().sendCommand(this.activity.channelIndex, 10, this.activity.adjustValue);
            // After 1000 ms FollowUpCommand10Runnable sends commands 6 and 18 on the looper of the
            // thread that handled the click.
            new Handler().postDelayed(new FollowUpCommand10Runnable(this), 1000);
        }
    }
}
