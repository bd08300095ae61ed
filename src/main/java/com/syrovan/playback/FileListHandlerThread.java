/*
 * Runs a named background looper thread for the playback file list and hands the list a Handler
 * once that looper exists.
 */
package com.syrovan.playback;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 录像列表消息处理任务线程，
 * 通过HandlerThread搭配Handler进行循环消息处理
 *
 */
final class FileListHandlerThread extends HandlerThread {
	final PlaybackFileList fileList;

	FileListHandlerThread(PlaybackFileList playbackFileList, String name) {
		super(name);
		fileList = playbackFileList;
	}

	@Override
	protected final void onLooperPrepared() {
		super.onLooperPrepared();
		// A Handler built with no arguments binds to the current thread's looper, which here is
		// this thread's, so workerHandler stays unset until this runs.
		fileList.workerHandler = new Handler();
	}


}
