/*
 * Posts 324 each second while isRecording is true so the UI refreshes the record time; clearing
 * the flag ends the loop within one sleep.
 */
package com.syrovan.client;

final class RecordTimerThread extends Thread {
    private PlayActivity activity;

    RecordTimerThread(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    public final void run() {
        super.run();
        while (this.activity.isRecording) {
            this.activity.handlers.uiHandler.sendEmptyMessage(324);
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
