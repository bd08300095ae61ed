/*
 * Pairs a found file with the login handle of the server that returned it; the handle is passed as
 * userId when the file is played.
 */
package com.syrovan.playback;

import com.syrovan.api.HMDefines$RemoteFileInfo;

/**
 * 远程录像文件及查到它的服务器登录句柄
 *
 */
final class RemoteFileItem {
	final HMDefines$RemoteFileInfo info;
	final int userId;

	RemoteFileItem(HMDefines$RemoteFileInfo fileInfo, int handle) {
		super();
		info = fileInfo;
		userId = handle;
	}
}
