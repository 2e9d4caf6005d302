package co.ixrinex.android.libraries.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ArabicTextUtil {

	/**
	 * The set holds two-letter language codes, including the old forms iw and ji, so either form
	 * matches. It cannot be modified after static init.
	 */
	private final static Set<String> rtlLanguages;
	static {
		Set<String> initializer = new HashSet<>();
		initializer.add("ar"); // Arabic
		initializer.add("dv"); // Divehi; Dhivehi; Maldivian;
		initializer.add("fa"); // Persian
		initializer.add("ha"); // Hausa
		initializer.add("he"); // Hebrew
		initializer.add("iw"); // Hebrew (old code)
		initializer.add("ji"); // Yiddish (old code)
		initializer.add("ps"); // Pushto
		initializer.add("ur"); // Urdu
		initializer.add("yi"); // Yiddish
		rtlLanguages = Collections.unmodifiableSet(initializer);
	}

	public static String toPersianDigits(String text) {
		String result;
		// A null input yields an empty string rather than null.
		if (text == null) {
			result = "";
		} else {
			result = "";
			for (int i = 0; i < text.length(); i++) {
				char digit = text.charAt(i);
				if (digit >= '0' && digit <= '9') {
					// Adding 1728 maps ASCII digits to Extended Arabic-Indic digits, so '0' (48)
					// becomes 1776 (U+06F0). Every other character, including existing
					// Arabic-Indic digits, is kept as is.
					digit = (char) (digit + 1728);
					result += Character.toString(digit);
				} else {
					result += digit;
				}
			}
		}
		return result;
	}

	public static String toPersianNumber(int number) {
		// A negative number keeps its ASCII minus sign, so -12 becomes "-" followed by two Persian
		// digits.
		return toPersianDigits(String.valueOf(number));
	}

	/**
	 * Keys are code points and values are positions 1 to 36. The Arabic and Persian forms of kaf
	 * and yeh are ranked next to each other.
	 */
	public final static HashMap<Integer, Integer> arabicLetterIndex = new HashMap<Integer, Integer>() {{
		put(0x622, 1);//آ
		put(0x627, 2);//ا
		put(0x628, 3);//ب
		put(0x67e, 4);//پ
		put(0x62a, 5);//ت
		put(0x62b, 6);//ث
		put(0x62c, 7);//ج
		put(0x686, 8);//چ
		put(0x62d, 9);//ح
		put(0x62e, 10);//خ
		put(0x62f, 11);//د
		put(0x630, 12);//ذ
		put(0x631, 13);//ر
		put(0x632, 14);//ز
		put(0x698, 15);//ژ
		put(0x633, 16);//س
		put(0x634, 17);//ش
		put(0x635, 18);//ص
		put(0x636, 19);//ض
		put(0x637, 20);//ط
		put(0x638, 21);//ظ
		put(0x639, 22);//ع
		put(0x63a, 23);//غ
		put(0x641, 24);//ف
		put(0x642, 25);//ق
		put(0x643, 26);//ك
		put(0x6a9, 27);//ک
		put(0x6af, 28);//گ
		put(0x644, 29);//ل
		put(0x645, 30);//م
		put(0x646, 31);//ن
		put(0x648, 32);//و
		put(0x647, 33);//ه
		put(0x649, 34);//ى
		put(0x64a, 35);//ي
		put(0x6cc, 36);//ی
	}};
}
