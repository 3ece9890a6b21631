/*
 * Creates a directory together with any missing parent directories, and does nothing when the path
 * already exists.
 */
package com.android.jiae.util;

import java.io.File;

public class FileUtil {

	/*
	 * 创建目录（含上级目录），已存在时不做任何事
	 */
	public static void makeDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
