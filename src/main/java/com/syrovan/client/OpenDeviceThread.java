/*
 * Does the same reset and stop steps as OpenChannelThread without changing device or channel, then
 * posts OpenDeviceTask so the open itself runs on the UI handler's thread.
 */
package com.syrovan.client;

import com.syrovan.core.PlayHelper;
import com.syrovan.core.SdkController;

final class OpenDeviceThread extends Thread {
    PlayActivity activity;

    OpenDeviceThread(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    public final void run() {
        super.run();
        this.activity.isSwitching = true;
        PlayHelper.prepare(this.activity);
        this.activity.handlers.uiHandler.sendEmptyMessage(1028);
        SdkController.getInstance().stopVideo();
        try {
            sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.activity.handlers.uiHandler.post(new OpenDeviceTask(this));
    }
}
