/*
 * Drives three custom views directly, with synthetic touch events and software drawing: a
 * pull-to-refresh container, a tab indicator bound to a ViewPager, and a pressable coloured text
 * view. NATIVE graphics mode makes Canvas drawing produce real pixels. The tests read those pixels
 * back from bitmaps to check colours at chosen points.
 */
package com.drasalin.customView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.syvero.testing.AppTestRunner;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {
	/**
	 * The application context is enough for views that are never attached to a window.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Only the action and y vary. x is 0, and the down time and event time are both 0, so the
	 * views see no timing in these events.
	 */
	private static MotionEvent touch(int action, float y) {
		return MotionEvent.obtain(0, 0, action, 0, y, 0);
	}

	@Test
	public void aPullDownOnAnEmptyListRefreshes() {
		PullToRefreshView view = new PullToRefreshView(context);
		// The child list has no adapter, so the pull starts on a list with nothing to scroll.
		view.addView(new ListView(context));
		// Called by hand, because no inflater runs for a view built in code.
		view.onFinishInflate();
		final StringBuilder calls = new StringBuilder();
		view.setPullToRefreshViewListener(new PullToRefreshView.IPullToRefreshViewListener() {
			public void onRefresh() {
				calls.append("refresh ");
			}

			public void onLoadMore() {
				calls.append("more ");
			}
		});
		// A down at y=0 and then a move to y=100 must be intercepted, which takes the gesture away
		// from the list.
		view.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
		assertTrue(view.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100)));
		// After a long pull down and release, the exact string checks that onRefresh fired once
		// and onLoadMore never fired.
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 1000));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 1000));
		assertEquals("refresh ", calls.toString());
	}

	@Test
	public void theTabBarIsDrawnInsideTheIndicatorBelowThePager() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout column = new LinearLayout(activity);
		column.setOrientation(LinearLayout.VERTICAL);
		ViewPager pager = new ViewPager(activity);
		// The column holds a 300x100 pager above a 300x10 indicator.
		column.addView(pager, new LinearLayout.LayoutParams(300, 100));
		BasicTabIndictor indicator = new BasicTabIndictor(activity);
		column.addView(indicator, new LinearLayout.LayoutParams(300, 10));
		activity.setContentView(column);
		// A minimal adapter of three plain pages. destroyItem removes exactly what instantiateItem
		// added, which keeps the pager's children consistent.
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return 3;
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(activity);
				container.addView(page);
				return page;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		indicator.setViewPager(pager);
		// Measured and laid out by hand to exact sizes, so the indicator is 300x10 without a real
		// window layout pass.
		column.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(110, View.MeasureSpec.EXACTLY));
		column.layout(0, 0, 300, 110);
		pager.setCurrentItem(1, false);

		// Only the indicator is drawn, into its own 300x10 bitmap. With three tabs, page 1 covers
		// x 100 to 200, so x=150 must be red and x=50, in the unselected first third, must stay
		// transparent.
		Bitmap drawn = Bitmap.createBitmap(300, 10, Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(drawn));
		assertEquals(Color.RED, drawn.getPixel(150, 5));
		assertEquals(Color.TRANSPARENT, drawn.getPixel(50, 5));
	}

	@Test
	public void aCancelledPressRedrawsInTheReleasedColour() {
		SelectorTextView button = new SelectorTextView(context);
		// Five colours are given. The test relies on the pressed state drawing the first, RED, and
		// the released state drawing the second, GREEN.
		button.setBgColorList(new int[] { Color.RED, Color.GREEN, Color.GRAY, Color.BLUE, Color.BLACK });
		button.setRadius2StrokeWidth(0, 2);
		button.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		button.layout(0, 0, 100, 40);
		Bitmap drawn = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
		// A down event at y=20 puts the view into its pressed state.
		button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 20));
		button.draw(new Canvas(drawn));
		// A second draw while still pressed must still show the pressed colour at the centre (50,
		// 20).
		button.draw(new Canvas(drawn));
		assertEquals(Color.RED, drawn.getPixel(50, 20));

		// Cancel is sent, not up. The view must still mark itself dirty, so that the next draw
		// uses the released colour.
		button.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 20));
		assertTrue(button.isDirty());
		button.draw(new Canvas(drawn));
		assertEquals(Color.GREEN, drawn.getPixel(50, 20));
	}
}
