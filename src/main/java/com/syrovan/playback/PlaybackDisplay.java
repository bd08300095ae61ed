/*
 * Plays one recorded file, remotely when the title extra is RemotePlayback and locally otherwise.
 * onCreate shows a waiting dialog and opens the playback on a new thread, which reports the
 * outcome to PlaybackDisplayHandler as a message code. onPlaybackStarted closes the dialog and
 * starts progressTick, which reads the position every second and passes it to ProgressHandler.
 * playerId is written by the opening thread and read by the pause button and by onDestroy. A value
 * of -1 means there is nothing to pause or stop.
 */
package com.syrovan.playback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrovan.api.HMDefines$LocalPlaybackRes;
import com.syrovan.api.HMDefines$RemotePlaybackParm;
import com.syrovan.api.HMDefines$RemotePlaybackRes;
import com.syrovan.api.HMJniInterface;
import com.syrovan.core.SdkController;
import com.syrovan.utility.ToastUtil;
import com.jn.sd.afjk.R;

/**
 * 录像播放: 打开远程或本地录像, 显示总时长与播放进度, 暂停/继续, 退出时停止播放
 *
 */
public class PlaybackDisplay extends Activity implements View.OnClickListener {
	final PlaybackDisplayHandler handler = new PlaybackDisplayHandler(this);
	final ProgressHandler progressHandler = new ProgressHandler(this);
	final ToastUtil toastUtil = new ToastUtil();
	ProgressDialog waitingDialog;
	SeekBar seekBar;
	TextView totalTimeText;
	TextView currentTimeText;
	View playButton;
	int totalLength;
	/**
	 * Written by progressTick for local files, while currentTimeMs is written for remote ones.
	 * Each is read when ProgressHandler handles message 165.
	 */
	int progressPercent;
	long currentTimeMs;
	boolean isLocal;
	/**
	 * Stays -1 when opening fails, and onDestroy stops only a real id.
	 */
	int playerId = -1;

	// 每秒读取一次播放位置, 由ProgressHandler(165)显示
	final Runnable progressTick = new Runnable() {
		@Override
		public void run() {
			HMJniInterface sdk = SdkController.getInstance().getSdk();
			if (isLocal)
				progressPercent = sdk.getLocalPlaybackpostion(playerId);
			else
				currentTimeMs = sdk.getRemoteCurrentTime() - sdk.getRemoteStartPlayTime();
			progressHandler.sendEmptyMessage(165);
			// Reposts itself, so polling continues until onDestroy removes every callback from
			// progressHandler.
			progressHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.playback_display);
		seekBar = findViewById(R.id.sb_progress);
		totalTimeText = findViewById(R.id.tv_total_time);
		currentTimeText = findViewById(R.id.tv_current_time);
		playButton = findViewById(R.id.btn_play);
		// Tag 1 marks the button as playing, so the first click pauses.
		playButton.setTag(1);
		playButton.setOnClickListener(this);
		// A missing or different title means local playback; the mode is also copied into the play
		// manager's shared info.
		isLocal = !"RemotePlayback".equals(getIntent().getStringExtra("title"));
		SdkController.getInstance().getPlayManager().getPlayInfo().isLocal = isLocal;
		waitingDialog = ProgressDialog.show(this, null, getString(R.string.playback_opening));
		new Thread() {
			@Override
			public void run() {
				startPlayback();
			}
		}.start();
	}

	// 在线程中打开录像: 本地成功161/失败261, 远程成功168/失败268
	private void startPlayback() {
		HMJniInterface sdk = SdkController.getInstance().getSdk();
		if (isLocal) {
			HMDefines$LocalPlaybackRes res = new HMDefines$LocalPlaybackRes();
			playerId = sdk.startLocalPlayback(getIntent().getStringExtra("fileName"), res);
			// The length comes from the result object the SDK filled; it is stored even when
			// opening failed.
			SdkController.getInstance().getPlayManager().getPlayInfo().localRecord.recordLength = res.recordLength;
			// The SDK returns -1 for a failed open, which becomes the failure code; any other
			// value becomes the success code.
			handler.sendEmptyMessage(playerId == -1 ? 261 : 161);
		} else {
			HMDefines$RemotePlaybackParm parm = new HMDefines$RemotePlaybackParm();
			parm.channel = getIntent().getIntExtra("channel", 0);
			parm.fileName = getIntent().getStringExtra("fileName");
			parm.startTime = getIntent().getStringExtra("startTime");
			parm.endTime = getIntent().getStringExtra("endTime");
			HMDefines$RemotePlaybackRes res = new HMDefines$RemotePlaybackRes();
			playerId = sdk.startRemotePlayback(getIntent().getIntExtra("userId", -1), parm, res);
			SdkController.getInstance().getPlayManager().getPlayInfo().remoteRecord.continuousTime = res.continuousTime;
			handler.sendEmptyMessage(playerId == -1 ? 268 : 168);
		}
	}

	void onPlaybackStarted() {
		waitingDialog.dismiss();
		// The first progress read happens one second after the open.
		progressHandler.postDelayed(progressTick, 1000);
	}

	// 按钮标记1为播放中(点击暂停), 2为已暂停(点击继续)
	@Override
	public void onClick(View view) {
		HMJniInterface sdk = SdkController.getInstance().getSdk();
		if (Integer.valueOf(1).equals(playButton.getTag())) {
			int res = isLocal ? sdk.pauseLocalPlayback(playerId) : sdk.pauseRemotePlayback(playerId);
			// A failed pause sends 269 in both modes; a successful one sends 163 for local and 169
			// for remote.
			handler.sendEmptyMessage(res != 0 ? 269 : isLocal ? 163 : 169);
		} else {
			int res = isLocal ? sdk.resumeLocalPlayback(playerId) : sdk.resumeRemotePlayback(playerId);
			// A failed resume sends no message at all.
			if (res == 0)
				handler.sendEmptyMessage(isLocal ? 164 : 170);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops progressTick before the player is stopped, so no further position reads happen
		// after that point.
		progressHandler.removeCallbacksAndMessages(null);
		// The dialog is dismissed here too, for when the activity closes while still opening.
		waitingDialog.dismiss();
		if (playerId != -1) {
			if (isLocal)
				SdkController.getInstance().getSdk().stopLocalPlayback(playerId);
			else
				SdkController.getInstance().getSdk().stopRemotePlayback(playerId);
		}
	}
}
