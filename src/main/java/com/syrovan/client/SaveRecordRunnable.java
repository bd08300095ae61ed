/*
 * Saves a check record on a worker thread, giving RecordSaver the storeId, device name,
 * selectedItems, current time and the image read from capturePath, then posts the result to
 * mainHandler.
 */
package com.syrovan.client;

import com.syrovan.oplog.RecordSaver;

/**
 * 保存巡查记录
 */
final class SaveRecordRunnable implements Runnable {
    ArmingCaptureHandler handler;

    SaveRecordRunnable(ArmingCaptureHandler armingCaptureHandler) {
        this.handler = armingCaptureHandler;
    }

    public final void run() {
        boolean saved = RecordSaver.save(String.valueOf(this.handler.activity.storeId), this.handler.activity.deviceName, this.handler.activity.selectedItems, System.currentTimeMillis(), PlayActivity.readCapture(PlayActivity.capturePath));
        this.handler.activity.handlers.mainHandler.post(new SaveRecordResultRunnable(this, saved));
    }
}
