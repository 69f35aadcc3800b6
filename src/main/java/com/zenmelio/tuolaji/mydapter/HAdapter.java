/*
 * Grid adapter that shows one image per name. getView inflates the cell layout only when no
 * recycled view is given. It then decodes the image synchronously through loadBitmap on every
 * call. Subclasses override loadBitmap to read from another source; here the images come from the
 * assets folder sm.
 */
package com.zenmelio.tuolaji.mydapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenmelio.tuolaji.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页网格：每格显示assets/sm下同名的缩略图
 */
public class HAdapter extends BaseAdapter {
	protected Context context;
	protected List<String> names;

	public HAdapter(Context context, String[] names) {
		// A null array becomes an empty list, so getCount is 0. Arrays.asList is a fixed-size view
		// backed by the array.
		this(context, names == null ? new ArrayList<String>() : Arrays
				.asList(names));
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so a subclass such as MAdapter sees
	 * changes the caller makes to it.
	 */
	protected HAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.classify_grid_item, null);
		}
		((ImageView) convertView.findViewById(R.id.iv_classify_grid_item))
				.setImageBitmap(loadBitmap(names.get(position)));
		return convertView;
	}

	protected Bitmap loadBitmap(String name) {
		try {
			// For example, the name "a.jpg" opens sm/a.jpg from the assets.
			InputStream is = context.getAssets().open("sm/" + name);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			// A missing or unreadable asset gives null, and setImageBitmap(null) leaves the cell
			// blank.
			return null;
		}
	}
}
