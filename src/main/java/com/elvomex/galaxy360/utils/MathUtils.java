/*
 * Offers null-or-empty and all-digit checks on strings, plus two-place rounding of doubles.
 */
package com.elvomex.galaxy360.utils;

import java.math.BigDecimal;

/**
 * 数字、字符串判断工具
 */
public class MathUtils {

	/**
	 * 判断字符串是否为空(null 或 "")
	 */
	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 判断字符串是否全为数字
	 */
	public static boolean isNumeric(String s) {
		// Requires at least one digit; signs, decimals and spaces fail.
		return s != null && s.matches("[0-9]+");
	}

	/**
	 * 保留两位小数(四舍五入)
	 */
	public static double reserved2Decimals1(double d) {
		// The BigDecimal is built from d's exact binary value. 3.14159 gives 3.14, but 1.005 is
		// stored just below 1.005 and gives 1.0.
		return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

}
