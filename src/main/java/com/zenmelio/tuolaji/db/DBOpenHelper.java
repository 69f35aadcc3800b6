/*
 * Creates the local SQLite database at version 1 with one table that stores an image-info text
 * value per category code; onUpgrade has no steps.
 */
package com.zenmelio.tuolaji.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作工具类
 * 
 * 
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "jiagu.db";
	private static final int DB_VERSION = 1;
	private Context context;

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The schema does not make code unique, so inserting the same code twice adds a second
		// row.
		String sql = "CREATE TABLE CLASSIFYIMAGE (id integer primary key autoincrement,image_infos text,code text)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
