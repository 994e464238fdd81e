/*
 * Formats epoch milliseconds and the current time as strings and parses a formatted string back to
 * milliseconds, building a new SimpleDateFormat on each call in the default time zone and locale.
 */
package com.lanvaria.qushixi.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
	private static final String TAG = "DateFormatUtil";
	
	/**
	 * 将Long类型时间转换为标准时间
	 * 
	 * @param currentTime
	 * @return
	 */
	public static String Long2StandardTime(long currentTime) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentTime));
	}

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public static String getCurrentDate(String timeFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
		String currentTime = sdf.format(System.currentTimeMillis());
		return currentTime;
	}

	/**
	 * 将字符串的时间转化为毫秒数
	 * 
	 * @param strDate
	 * @param strFormat
	 * @return
	 */
	public static long getMillisecond(String strDate, String strFormat) {
		long millisecond = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
			// A parse failure or an invalid pattern is only logged and returns 0, which is
			// indistinguishable from the epoch itself.
			millisecond = sdf.parse(strDate).getTime();
		} catch (Exception e) {
			Log.e(TAG, "getMillisecond: -------------- " + e.getStackTrace());
		}
		return millisecond;
	}
}
