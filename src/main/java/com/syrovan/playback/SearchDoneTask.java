/*
 * Runnable for the UI thread when the remote search ends. It sets the status text, which the list
 * shows only while it has no rows, so with results nothing visible changes.
 */
package com.syrovan.playback;

import com.jn.sd.afjk.R;

/**
 * 查询结束: 列表为空时提示没有录像文件
 *
 */
final class SearchDoneTask implements Runnable {
	final RemoteFileSearchTask searchTask;

	SearchDoneTask(RemoteFileSearchTask remoteFileSearchTask) {
		super();
		searchTask = remoteFileSearchTask;
	}

	@Override
	public final void run() {
		searchTask.fileList.stateText.setText(R.string.no_record_file);
	}
}
