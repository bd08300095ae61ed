/*
 * Deletes the libs directory under external storage on a background thread, then sets the
 * deleted_libs preference so that YunApplication does not start this task again.
 */
package com.syrovan.app;

import android.os.Environment;

import com.syrovan.utility.FileUtil;
import com.syrovan.utility.PreferenceUtil;

import java.io.File;

/**
 * @brief：删除外部存储中的libs目录
 */
final class CacheCleanupTask implements Runnable {

	/**
	 * @Fields owner：对外部类YunApplication的引用
	 */
	final YunApplication owner;

	CacheCleanupTask(YunApplication application) {
		owner = application;
	}

	/**
	 * <功能描述> : 删除libs目录并记录已删除标志
	 */
	@Override
	public final void run() {
		try {
			String dir;

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				dir = Environment.getExternalStorageDirectory().toString();
			else
				dir = "/sdcard";
			
			FileUtil.deleteDir(dir + File.separator + "libs");
			// Runs only after deleteDir returns. If deleteDir throws, the flag stays false and the
			// cleanup runs again on the next launch.
			PreferenceUtil.putBoolean("deleted_libs", true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
