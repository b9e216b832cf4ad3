/*
 * Turns the stored cost format into two printf patterns, one for whole and one for two-decimal
 * amounts, and keeps them in a lazily created singleton; resetFormat drops the instance so the
 * next getInstance reads currency and format from preferences again.
 */
package com.norneno.domain.utility;

import android.content.Context;

import com.norneno.data.SharedPrefUtil;

public class CostFormatUtility {
	// Placeholders used in the stored cost format for the amount and the currency
	private static final String KEY_COST = "p";
	private static final String KEY_CURRENCY = "c";

	private static CostFormatUtility instance;
	private static String integerStringFormat;
	private static String doubleStringFormat;

	private CostFormatUtility(Context context) {
		String currency = SharedPrefUtil.getCurrency(context);
		String costFormat = SharedPrefUtil.getCostFormat(context);
		// The amount is replaced before the currency is inserted. For example, "p c" with "EUR"
		// becomes "%d EUR" and "%.2f EUR", so 5 prints "5 EUR" and 5.5 prints "5.50 EUR" in a
		// dot-decimal locale.
		integerStringFormat = costFormat.replace(KEY_COST, "%d").replace(KEY_CURRENCY, currency);
		doubleStringFormat = costFormat.replace(KEY_COST, "%.2f").replace(KEY_CURRENCY, currency);
	}

	public static CostFormatUtility getInstance(Context context) {
		if (instance == null) {
			instance = new CostFormatUtility(context);
		}
		return instance;
	}

	public static void resetFormat() {
		instance = null;
	}

	public String getFormattingString(int cost) {
		return String.format(integerStringFormat, cost);
	}

	public String getFormattingString(double cost) {
		return String.format(doubleStringFormat, cost);
	}
}
