/*
 * Feeds a grid of wallpaper thumbnails for one category. Each CImage path becomes a thumbnail URL
 * on the server, and that URL is passed to the IF fetcher. The constructor gives the fetcher a
 * placeholder image and a memory cache sized at 15%. Row views are recycled through a ViewHolder
 * kept as the view's tag.
 */
package com.zenmelio.tuolaji.mydapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenmelio.tuolaji.R;
import com.zenmelio.tuolaji.bean.CImage;
import com.zenmelio.tuolaji.bitmap.util.IC;
import com.zenmelio.tuolaji.bitmap.util.IF;
import com.zenmelio.tuolaji.constant.Constant;

import java.util.List;

/**
 * 分类图片listview adapter
 * 
 * 
 */
public class ClassiAdapter extends BaseAdapter {

	private Context context;
	private List<CImage> paperList;

	private IF mBitmapImageFetcher;

	private int currentPage;

	public ClassiAdapter(Context context, List<CImage> paperList) {
		this.context = context;
		this.paperList = paperList;

		// 初始化缓存
		mBitmapImageFetcher = new IF(context, paperList.size());
		// Uses the same cache name, "jiagu", as PCAdapter.
		IC.ImageCacheParams cacheParams = new IC.ImageCacheParams(context, "jiagu");
		cacheParams.setMemCacheSizePercent(context, 0.15f); // 缓存15%
															
		mBitmapImageFetcher.setLoadingImage(R.drawable.img_default);
		mBitmapImageFetcher.addImageCache(context, cacheParams);
	}

	@Override
	public int getCount() {
		return paperList.size();
	}

	@Override
	public Object getItem(int position) {
		paperList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CImage paper = paperList.get(position);
		ViewHolder viewHolder;

		// Inflation and the findViewById lookup happen only for new views; a recycled view gets
		// its holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.classify_grid_item, null);// 获取布局文件
			viewHolder = new ViewHolder();
			viewHolder.iv_category = (ImageView) convertView
					.findViewById(R.id.iv_classify_grid_item);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String path = paper.getwPath();

		// 设置URL
		String fileName = path.substring(0, path.lastIndexOf("."));
		String fileEnd = path.substring(path.lastIndexOf(".") + 1);
		String fileSmall = fileName + "_s" + "." + fileEnd;
		String pathURL = Constant.SERVER_URL + fileSmall;

		// Setting the tag on every bind means a recycled view always carries the URL of the item
		// it now shows.
		viewHolder.iv_category.setTag(pathURL);
		mBitmapImageFetcher.loadImage(pathURL, viewHolder.iv_category);
		return convertView;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	private class ViewHolder {
		// 缩略图
		private ImageView iv_category;
	}

}
