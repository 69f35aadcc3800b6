package com.zenmelio.tuolaji.mydapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over image names, given either as an array (mResourcesStr) or as a list (mResources);
 * subclasses make each page in instantiateItem.
 */
public class BasePagerAdapter extends PagerAdapter {
	protected List<String> mResources;
	protected String[] mResourcesStr;
	protected Context mContext;

	public BasePagerAdapter(Context context, String[] resources) {
		this.mContext = context;
		this.mResourcesStr = resources;
	}

	public BasePagerAdapter(Context context, List<String> resources) {
		this.mContext = context;
		this.mResources = resources;
	}

	@Override
	public int getCount() {
		// Each constructor sets only one source. The list is used when set, otherwise the array,
		// which must then be non-null.
		return mResources != null ? mResources.size() : mResourcesStr.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view is its own key, so a subclass's instantiateItem must return the view it
		// added.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}
}
