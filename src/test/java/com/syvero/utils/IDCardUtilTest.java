/*
 * Checks that IDCardValidate accepts an 18-character number with a correct final check character
 * and leaves errorInfo empty, and that changing only that character makes it fail with a message
 * in errorInfo.
 */
package com.syvero.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDCardUtilTest {

	@Test
	public void acceptsValidNumberAndRefusesWrongCheckDigit() throws Exception {
		// Born 1949-12-31, check digit X.
		assertTrue(IDCardUtil.IDCardValidate("11010519491231002X"));
		assertEquals("", IDCardUtil.errorInfo);

		assertFalse(IDCardUtil.IDCardValidate("110105194912310021"));
		assertFalse(IDCardUtil.errorInfo.isEmpty());
	}
}
