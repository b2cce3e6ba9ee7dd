/*
 * Applies the Luhn check to a digit string.
 */
package com.elvomex.galaxy360.utils;

/**
 * 银行卡号校验
 */
public class CheckBankUntils {

	/**
	 * 按Luhn算法校验银行卡号：从右往左，偶数位乘2(大于9减9)，各位之和能被10整除
	 */
	public static boolean checkBankCard(String cardId) {
		// Requires a non-null cardId; fewer than two characters or any non-digit returns false.
		if (!cardId.matches("[0-9]{2,}")) {
			return false;
		}
		int sum = 0;
		for (int i = cardId.length() - 1, j = 0; i >= 0; i--, j++) {
			int k = cardId.charAt(i) - '0';
			if (j % 2 == 1) {
				k = k * 2;
				if (k > 9) {
					k = k - 9;
				}
			}
			sum += k;
		}
		// Example: 79927398713 sums to 70, so it passes.
		return sum % 10 == 0;
	}

}
