/*
 * Checks one number in a fixed order: length, digits, calendar date, date range, then the check
 * digit, stopping at the first failure. Each failure writes its message into the shared static
 * errorInfo before returning false, so callers should read errorInfo right after the call. idCard
 * must not be null, since its length is read first.
 */
package com.syvero.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 身份证号码校验: checks a mainland resident ID card number, either 18 characters (17 digits and a
 * check digit, 0-9 or X) or the older 15 digits (two-digit birth year, no check digit). It checks
 * the format, the birth date (a real day, from 1900 to today) and, for 18 characters, the check
 * digit.
 */
public class IDCardUtil {
	/**
	 * Why the last number checked was refused, for showing to the user. Empty after a valid one.
	 */
	public static String errorInfo = "";

	/** Weights of the first 17 digits for the check digit (GB 11643). */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** Check digit by weighted sum mod 11. */
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * @param idCard
	 *            the number as typed; a lower-case x is taken as X
	 * @return true if valid; otherwise false with the reason in errorInfo
	 * @throws ParseException
	 *             from reading the birth date, which the checks before it have already proved
	 *             well-formed
	 */
	public static boolean IDCardValidate(String idCard) throws ParseException {
		errorInfo = "";
		if (idCard.length() != 15 && idCard.length() != 18) {
			errorInfo = "身份证号码长度应为15位或18位";
			return false;
		}
		// A 15-digit number reads as the 17 digits of an 18-digit one once "19" is put before its
		// two-digit year: 6 digits of area, 8 of birth date, 3 of sequence.
		String digits = idCard.length() == 18 ? idCard.substring(0, 17) : idCard.substring(0, 6) + "19"
				+ idCard.substring(6);
		// For an 18-character number the last character is left out here and checked later, so a
		// final X passes this test.
		if (!digits.matches("[0-9]{17}")) {
			errorInfo = "身份证号码15位应全为数字，18位除最后一位外应全为数字";
			return false;
		}

		String birth = digits.substring(6, 14);
		int year = Integer.parseInt(birth.substring(0, 4));
		int month = Integer.parseInt(birth.substring(4, 6));
		int day = Integer.parseInt(birth.substring(6, 8));
		if (month < 1 || month > 12 || day < 1
				|| day > new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)) {
			errorInfo = "身份证号码中的出生日期无效";
			return false;
		}
		Date birthday = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(birth);
		// A 15-digit number always gets a 19xx year, so only 18-digit numbers can fail the 1900
		// bound. A birth date later than the current moment fails as well.
		if (year < 1900 || birthday.after(new Date())) {
			errorInfo = "身份证号码中的出生日期不在有效范围内";
			return false;
		}

		if (idCard.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (digits.charAt(i) - '0') * WEIGHTS[i];
			}
			// Example: a weighted sum of 189 gives 189 % 11 = 2, and CHECK_CODES.charAt(2) is 'X',
			// so the last character must be X or x.
			if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
				errorInfo = "身份证号码无效，校验位不符";
				return false;
			}
		}
		return true;
	}
}
