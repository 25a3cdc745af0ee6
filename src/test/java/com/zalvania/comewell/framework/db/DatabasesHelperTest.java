package com.zalvania.comewell.framework.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabasesHelperTest {

	@Test
	public void locationRowIsKept() {
		SQLiteDatabase db = new DatabasesHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.execSQL("insert into location(address,latitude,longitude) values(?,?,?)", new Object[] { "西湖区", 30.25, 120.15 });
		Cursor c = db.rawQuery("select address from location", null);
		c.moveToFirst();
		assertEquals("西湖区", c.getString(0));
		c.close();
	}
}
