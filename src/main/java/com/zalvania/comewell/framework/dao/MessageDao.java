/*
 * Stores, lists and clears Message rows through the inherited DbUtils handle; every method catches
 * DbException, prints it and carries on, so a failure shows only as a stack trace.
 */
package com.zalvania.comewell.framework.dao;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.zalvania.comewell.framework.bean.Message;

import java.util.List;

/**
 * 消息操作的dao<br>
 */
public class MessageDao extends BaseDao{

	public MessageDao(Context context) {
		super(context);
	}
	
	/**
	 * 保存信息<br>
	 * @param message
	 * @return void
	 */
	public void saveMessage(Message message) {
		try {
			dbUtils.save(message);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}
	
	public List<Message> getMessage() {
		List <Message> userinfo=null;
		try {
			userinfo =  (List <Message>) dbUtils.findAll(Message.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Stays null when findAll throws, so callers must check for null as well as for an empty
		// list.
		return userinfo;

	}
	/**
	 * 删除所有消息<br>
	 * @return void
	 */
	public void deleteUserInfo() {
		try {
			dbUtils.deleteAll(Message.class);;
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

}
