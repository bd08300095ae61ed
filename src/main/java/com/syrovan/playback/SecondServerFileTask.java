/*
 * Same as the first-server task, but tags each file with secondServerHandle. Files from both
 * servers can then share one list while each plays through the server that found it.
 */
package com.syrovan.playback;

import com.syrovan.api.HMDefines$RemoteFileInfo;

/**
 * 在界面线程中把第二服务器(NVS)查到的录像文件加入列表
 *
 */
final class SecondServerFileTask implements Runnable {
	final RemoteFileSearchTask searchTask;
	final HMDefines$RemoteFileInfo fileInfo;

	SecondServerFileTask(RemoteFileSearchTask remoteFileSearchTask, HMDefines$RemoteFileInfo info) {
		super();
		searchTask = remoteFileSearchTask;
		fileInfo = info;
	}

	@Override
	public final void run() {
		searchTask.fileList.remoteFiles.add(new RemoteFileItem(fileInfo, searchTask.fileList.secondServerHandle));
		searchTask.fileList.adapter.notifyDataSetChanged();
	}
}
