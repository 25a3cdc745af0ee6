/*
 * Creates a SQLite database named kfha at version 1 with location, area and version tables;
 * SQLiteOpenHelper calls onCreate only when that file is new. This file is separate from the
 * kfha.db used by BaseDao.
 */
package com.zalvania.comewell.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabasesHelper extends SQLiteOpenHelper{
	private static String name="kfha";
	private static int version=1;//版本号

	public DatabasesHelper(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql="create table location(address verchar(200),latitude float,longitude float)";
		db.execSQL(sql);
		db.execSQL("create table area(id varchar(20) primary key,province varchar(50),city varchar(50),country varchar(50))");
		db.execSQL("create table version(name varchar(20) primary key,value varchar(50))");
	}

	/**
	 * Empty, so raising version would run no migration and leave existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
