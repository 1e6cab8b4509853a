/*
 * Draws a colored bar, one page wide, that slides with a bound ViewPager's scroll. It can also
 * keep a bound TabHost and that pager on the same page. Pager scrolls move the bar's left edge by
 * the page index plus the scroll fraction. A page selection switches the tab, and a tab change
 * sets the pager item. The pager needs an adapter before it scrolls. The bar has zero width until
 * the first scroll callback sets itemWidth.
 */
package com.drasalin.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

public class BasicTabIndictor extends View {
	private int color;
	private int itemWidth;
	private int left;
	private ViewPager viewPager;
	private TabHost tabhost;

	public BasicTabIndictor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasicTabIndictor(Context context) {
		super(context);
	}

	/*
	 * viewpager和该view绑定
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Replaces any page-change listener already set on the pager.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				if (tabhost != null) {
					tabhost.setCurrentTab(page);
				}
			}

			@Override
			public void onPageScrolled(int page, float arg1, int arg2) {
				System.out.println("onPageScrolled:" + page + "/" + arg1 + "/"
						+ arg2);
				// Recomputed on each scroll: a width of 600 with 3 pages gives 200; page 1 at
				// fraction 0.5 puts the left edge at 200 + 100 = 300.
				itemWidth = getWidth() / viewPager.getAdapter().getCount();
				scrollToChild(page, (int) (itemWidth * arg1));
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public void setIndictorColor(int color) {
		this.color = color;
		invalidate();
	}

	protected void scrollToChild(int page, int offset) {
		this.left = itemWidth * page + offset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// An unset color (0) draws red, so fully transparent black cannot be chosen.
		paint.setColor(this.color == 0 ? Color.RED : this.color);
		RectF r = new RectF(left, 0, left + itemWidth, getHeight());
		canvas.drawRect(r, paint);
	}

	/*
	 * tabhost和该view绑定
	 */
	public void setTabHost(final TabHost tabhost) {
		this.tabhost = tabhost;
		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String arg0) {
				if (viewPager != null) {
					viewPager.setCurrentItem(tabhost.getCurrentTab());
				}
			}
		});
	}

}
