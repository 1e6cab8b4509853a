/*
 * Shows a list of image URLs as ViewPager pages that repeat endlessly in both directions, by
 * reporting a huge page count and mapping each page position back onto the list with a modulo.
 * Each page is an ImageView, kept in a soft-reference cache keyed by its slot and reused while it
 * is detached from any parent. The async loader fills each view from its URL. Taps report the list
 * index, not the page position, to the listener.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drasalin.http.AsynImageLoader;
import com.drasalin.imageDownloader.ImageSize;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class NavigationPageAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<String> arrayList;
	private OnNavigationPageClickListener onPageClickListener;
	private ImageSize imageSize;
	/**
	 * Maps a cache slot to its ImageView; the collector may clear an entry, and then a new view is
	 * built.
	 */
	private HashMap<Integer, SoftReference<ImageView>> hashMap;

	public NavigationPageAdapter(final Context context,
			ArrayList<String> arrayList,
			OnNavigationPageClickListener onPageClickListener,
			ImageSize imageSize) {
		this.context = context;
		this.arrayList = arrayList;
		this.onPageClickListener = onPageClickListener;
		this.imageSize = imageSize;
		this.hashMap = new HashMap<Integer, SoftReference<ImageView>>();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Maps the endless page position to a list index: with 3 URLs, position 7 gives 7 % 3 = 1.
		String imageUrl = arrayList.get((position % arrayList.size()));
		int cacheKey = position % arrayList.size();
		// 只有两张图时用4个缓存位，避免同一个ImageView同时出现在相邻页面
		if (arrayList.size() == 2) {
			// With two URLs, positions 4, 5 and 6 get keys 0, 1 and 2, so two adjacent pages never
			// share a slot.
			cacheKey = position % (arrayList.size() + 2);
		}
		ImageView imageView = null;
		SoftReference<ImageView> softReference = hashMap.get(cacheKey);
		// A cached view still attached to another page (with three images, swiping back asks for
		// the key of the page on the right before that page is removed) is not reused.
		if (softReference != null && softReference.get() != null
				&& softReference.get().getParent() == null) {
			imageView = softReference.get();
			System.out.println("缓存的imageView///能复用=" + position);
		}
		if (imageView == null) {
			System.out.println("重新new............" + position);
			imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize.getWidth(),
					imageSize.getHeight()));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Overwrites any entry for the key, including one whose view is still attached to
			// another page.
			hashMap.put(cacheKey, new SoftReference<ImageView>(imageView));
		}
		// Set on every call because a reused view may now stand for a different position.
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (onPageClickListener != null)
					onPageClickListener.onPageClicked(position
							% arrayList.size());
			}
		});
		container.addView(imageView);
		AsynImageLoader.getInstance(context).loadImage(imageUrl, imageSize,
				imageView);
		return imageView;
	}

	@Override
	public int getCount() {

		// A single image gives one page with no swiping; two or more give the endless loop.
		return (arrayList == null || arrayList.size() == 0) ? 0
				: (arrayList.size() == 1 ? 1
						: Integer.MAX_VALUE);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(((ImageView) object));
	}

	@Override
	public int getItemPosition(Object object) {
		// Forces every page to be rebuilt on notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
