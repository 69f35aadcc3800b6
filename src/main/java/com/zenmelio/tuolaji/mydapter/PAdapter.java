/*
 * Pages through wallpapers bundled in the app's assets under jpg/. Each page opens one asset by
 * name, decodes it into a new FIV view, and passes the bitmap to the view's touch view. The
 * primary page's image view becomes the GalleryViewPager's mCurrentView, and the list constructor
 * copies the names into the array that instantiateItem indexes.
 */
package com.zenmelio.tuolaji.mydapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.ViewGroup;

import com.zenmelio.tuolaji.GalleryViewPager;
import com.zenmelio.tuolaji.touchview.FIV;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PAdapter extends BasePagerAdapter {
	private AssetManager assetMan;

	public PAdapter(Context ctx, String[] imageResources) {
		super(ctx, imageResources);
		// instantiateItem opens mResourcesStr's names through assetMan, so both constructors set
		// both.
		this.assetMan = ctx.getAssets();
	}

	public PAdapter(Context ctx, List<String> imageResources) {
		super(ctx, imageResources);
		this.assetMan = ctx.getAssets();
		// toArray fills a new array sized to the list, so three names give three slots. Later
		// changes to the list do not reach mResourcesStr.
		this.mResourcesStr = imageResources.toArray(new String[imageResources.size()]);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The casts assume the container is a GalleryViewPager and the object is the FIV returned
		// by instantiateItem.
		super.setPrimaryItem(container, position, object);
		((GalleryViewPager) container).mCurrentView = ((FIV) object)
				.getImageView();
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		FIV iv = new FIV(mContext);
		InputStream inputData = null;
		Bitmap bit = null;
		Log.d("debug", "jpg/" + mResourcesStr[position]);
		try {
			// Names are relative to the jpg folder, so a name "a.jpg" opens the asset at
			// "jpg/a.jpg".
			inputData = assetMan.open("jpg/" + mResourcesStr[position]);
			bit = BitmapFactory.decodeStream(inputData);
			inputData.close();
		} catch (IOException e) {
			// If opening fails, the page gets a null bitmap.
			e.printStackTrace();
		}
		iv.setImageBitmap(bit);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		iv.getTouchView().setPaper(bit);
		collection.addView(iv, 0);
		return iv;
	}

}
