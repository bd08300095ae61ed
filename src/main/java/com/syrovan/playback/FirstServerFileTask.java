/*
 * Runnable posted to the UI thread for each file the first server returns. It tags the file with
 * firstServerHandle, so that playback later starts with that server's handle, then refreshes the
 * list.
 */
package com.syrovan.playback;

import com.syrovan.api.HMDefines$RemoteFileInfo;

/**
 * 在界面线程中把第一服务器查到的录像文件加入列表
 *
 */
final class FirstServerFileTask implements Runnable {
	final RemoteFileSearchTask searchTask;
	final HMDefines$RemoteFileInfo fileInfo;

	FirstServerFileTask(RemoteFileSearchTask remoteFileSearchTask, HMDefines$RemoteFileInfo info) {
		super();
		searchTask = remoteFileSearchTask;
		fileInfo = info;
	}

	@Override
	public final void run() {
		searchTask.fileList.remoteFiles.add(new RemoteFileItem(fileInfo, searchTask.fileList.firstServerHandle));
		searchTask.fileList.adapter.notifyDataSetChanged();
	}
}
