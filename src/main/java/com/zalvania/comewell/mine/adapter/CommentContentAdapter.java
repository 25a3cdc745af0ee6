/*
 * Binds the replies under a review to rows reading "name：text" above a date. Rows are recycled
 * through a ViewHolder kept in the view tag, so findViewById runs once per inflated row. The list
 * is held by reference and read on every bind.
 */
package com.zalvania.comewell.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.mine.bean.CommentContentInfo;

import java.util.List;

/**
 * 评价下的回复列表
 */
public class CommentContentAdapter extends BaseAdapter {

	private List<CommentContentInfo> list;
	private Context context;

	public CommentContentAdapter(List<CommentContentInfo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CommentContentInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle; a recycled row already carries its
		// holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_comment_content, null);
			holder.tv_say = (TextView) convertView.findViewById(R.id.tv_say);
			holder.say_time = (TextView) convertView.findViewById(R.id.say_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null name or text prints as "null" through string concatenation, for example
		// "null：ok".
		holder.tv_say.setText(list.get(position).name + "：" + list.get(position).evaluateInfo);
		holder.say_time.setText(list.get(position).evaluateDate);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_say, say_time;
	}
}
