/*
 * Checks where the splash screen sends the user by reading the intent it starts after three
 * seconds of main-looper time. Preferences are cleared before each test, so every test begins as a
 * first run unless it signs in.
 */
package com.syvero.housemother;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.syvero.testing.AppTestRunner;
import com.syvero.testing.Stub;
import com.syvero.utils.SharePreferencesUtils;

/** The start: splash, then the guide on a first run, then sign-in or the main screen. */
@RunWith(AppTestRunner.class)
public class LaunchPageActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void freshUser() {
		SharePreferencesUtils.clear(context);
	}

	private String afterSplash() {
		Activity splash = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
		// Advances the main looper's clock by three seconds, so the splash's delayed start runs
		// before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstRunShowsTheGuideWhoseButtonLeadsToSignInAndIsNotShownAgain() {
		assertEquals(GuideActivity.class.getName(), afterSplash());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		((ViewPager) guide.findViewById(R.id.guide_view)).setCurrentItem(3);
		guide.findViewById(R.id.btn_guide).performClick();
		assertEquals(LoginMoreActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// Preferences are not cleared within a test, so a second splash skips the guide and goes
		// to sign-in.
		assertEquals(LoginMoreActivity.class.getName(), afterSplash());
	}

	@Test
	public void aSignedInUserGoesStraightToTheMainScreen() throws Exception {
		// Only this test needs the server, since signing in goes through it.
		Stub.start();
		Stub.signIn("13900000101");
		assertEquals(MainActivity.class.getName(), afterSplash());
	}
}
