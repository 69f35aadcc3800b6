/*
 * Holds values shared across the app: the wallpaper save directory on external storage, a block of
 * integer status codes, endpoint strings built on a common base, and two mutable static fields
 * that any class can assign and read.
 */
package com.zenmelio.tuolaji.constant;

import android.os.Environment;

import com.zenmelio.tuolaji.bean.IB;

import java.io.File;
import java.util.List;

public class Constant {

	public static String adkey = "";
	
	// jiagupic根目录
	public static final String SAVE_FOLDER = "_jiagupic";
	/**
	 * Evaluated once when the class loads, joining the external storage root and SAVE_FOLDER with
	 * the platform separator.
	 */
	public static final String SAVE_PATH = Environment
			.getExternalStorageDirectory() + File.separator + SAVE_FOLDER;
	
	

	/**
	 * Static and not final, so every reader sees the same list, and it is null until some code
	 * assigns it.
	 */
	public static List<IB> imageList;
	
	// 传递状态码
	public static final int BASE = 10000;

	/**
	 * Each status code is BASE plus its own offset, so SHARING_ERROR is 10001 and SAVING is 10012;
	 * a new code should take the next offset to stay distinct.
	 */
	public static final int SHARING_ERROR = BASE + 1;
	public static final int SHARING_SUCCESSFUL = BASE + 2;
	public static final int PAPER_SETTING_OK = BASE + 3;
	public static final int PAPER_SETTING_ERROR = BASE + 4;
	public static final int DOWN_SUCCESSFUL = BASE + 5;
	public static final int DOWN_ERROR = BASE + 6;

	public static final int GET_DATA_OK = BASE + 7;
	public static final int GET_DATA_FAILED = BASE + 8;

	public static final int NET_ERROR = BASE + 9;

	public static final int LOADING_NOT_FINISHED = BASE + 10;
	public static final int LOADING_ERROR = BASE + 11;

	public static final int SAVING = BASE + 12;
																			
	public static String DATA_FROM_SERVER;

	// 服务器接口根地址
	public static final String BASE_URL = "http://www.wallpaper-server.example:8080/walltone";
	public static String getAdmob="http://www.wallpaper-server.example:8080//walltone/getAds?aId=";

	public static final String GET_CATEGORY_INFOS = BASE_URL
			+ "/getCategoryInfo";
	/**
	 * Ends with the query parameter name, so callers append the category code directly to this
	 * string.
	 */
	public static final String GET_CATEGORY_IMAGES = BASE_URL
			+ "/GetCategoryImages?categoryCode="; // 根据categoryCode获取对应分类下的壁纸
	public static final String SERVER_URL = "http://www.wallpaper-server.example:8080/";

}
