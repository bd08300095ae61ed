/*
 * Drives live video from SDK result messages: success codes step through opening video, opening
 * the stream and starting it, while the 2xx codes clear flags or show errors. It keeps the
 * activity's isConnected, isSwitching, isListening, isTalking and isRecording flags in step with
 * the SDK and the buttons with them. pendingAction lets listening and talking hand over: when one
 * stops, the queued other one starts.
 */
package com.syrovan.client;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syrovan.core.SdkController;
import com.jn.sd.afjk.R;

/**
 * 实时视频消息处理Handler
 */
final class PlayActivityHandler extends Handler {
    PlayActivity activity;

    PlayActivityHandler(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 109:
                this.activity.startPlayback();
                return;
            // The bar goes to 50 while video opens; the 1028 loading state in PlayUiHandler
            // started it at 0.
            case 110:
                this.activity.progressText.setText(R.string.progress_open_video);
                this.activity.progressBar.setSpinning(true);
                this.activity.progressBar.setProgress(50);
                SdkController.getInstance().openVideo();
                return;
            case 112:
                this.activity.startPlayback();
                return;
            case 113:
                SdkController.getInstance().openStream();
                return;
            // Last step of opening: clearing isSwitching re-enables swipes in PlayGestureListener.
            // The network and OSD callbacks are registered again on each stream start, each
            // holding this handler.
            case 114:
                this.activity.isSwitching = false;
                SdkController.getInstance().setNetworkCallback(new NetworkStatusCallback(this));
                SdkController.getInstance().startStream();
                SdkController.getInstance().setOsdCallback(new OsdCallback(this));
                return;
            // With isConnected false, the next good network callback repeats the first-connection
            // step 1027.
            case 115:
                this.activity.isConnected = false;
                return;
            // Playback is running, so the progress views go and the stream-mode display is
            // refreshed.
            case 116:
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.progressText.setVisibility(View.GONE);
                PlayActivity.refreshStreamMode(this.activity);
                return;
            case 118:
                this.activity.listenButton.setNormalState(false);
                this.activity.isListening = true;
                return;
            // Listening stopped; if pendingAction is 2, a queued talk starts now, and
            // pendingAction is reset first so it runs once.
            case 121:
                this.activity.isListening = false;
                this.activity.listenButton.setNormalState(true);
                if (this.activity.pendingAction == 2) {
                    this.activity.pendingAction = 0;
                    PlayActivity.startTalk();
                    return;
                }
                return;
            case 122:
                PlayActivity.setTalkIcon(this.activity, true);
                this.activity.isTalking = true;
                return;
            // Talking stopped; if pendingAction is 1, the queued listen starts and pendingAction
            // resets to 0 before it.
            case 125:
                this.activity.isTalking = false;
                if (this.activity.pendingAction == 1) {
                    this.activity.pendingAction = 0;
                    this.activity.startListen();
                }
                PlayActivity.setTalkIcon(this.activity, false);
                return;
            // Re-syncs the alarm button from the cached armed flag: non-normal while armed, normal
            // otherwise.
            case 132:
                if (SdkController.getInstance().getCurrentDevice().getAlarmInfo().armed) {
                    this.activity.alarmButton.setNormalState(false);
                    return;
                }
                this.activity.alarmButton.setNormalState(true);
                return;
            case 133:
                // isRecording is set before the timer starts; RecordTimerThread keeps posting 324 only
                // while this flag stays true.
                this.activity.isRecording = true;
                PlayActivity.setRecordIcon(this.activity, true);
                this.activity.toast.showResource(this.activity, R.string.start_record);
                PlayActivity.startRecordTimer(this.activity);
                return;
            // Clearing isRecording also ends the RecordTimerThread loop within one second.
            case 136:
                this.activity.isRecording = false;
                PlayActivity.setRecordIcon(this.activity, false);
                this.activity.toast.showResource(this.activity, R.string.stop_record);
                return;
            case 209:
                PlayActivity.showError(this.activity, R.string.login_device_fail);
                return;
            case 210:
                PlayActivity.showError(this.activity, R.string.login_device_fail);
                return;
            case 212:
                PlayActivity.showError(this.activity, R.string.get_device_info_fail);
                return;
            case 213:
                PlayActivity.showError(this.activity, R.string.get_channel_capacity_fail);
                return;
            // Failures while opening or closing video clear isConnected so the next good network
            // callback runs the first-connection step again.
            case 214:
                this.activity.isConnected = false;
                PlayActivity.showError(this.activity, R.string.open_video_fail);
                return;
            case 215:
                this.activity.isConnected = false;
                PlayActivity.showError(this.activity, R.string.close_video_fail);
                return;
            // The stream-mode display is refreshed as in 116 before the switch error is shown.
            case 216:
                this.activity.isConnected = false;
                PlayActivity.refreshStreamMode(this.activity);
                PlayActivity.showError(this.activity, R.string.switch_hd_sd_fail);
                return;
            case 218:
                this.activity.isListening = false;
                return;
            case 221:
                this.activity.isListening = false;
                return;
            case 222:
                this.activity.toast.showResource(this.activity, R.string.play_video_talk_fail);
                this.activity.isTalking = false;
                return;
            case 225:
                this.activity.isTalking = false;
                return;
            case 232:
                this.activity.toast.showResource(this.activity, R.string.get_alarm_state_fail);
                return;
            // On 233 stopRecord is still called and isRecording cleared, which also stops the
            // timer loop.
            case 233:
                SdkController.getInstance().stopRecord();
                this.activity.isRecording = false;
                return;
            case 236:
                this.activity.isRecording = false;
                return;
            default:
        }
    }
}
