/*
 * Turns color strings into ARGB ints, with black as the fallback for null or unparseable input;
 * both public methods give the same result.
 */
package co.ixrinex.arzoontarin.taxi.utils;

import android.graphics.Color;

public class ColorParser {

	public static int parseColor(String color) {
		int defaultColor = Color.BLACK;
		try {
			defaultColor = Color.parseColor(color);
		} catch (Exception ignored) {

		}
		return defaultColor;
	}

	public static int parseColorSafe(String color) {
		return parseColorOrDefault(color, Color.BLACK);
	}

	/**
	 * The parameter is reused as the result, so it is returned unchanged when parsing throws.
	 */
	private static int parseColorOrDefault(String color, int defaultColor) {
		try {
			defaultColor = Color.parseColor(color);
		} catch (Exception ignored) {

		}
		return defaultColor;
	}

}
