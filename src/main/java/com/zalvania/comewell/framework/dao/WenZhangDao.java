/*
 * Keeps WenZhang articles through the inherited DbUtils handle: saving first deletes every stored
 * article and then inserts the new one, and reading returns the first row or null; every
 * DbException is printed and swallowed.
 */
package com.zalvania.comewell.framework.dao;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.zalvania.comewell.framework.bean.WenZhang;

/**
 * 文章操作的dao<br>
 */
public class WenZhangDao extends BaseDao{

	public WenZhangDao(Context context) {
		super(context);
	}
	
	/**
	 * 清空已有文章后保存信息<br>
	 * @param wenZhang
	 * @return void
	 */
	public void saveWenZhang(WenZhang wenZhang) {
		try {
			dbUtils.deleteAll(WenZhang.class);
			// If this save fails after deleteAll succeeded, no article is left stored.
			dbUtils.save(wenZhang);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}
	
	public WenZhang getWenZhang() {
		WenZhang userinfo=null;
		try {
			userinfo =  dbUtils.findFirst(WenZhang.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return userinfo;

	}
	/**
	 * 删除所有文章<br>
	 * @return void
	 */
	public void deleteUserInfo() {
		try {
			dbUtils.deleteAll(WenZhang.class);;
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

}
