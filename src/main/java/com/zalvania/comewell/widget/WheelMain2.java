/*
 * Binds three WheelViews in a supplied layout to pick a date between 2000 and 2100.
 * initDateTimePicker sets adapters, labels and start values. A listener on the year and month
 * wheels rebuilds the day range, so the days always match the chosen month. getTime turns the
 * wheel indexes back into a date string.
 */
package com.zalvania.comewell.widget;

import android.view.View;

import com.zalvania.comewell.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 只选年月日的滚轮，getTime给出"yyyy-MM-dd"。所在布局要有R.id.year、R.id.month、R.id.day。
 */
public class WheelMain2 {

	/**
	 * Year wheel index 0 is 2000, so index = year - 2000.
	 */
	private static final int START_YEAR = 2000, END_YEAR = 2100;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private boolean hasSelectTime;
	/**
	 * 要在initDateTimePicker之前设好，字号由它算出。
	 */
	public int screenheight;

	public WheelMain2(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	private String addZero(int num) {
		return num > 9 ? num + "" : "0" + num;
	}

	public String getTime() {
		// Indexes 24, 1 and 8 give "2024-02-09".
		return (wv_year.getCurrentItem() + START_YEAR) + "-" + addZero(wv_month.getCurrentItem() + 1) + "-"
				+ addZero(wv_day.getCurrentItem() + 1);
	}

	/**
	 * month从0起（0是一月），day从1起。
	 */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// The month is zero-based, as is the month wheel index, so it is used directly.
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		// The day adapter must exist first; setCurrentItem returns early while a wheel has no
		// adapter.
		updateDays();
		wv_day.setCurrentItem(day - 1);

		// 年或月变了，按大小月和闰年重设日的范围
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);

		// Integer division: screenheight 1920 gives 19, so 47 with hasSelectTime and 57 without.
		// With screenheight 0 the size is 0, and WheelView falls back to its default size.
		int textSize = hasSelectTime ? (screenheight / 100) * 5 / 2 : (screenheight / 100) * 3;
		wv_year.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_day.TEXT_SIZE = textSize;
	}

	private void updateDays() {
		// Calendar months are zero-based like the wheel index; day 1 avoids rolling into the next
		// month.
		Calendar calendar = new GregorianCalendar(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
		// February 2024 gives 1 to 29. A day index of 30 is clamped to 28 by setAdapter without
		// notifying listeners.
		wv_day.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}
}
