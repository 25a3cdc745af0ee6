package com.zalvania.comewell.framework.activity;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类，持有调用者传入的同一个列表
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	private List<T> itemList;

	public MyBaseAdapter(Context context) {
	}

	public void setItemList(List<T> itemList) {
		this.itemList = itemList;
	}

	public List<T> getItemList() {
		return itemList;
	}

	@Override
	public int getCount() {
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
