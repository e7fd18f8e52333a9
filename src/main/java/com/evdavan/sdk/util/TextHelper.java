/*
 * Static string helpers: regex extraction with a shared cache of compiled patterns, format checks
 * for e-mail, phone, digit-only password and 18-character ID numbers, and masking of phone numbers
 * and e-mails for display. maskAccount uses isEmail to choose the masking path. maskPhone relies
 * on the private mobile-number check, so the same rule of 1 followed by ten digits decides both
 * validation and masking.
 */
package com.evdavan.sdk.util;

import android.net.Uri;
import android.text.TextUtils;

import java.lang.Character.UnicodeBlock;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text Helper,regular expression matches and patterns to help
 */
public final class TextHelper {
	/**
	 * Shared across threads and keyed by the regex text, with the suffix "true" added for
	 * case-insensitive compiles; nothing here removes entries, so each distinct regex stays
	 * compiled for the life of the process.
	 */
	private static final ConcurrentHashMap<String, Pattern> patternCache = new ConcurrentHashMap<String, Pattern>();

	public static String uriToPath(Uri uri) {
		if(uri==null) {
			return null;
		}
		String uriString =uri.toString();
		uriString = uriString.replaceAll("file://", "");
		return Uri.decode(uriString);
	}

	public static String matchGroup(String regEx, String text) {
		return matchGroup(regEx, text, false);
	}

	public static String matchGroup(String regEx, String text, boolean caseInsensitve) {
		// Null, empty or the literal text "null" return "" before any pattern is compiled or
		// cached.
		if (isEmptyOrNull(text)) {
			return "";
		}
		// case-insensitive patterns are cached under the regex with a "true" suffix
		String cacheKey = caseInsensitve ? regEx + caseInsensitve : regEx;
		Pattern pattern;
		if (patternCache.containsKey(cacheKey)) {
			pattern = patternCache.get(cacheKey);
		} else {
			if (caseInsensitve) {
				pattern = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
				patternCache.put(cacheKey, pattern);
			} else {
				pattern = Pattern.compile(regEx);
				patternCache.put(cacheKey, pattern);
			}
		}
		Matcher matcher = pattern.matcher(text);
		if (matcher.find()) {
			// With a capturing group the first group is returned, otherwise the whole match:
			// "id=(\\d+)" on "x id=42" gives "42", while "id=\\d+" gives "id=42".
			if (matcher.groupCount() > 0) {
				return matcher.group(1);
			} else {
				return matcher.group();
			}
		} else {// not parsed
			return "";
		}
	}

	/**
	 * The four-letter text "null" is treated the same as a missing value.
	 */
	public static boolean isEmptyOrNull(String s) {
		return s == null || s.length() == 0 || s.equals("null");
	}

	public static boolean isEmail(String email) {
		Pattern pattern = Pattern.compile("^[0-9a-zA-Z._]+@(([0-9a-zA-Z]+)[.])+[a-z]{2,4}$");
		Matcher mc = pattern.matcher(email);
		return mc.matches();
	}

	public static boolean isValidPassword(String loginType, String password) {
		// Login type "1" requires the mobile format; any other type needs 6 to 16 characters, all
		// digits, so "123456" passes while "12345a" and "12345" fail.
		if ("1".equals(loginType)) {
			return isMobileNumber(password);
		} else {
			return !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 16
					&& Pattern.compile("[0-9]*").matcher(password).matches();
		}
	}

	public static boolean isPhoneNumber(String phone) {
		Pattern pattern = Pattern.compile("^1\\d{10}$");
		Matcher mc = pattern.matcher(phone);
		return mc.matches();
	}

	/** Without an area the mainland rule above; with one, 5 to 15 digits. */
	public static boolean isPhoneNumber(String countryId, String phone) {
		if (isEmptyOrNull(countryId)) {
			return isPhoneNumber(phone);
		}
		return phone != null && phone.matches("^\\d{5,15}$");
	}

	/**
	 * An empty string returns true. Each UTF-16 char is checked on its own, and general
	 * punctuation, CJK symbols and full-width forms also count as matches.
	 */
	public static boolean isAllChinese(String str) {
		char[] c = str.toCharArray();
		for (int i = 0; i < str.length(); i++) {
			UnicodeBlock ub = UnicodeBlock.of(c[i]);
			boolean isChineseChar = ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
					|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == UnicodeBlock.GENERAL_PUNCTUATION
					|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
			if (!isChineseChar) {
				return false;
			}
		}
		return true;
	}

	public static boolean isIdCardNumber(String cardNumber) {
		// Accepts exactly 18 characters: six digits not starting with 0, a four-digit year not
		// starting with 0, month and day digits, three more digits, and a final digit or uppercase
		// X.
		Pattern p = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$");
		Matcher m = p.matcher(cardNumber);
		if (m.matches()) {
			return true;
		} else {
			return false;
		}
	}

	public static String maskPhone(String phone) {
		// Strings shorter than five characters yield "", and text that already holds '*' is
		// returned as is, so masking twice leaves the value unchanged.
		if (isEmptyOrNull(phone) || phone.length() < 5) {
			return "";
		}
		if (phone.contains("*")) {
			return phone;
		}
		if (isMobileNumber(phone)) {
			// Mobile numbers keep three leading and four trailing digits, so "13812345678" becomes
			// "138****5678"; other numbers keep two at each end, so "0201234" becomes "02****34".
			return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
		} else {
			return phone.substring(0, 2) + "****" + phone.substring(phone.length() - 2, phone.length());
		}
	}

	public static String maskEmail(String email) {
		if (isEmptyOrNull(email)) {
			return "";
		}
		if (email.contains("*")) {
			return email;
		}
		email = email.trim();
		if (email.contains("@")) {
			int indexAt = email.indexOf("@");
			int indexDot = email.lastIndexOf(".");
			if (indexAt < 4) {
				email = email.substring(0, indexAt) + "@**" + email.substring(indexDot, email.length());
			} else {
				email = email.substring(0, 3) + "****@**" + email.substring(indexDot, email.length());
			}
		}
		// Input without an '@' comes back only trimmed.
		return email;
	}

	public static String maskAccount(String username) {
		// Anything that fails the e-mail pattern is masked as a phone number.
		if (isEmail(username)) {
			return maskEmail(username);
		} else {
			return maskPhone(username);
		}
	}

	public static String parseGenderFlag(String cardNumber) {
		char a[] = cardNumber.toCharArray();
		// Reads the 17th character, so the input must be at least 17 long; a digit's char code has
		// the same parity as the digit, so odd digits give "true" and even ones "false".
		if (a[16] % 2 == 0) {
			return "false";
		} else {
			return "true";
		}
	}
	private static boolean isMobileNumber(String phone) {
		Pattern pattern = Pattern.compile("^1\\d{10}$");
		Matcher mc = pattern.matcher(phone);
		return mc.matches();
	}
}
