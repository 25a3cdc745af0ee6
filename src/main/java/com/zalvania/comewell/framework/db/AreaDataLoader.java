package com.zalvania.comewell.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvania.comewell.framework.entity.AreaEntry;
import com.zalvania.comewell.framework.model.AreaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地地区表（省、市、区县），由服务器的地区更新同步
 */
public class AreaDataLoader {

	private final DatabasesHelper helper;

	public AreaDataLoader(Context context) {
		helper = new DatabasesHelper(context);
	}

	public void insert(AreaEntry entry) {
		helper.getWritableDatabase().insertWithOnConflict("area", null, values(entry), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void update(AreaEntry entry, String id) {
		helper.getWritableDatabase().update("area", values(entry), "id=?", new String[] { id });
	}

	public void delete(String id) {
		helper.getWritableDatabase().delete("area", "id=?", new String[] { id });
	}

	/**
	 * 某个城市的所有区县
	 */
	public List<AreaItem> getDistricts(String cityName) {
		List<AreaItem> list = new ArrayList<AreaItem>();
		Cursor c = helper.getReadableDatabase().rawQuery("select country from area where city=? order by id", new String[] { cityName });
		while (c.moveToNext()) {
			AreaItem item = new AreaItem();
			item.name = c.getString(0);
			list.add(item);
		}
		c.close();
		return list;
	}

	private ContentValues values(AreaEntry entry) {
		ContentValues values = new ContentValues();
		values.put("id", entry.id);
		values.put("province", entry.province);
		values.put("city", entry.city);
		values.put("country", entry.country);
		return values;
	}
}
