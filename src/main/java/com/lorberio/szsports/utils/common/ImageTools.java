/*
 * Checks that external storage is mounted, and writes a bitmap there as a full-quality JPEG after
 * creating the folder if needed.
 */
package com.lorberio.szsports.utils.common;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools {

	// 判断SD卡是否可用
	public static boolean checkSDCardAvailable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 将图片以JPEG格式保存到SD卡的path文件夹下，文件夹不存在时先创建。
	 * Write failures are thrown so that callers can report them.
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) throws IOException {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(new File(dir, photoName));
		try {
			// compress reports failure only by returning false; the finally block closes the
			// stream either way, and a partly written file may remain.
			if (!photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
				throw new IOException("compress failed: " + photoName);
			}
			fos.flush();
		} finally {
			fos.close();
		}
	}
}
