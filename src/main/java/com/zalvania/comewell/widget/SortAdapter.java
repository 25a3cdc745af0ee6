/*
 * Adapter for a list of SortModel rows, built in code. A row shows a grey letter header only when
 * it is the first row for its letter, which getPositionForSection finds by scanning from the top.
 * The list is expected to be sorted, as PinyinComparator does.
 */
package com.zalvania.comewell.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 按首字母分组的列表：每组第一行上面显示该组字母。
 */
public class SortAdapter extends BaseAdapter {

	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 换成新的数据并刷新
	 */
	public void updateListView(List<SortModel> list) {
		// The adapter keeps the given list itself, not a copy.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are built in code once and later recycled through the holder stored in the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			viewHolder.tvLetter = new TextView(mContext);
			viewHolder.tvLetter.setBackgroundColor(Color.LTGRAY);
			viewHolder.tvLetter.setPadding(20, 4, 20, 4);
			viewHolder.tvTitle = new TextView(mContext);
			viewHolder.tvTitle.setPadding(20, 20, 20, 20);
			layout.addView(viewHolder.tvLetter);
			layout.addView(viewHolder.tvTitle);
			view = layout;
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The header is placed by first occurrence, so rows sharing a letter must be adjacent or
		// later groups lose their header.
		String letter = list.get(position).getSortLetters();
		// 该组第一次出现的位置才显示字母
		if (position == getPositionForSection(letter.charAt(0))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(letter);
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(list.get(position).getName());
		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * 首字母为section的第一行的位置，没有则为-1
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top, repeated for every row shown.
		for (int i = 0; i < getCount(); i++) {
			// Compares the uppercased first character with the section code: for letters A, A, B,
			// section 'B' returns 2.
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
