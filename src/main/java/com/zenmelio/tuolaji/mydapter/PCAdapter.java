/*
 * Feeds the category list. Each IB item shows its code as the label and a thumbnail loaded through
 * the IF fetcher from BASE_URL plus its path. Items that report selected get a pressed background.
 * Row views are recycled through a ViewHolder tag, and the constructor sets up the fetcher with a
 * placeholder and a 15% memory cache.
 */
package com.zenmelio.tuolaji.mydapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelio.tuolaji.R;
import com.zenmelio.tuolaji.bean.IB;
import com.zenmelio.tuolaji.bitmap.util.IC;
import com.zenmelio.tuolaji.bitmap.util.IF;
import com.zenmelio.tuolaji.constant.Constant;

import java.util.List;

/**
 * 分类adapter
 * 
 * 
 */
public class PCAdapter extends BaseAdapter {

	private Context context;
	private List<IB> paperList;

	private IF mBitmapImageFetcher;

	private int currentPage;

	public PCAdapter(Context context, List<IB> paperList) {
		this.context = context;
		this.paperList = paperList;

		// 初始化缓存
		mBitmapImageFetcher = new IF(context, paperList.size());
		// Uses the same cache name, "jiagu", as ClassiAdapter.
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
		final IB paper = paperList.get(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.image_classify_item, null);// 获取布局文件
			viewHolder = new ViewHolder();
			viewHolder.rl_classify_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_classify_item);

			// The image and label are looked up inside the RelativeLayout, so the item layout must
			// nest both under rl_classify_item.
			viewHolder.iv_category = (ImageView) viewHolder.rl_classify_item
					.findViewById(R.id.iv_classify);

			viewHolder.categoryName = (TextView) viewHolder.rl_classify_item
					.findViewById(R.id.tv_classify);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The row is tagged with its position on every bind, so a recycled view carries the index
		// of the item it now shows rather than the earlier one.
		viewHolder.rl_classify_item.setTag(position);
		// 设置选中状态
		if (paper.isSelected()) {
			viewHolder.rl_classify_item
					.setBackgroundResource(R.drawable.classify_press_bg);
		} else {
			viewHolder.rl_classify_item.setBackgroundColor(Color.TRANSPARENT);
		}

		viewHolder.categoryName.setText(paper.getCode());
		// No separator is added between base and path, so the path needs its own leading slash;
		// "/img/c.jpg" gives BASE_URL followed by "/img/c.jpg".
		String pathURL = Constant.BASE_URL + paper.getcPath();
		// The tag is replaced before loading, so a recycled view does not keep the URL from its
		// earlier bind.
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

		// 主体
		private RelativeLayout rl_classify_item;
		// 缩略图
		private ImageView iv_category;
		// 类型名称名称
		private TextView categoryName;

	}

}
