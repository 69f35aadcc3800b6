/*
 * Static file helpers: list a folder's file names in sorted order, check that external storage is
 * mounted, write a bitmap as a PNG, and test whether a path exists.
 */
package com.zenmelio.tuolaji.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class Utils {

	/**
	 * 获取目录下的文件名（不含路径），按名称排序，目录不存在或为空时返回空列表
	 */
	public static ArrayList<String> getFilesPath(String dir) {
		ArrayList<String> names = new ArrayList<String>();
		// list() gives null when the folder is missing, is not a folder, or cannot be read. That
		// case yields the empty list.
		String[] files = new File(dir).list();
		if (files != null) {
			// Sorted, so the manage grid and MO, which each list the folder, agree on an index.
			Arrays.sort(files);
			names.addAll(Arrays.asList(files));
		}
		return names;
	}

	/**
	 * SD卡是否已挂载
	 */
	public static boolean sdCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 把图片保存为 dir/name，目录不存在时先创建；没有图片或写入失败时返回false
	 */
	public static boolean storeInSD(Bitmap bitmap, String dir, String name) {
		if (bitmap == null) {
			return false;
		}
		File directory = new File(dir);
		// Its result is ignored. If the folder still does not exist, FileOutputStream throws
		// FileNotFoundException, an IOException, and false is returned.
		directory.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(directory,
					name));
			// PNG is lossless, so the quality value 100 has no effect. compress returns false if
			// it cannot write.
			boolean stored = bitmap.compress(Bitmap.CompressFormat.PNG, 100,
					out);
			out.close();
			return stored;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean fileExist(String path) {
		return new File(path).exists();
	}

}
