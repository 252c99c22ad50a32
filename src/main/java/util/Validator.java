package util;

/**
 * Checks of what the user typed.
 */
public class Validator {

	/** 11 digits starting with 1. */
	public static boolean isPhone(String text) {
		return text != null && text.matches("1\\d{10}");
	}

	public static boolean isLengthBetween(String text, int min, int max) {
		return text != null && text.length() >= min && text.length() <= max;
	}

	/** Digits only, few enough to fit an int. */
	public static boolean isNumber(String text) {
		return text != null && text.matches("\\d{1,9}");
	}
}
