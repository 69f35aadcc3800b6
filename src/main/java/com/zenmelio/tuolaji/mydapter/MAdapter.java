/*
 * Same grid as HAdapter, but each name is decoded from a file under Constant.SAVE_PATH instead of
 * from the assets.
 */
package com.zenmelio.tuolaji.mydapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenmelio.tuolaji.constant.Constant;

import java.io.File;
import java.util.List;

/**
 * 管理页网格：每格显示SAVE_PATH下保存的图片；列表由CF.invalitView原地刷新
 */
public class MAdapter extends HAdapter {

	public MAdapter(Context context, List<String> names) {
		super(context, names);
	}

	@Override
	protected Bitmap loadBitmap(String name) {
		// For "a.png" this reads SAVE_PATH/a.png. decodeFile gives null for a missing or
		// undecodable file, so the cell stays blank.
		return BitmapFactory.decodeFile(Constant.SAVE_PATH + File.separator
				+ name);
	}
}
