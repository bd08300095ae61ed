/*
 * Deletes a file or a whole directory tree, children before their parent, since File.delete cannot
 * remove a directory that is not empty.
 */
package com.syrovan.utility;

import java.io.File;

public final class FileUtil {

	/**
	 * 删除目录及其中的全部文件; 目录不存在时什么也不做
	 */
	public static void deleteDir(String path) {
		deleteFile(new File(path));
	}

	private static void deleteFile(File file) {
		// listFiles gives null for plain files and missing paths, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children)
				deleteFile(child);
		}
		file.delete();
	}
}
