/*
 * Backs a list of MessageInfo items, each row showing the message content and a time string that
 * DateUtil formats from its pushTime. getTime is a separate helper that turns a push time given in
 * seconds into a relative-date label, storing the result in the shared time field before returning
 * it.
 */
package com.zalvania.comewell.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.main.bean.MessageInfo;
import com.zalvania.comewell.util.DateUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private final List<MessageInfo> list;
	private String time;
	private final Context context;
	public MessageAdapter(List<MessageInfo> list,Context context) {
		this.list = list;
		this.context = context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MessageInfo getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public String getTime(long pushTimes) {
		// Seconds become milliseconds, and because pushTimes is a long the product does not
		// overflow; for example, 1,700,000,000 gives 1,700,000,000,000.
		long currTime = 1000 * pushTimes;
		// today is moved back to local midnight and serves as the boundary for every bucket below.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.MILLISECOND, 0);
		if (currTime >= today.getTimeInMillis()) {// 今天
			Date date = new Date(currTime);
			SimpleDateFormat dfType = new SimpleDateFormat("HH:mm");
			time = dfType.format(date);
		} else if (today.getTimeInMillis() > currTime
				&& currTime >= (today.getTimeInMillis() - 24 * 60 * 60 * 1000)) {// 昨天
			// A day is 24*60*60*1000 = 86,400,000 ms, so this bucket covers the whole calendar day
			// before midnight.
			time = "昨天";
		} else if ((today.getTimeInMillis() - 24 * 60 * 60 * 1000) > currTime
				&& currTime >= (today.getTimeInMillis() - 24 * 60 * 60 * 1000 * 6)) {// 六天以内
			// This bucket runs from six days before midnight up to the start of yesterday; six
			// days is 518,400,000 ms, which still fits in an int.
			Date date = new Date(currTime);
			SimpleDateFormat dfType = new SimpleDateFormat("EE");
			// Matching works only when the default locale formats EE as the Chinese short weekday
			// names; each one is mapped to its long form.
			if (dfType.format(date).equals("周一")) {
				time = "星期一";
			} else if (dfType.format(date).equals("周二")) {
				time = "星期二";
			} else if (dfType.format(date).equals("周三")) {
				time = "星期三";
			} else if (dfType.format(date).equals("周四")) {
				time = "星期四";
			} else if (dfType.format(date).equals("周五")) {
				time = "星期五";
			} else if (dfType.format(date).equals("周六")) {
				time = "星期六";
			} else if (dfType.format(date).equals("周日")) {
				time = "星期日";
			}

		} else {
			Date date = new Date(currTime);
			SimpleDateFormat dfType = new SimpleDateFormat("MM月dd日");
			// Anything older than six days falls through to month and day.
			time = dfType.format(date);
		}
		return time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_listview, null);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_item_content);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_item_time);
			// The holder is stored as the tag so a recycled row skips its findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_content.setText(list.get(position).content);
		String timeStr = DateUtil.getStringDateFromMilliseconds(Long.valueOf(list.get(position).pushTime));
		viewHolder.tv_time.setText(timeStr);
		return convertView;
	}

	class ViewHolder {
		TextView tv_charactar;
		TextView tv_content;
		TextView tv_time;
	}

}
