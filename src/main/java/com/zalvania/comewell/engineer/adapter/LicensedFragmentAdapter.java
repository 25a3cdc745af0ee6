/*
 * Shows one group per AddAuthParentBean, with its name and a three-column grid of AddAuthChildBean
 * entries. When a parent's Show flag is false, the expand toggle is hidden and at most six
 * children appear. When it is true, the collapsed state (isShow false) shows the first six and the
 * expanded state shows all of them, with the toggle's text and arrow matching. Tapping the toggle
 * passes the position and the state being requested to the GetCallback registered through Calback,
 * then flips isShow. A new row is inflated on each getView call.
 */
package com.zalvania.comewell.engineer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.engineer.bean.AddAuthChildBean;
import com.zalvania.comewell.engineer.bean.AddAuthParentBean;

import java.util.ArrayList;
import java.util.List;

public class LicensedFragmentAdapter extends BaseAdapter {

	private Context context;

	List<AddAuthParentBean> list;
	AccreditFragmentGridViewAdapter adapter;
	private List<AddAuthChildBean> list2;

	public LicensedFragmentAdapter(Context context, List<AddAuthParentBean> list) {
		super();
		this.list = list;
		this.context = context;
	}

	public void Calback(GetCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AddAuthParentBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.grab_order_explistview_group,
				null);
		list2 = new ArrayList<AddAuthChildBean>();
		GridView child = (GridView) view.findViewById(R.id.only_child_gridview);
		final TextView name = (TextView) view.findViewById(R.id.only_name);
		LinearLayout grab = (LinearLayout) view.findViewById(R.id.grab);
		ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
		TextView see_all = (TextView) view.findViewById(R.id.see_all);
		if (!list.get(position).Show) {
			// 不需要展开按钮
			grab.setVisibility(View.GONE);
			if (list.get(position).value.size() <= 6) {
				list2.addAll(list.get(position).value);
			} else {
				for (int i = 0; i < 6; i++) {
					list2.add(list.get(position).value.get(i));
				}
			}
		} else {
			list2 = new ArrayList<AddAuthChildBean>();
			if (!list.get(position).isShow) {
				// The collapsed state of an expandable group takes exactly the first six children,
				// so value must hold at least six entries here.
				for (int i = 0; i < 6; i++) {
					list2.add(list.get(position).value.get(i));
				}
				see_all.setText("查看更多");
				arrow.setBackgroundResource(R.drawable.icon_chakangengduo);
			} else {
				// The expanded state hands the parent's own child list to the grid instead of a
				// copy.
				list2 = list.get(position).value;
				see_all.setText("收起");
				arrow.setBackgroundResource(R.drawable.icon_shouqi);
			}

			grab.setVisibility(View.VISIBLE);
		}
		adapter = new AccreditFragmentGridViewAdapter(context, list2);
		child.setAdapter(adapter);
		setListViewHeight(child);
		name.setText(list.get(position).name);
		grab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback receives the state being moved to (true means expand) before isShow
				// is flipped below, so the bean still holds the old state during the call.
				if (!list.get(position).isShow) {
					callback.callback(position, true);
				} else {
					callback.callback(position, false);
				}
				adapter.notifyDataSetChanged();
				list.get(position).isShow = !list.get(position).isShow;
			}
		});
		return view;
	}

	GetCallback callback;

	public interface GetCallback {

		public void callback(int position, boolean isShow);

	}

	@SuppressLint("NewApi")
	public void setListViewHeight(GridView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// 每行3列，按行数累加高度
		int num = listAdapter.getCount() % 3 == 0 ? listAdapter.getCount() / 3
				: listAdapter.getCount() / 3 + 1;
		// The grid has three columns, so the row count rounds up: 7 children give 7 / 3 = 2 plus 1
		// = 3 rows. The first num items are measured, one per row, and each is taken as that row's
		// height.
		for (int i = 0, len = num; i < len; i++) {
			listAdapter.getCount();
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// A fixed 20 is added to the summed row heights before the size is applied.
		params.height = totalHeight + 20;
		listView.setLayoutParams(params);
	}
}
