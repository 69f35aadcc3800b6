/*
 * Each page is an FIV. Its bitmap is fetched on a new thread from SERVER_URL plus the list entry.
 * On the main thread it is then set both as the shown image and as the TIV's paper bitmap.
 */
package com.zenmelio.tuolaji.mydapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.zenmelio.tuolaji.bitmap.util.IF;
import com.zenmelio.tuolaji.constant.Constant;
import com.zenmelio.tuolaji.touchview.FIV;

import java.util.List;

/**
 * 在线大图：每页从服务器加载 SERVER_URL + 路径，加载完成前paperBitmap为null；
 * PAdapter's list constructor and setPrimaryItem serve it, the page is made here.
 */
public class NAdapter extends PAdapter {
	private Handler handler = new Handler(Looper.getMainLooper());

	public NAdapter(Context ctx, List<String> imageResources) {
		super(ctx, imageResources);
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		final FIV iv = new FIV(mContext);
		// For example, the entry "walltone/nature/12.jpg" is fetched from SERVER_URL followed by
		// that path.
		final String url = Constant.SERVER_URL + mResources.get(position);
		// One new thread for each page built, with no cache. A failed download posts null, which
		// clears the image and leaves paperBitmap null.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bit = IF.downloadBitmap(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						iv.setImageBitmap(bit);
						iv.getTouchView().setPaper(bit);
					}
				});
			}
		}).start();
		iv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		collection.addView(iv, 0);
		// isViewFromObject matches by identity, so the key returned must be this same view.
		return iv;
	}
}
