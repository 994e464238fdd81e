/*
 * Opens or creates an SQLite database and, on first creation, builds a single message table whose
 * columns, apart from the integer primary key _id, are declared with no type.
 */
package com.lanvaria.qushixi.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite数据库Helper
 *
 */
public class DBHelper extends SQLiteOpenHelper {
	public static final int VERSION = 1; // 版本号
	public static final String DB_NAME = "OB.db"; // 数据库名
	public static final String TBL_USERMESSAGE = "tblUserMessage"; // 表名

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 建表
		String sql = "create table " + TBL_USERMESSAGE
				+ "(_id integer primary key,msg_from_userid,msg_to_userid,msg_content,msg_sendtime,msg_read)";
		// Runs only when the database file is first created; the untyped columns accept values of
		// any SQLite storage class.
		db.execSQL(sql);

	}

	/**
	 * Empty, so raising VERSION leaves the existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
