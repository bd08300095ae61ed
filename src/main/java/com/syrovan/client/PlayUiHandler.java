/*
 * Applies UI changes that worker threads and SDK callbacks post: progress states for login,
 * reconnect and playing, the record time, the OSD overlay and the control panel. OpenChannelThread
 * and OpenDeviceThread send 1028 before stopping video; NetworkStatusCallback sends 1024 and 1026;
 * OsdCallback sends 1030 and 1031.
 */
package com.syrovan.client;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrovan.core.PlayHelper;
import com.syrovan.core.SdkController;
import com.jn.sd.afjk.R;

/**
 * 播放的UI处理Handler
 */
final class PlayUiHandler extends Handler {
    private PlayActivity activity;

    PlayUiHandler(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 310:
                PlayActivity.play(this.activity);
                return;
            case 1021:
                this.activity.toast.showResource(this.activity, R.string.no_right_access);
                return;
            // Acts only when the bar is hidden, so a network error during loading keeps the
            // loading text; the bar shows 0 without spinning, with the reconnect message.
            case 1024:
                if (this.activity.progressBar.getVisibility() == View.GONE) {
                    this.activity.progressBar.setSpinning(false);
                    this.activity.progressBar.setProgress(0);
                    this.activity.progressBar.setVisibility(View.VISIBLE);
                    this.activity.progressText.setVisibility(View.VISIBLE);
                    this.activity.progressText.setText(R.string.network_error_reconnect);
                    return;
                }
                return;
            case 1025:
                this.activity.progressText.setVisibility(View.GONE);
                this.activity.progressBar.setVisibility(View.GONE);
                return;
            // Hides any progress view still shown once the network reports OK; the text is reset
            // to the start-video string for its next showing.
            case 1026:
                if (this.activity.progressText.getVisibility() != View.GONE) {
                    this.activity.progressText.setText(R.string.progress_start_video);
                    this.activity.progressText.setVisibility(View.GONE);
                }
                if (this.activity.progressBar.getVisibility() != View.GONE) {
                    this.activity.progressBar.setVisibility(View.GONE);
                    return;
                }
                return;
            case 1027:
                PlayActivity.onFirstConnected(this.activity);
                return;
            // Stream type 1 selects quality 1, any other type quality 2. Controls and display mode
            // are then reset for the new device or channel.
            case 1028:
                this.activity.progressBar.setSpinning(true);
                this.activity.progressBar.setProgress(0);
                this.activity.progressText.setText(R.string.progress_login_device);
                this.activity.progressBar.setVisibility(View.VISIBLE);
                this.activity.progressText.setVisibility(View.VISIBLE);
                if (SdkController.getInstance().getCurrentDevice().streamType == 1) {
                    this.activity.videoQuality = 1;
                    this.activity.setVideoQuality(this.activity.videoQuality);
                } else {
                    this.activity.videoQuality = 2;
                    this.activity.setVideoQuality(this.activity.videoQuality);
                }
                PlayActivity.resetControls(this.activity);
                PlayActivity.applyDisplayMode(this.activity, this.activity.displayMode);
                this.activity.toast.showResource(this.activity, R.string.progress_switch_video);
                return;
            case 324:
                // RecordTimerThread posts 324 once a second while recording.
                this.activity.recordTimeText.setText(PlayHelper.formatTime(SdkController.getInstance().getRecordTime()));
                return;
            case 1030:
                this.activity.isOsdShown = true;
                this.activity.osdText.setVisibility(View.VISIBLE);
                // text_color holds red in the low byte, green in the next and blue in bits 16-23.
                // For example, 0x00FF8000 gives rgb(0,128,255). A value of 0 falls back to red.
                if (this.activity.osdInfo.text_color != 0) {
                    this.activity.osdText.setTextColor(Color.rgb(this.activity.osdInfo.text_color & 255, (this.activity.osdInfo.text_color & 65280) >> 8, (this.activity.osdInfo.text_color & 16711680) >> 16));
                } else {
                    this.activity.osdText.setTextColor(Color.RED);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.osdText.getLayoutParams();
                // Positions use a 1280x720 grid scaled to the screen; for example, x 640 on a 1920
                // px wide screen gives a 960 px left margin.
                layoutParams.leftMargin = (int) (this.activity.osdInfo.position_x / 1280.0f * this.activity.displayMetrics.widthPixels);
                layoutParams.topMargin = (int) (this.activity.osdInfo.position_y / 720.0f * this.activity.displayMetrics.heightPixels);
                this.activity.osdText.setText(this.activity.osdInfo.context.replace("##", "\n"));
                return;
            // Hides the OSD text and clears isOsdShown.
            case 1031:
                if (this.activity.isOsdShown) {
                    this.activity.isOsdShown = false;
                }
                this.activity.osdText.setVisibility(View.GONE);
                return;
            // 311 resets the controls before toggling them; 312, sent by a tap in region 5, only
            // toggles.
            case 311:
                PlayActivity.resetControls(this.activity);
                PlayActivity.toggleControls(this.activity);
                return;
            case 312:
                PlayActivity.toggleControls(this.activity);
                return;
            default:
        }
    }
}
