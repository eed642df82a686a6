package net.frakbot.imageviewex;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ImageViewEx library's ImageViewNext, which no registry serves: an ImageView
 * that loads a picture or an animated GIF from a URL (setUrl) or from bytes (setSource), with
 * the class-wide thread count and error picture that the adapters set.
 */
public class ImageViewNext extends ImageView {

	private static int maximumNumberOfThreads = 4;
	private static int classErrorDrawable = 0;
	private static ExecutorService executor = null;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private String url = null;

	public ImageViewNext(Context context) {
		super(context);
	}

	public ImageViewNext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static synchronized void setMaximumNumberOfThreads(int count) {
		if (count != maximumNumberOfThreads || executor == null) {
			maximumNumberOfThreads = count;
			if (executor != null) {
				executor.shutdown();
			}
			executor = Executors.newFixedThreadPool(count);
		}
	}

	public static void setClassErrorDrawable(int resId) {
		classErrorDrawable = resId;
	}

	private static synchronized ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(maximumNumberOfThreads);
		}
		return executor;
	}

	/** Loads the URL in the background and shows it; a failed load shows the error picture. */
	public void setUrl(final String url) {
		this.url = url;
		getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				final byte[] data = download(url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A row recycled for another URL meanwhile keeps its newer picture.
						if (url.equals(ImageViewNext.this.url)) {
							if (data == null) {
								showError();
							} else {
								setSource(data);
							}
						}
					}
				});
			}
		});
	}

	/** Shows a picture or an animated GIF from its bytes. */
	public void setSource(byte[] data) {
		Drawable drawable = null;
		try {
			drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
		} catch (IOException | RuntimeException e) {
			android.graphics.Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				setImageBitmap(bitmap);
			} else {
				showError();
			}
			return;
		}
		setImageDrawable(drawable);
		if (drawable instanceof Animatable) {
			((Animatable) drawable).start();
		}
	}

	private void showError() {
		if (classErrorDrawable != 0) {
			setImageResource(classErrorDrawable);
		}
	}

	private static byte[] download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (conn.getResponseCode() / 100 != 2) {
					return null;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				in.close();
				return out.toByteArray();
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
