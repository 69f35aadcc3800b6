/*
 * Pages through wallpapers saved on local storage. Each page decodes one file, found by name under
 * SAVE_PATH, into a new FIV view. setPrimaryItem then makes the image view of the current page the
 * GalleryViewPager's mCurrentView.
 */
package com.zenmelio.tuolaji.mydapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.zenmelio.tuolaji.GalleryViewPager;
import com.zenmelio.tuolaji.constant.Constant;
import com.zenmelio.tuolaji.touchview.FIV;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MPAdapter extends BasePagerAdapter {
	public MPAdapter(Context ctx, List<String> imageResources) {
		super(ctx, imageResources);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Both casts assume the container is a GalleryViewPager and the object is an FIV returned
		// by instantiateItem; otherwise they throw.
		super.setPrimaryItem(container, position, object);
		((GalleryViewPager) container).mCurrentView = ((FIV) object)
				.getImageView();
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		FIV iv = new FIV(mContext);
		InputStream inputData = null;
		Bitmap bit = null;
		try {
			// Loads a file by name from SAVE_PATH; if opening fails, the bitmap stays null.
			inputData = new FileInputStream(Constant.SAVE_PATH
					+ File.separator + mResources.get(position));
			// decodeStream returns null for data it cannot decode, so a page can end up with no
			// bitmap even when the file opens.
			bit = BitmapFactory.decodeStream(inputData);
			inputData.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		iv.setImageBitmap(bit);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		iv.getTouchView().setPaper(bit);
		// The view is added at index 0, and the same view is returned as the page object that
		// setPrimaryItem later casts.
		collection.addView(iv, 0);
		return iv;
	}

	/**
	 * 当使用notifyDataSetChanged一定要加 否则不刷新界面
	 * 
	 * @param object
	 * @return
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
