package com.zalvania.comewell.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String getStringDateFromMilliseconds(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
	}
}
