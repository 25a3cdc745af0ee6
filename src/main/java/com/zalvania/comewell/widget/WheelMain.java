/*
 * Drives four scrolling wheels found in a supplied view: year, month, day and a three-slot
 * time-of-day wheel. As the user scrolls, the day wheel's range follows month length and leap
 * years. One of the three init methods must run before getTime, because only they look the wheels
 * up by id and attach adapters and change listeners. The first offers any date in a fixed span,
 * the second and third only dates from a given day onward, and the third also hides time slots too
 * close to a given instant. getTime turns wheel positions back into text using static start
 * values, which the second and third init methods overwrite, so every instance shares them.
 */
package com.zalvania.comewell.widget;

import android.view.View;

import com.zalvania.comewell.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the wheel references between an init call and getTime. The wheel fields stay null until an
 * init method assigns them, so getTime needs an init call first.
 */
public class WheelMain {

	/**
	 * Container searched by id for the wheels. An init method reads whatever view is stored at the
	 * moment it runs.
	 */
	private View view;
	/**
	 * Assigned only inside the init methods. Package-private, so other classes in this package can
	 * read the wheel positions directly.
	 */
	WheelView wv_year;
	WheelView wv_month;
	WheelView wv_day;
	WheelView wv_hours;
	/**
	 * Upper year bound for the year wheel in initDateTimePicker and initDateTimePicker3. Because
	 * it is static, setEND_YEAR affects every instance that is initialised afterwards.
	 */
	private static int END_YEAR = 2100;
	/**
	 * Offset added to the year wheel's item index to get a real year, both in getTime and in the
	 * listeners. Example: START_YEAR 2000 and item 24 give 2024. initDateTimePicker uses it as the
	 * first year; the second and third init methods replace it with their year argument.
	 */
	static int START_YEAR=2000;
	/**
	 * Month number at month item 0 while the first year is selected. It is 1 unless
	 * initDateTimePicker2 or initDateTimePicker3 set it to month + 1.
	 */
	private static int START_MONTH = 1;
	/**
	 * Day number at day item 0 while the first year and first month are both selected.
	 * initDateTimePicker2 sets it to day + 1 and initDateTimePicker3 to day, matching the first
	 * value of their day adapters.
	 */
	private static int START_DAY = 1;

	/**
	 * Read only at the end of each init method to size the wheel text, so it must be assigned
	 * before the init call. Left at 0, the computed size is 0.
	 */
	public int screenheight;
	private WheelView province;
	private WheelView city;
	private WheelView area;
	/**
	 * Chooses getTime's output (year-month only, or full date plus time slot) and the factor used
	 * for text size.
	 */
	private boolean hasSelectTime;

	/**
	 * Date-only mode: getTime returns just year and month.
	 */
	public WheelMain(View view) {
		super();
		this.view = view;
		hasSelectTime = false;
		// setView only stores the reference again; no wheel is touched until an init method runs.
		setView(view);
	}

	/**
	 * Passing true makes getTime add the day and the time slot, and selects the smaller text
	 * factor.
	 */
	public WheelMain(View view, boolean hasSelectTime) {
		super();
		this.view = view;
		this.hasSelectTime = hasSelectTime;
		setView(view);
	}

	/**
	 * Pads to two digits by prefixing "0" to any value of 9 or less: 7 becomes "07", 0 becomes
	 * "00", and 12 stays "12".
	 */
	private String addZero(int num) {
		if (num > 9) {
			return num + "";
		} else {
			return "0" + num;
		}
	}

	public static int getEND_YEAR() {
		return END_YEAR;
	}

	public static int getSTART_YEAR() {
		return START_YEAR;
	}

	/**
	 * Only adapters built after this call use the new bound; wheels already set up keep their
	 * range.
	 */
	public static void setEND_YEAR(int eND_YEAR) {
		END_YEAR = eND_YEAR;
	}

	/**
	 * Besides the range of later year wheels, this also shifts the offset getTime adds, so
	 * changing it after init changes the reported year.
	 */
	public static void setSTART_YEAR(int sTART_YEAR) {
		START_YEAR = sTART_YEAR;
	}

