package com.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money under the shop's price rule: of each sale the platform keeps its deduction (pt_kd) and the
 * city partner its deduction (css_kd), both in percent of the price. Text that is not a number
 * counts as 0; results are rounded to the cent.
 */
public class PriceCalculator {

	/** The deduction rate as a fraction: pt_kd "1" and css_kd "2" give 0.03. */
	public static double rate(String platformPercent, String cityPercent) {
		return number(platformPercent).add(number(cityPercent)).movePointLeft(2).doubleValue();
	}

	/** The cost price paid to the shop: price less the deductions, e.g. "100" at "0.03" gives 97. */
	public static double cost(String price, String rate) {
		return cents(number(price).multiply(BigDecimal.ONE.subtract(number(rate))));
	}

	/** The margin of price over cost, e.g. "100" over "97" gives 3. */
	public static double profit(String price, String cost) {
		return cents(number(price).subtract(number(cost)));
	}

	static BigDecimal number(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	static double cents(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).doubleValue();
	}
}
