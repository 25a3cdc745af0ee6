// Stand-in for xUtils 2.x DbUtils: stores plain objects, one SQLite table per class, one column per field.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized DbUtils create(Context context, String dbName) {
		String key = context.getApplicationContext().getDatabasePath(dbName).getPath();
		DbUtils dbUtils = instances.get(key);
		if (dbUtils == null || !dbUtils.db.isOpen()) {
			dbUtils = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			instances.put(key, dbUtils);
		}
		return dbUtils;
	}

	public synchronized void save(Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			createTableIfNotExist(type);
			ContentValues values = new ContentValues();
			Field id = null;
			for (Field field : columns(type)) {
				Object value = field.get(entity);
				if (isId(field)) {
					id = field;
					if (value == null || ((Number) value).longValue() == 0) {
						continue;
					}
				}
				put(values, field.getName(), value);
			}
			// The new row id is written back into an id field left at 0, which xUtils 2.x does
			// only in saveBindingId, not in save.
			long rowId = db.insertOrThrow(table(type), null, values);
			if (id != null && ((Number) id.get(entity)).longValue() == 0) {
				if (id.getType() == int.class || id.getType() == Integer.class) {
					id.set(entity, (int) rowId);
				} else {
					id.set(entity, rowId);
				}
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized <T> List<T> findAll(Class<T> type) throws DbException {
		return query(type, null);
	}

	public synchronized <T> T findFirst(Class<T> type) throws DbException {
		List<T> list = query(type, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized void deleteAll(Class<?> type) throws DbException {
		try {
			// xUtils 2.x returns early when the table does not exist, instead of creating it.
			createTableIfNotExist(type);
			db.delete(table(type), null, null);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Class<T> type, String limit) throws DbException {
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			// A missing table is created and an empty list comes back, where xUtils 2.x findAll
			// and findFirst return null for a table that does not exist.
			createTableIfNotExist(type);
			cursor = db.query(table(type), null, null, null, null, null, "rowid", limit);
			while (cursor.moveToNext()) {
				T entity = type.getDeclaredConstructor().newInstance();
				for (Field field : columns(type)) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, read(cursor, index, field.getType()));
					}
				}
				result.add(entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private void createTableIfNotExist(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (");
		boolean first = true;
		for (Field field : columns(type)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
			if (isId(field)) {
				sql.append(" PRIMARY KEY AUTOINCREMENT");
			}
		}
		db.execSQL(sql.append(')').toString());
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_').replace('$', '_');
	}

	private static boolean isId(Field field) {
		return ("id".equals(field.getName()) || "_id".equals(field.getName()))
				&& (field.getType() == int.class || field.getType() == long.class
				|| field.getType() == Integer.class || field.getType() == Long.class);
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int m = field.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || field.isSynthetic() || sqlType(field.getType()) == null) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static void put(ContentValues values, String name, Object value) {
		if (value == null) {
			values.putNull(name);
		} else if (value instanceof Boolean) {
			values.put(name, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Number && !(value instanceof Double || value instanceof Float)) {
			values.put(name, ((Number) value).longValue());
		} else if (value instanceof Number) {
			values.put(name, ((Number) value).doubleValue());
		} else {
			values.put(name, value.toString());
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> t) {
		if (t == String.class) {
			return cursor.getString(index);
		}
		if (t == int.class || t == Integer.class) {
			return cursor.getInt(index);
		}
		if (t == long.class || t == Long.class) {
			return cursor.getLong(index);
		}
		if (t == short.class || t == Short.class) {
			return cursor.getShort(index);
		}
		if (t == boolean.class || t == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		if (t == float.class || t == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getDouble(index);
	}
}
