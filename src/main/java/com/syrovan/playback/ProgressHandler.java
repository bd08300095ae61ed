/*
 * Refreshes the seek bar and the current-time text on each progress message 165, and closes the
 * playback screen near the end. Local and remote files use different units.
 */
package com.syrovan.playback;

import android.os.Handler;
import android.os.Message;

import com.syrovan.core.PlayHelper;
import com.syrovan.core.SdkController;

/**
 * 录像播放进度刷新消息管理类，监听播放进度的刷新消息，显示当前播放进度，
 * 并通过SeekBar展示进度; 播放到结尾时关闭界面。
 *
 */
final class ProgressHandler extends Handler {
	final PlaybackDisplay display;

	ProgressHandler(PlaybackDisplay playbackDisplay) {
		super();
		display = playbackDisplay;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 165:
			if (SdkController.getInstance().getPlayManager().getPlayInfo().isLocal) {
				// Local progress is a percentage of totalLength: 40 of 60000 gives 24000, then
				// clamped to 0..totalLength.
				int tmpCurSec = display.progressPercent * display.totalLength / 100;
				int progress = Math.max(0, Math.min(tmpCurSec, display.totalLength));
				display.seekBar.setProgress(progress);
				display.currentTimeText.setText(PlayHelper.formatTime(progress));
				String currentTime = PlayHelper.formatTime(display.progressPercent * display.totalLength / 100);
				String totalTime = PlayHelper.formatTime(display.totalLength);
				// Finishes when the formatted times match or progress is within 1000 of the end,
				// e.g. 59000 of 60000.
				if (currentTime.equals(totalTime) || progress >= display.totalLength - 1000) {
					display.finish();
				}
			} else {
				// currentTimeMs is milliseconds and totalLength seconds: 59500 ms gives 59, which
				// meets totalLength - 1 for 60 and finishes.
				int tmpCurSec = (int) (display.currentTimeMs / 1000L);
				int progress = Math.max(0, Math.min(tmpCurSec, display.totalLength));
				display.seekBar.setProgress(progress);
				display.currentTimeText.setText(PlayHelper.formatTime(progress * 1000));
				String currentTime = PlayHelper.formatTime(display.currentTimeMs);
				String totalTime = PlayHelper.formatTime(display.totalLength * 1000);
				if (currentTime.equals(totalTime) || progress >= display.totalLength - 1) {
					display.finish();
				}
			}
			break;
		default:
			break;
		}
	}
}
