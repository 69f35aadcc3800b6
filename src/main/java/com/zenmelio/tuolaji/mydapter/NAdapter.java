package com.zenmelio.tuolaji.mydapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.zenmelio.tuolaji.GalleryViewPager;
import com.zenmelio.tuolaji.bitmap.util.IF;
import com.zenmelio.tuolaji.constant.Constant;
import com.zenmelio.tuolaji.touchview.FIV;

import java.util.List;

/**
 * 在线大图：每页从服务器加载 SERVER_URL + 路径，加载完成前paperBitmap为null
 */
public class NAdapter extends BasePagerAdapter {
	private Handler handler = new Handler(Looper.getMainLooper());

	public NAdapter(Context ctx, List<String> imageResources) {
		super(ctx, imageResources);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		((GalleryViewPager) container).mCurrentView = ((FIV) object)
				.getImageView();
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		final FIV iv = new FIV(mContext);
		final String url = Constant.SERVER_URL + mResources.get(position);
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
		return iv;
	}
}
