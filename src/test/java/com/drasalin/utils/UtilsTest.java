/*
 * Fixes which strings Utils.isMobileValid accepts: exactly eleven digits, a leading 1, then 3
 * through 9.
 */
package com.drasalin.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void onlyElevenDigitMobileNumbersFrom13To19Pass() {
		for (String good : new String[] { "13800138000", "15912345678", "18600001111", "19900000000" }) {
			assertTrue(good, Utils.isMobileValid(good));
		}
		// Rejected: null, empty, ten or twelve digits, a second digit of 2, a first digit of 2, a
		// letter, a leading space, a country prefix and punctuation.
		for (String bad : new String[] { null, "", "1380013800", "138001380001", "12800138000",
				"23800138000", "1380013800a", " 13800138000", "+8613800138000", "000-00000000" }) {
			assertFalse(String.valueOf(bad), Utils.isMobileValid(bad));
		}
	}
}
