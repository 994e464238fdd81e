/*
 * Rounds a decimal string half up to two places: "2.345" gives "2.35" and "3" gives "3.00";
 * non-numeric text throws NumberFormatException and null throws NullPointerException.
 */
package com.lanvaria.qushixi.util;

import java.math.BigDecimal;

/**
 * 字符串转换工具类
 */
public class TransStringUtil {

	/**
	 * 把数字字符串保留两位小数
	 * 
	 * @param numberStr 数字字符串
	 * @return 保留两位小数的字符串
	 */
	public static String getDecimalPointTowPlaceStr(String numberStr) {
		return new BigDecimal(numberStr).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}
}
