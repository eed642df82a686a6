package com.lorberio.szsports.utils.helpers;

import java.io.File;

public class FileHelper {

	// 删除文件，或递归删除文件夹及其内容
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			for (File child : dir.listFiles()) {
				deleteDir(child);
			}
		}
		return dir.delete();
	}
}
