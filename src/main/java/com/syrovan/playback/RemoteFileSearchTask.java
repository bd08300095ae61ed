/*
 * Searches for remote record files in the background on the first server and, if the list has one,
 * on a second server. Each search uses the list's findCondition and login node. Every result with
 * a file name is posted to the UI handler as its own task. A final done task follows the file
 * tasks in the same queue, so it runs after them.
 */
package com.syrovan.playback;

import android.text.TextUtils;

import com.syrovan.api.HMDefines$RemoteFileInfo;
import com.syrovan.core.SdkController;

/**
 * 远程录像文件查询任务，查询结果通过handler投递到界面
 *
 */
final class RemoteFileSearchTask
		implements
			Runnable {
	final PlaybackFileList fileList;
	RemoteFileSearchTask(PlaybackFileList playbackFileList) {
		super();
		fileList = playbackFileList;
	}

	@Override
	public final void run() {
		fileList.firstServerHandle = SdkController.getInstance().getSdk().loginEx(fileList.loginNode, 3);
		// A failed login (-1) or a failed search open (-1) skips only that server; the second
		// server and the done task still follow.
		if (fileList.firstServerHandle != -1) {
			PlaybackFileList.logLoginHandle(fileList.firstServerHandle);
			int findHandle = SdkController.getInstance().getSdk().OpenFindRemoteFile(fileList.firstServerHandle, fileList.findCondition);
			if (findHandle != -1) {
				do {
					final HMDefines$RemoteFileInfo fileInfo = SdkController.getInstance().getSdk().findRemoteNextFile(findHandle);
					// A null result ends the search, and the find handle is closed only here.
					if (fileInfo == null) {
						SdkController.getInstance().getSdk().CloseFindRemoteFile(findHandle);
						break;
					}
					// Results with an empty or null file name are dropped.
					if (!TextUtils.isEmpty(fileInfo.fileName)) {
						fileList.uiHandler.post(new FirstServerFileTask(this, fileInfo));
					}
				} while (true);
			} 
		}
		// The second server is tried only when hasSecondServer is set; its login uses mode 4
		// instead of 3.
		if(fileList.hasSecondServer){
			fileList.secondServerHandle = SdkController.getInstance().getSdk().loginEx(fileList.loginNode,
					4);
			if (fileList.secondServerHandle != -1) {
				PlaybackFileList.logLoginHandle(fileList.secondServerHandle);
				int findHandle = SdkController.getInstance().getSdk()
						.OpenFindRemoteFile(fileList.secondServerHandle, fileList.findCondition);
				if (findHandle != -1) {
					do {
						final HMDefines$RemoteFileInfo fileInfo = SdkController
								.getInstance().getSdk().findRemoteNextFile(findHandle);
						if (fileInfo == null) {
							SdkController.getInstance().getSdk().CloseFindRemoteFile(findHandle);
							break;
						}
						if (!TextUtils.isEmpty(fileInfo.fileName)) {
							fileList.uiHandler.post(new SecondServerFileTask(this, fileInfo));
						}
					} while (true);
				}
			}

		}
		// Posted even when both searches fail, so the UI always gets a completion signal.
		fileList.uiHandler.post(new SearchDoneTask(this));
	}

}
