package com.lorberio.szsports.utils.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ImageCacheUtil {

	/**
	 * 读取并缩小图片：来源依次为文件路径path、字节数组data、内容Uri。
	 * With width true only the width is held to target, otherwise the longer side is. The image
	 * is first subsampled by powers of 2 and then scaled down exactly; smaller images are left as
	 * they are. Null when the source cannot be decoded.
	 */
	public static Bitmap getResizedBitmap(String path, byte[] data, Context context, Uri uri,
			int target, boolean width) throws IOException {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		decode(path, data, context, uri, bounds);
		int dim = width ? bounds.outWidth : Math.max(bounds.outWidth, bounds.outHeight);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (dim / (options.inSampleSize * 2) >= target) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = decode(path, data, context, uri, options);
		if (bitmap == null) {
			return null;
		}

		int current = width ? bitmap.getWidth() : Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (current <= target) {
			return bitmap;
		}
		float scale = (float) target / current;
		Bitmap resized = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
		bitmap.recycle();
		return resized;
	}

	static Bitmap decode(String path, byte[] data, Context context, Uri uri,
			BitmapFactory.Options options) throws IOException {
		if (path != null) {
			return BitmapFactory.decodeFile(path, options);
		}
		if (data != null) {
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		InputStream is = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			is.close();
		}
	}
}
