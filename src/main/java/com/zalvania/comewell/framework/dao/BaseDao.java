/*
 * Gives each DAO subclass a DbUtils handle opened on the kfha.db database file through the given
 * Context.
 */
package com.zalvania.comewell.framework.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * 数据库操作的基类<br>
 * 此类用户数据库操作的初始化<br>
 */
public class BaseDao {
	
	public DbUtils dbUtils;
	
	public BaseDao(Context context) {
		dbUtils = DbUtils.create(context, "kfha.db");
	}

}
