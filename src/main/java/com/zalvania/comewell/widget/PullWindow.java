/*
 * Wraps a PopupWindow holding a ListView of strings. setList installs the rows, and show places
 * the popup under an anchor. A row click first dismisses the popup, then passes the row position
 * and the current list to the listener.
 */
package com.zalvania.comewell.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择列表。点击一行把位置和列表交给监听器，然后关闭。
 */
public class PullWindow {

	public interface OnMyItemClickListener {
		public void onItemClick(int position, List<String> list);
	}

	public PopupWindow pw;
	private ListView listView;
	private List<String> list = new ArrayList<String>();
	private OnMyItemClickListener listener;

	public PullWindow(Context context) {
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed before the callback, so a listener that reopens the popup is not
				// closed again by this click.
				pw.dismiss();
				if (listener != null) {
					listener.onItemClick(position, list);
				}
			}
		});
		// Focusable, so the popup takes key and touch input while it is open.
		pw = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background is required for outside touches and the back key to dismiss a PopupWindow
		// on older platform versions.
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.setOutsideTouchable(true);
	}

	public void setListener(OnMyItemClickListener listener) {
		this.listener = listener;
	}

	public void setList(List<String> list) {
		// The same list is shown and handed to the listener, so a clicked position indexes the
		// right string.
		this.list = list;
		listView.setAdapter(new ArrayAdapter<String>(listView.getContext(), android.R.layout.simple_list_item_1, list));
	}

	/**
	 * 在anchor下方弹出，宽度为width。mode 1靠anchor右边对齐，mode 2靠左边对齐。
	 */
	public void show(View anchor, int width, int mode) {
		pw.setWidth(width);
		// Mode 1 shifts the popup right by the width difference: a 300px anchor and 200px popup
		// give an x offset of 100, so the right edges align. Any other mode uses offset 0.
		pw.showAsDropDown(anchor, mode == 1 ? anchor.getWidth() - width : 0, 0);
	}
}
