/*
 * Pages through Bimp.bmp with an adapter that reads Bimp live, so the pager always mirrors the
 * shared lists. Exit just closes the screen. Delete drops the current index from bmp, drr and
 * tempFile, deletes the JPEG copy, and then rebuilds the pages.
 */
package com.syvero.photo;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.syvero.base.BaseActivity;
import com.syvero.housemother.R;

/**
 * Shows the chosen pictures of Bimp full size, starting at extra "ID" (an index into Bimp.bmp).
 * Delete removes the picture shown from Bimp at once; the screen closes when none is left.
 * PublishHouseActivity shows the change when it resumes.
 */
public class PhotoActivity extends BaseActivity {
	private ViewPager viewpager;
	private PhotoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new PhotoAdapter();
		viewpager.setAdapter(adapter);
		// An index past the end is clamped by ViewPager to the last page.
		viewpager.setCurrentItem(getIntent().getIntExtra("ID", 0));

		findViewById(R.id.photo_bt_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.photo_bt_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = viewpager.getCurrentItem();
				// Returns without change when the current page has no picture behind it, such as
				// an index past the lists.
				if (position >= Bimp.bmp.size()) {
					return;
				}
				// The three lists run in step, so the same index goes from each.
				Bimp.bmp.remove(position);
				Bimp.drr.remove(position);
				// Removes the copy from the list and deletes its file on disk in one step.
				Bimp.tempFile.remove(position).delete();
				// With nothing left there is no page to show, so the screen closes instead of
				// showing an empty pager.
				if (Bimp.bmp.size() == 0) {
					finish();
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Read live from Bimp, so after a delete the count already matches when
			// notifyDataSetChanged runs.
			return Bimp.bmp.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageBitmap(Bimp.bmp.get(position));
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// After a delete every page is rebuilt, as the pictures behind it have moved.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
