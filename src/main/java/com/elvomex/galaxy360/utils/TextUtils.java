/*
 * Converts half-width ASCII to full-width forms.
 */
package com.elvomex.galaxy360.utils;

/**
 * 文字处理
 */
public class TextUtils {

	/**
	 * 半角转全角：空格(32)转为12288，其他ASCII字符(33-126)加65248
	 */
	public static String ToSBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				// Example: 'A' (65) becomes 65313 'Ａ'; characters outside 32 to 126 are left as
				// they are.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

}
