/*
 * Reacts on the main thread to playback status messages for the display screen. Start messages
 * read the total length and set up the seek bar and time text, failure messages close the screen,
 * and pause or resume messages swap the play button's tag and icon and show a toast. The button
 * tag records the state: 1 while playing with the pause icon shown, 2 while paused with the play
 * icon shown.
 */
package com.syrovan.playback;

import android.os.Handler;
import android.os.Message;

import com.syrovan.core.PlayHelper;
import com.syrovan.core.SdkController;
import com.jn.sd.afjk.R;

final class PlaybackDisplayHandler extends Handler {

	final PlaybackDisplay display;

	PlaybackDisplayHandler(PlaybackDisplay playbackDisplay) {
		super();
		display = playbackDisplay;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 168:
			display.onPlaybackStarted();
			// The remote length is multiplied by 1000 before formatting below, while the local one
			// in message 161 is formatted as is, so the two cases use different units.
			display.totalLength = SdkController.getInstance().getPlayManager().getPlayInfo().remoteRecord.continuousTime;
			// A zero remote length falls back to the "Length" extra of the launching intent, which
			// defaults to 0.
			if (display.totalLength == 0)
				display.totalLength = (int) display.getIntent().getLongExtra("Length", 0L);
			display.seekBar.setMax(display.totalLength);
			display.totalTimeText.setText("/" + PlayHelper.formatTime(display.totalLength * 1000));
			display.playButton.setTag(1);
			display.playButton.setBackgroundResource(R.drawable.play_page_button_pause_nor);
			break;
		case 161:
			display.onPlaybackStarted();
			display.totalLength = SdkController.getInstance().getPlayManager().getPlayInfo().localRecord.recordLength;
			display.seekBar.setMax(display.totalLength);
			// Local start leaves the play button's tag and icon unchanged.
			display.totalTimeText.setText("/" + PlayHelper.formatTime(display.totalLength));
			break;
		case 261:
			// In both failure cases the waiting dialog is dismissed before the screen is finished.
			display.waitingDialog.dismiss();
			display.toastUtil.showResource(display, R.string.playback_start_fail);
			display.finish();
			break;
		case 268:
			display.waitingDialog.dismiss();
			display.toastUtil.showText(display, "打开录像文件失败");
			display.finish();
			break;
		case 169:
			display.playButton.setTag(2);
			display.playButton.setBackgroundResource(R.drawable.play_page_button_play_nor);
			display.toastUtil.showResource(display, R.string.playback_pause);
			break;
		// Messages 169 and 163 are handled identically, as are 170 and 164.
		case 163:
			display.playButton.setTag(2);
			display.playButton.setBackgroundResource(R.drawable.play_page_button_play_nor);
			display.toastUtil.showResource(display, R.string.playback_pause);
			break;
		case 170:
			display.playButton.setTag(1);
			display.playButton.setBackgroundResource(R.drawable.play_page_button_pause_nor);
			display.toastUtil.showResource(display, R.string.playback_resume);
			break;
		case 164:
			display.playButton.setTag(1);
			display.playButton.setBackgroundResource(R.drawable.play_page_button_pause_nor);
			display.toastUtil.showResource(display, R.string.playback_resume);
			break;
		case 269:
			display.toastUtil.showResource(display, R.string.playback_pause_fail);
			break;
		default:
			break;
		}
		return;
	}
}
