/*
 * Strict check of whether text parses as a date under a SimpleDateFormat pattern.
 */
package com.zalvania.comewell.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/**
	 * True when text is a date in the given pattern; null or anything unparsable gives false.
	 */
	public static boolean isDate(String text, String pattern) {
		if (text == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Strict mode rejects values such as month 13 or February 30 instead of rolling them into
		// the next period.
		format.setLenient(false);
		try {
			format.parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
