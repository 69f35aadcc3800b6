/*
 * Wraps the helper to store and look up image-info text by category code. open must run before
 * insertImageInfo, getImageInfo or close, because they all use the database handle that open
 * assigns.
 */
package com.zenmelio.tuolaji.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作类
 * 
 * 
 */
public class DBOptionService {
	private Context context;
	private DBOpenHelper database;
	private SQLiteDatabase sqliteDabase;
	private static DBOptionService dbService;

	private DBOptionService(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a fresh instance and overwrites the static field, so two callers get
	 * different objects.
	 */
	public static DBOptionService getInstance(Context context) {
		dbService = new DBOptionService(context);
		return dbService;
	}

	// 开启数据库
	public void open() {
		database = new DBOpenHelper(context);
		try {

			sqliteDabase = database.getWritableDatabase();

		} catch (Exception e) {

			// If a writable handle cannot be opened, this falls back to a readable one so queries
			// can still run.
			sqliteDabase = database.getReadableDatabase();
		}
	}

	// 关闭数据库
	public void close() {
		sqliteDabase.close();
		database.close();
	}

	/**
	 * 向数据库添加分类下的壁纸
	 * @param image_infos 壁纸信息
	 * @param code    壁纸的类型  例如：风景，人物，...
	 */
	public void insertImageInfo(String image_infos, String code) {
		ContentValues content = new ContentValues();
		content.put("image_infos", image_infos);
		content.put("code", code);
		sqliteDabase.insert("CLASSIFYIMAGE", null, content);
	}

	/**
	 * 根据分类获取壁纸
	 * @param code   分类   ：风景，人物，...
	 * @return	该分类下的所有 壁纸信息
	 */
	public String getImageInfo(String code) {

		String image_infos = null;
		Cursor cursor = sqliteDabase.rawQuery("select image_infos,code from CLASSIFYIMAGE where code = ?", new String[] { code });
		// Only the first matching row is read, so other rows with the same code are ignored; with
		// no match, null is returned.
		if (cursor.moveToNext()) {
			image_infos = cursor.getString(0);
		}
		cursor.close();

		return image_infos;
	}

}
