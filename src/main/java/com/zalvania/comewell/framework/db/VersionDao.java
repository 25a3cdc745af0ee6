package com.zalvania.comewell.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地地区数据的版本号
 */
public class VersionDao {

	private final DatabasesHelper helper;

	public VersionDao(Context context) {
		helper = new DatabasesHelper(context);
	}

	public void saveVersion(String version) {
		ContentValues values = new ContentValues();
		values.put("name", "area");
		values.put("value", version);
		helper.getWritableDatabase().insertWithOnConflict("version", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public String getVersion() {
		Cursor c = helper.getReadableDatabase().rawQuery("select value from version where name=?", new String[] { "area" });
		String version = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return version;
	}
}
