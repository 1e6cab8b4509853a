/*
 * Drives four guide pictures through a ViewPager with a PageIndicator under it. Scroll callbacks
 * move the indicator, and page-select callbacks toggle the finish button. A click on that button
 * saves the first-run flag, leaves the choice of login to MultiUtils.toLogin, starts MainActivity
 * only when toLogin returns false, and then closes this screen.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.syvero.base.BaseActivity;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.garravel.weiget.PageIndicator;

/**
 * First-run guide, opened by LaunchPageActivity while SharePreferencesUtils.isFirstComming is
 * true. It pages through the guide pictures; the button on the last page marks the guide as seen
 * and goes on as LaunchPageActivity does afterwards: to login when there is no token, else to
 * MainActivity.
 */
public class GuideActivity extends BaseActivity {
	/**
	 * Gives one page per entry. The page count, the indicator's dot count and the last-page test
	 * all follow this array's length.
	 */
	private int[] images = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4 };
	private ViewPager guide_view;
	private PageIndicator indicator_guide;
	private Button btn_guide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform refuses window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		guide_view = (ViewPager) findViewById(R.id.guide_view);
		indicator_guide = (PageIndicator) findViewById(R.id.indicator_guide);
		btn_guide = (Button) findViewById(R.id.btn_guide);

		indicator_guide.setNum(images.length);
		guide_view.setAdapter(new GuideAdapter());
		guide_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Passes the fraction scrolled and the page on the left, so the indicator slides
				// between dots instead of jumping.
				indicator_guide.setOffset(positionOffset, position);
			}

			@Override
			public void onPageSelected(int position) {
				// The button shows on the last page only.
				btn_guide.setVisibility(position == images.length - 1 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		btn_guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved first, so the flag is already stored whichever screen opens next.
				SharePreferencesUtils.setIsFirstComming(context, false);
				if (!MultiUtils.toLogin(GuideActivity.this, user)) {
					startActivity(new Intent(context, MainActivity.class));
				}
				// Takes the guide off the back stack, so Back from the next screen does not return
				// here.
				finish();
			}
		});
	}

	private class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated with attachToRoot false and then added by hand, because instantiateItem
			// must put the page into the container itself.
			ImageView guide_item = (ImageView) LayoutInflater.from(context).inflate(R.layout.guide_item, container,
					false);
			guide_item.setImageResource(images[position]);
			container.addView(guide_item);
			return guide_item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view is also its own key object, so an identity comparison is enough.
			return view == object;
		}
	}
}
