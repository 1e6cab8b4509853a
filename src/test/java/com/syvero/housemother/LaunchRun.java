/*
 * Starts the splash screen under Robolectric with the Stub server running and prints each screen
 * reached, with no assertions. After three seconds of main-looper time it builds whatever activity
 * the splash started, using the same intent. collect walks the view tree depth-first and gathers
 * the non-empty texts of shown views for print.
 */
package com.syvero.housemother;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.syvero.testing.AppTestRunner;
import com.syvero.testing.Stub;

/**
 * The README's start command: runs LaunchPageActivity under Robolectric against the stand-in
 * server and prints each screen it reaches with that screen's visible texts.
 */
@RunWith(AppTestRunner.class)
public class LaunchRun {
	@Test
	public void start() throws Exception {
		Stub.start();
		Activity activity = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
		print(activity);
		// Three seconds of looper time let the splash's delayed start happen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Null when the splash starts nothing, and then only the splash is printed.
		if (next != null) {
			// The started activity is resolved by class name and built with the splash's own
			// intent, so it sees the same extras.
			Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(c, next).setup().get();
			// The condition holds at once, so this is only one pass through Stub.waitFor before
			// printing.
			Stub.waitFor(() -> true);
			print(screen);
		}
	}

	private static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== screen: " + activity.getClass().getSimpleName() + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden view stops the walk, so nothing inside it is printed.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are skipped; texts are appended in depth-first order, each on its own
		// indented line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n   ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
