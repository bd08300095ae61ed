/*
 * Switches playback to node nodeId on a worker thread: it sets isSwitching, resets through
 * PlayHelper.prepare, posts 1028 for the loading view, stops video, resolves device and channel,
 * then connects. isSwitching stays set until PlayActivityHandler gets message 114.
 */
package com.syrovan.client;

import com.syrovan.core.PlayHelper;
import com.syrovan.core.SdkController;

final class OpenChannelThread extends Thread {
    private PlayActivity activity;
    private int nodeId;

    OpenChannelThread(PlayActivity playActivity, int nodeId) {
        this.activity = playActivity;
        this.nodeId = nodeId;
    }

    public final void run() {
        super.run();
        this.activity.isSwitching = true;
        PlayHelper.prepare(this.activity);
        this.activity.handlers.uiHandler.sendEmptyMessage(1028);
        SdkController.getInstance().stopVideo();
        // Type 1 is played as a device on channel 0; type 4 becomes its parent device with the
        // channel's index. Any other type keeps the previous deviceId and channelIndex.
        switch (SdkController.getInstance().getNodeType(this.nodeId)) {
            case 1:
                this.activity.deviceId = this.nodeId;
                this.activity.channelIndex = 0;
                break;
            case 4:
                this.activity.deviceId = SdkController.getInstance().getParentDevice(this.nodeId);
                this.activity.channelIndex = SdkController.getInstance().getChannelInfo(this.nodeId).index;
                break;
        }
        try {
            sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        SdkController.getInstance().connectDevice(this.activity.deviceId);
    }
}