	/**
	 * Builds "year-month" without padding in date-only mode; otherwise builds "yyyy-MM-dd slot",
	 * zero-padding month and day.
	 */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		// The month offset depends on the year wheel. When the first year is selected, the month
		// wheel in the second and third init methods starts at START_MONTH. Example: START_MONTH 5
		// and month item 2 give "2024-7"; in any later year, item 2 gives 3.
		if (!hasSelectTime) {
			sb.append((wv_year.getCurrentItem() + START_YEAR)).append("-")
					.append((wv_month.getCurrentItem() + (wv_year.getCurrentItem() == 0 ? START_MONTH : 1)));
		} else {
			// The same index means different slots depending on how many items the hour wheel
			// holds. It holds three normally, two once the morning slot is dropped, and one when
			// only the evening remains. Example: item 0 with two items gives "12:00-18:00". If no
			// branch matches, hour stays null and StringBuffer appends the text "null".
			String hour = null;
			if (wv_hours.getAdapter().getItemsCount() == 1) {
				if (wv_hours.getCurrentItem() == 0) {
					hour = "18:00-22:00";
				}
			} else if (wv_hours.getAdapter().getItemsCount() == 2) {
				if (wv_hours.getCurrentItem() == 0) {
					hour = "12:00-18:00";
				} else if (wv_hours.getCurrentItem() == 1) {
					hour = "18:00-22:00";
				}
			} else {
				if (wv_hours.getCurrentItem() == 0) {
					hour = "8:00-12:00";
				} else if (wv_hours.getCurrentItem() == 1) {
					hour = "12:00-18:00";
				} else if (wv_hours.getCurrentItem() == 2) {
					hour = "18:00-22:00";
				}
			}
			// Only the first month of the first year has a day wheel starting at START_DAY; every
			// other month's day wheel starts at 1. Example: START_DAY 15 with day item 3 gives
			// "18".
			if (wv_year.getCurrentItem() == 0) {
				if (wv_month.getCurrentItem() == 0) {
					sb.append(wv_year.getCurrentItem() + START_YEAR).append("-")
							.append(addZero(wv_month.getCurrentItem() + START_MONTH))
							.append("-")
							.append(addZero(wv_day.getCurrentItem() + START_DAY))
							.append(" ").append(hour);
				} else {
					// First year but a later month: months are still offset by START_MONTH, while
					// days count from 1.
					sb.append(wv_year.getCurrentItem() + START_YEAR).append("-")
							.append(addZero(wv_month.getCurrentItem() + START_MONTH))
							.append("-")
							.append(addZero(wv_day.getCurrentItem() + 1))
							.append(" ").append(hour);
				}

			} else {
				// Any later year uses full ranges, so month and day indices are both offset by 1.
				sb.append(wv_year.getCurrentItem() + START_YEAR).append("-")
						.append(addZero(wv_month.getCurrentItem() + 1))
						.append("-")
						.append(addZero(wv_day.getCurrentItem() + 1))
						.append(" ").append(hour);
			}

		}
		return sb.toString();
	}

	public View getView() {
		return view;
	}

	/**
	 * Stores the reference only. Wheels already looked up stay bound to the old view until an init
	 * method runs again.
	 */
	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Delegates with the first time slot selected.
	 */
	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	/**
	 * Offers any date from START_YEAR to END_YEAR, with all wheels cyclic. month is 0-based (0 is
	 * January), since it is used directly as an index into a 1..12 wheel; day is 1-based, given
	 * setCurrentItem(day - 1). h is the initial time-slot index.
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		// Month numbers with 31 days, stored as strings. Each int month is passed through
		// String.valueOf before contains, otherwise an Integer would never match.
		final String city_string[] = { "1", "3", "5", "7", "8", "10", "12" };
		// Months with 30 days; a month in neither list is treated as February.
		final String city_string2[] = { "4", "6", "9", "11" };
	

		final List list_big = Arrays.asList(city_string);
		final List list_little = Arrays.asList(city_string2);
		wv_year = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				START_YEAR, END_YEAR);
		wv_year.setAdapter(numericWheelAdapter1);
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		// Index relative to START_YEAR: year 2024 with START_YEAR 2000 gives item 24. A year below
		// START_YEAR gives a negative index.
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,
				12);
		wv_month.setAdapter(numericWheelAdapter2);
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// month + 1 turns the 0-based argument into the calendar number used in the lists.
		// Example: month 1 gives "2", which is in neither list, so the February branch decides.
		if (list_big.contains(String.valueOf(month + 1))) {
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
					1, 31);
			wv_day.setAdapter(numericWheelAdapter3);
		} else if (list_little.contains(String.valueOf(month + 1))) {
			NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(
					1, 30);
			wv_day.setAdapter(numericWheelAdapter4);
		} else {
			// Gregorian leap rule: 2024 and 2000 (divisible by 400) give 29 days, while 2100
			// (divisible by 100 but not 400) gives 28.
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
			{
				NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(
						1, 29);
				wv_day.setAdapter(numericWheelAdapter5);
			} else {
				NumericWheelAdapter numericWheelAdapter6 = new NumericWheelAdapter(
						1, 28);
				wv_day.setAdapter(numericWheelAdapter6);
			}
		}
		wv_day.setLabel("日");
		// Set after the adapter is chosen, so the index refers to the final day range.
		wv_day.setCurrentItem(day - 1);

		wv_hours = (WheelView) view.findViewById(R.id.hours);
		wv_hours.sethour(true);
		NumericWheelAdapter numericWheelAdapter7;
			// Three items with indices 0 to 2, which getTime maps to the morning, afternoon and
			// evening slots.
			numericWheelAdapter7 = new NumericWheelAdapter(0, 2);
		wv_hours.setAdapter(numericWheelAdapter7);
		wv_hours.setCyclic(true);
		wv_hours.setCurrentItem(h);


		// Only February depends on the year, yet this rebuilds the day adapter for whatever month
		// is current, reading the month wheel assigned above. The day position is left as it was.
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;

				if (list_big
						.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
							1, 31);
					wv_day.setAdapter(numericWheelAdapter1);
				} else if (list_little.contains(String.valueOf(wv_month
						.getCurrentItem() + 1))) {
					NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
							1, 30);
					wv_day.setAdapter(numericWheelAdapter2);
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0) {
						NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
								1, 29);
						wv_day.setAdapter(numericWheelAdapter3);
					} else {
						NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(
								1, 28);
						wv_day.setAdapter(numericWheelAdapter4);
					}
				}
			}
		};
		// newValue is an index on the 1..12 wheel, so adding 1 gives the month number. The leap
		// test uses the current year item plus START_YEAR.
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				if (list_big.contains(String.valueOf(month_num))) {
					NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
							1, 31);
					wv_day.setAdapter(numericWheelAdapter1);
				} else if (list_little.contains(String.valueOf(month_num))) {
					NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
							1, 30);
					wv_day.setAdapter(numericWheelAdapter2);
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0) {
						NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
								1, 29);
						wv_day.setAdapter(numericWheelAdapter3);
					} else {
						NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(
								1, 28);
						wv_day.setAdapter(numericWheelAdapter4);
					}
				}
			}
		};
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		// Integer division by 100 happens first. Example: screenheight 1920 gives 19, so the time
		// mode uses 19 * 5 / 2 = 47 and date-only mode uses 57.
		int textSize = 0;
		if (hasSelectTime) {
			textSize = (screenheight / 100) * 5 / 2;
		} else {
			textSize = (screenheight / 100) * 3;
		}
		wv_day.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;
		wv_hours.TEXT_SIZE = textSize;

	}

	/**
	 * Delegates with the first time slot selected.
	 */
	public void initDateTimePicker2(int year, int month, int day) {
		initDateTimePicker2(year, month, day, 0, 0);
	}

	/**
	 * Offers only dates after the given day. The year wheel runs from year to year + 100, months
	 * start at month + 1 and days at day + 1. All three wheels are non-cyclic, so scrolling cannot
	 * wrap back to an excluded date.
	 */
	public void initDateTimePicker2(int year, int month, int day, int h, int m) {
		final String city_string[] = { "1", "3", "5", "7", "8", "10", "12" };
		final String city_string2[] = { "4", "6", "9", "11" };
		final List list_big = Arrays.asList(city_string);
		final List list_little = Arrays.asList(city_string2);
		// The statics are set before any adapter is built, so the getTime and listener offsets
		// match the ranges created below.
		START_YEAR = year;
		START_MONTH = month + 1;
		START_DAY = day + 1;
		wv_year = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				year, year + 100);
		wv_year.setAdapter(numericWheelAdapter1);
		wv_year.setCyclic(false);
		wv_year.setLabel("年");
		// Each wheel starts at item 0, which is the day after the given date in the same month and
		// year.
		wv_year.setCurrentItem(0);

		wv_month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
				month + 1, 12);
		wv_month.setAdapter(numericWheelAdapter2);
		wv_month.setCyclic(false);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(0);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(false);
		// Example: month 4 (May) and day 20 give a day wheel of 21 to 31.
		if (list_big.contains(String.valueOf(month + 1))) {
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
					day + 1, 31);
			wv_day.setAdapter(numericWheelAdapter3);
		} else if (list_little.contains(String.valueOf(month + 1))) {
			NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(
					day + 1, 30);
			wv_day.setAdapter(numericWheelAdapter4);
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(
						day + 1, 29);
				wv_day.setAdapter(numericWheelAdapter5);
			} else {
				NumericWheelAdapter numericWheelAdapter6 = new NumericWheelAdapter(
						day + 1, 28);
				wv_day.setAdapter(numericWheelAdapter6);
			}

		}
		wv_day.setLabel("日");
		wv_day.setCurrentItem(0);

		wv_hours = (WheelView) view.findViewById(R.id.hours);
		wv_hours.sethour(true);
		NumericWheelAdapter numericWheelAdapter7;
			numericWheelAdapter7 = new NumericWheelAdapter(0, 2);
		wv_hours.setAdapter(numericWheelAdapter7);
		wv_hours.setCyclic(true);
		wv_hours.setCurrentItem(h);


		// Rebuilds the month and day ranges depending on whether the user has returned to the
		// first year.
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				// Back on the first year, the month wheel is restored to start at month + 1 and
				// the day wheel at day + 1, so earlier dates stay excluded.
				if (wv_year.getCurrentItem() == 0) {
					NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
							month + 1, 12);
					wv_month.setAdapter(numericWheelAdapter1);
					// Resetting the month to item 0 means the check right after takes the
					// first-month branch.
					wv_month.setCurrentItem(0);

					if (wv_month.getCurrentItem() == 0) {
						if (list_big.contains(String.valueOf(month + 1))) {
							NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
									day + 1, 31);
							wv_day.setAdapter(numericWheelAdapter3);
						} else if (list_little.contains(String.valueOf(month + 1))) {
							NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(
									day + 1, 30);
							wv_day.setAdapter(numericWheelAdapter4);
						} else {
							if (((year_num % 4 == 0) && (year_num % 100 != 0))
									|| (year_num % 400 == 0)) {
								NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(
										day + 1, 29);
								wv_day.setAdapter(numericWheelAdapter5);
							} else {
								NumericWheelAdapter numericWheelAdapter6 = new NumericWheelAdapter(
										day + 1, 28);
								wv_day.setAdapter(numericWheelAdapter6);
							}
						}
					} else {
						// Reads the month index plus 1 as the month number, which assumes the
						// month wheel starts at January.
						if (list_big.contains(String.valueOf(wv_month
								.getCurrentItem() + 1))) {
							NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
									1, 31);
							wv_day.setAdapter(numericWheelAdapter7);
						} else if (list_little.contains(String.valueOf(wv_month
								.getCurrentItem() + 1))) {
							NumericWheelAdapter numericWheelAdapter8 = new NumericWheelAdapter(
									1, 30);
							wv_day.setAdapter(numericWheelAdapter8);
						} else {
							if ((year_num % 4 == 0 && year_num % 100 != 0)
									|| year_num % 400 == 0) {
								NumericWheelAdapter numericWheelAdapter9 = new NumericWheelAdapter(
										1, 29);
								wv_day.setAdapter(numericWheelAdapter9);
							} else {
								NumericWheelAdapter numericWheelAdapter10 = new NumericWheelAdapter(
										1, 28);
								wv_day.setAdapter(numericWheelAdapter10);
							}
						}
					}
					// The day resets to item 0 so its position never points past the end of a
					// rebuilt, shorter range.
					wv_day.setCurrentItem(0);
				} else {
					// Later year: full 1..12 months starting at January. Because the month resets
					// to item 0, the day wheel gets January's 31 days.
					NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
							1, 12);
					wv_month.setAdapter(numericWheelAdapter1);
					wv_month.setCurrentItem(0);
					if (list_big.contains(String.valueOf(wv_month
							.getCurrentItem() + 1))) {
						NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(
								1, 31);
						wv_day.setAdapter(numericWheelAdapter4);
					} else if (list_little.contains(String.valueOf(wv_month
							.getCurrentItem() + 1))) {
						NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(
								1, 30);
						wv_day.setAdapter(numericWheelAdapter5);
					} else {
						if (((year_num % 4 == 0) && (year_num % 100 != 0))
								|| (year_num % 400 == 0)) {
							NumericWheelAdapter numericWheelAdapter6 = new NumericWheelAdapter(
									1, 29);
							wv_day.setAdapter(numericWheelAdapter6);
						} else {
							NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
									1, 28);
							wv_day.setAdapter(numericWheelAdapter7);
						}
					}
					wv_day.setCurrentItem(0);
				}
			}
		};
		// The offset matches the month wheel's first value. Example: month 4 with newValue 2 gives
		// 5 + 2 = 7, July, so 31 days.
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + (wv_year.getCurrentItem() == 0 ? month + 1 : 1);
				if (wv_year.getCurrentItem() == 0) {
					// Only the first month of the first year keeps day + 1 as the lower bound;
					// other months start at 1.
					if (wv_month.getCurrentItem() == 0) {
						if (list_big.contains(String.valueOf(month_num))) {
							NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
									day + 1, 31);
							wv_day.setAdapter(numericWheelAdapter1);
						} else if (list_little.contains(String
								.valueOf(month_num))) {
							NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
									day + 1, 30);
							wv_day.setAdapter(numericWheelAdapter2);
						} else {
							if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
									.getCurrentItem() + START_YEAR) % 100 != 0)
									|| (wv_year.getCurrentItem() + START_YEAR)
											% 400 == 0) {
								NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
										day + 1, 29);
								wv_day.setAdapter(numericWheelAdapter3);
							} else {
								NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(
										day + 1, 28);
								wv_day.setAdapter(numericWheelAdapter4);
							}
						}
					} else {
						if (list_big.contains(String.valueOf(month_num))) {
							NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(
									1, 31);
							wv_day.setAdapter(numericWheelAdapter5);
						} else if (list_little.contains(String
								.valueOf(month_num))) {
							NumericWheelAdapter numericWheelAdapter6 = new NumericWheelAdapter(
									1, 30);
							wv_day.setAdapter(numericWheelAdapter6);
						} else {
							if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
									.getCurrentItem() + START_YEAR) % 100 != 0)
									|| (wv_year.getCurrentItem() + START_YEAR)
											% 400 == 0) {
								NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
										1, 29);
								wv_day.setAdapter(numericWheelAdapter7);
							} else {
								NumericWheelAdapter numericWheelAdapter8 = new NumericWheelAdapter(
										1, 28);
								wv_day.setAdapter(numericWheelAdapter8);
							}
						}
					}
					wv_day.setCurrentItem(0);
				} else {
					// Later years: the month wheel spans 1..12, so month_num is newValue + 1.
					if (list_big.contains(String.valueOf(month_num))) {
						NumericWheelAdapter numericWheelAdapter9 = new NumericWheelAdapter(
								1, 31);
						wv_day.setAdapter(numericWheelAdapter9);
					} else if (list_little.contains(String.valueOf(month_num))) {
						NumericWheelAdapter numericWheelAdapter10 = new NumericWheelAdapter(
								1, 30);
						wv_day.setAdapter(numericWheelAdapter10);
					} else {
						if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
								.getCurrentItem() + START_YEAR) % 100 != 0)
								|| (wv_year.getCurrentItem() + START_YEAR)
										% 400 == 0) {
							NumericWheelAdapter numericWheelAdapter11 = new NumericWheelAdapter(
									1, 29);
							wv_day.setAdapter(numericWheelAdapter11);
						} else {
							NumericWheelAdapter numericWheelAdapter12 = new NumericWheelAdapter(
									1, 28);
							wv_day.setAdapter(numericWheelAdapter12);
						}
					}
					wv_day.setCurrentItem(0);
				}
			}
		};
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		int textSize = 0;
		if (hasSelectTime) {
			textSize = (screenheight / 100) * 5 / 2;
		} else {
			textSize = (screenheight / 100) * 3;
		}
		wv_day.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;
		wv_hours.TEXT_SIZE = textSize;

	}

	/**
	 * Like initDateTimePicker2, but the day range includes the given day itself and years run up
	 * to END_YEAR. The hour wheel is also trimmed when that day is today. time is an
	 * epoch-millisecond instant compared against today's midnight.
	 */
	public void initDateTimePicker3(int year, int month, int day, long time) {
		// Truncates the current moment to midnight in the default time zone. Its getTimeInMillis
		// is the base for the slot boundaries at 12, 18 and 22 hours.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Only the day of month is taken, so today == day compares day numbers without regard to
		// month or year.
		int today = calendar.get(Calendar.DATE);
		START_YEAR = year;
		START_MONTH = month + 1;
		// day rather than day + 1, matching a day adapter whose first value is day.
		START_DAY = day;
		final String city_string[] = { "1", "3", "5", "7", "8", "10", "12" };
		final String city_string2[] = { "4", "6", "9", "11" };
		final List list_big = Arrays.asList(city_string);
		final List list_little = Arrays.asList(city_string2);

		wv_year = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				year, END_YEAR);
		wv_year.setAdapter(numericWheelAdapter1);
		wv_year.setCyclic(false);
		wv_year.setLabel("年");
		wv_year.setCurrentItem(0);

		wv_month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
				month + 1, 12);
		wv_month.setAdapter(numericWheelAdapter2);
		wv_month.setCyclic(false);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(0);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(false);

		if (list_big.contains(String.valueOf(month + 1))) {
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
					day, 31);
			wv_day.setAdapter(numericWheelAdapter3);
		} else if (list_little.contains(String.valueOf(month + 1))) {
			NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(
					day, 30);
			wv_day.setAdapter(numericWheelAdapter4);
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(
						day, 29);
				wv_day.setAdapter(numericWheelAdapter5);
			} else {
				NumericWheelAdapter numericWheelAdapter6 = new NumericWheelAdapter(
						day, 28);
				wv_day.setAdapter(numericWheelAdapter6);
			}
		}
		wv_day.setLabel("日");
		wv_day.setCurrentItem(0);

		wv_hours = (WheelView) view.findViewById(R.id.hours);
		// Set before any adapter is attached.
		wv_hours.setCurrentItem(0);
		wv_hours.sethour(true);

		// On the current day, drop time slots that start less than two hours from now
		if (today == day) {
			// Example: time at 10:30 plus two hours is 12:30, inside [12:00, 18:00), so the
			// adapter 1..2 leaves two items (afternoon and evening in getTime). At 17:00, plus two
			// hours gives 19:00, inside [18:00, 22:00), leaving only evening. Anything earlier
			// than 10:00 or from 20:00 keeps all three slots.
			if (time + 1000 * 60 * 60 * 2 >= calendar.getTimeInMillis()
					+ 60 * 60 * 1000 * 12
					&& time + 1000 * 60 * 60 * 2 < calendar.getTimeInMillis()
							+ 60 * 60 * 1000 * 18) {
				// A trimmed wheel is non-cyclic, so it cannot wrap around its reduced set.
				wv_hours.setCyclic(false);
				NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
						1, 2);
				wv_hours.setAdapter(numericWheelAdapter7);
			} else if (time + 1000 * 60 * 60 * 2 >= calendar.getTimeInMillis()
					+ 60 * 60 * 1000 * 18
					&& time + 1000 * 60 * 60 * 2 < calendar.getTimeInMillis()
							+ 60 * 60 * 1000 * 22) {
				NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
						2, 2);
				wv_hours.setAdapter(numericWheelAdapter7);
				wv_hours.setCyclic(false);
			} else {
				NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
						0, 2);
				wv_hours.setAdapter(numericWheelAdapter7);
				wv_hours.setCyclic(true);
			}
		} else {
			// A day other than today keeps all three slots.
			NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(0, 2);
			wv_hours.setAdapter(numericWheelAdapter7);
			wv_hours.setCyclic(true);
		}


		// Rebuilds month, day and hour ranges for the new year, then resets the hour and day
		// positions at the end.
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				System.out.println("年");

				// Back on the first year, months start at month + 1 and days at day. Here the
				// cutoff depends only on the day wheel being at its first item, without the today
				// == day comparison used during setup.
				if (wv_year.getCurrentItem() == 0) {
					NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
							month + 1, 12);
					wv_month.setAdapter(numericWheelAdapter1);
					wv_month.setCurrentItem(0);

					if (list_big.contains(String.valueOf(month + 1))) {
						NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
								day, 31);
						wv_day.setAdapter(numericWheelAdapter3);
					} else if (list_little.contains(String.valueOf(month + 1))) {
						NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(
								day, 30);
						wv_day.setAdapter(numericWheelAdapter4);
					} else {
						if (((year_num % 4 == 0) && (year_num % 100 != 0))
								|| (year_num % 400 == 0)) {
							NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(
									day, 29);
							wv_day.setAdapter(numericWheelAdapter5);
						} else {
							NumericWheelAdapter numericWheelAdapter6 = new NumericWheelAdapter(
									day, 28);
							wv_day.setAdapter(numericWheelAdapter6);
						}
					}
					if (wv_day.getCurrentItem() == 0) {
						if (time + 1000 * 60 * 60 * 2 >= calendar
								.getTimeInMillis() + 60 * 60 * 1000 * 12
								&& time + 1000 * 60 * 60 * 2 < calendar
										.getTimeInMillis() + 60 * 60 * 1000
										* 18) {
							wv_hours.setCyclic(false);
							NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
									1, 2);
							wv_hours.setAdapter(numericWheelAdapter7);
						} else if (time + 1000 * 60 * 60 * 2 >= calendar
								.getTimeInMillis() + 60 * 60 * 1000 * 18
								&& time + 1000 * 60 * 60 * 2 < calendar
										.getTimeInMillis() + 60 * 60 * 1000 * 22) {
							NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
									2, 2);
							wv_hours.setAdapter(numericWheelAdapter7);
							wv_hours.setCyclic(false);
						} else {
							NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
									0, 2);
							wv_hours.setAdapter(numericWheelAdapter7);
							wv_hours.setCyclic(true);
						}
					} else {
						NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(0,
								2);
						wv_hours.setAdapter(numericWheelAdapter7);
						wv_hours.setCyclic(true);
					}
				} else {

					// Later year: full month and day ranges starting at January, and all three
					// slots.
					NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
							1, 12);
					wv_month.setAdapter(numericWheelAdapter1);
					wv_month.setCurrentItem(0);

					if (list_big.contains(String.valueOf(wv_month
							.getCurrentItem() + 1))) {
						NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(
								1, 31);
						wv_day.setAdapter(numericWheelAdapter4);
					} else if (list_little.contains(String.valueOf(wv_month
							.getCurrentItem() + 1))) {
						NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(
								1, 30);
						wv_day.setAdapter(numericWheelAdapter5);
					} else {
						if (((year_num % 4 == 0) && (year_num % 100 != 0))
								|| (year_num % 400 == 0)) {
							NumericWheelAdapter numericWheelAdapter6 = new NumericWheelAdapter(
									1, 29);
							wv_day.setAdapter(numericWheelAdapter6);
						} else {
							NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
									1, 28);
							wv_day.setAdapter(numericWheelAdapter7);
						}
					}
					NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(0, 2);
					wv_hours.setAdapter(numericWheelAdapter7);
					wv_hours.setCyclic(true);
				}

				// Reset last, so both wheels point at the first item of their rebuilt adapters.
				wv_hours.setCurrentItem(0);
				wv_day.setCurrentItem(0);
			}
		};

		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				System.out.println("月");

				// Same month-number offset as initDateTimePicker2: month + 1 on the first year,
				// otherwise 1.
				int month_num = newValue + (wv_year.getCurrentItem() == 0 ? month + 1 : 1);
				if (wv_year.getCurrentItem() == 0) {
					if (wv_month.getCurrentItem() == 0) {
						if (list_big.contains(String.valueOf(month_num))) {
							NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
									day, 31);
							wv_day.setAdapter(numericWheelAdapter1);
						} else if (list_little.contains(String
								.valueOf(month_num))) {
							NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
									day, 30);
							wv_day.setAdapter(numericWheelAdapter2);
						} else {
							if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
									.getCurrentItem() + START_YEAR) % 100 != 0)
									|| (wv_year.getCurrentItem() + START_YEAR)
											% 400 == 0) {
								NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
										day, 29);
								wv_day.setAdapter(numericWheelAdapter3);
							} else {
								NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(
										day, 28);
								wv_day.setAdapter(numericWheelAdapter4);
							}
						}
						// The same two-hour cutoff as the year listener, applied when the day
						// wheel sits on its first item.
						if (wv_day.getCurrentItem() == 0) {
							if (time + 1000 * 60 * 60 * 2 >= calendar
									.getTimeInMillis() + 60 * 60 * 1000 * 12
									&& time + 1000 * 60 * 60 * 2 < calendar
											.getTimeInMillis() + 60 * 60 * 1000
											* 18) {
								wv_hours.setCyclic(false);
								NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
										1, 2);
								wv_hours.setAdapter(numericWheelAdapter7);
							} else if (time + 1000 * 60 * 60 * 2 >= calendar
									.getTimeInMillis() + 60 * 60 * 1000 * 18
									&& time + 1000 * 60 * 60 * 2 < calendar
											.getTimeInMillis() + 60 * 60 * 1000
											* 22) {
								NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
										2, 2);
								wv_hours.setAdapter(numericWheelAdapter7);
								wv_hours.setCyclic(false);
							} else {
								NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
										0, 2);
								wv_hours.setAdapter(numericWheelAdapter7);
								wv_hours.setCyclic(true);
							}
						} else {
							NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
									0, 2);
							wv_hours.setAdapter(numericWheelAdapter7);
							wv_hours.setCyclic(true);
						}
					} else {
						// Any later month in the first year starts its days at 1 and restores all
						// three slots.
						if (list_big.contains(String.valueOf(month_num))) {
							NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(
									1, 31);
							wv_day.setAdapter(numericWheelAdapter5);
						} else if (list_little.contains(String
								.valueOf(month_num))) {
							NumericWheelAdapter numericWheelAdapter6 = new NumericWheelAdapter(
									1, 30);
							wv_day.setAdapter(numericWheelAdapter6);
						} else {
							if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
									.getCurrentItem() + START_YEAR) % 100 != 0)
									|| (wv_year.getCurrentItem() + START_YEAR)
											% 400 == 0) {
								NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
										1, 29);
								wv_day.setAdapter(numericWheelAdapter7);
							} else {
								NumericWheelAdapter numericWheelAdapter8 = new NumericWheelAdapter(
										1, 28);
								wv_day.setAdapter(numericWheelAdapter8);
							}
						}
						NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(0, 2);
						wv_hours.setAdapter(numericWheelAdapter7);
						wv_hours.setCyclic(true);
					}
				} else {
					// Later years: full day range and all three slots.
					if (list_big.contains(String.valueOf(month_num))) {
						NumericWheelAdapter numericWheelAdapter9 = new NumericWheelAdapter(
								1, 31);
						wv_day.setAdapter(numericWheelAdapter9);
					} else if (list_little.contains(String.valueOf(month_num))) {
						NumericWheelAdapter numericWheelAdapter10 = new NumericWheelAdapter(
								1, 30);
						wv_day.setAdapter(numericWheelAdapter10);
					} else {
						if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
								.getCurrentItem() + START_YEAR) % 100 != 0)
								|| (wv_year.getCurrentItem() + START_YEAR)
										% 400 == 0) {
							NumericWheelAdapter numericWheelAdapter11 = new NumericWheelAdapter(
									1, 29);
							wv_day.setAdapter(numericWheelAdapter11);
						} else {
							NumericWheelAdapter numericWheelAdapter12 = new NumericWheelAdapter(
									1, 28);
							wv_day.setAdapter(numericWheelAdapter12);
						}
					}
					NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(0, 2);
					wv_hours.setAdapter(numericWheelAdapter7);
					wv_hours.setCyclic(true);
				}
				// Reset last so both wheels point at the first item of their rebuilt adapters.
				wv_hours.setCurrentItem(0);
				wv_day.setCurrentItem(0);
			}
		};

		// Restores all three slots unless the first year, the first month and the first day are
		// all selected. Only in that case, and only when that day is today, does the same two-hour
		// cutoff apply.
		OnWheelChangedListener dayListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				System.out.println("日");

				if (wv_year.getCurrentItem() == 0) {
					if (wv_month.getCurrentItem() == 0) {
						// newValue is the new day index; only index 0 corresponds to the day
						// argument.
						if (newValue == 0 && today == day) {
							if (time + 1000 * 60 * 60 * 2 >= calendar
									.getTimeInMillis() + 60 * 60 * 1000 * 12
									&& time + 1000 * 60 * 60 * 2 < calendar
											.getTimeInMillis() + 60 * 60 * 1000
											* 18) {
								wv_hours.setCyclic(false);
								NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
										1, 2);
								wv_hours.setAdapter(numericWheelAdapter7);
							} else if (time + 1000 * 60 * 60 * 2 >= calendar
									.getTimeInMillis() + 60 * 60 * 1000 * 18
									&& time + 1000 * 60 * 60 * 2 < calendar
											.getTimeInMillis() + 60 * 60 * 1000
											* 22) {
								NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
										2, 2);
								wv_hours.setAdapter(numericWheelAdapter7);
								wv_hours.setCyclic(false);
							} else {
								NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
										0, 2);
								wv_hours.setAdapter(numericWheelAdapter7);
								wv_hours.setCyclic(true);
							}
						} else {
							NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
									0, 2);
							wv_hours.setAdapter(numericWheelAdapter7);
							wv_hours.setCyclic(true);
						}
					} else {
						NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(0, 2);
						wv_hours.setAdapter(numericWheelAdapter7);
						wv_hours.setCyclic(true);
					}
				} else {
					NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(0, 2);
					wv_hours.setAdapter(numericWheelAdapter7);
					wv_hours.setCyclic(true);
				}
			}
		};
		// The listeners are attached after the initial ranges and positions are set, so the setup
		// calls above do not run them.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);
		wv_day.addChangingListener(dayListener);

		// Same text sizing as the other init methods: screenheight / 100, scaled by 5/2 in time
		// mode or by 3 otherwise.
		int textSize = 0;
		if (hasSelectTime) {
			textSize = (screenheight / 100) * 5 / 2;
		} else {
			textSize = (screenheight / 100) * 3;
		}
		wv_day.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;
		wv_hours.TEXT_SIZE = textSize;

	}

}
