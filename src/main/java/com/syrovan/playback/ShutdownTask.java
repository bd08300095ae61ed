/*
 * Stops the file list's worker thread by quitting its looper and interrupting the thread.
 */
package com.syrovan.playback;

/**
 * 录像列表相关资源的回收任务
 *
 */
final class ShutdownTask implements Runnable {
	final PlaybackFileList fileList;

	ShutdownTask(PlaybackFileList playbackFileList) {
		super();
		fileList = playbackFileList;
	}

	@Override
	public final void run() {
		// workerHandler must already be set by the looper thread, or this call fails.
		fileList.workerHandler.getLooper().quit();
		fileList.workerThread.interrupt();
	}
}
