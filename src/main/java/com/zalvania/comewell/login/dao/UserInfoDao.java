/*
 * Stores and reads UserInfo rows through the inherited dbUtils. getUserInfo returns the first
 * stored row, or null when the lookup throws. updateUserInfo first deletes every UserInfo row and
 * then saves the new one.
 */
package com.zalvania.comewell.login.dao;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.zalvania.comewell.framework.dao.BaseDao;
import com.zalvania.comewell.login.bean.UserInfo;

public class UserInfoDao extends BaseDao {
	
	public UserInfoDao(Context context) {
		super(context);
	}
	
	public void saveUserInfo(UserInfo userinfo) throws DbException{
		dbUtils.save(userinfo);
	}
	
	public UserInfo getUserInfo(){
		UserInfo info = null;

		try {
			info = dbUtils.findFirst(UserInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	public void updateUserInfo(UserInfo userinfo) throws DbException{
		// Clearing every row first leaves the new record as the only one, so a later getUserInfo
		// returns it through findFirst.
		dbUtils.deleteAll(UserInfo.class);
		dbUtils.save(userinfo);
	}
	
	public void deleteUserInfo(){
		try {
			dbUtils.deleteAll(UserInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
