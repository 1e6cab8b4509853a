/*
 * Checks that SharePreferencesUtils.get gives null on fresh preferences, and that calling delete
 * on that empty state neither throws nor leaves a value behind.
 */
package com.syvero.utils;

import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.syvero.testing.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SharePreferencesUtilsTest {

	@Test
	public void searchHistoryReadWhileEmptyCanBeDeleted() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(SharePreferencesUtils.get(context));
		SharePreferencesUtils.delete(context);
		assertNull(SharePreferencesUtils.get(context));
	}
}
