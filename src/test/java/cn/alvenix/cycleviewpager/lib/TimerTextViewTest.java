/*
 * Checks that TimerTextView's countdown, run by callbacks on the main looper, stops at all zeros
 * when it runs out. It also checks that times already in the past show zeros.
 */
package cn.alvenix.cycleviewpager.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.syvero.testing.AppTestRunner;

@RunWith(AppTestRunner.class)
public class TimerTextViewTest {

	@Test
	public void theCountdownStopsAtZeroAndAPastTimeShowsZero() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TimerTextView timer = new TimerTextView(activity, null);
		activity.setContentView(timer);
		// Two units are left in the last part, so a five-second idle runs well past the end and
		// shows whether the count goes below zero.
		timer.setTimes(new long[] { 0, 0, 0, 2 });
		timer.beginRun();
		// idleFor advances the paused main looper's clock and runs the timer's posted callbacks,
		// with no real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("0天0时0分0秒", timer.getText().toString());

		// A row bound again for a team whose expiry has passed (every part negative).
		timer.setTimes(new long[] { 0, 0, -3, -20 });
		// beginRun is not called again, so the running timer must show all zeros for the negative
		// times within one more second of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("0天0时0分0秒", timer.getText().toString());
	}
}
