/*
 * Shows an image from IC's memory cache at once when it is there. Otherwise it sets the loading
 * drawable, downloads the bitmap on a shared pool thread, caches it, and posts it back to the main
 * thread. addImageCache must be called before loadImage, because mImageCache stays null until
 * then. The downloaded picture appears only if the view's tag holds the same url.
 */
package com.zenmelio.tuolaji.bitmap.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zenmelio.tuolaji.util.HttpConnectionManager;

import org.apache.http.HttpEntity;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：先查内存缓存，否则先显示加载中的图片，再在后台从服务器获取
 */
public class IF {
	/**
	 * Static, so all IF instances share it and at most three downloads run at once.
	 */
	private static final ExecutorService executor = Executors
			.newFixedThreadPool(3);

	/**
	 * Results are posted here because the ImageView may only be changed on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private IC mImageCache;
	private int mLoadingImage;

	/**
	 * @param count
	 *            the adapter's item count; the loader needs no size from it
	 */
	public IF(Context context, int count) {
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void addImageCache(Context context, IC.ImageCacheParams cacheParams) {
		mImageCache = new IC(cacheParams);
	}

	/**
	 * The fetched image is set only while the view's tag is still this url, so a recycled view
	 * never shows another cell's image.
	 */
	public void loadImage(final String url, final ImageView imageView) {
		Bitmap cached = mImageCache.getBitmapFromMemCache(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// Clears whatever a recycled view showed before, until the download lands.
		imageView.setImageResource(mLoadingImage);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = downloadBitmap(url);
				if (bitmap == null) {
					// A failed download caches nothing and leaves the loading image, so the next
					// loadImage for this url tries again.
					return;
				}
				mImageCache.addBitmapToCache(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * 从服务器获取图片，失败时返回null
	 */
	public static Bitmap downloadBitmap(String url) {
		try {
			HttpEntity entity = HttpConnectionManager.getEntity(url);
			if (entity == null) {
				return null;
			}
			// A failure to open or decode is caught below and gives null, just like an entity that
			// is missing.
			InputStream in = entity.getContent();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
