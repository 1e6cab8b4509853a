/*
 * Checks that NavigationPageAdapter keeps the ViewPager's attached children in step while it pages
 * forward over three images and back.
 */
package com.drasalin.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.drasalin.imageDownloader.ImageSize;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.syvero.testing.AppTestRunner;

@RunWith(AppTestRunner.class)
public class NavigationPageAdapterTest {

	@Test
	public void threeImagesSwipeForwardAndBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		activity.setContentView(pager);
		// Every URL points at a loopback port with nothing expected to answer. The test therefore
		// depends only on the page views, not on loaded pixels.
		ArrayList<String> images = new ArrayList<String>(Arrays.asList("http://127.0.0.1:9/a.png",
				"http://127.0.0.1:9/b.png", "http://127.0.0.1:9/c.png"));
		pager.setAdapter(new NavigationPageAdapter(activity, images, null, new ImageSize(320, 200)));
		// Runs the work that setting the adapter posted to the main looper, so the first pages
		// exist before any paging.
		shadowOf(Looper.getMainLooper()).idle();
		// smoothScroll is false, so each move completes at once, with no animation frames to run.
		pager.setCurrentItem(1, false);
		pager.setCurrentItem(2, false);
		// Back to page 1: page 0 shows the same image as page 3, which is still attached.
		pager.setCurrentItem(1, false);
		// ViewPager's default offscreen limit is one, so at page 1 exactly pages 0, 1 and 2 should
		// be attached. A leftover page 3 view, or a page 0 that never attached, would change this
		// count.
		assertEquals(3, pager.getChildCount());
	}
}
