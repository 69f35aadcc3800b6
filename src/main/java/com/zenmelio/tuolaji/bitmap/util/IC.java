/*
 * Keeps decoded bitmaps in memory, keyed by URL, in an LruCache whose budget comes from
 * ImageCacheParams in kilobytes. setMemCacheSizePercent turns a share of the VM's maximum heap
 * into that budget, and IF reads from and fills this cache.
 */
package com.zenmelio.tuolaji.bitmap.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，以URL为键，大小按KB计
 */
public class IC {
	private LruCache<String, Bitmap> mMemoryCache;

	public IC(ImageCacheParams cacheParams) {
		mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Size is counted in KB to match memCacheSize, never below 1: a 512-byte bitmap
				// gives 0 and is counted as 1.
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return mMemoryCache.get(url);
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		mMemoryCache.put(url, bitmap);
	}

	public static class ImageCacheParams {
		public int memCacheSize = 5 * 1024; // KB

		public ImageCacheParams(Context context, String uniqueName) {
		}

		/**
		 * 内存缓存可占应用最大内存的比例，例如0.15为15%
		 */
		public void setMemCacheSizePercent(Context context, float percent) {
			// For example, 0.15 of a 67108864-byte heap is 10066329.6 bytes; divided by 1024 that
			// is 9830.4, which rounds to 9830 KB.
			memCacheSize = Math.round(percent
					* Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
