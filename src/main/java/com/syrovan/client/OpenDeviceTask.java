package com.syrovan.client;

import com.syrovan.core.SdkController;

/**
 * 登录当前设备(OpenDeviceThread 关闭视频后在主线程执行)
 */
final class OpenDeviceTask implements Runnable {
    private OpenDeviceThread thread;

    OpenDeviceTask(OpenDeviceThread openDeviceThread) {
        this.thread = openDeviceThread;
    }

    /**
     * A retry stays loading until the login starts here; the chain goes on from 109.
     */
    public final void run() {
        this.thread.activity.isLoading = false;
        SdkController.getInstance().connectDevice(this.thread.activity.deviceId);
    }
}
