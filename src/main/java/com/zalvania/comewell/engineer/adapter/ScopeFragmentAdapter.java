/*
 * Binds each list row to a titled group of strings shown in a nested three-column grid, with an
 * optional expand/collapse toggle. getView builds a fresh row on each call and picks which strings
 * go into the grid from the bean's Show and isShow flags. It hands them to a
 * ScopeFragmentGridViewAdapter and then sizes the grid through setListViewHeight. Clicking the
 * toggle reports the row position and the requested state through GetCallback, then flips isShow
 * on the bean. Calback must have been called before any toggle is clicked.
 */
package com.zalvania.comewell.engineer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.engineer.bean.ScopeListViewBean;

import java.util.ArrayList;
import java.util.List;

public class ScopeFragmentAdapter extends BaseAdapter {
	List<ScopeListViewBean> list;
	private Context context;
	/**
	 * Every getView call overwrites this field and list2, so they hold the grid adapter and string
	 * list of the most recently built row.
	 */
	ScopeFragmentGridViewAdapter adapter;
	private List<String> list2;
	GetCallback callback;

	public void Calback(GetCallback callback) {
		this.callback = callback;

	}

	public ScopeFragmentAdapter(Context context, List<ScopeListViewBean> list) {
		this.list = list;
		this.context = context;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ScopeListViewBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each row's grid gets
		// its own adapter.
		View view = View.inflate(context,
				R.layout.scopefragmentl_item_listview, null);
		list2 = new ArrayList<String>();
		GridView gv = (GridView) view.findViewById(R.id.gvscopellayout);
		TextView name = (TextView) view.findViewById(R.id.tvscopellayoutname);
		LinearLayout moreL = (LinearLayout) view
				.findViewById(R.id.Listviewmoreimgllayout);
		ImageView iv = (ImageView) view
				.findViewById(R.id.Listviewmoreimgsymbol);
		TextView moreT = (TextView) view
				.findViewById(R.id.Listviewmoreimgtitle);
		// With Show false there is no toggle, and the grid gets at most the first six values; for
		// example, nine values means six are shown.
		if (!list.get(position).Show) {
			moreL.setVisibility(View.GONE);
			if (list.get(position).value.size() <= 6) {
				list2.addAll(list.get(position).value);
			} else {
				for (int i = 0; i < 6; i++) {
					list2.add(list.get(position).value.get(i));
				}

			}

		} else {
			list2 = new ArrayList<String>();
			// In the collapsed state exactly the first six values are taken, so a row with Show
			// true needs at least six entries.
			if (!list.get(position).isShow) {
				for (int i = 0; i < 6; i++) {
					list2.add(list.get(position).value.get(i));
				}
				moreT.setText("查看更多");
				iv.setBackgroundResource(R.drawable.scopeicon2icon);

			} else {
				// In the expanded state the grid uses the bean's own value list directly.
				list2 = list.get(position).value;
				moreT.setText("收起");
				iv.setBackgroundResource(R.drawable.scopeicon1icon);

			}

			moreL.setVisibility(View.VISIBLE);
		}
		adapter = new ScopeFragmentGridViewAdapter(context, list2);
		gv.setAdapter(adapter);
		setListViewHeight(gv);
		name.setText(list.get(position).name);
		moreL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for the opposite of the current state (collapsed gives true), then flips
				// isShow so the next getView takes the other branch.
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

	@SuppressLint("NewApi")
	public void setListViewHeight(GridView gridView) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();

		if (listAdapter != null) {
			int totalHeight = 0;
			// 每行3项, 计算行数
			int rowCount = listAdapter.getCount() % 3 == 0 ? listAdapter.getCount() / 3
					: listAdapter.getCount() / 3 + 1;
			for (int i = 0, len = rowCount; i < len; i++) {
				listAdapter.getCount();
				// Measures one item per row (items 0 to rowCount-1) with unspecified constraints
				// and sums their heights, which assumes all items share one height.
				View listItem = listAdapter.getView(i, null, gridView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 累加每行的高度
			}

			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			// A fixed height makes the grid show all rows inside the list row; the extra 20 is
			// added in pixels.
			params.height = totalHeight + 20;
			// 列表项对其中的间隔
			gridView.setLayoutParams(params);
		}
	}

	/**
	 * Receives the row position and the expand state that a toggle click requests.
	 */
	public interface GetCallback {
		public void callback(int position, boolean isShow);
	}

}
