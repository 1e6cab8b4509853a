/*
 * Small helpers. Display metrics and dp conversion are reached through a lazily created singleton;
 * resource decoding with sampling, mobile number checking and opening the dialer are static.
 */
package com.drasalin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class Utils {

	private static Utils utils;

	private Utils() {
	}

	/**
	 * synchronized so that two threads cannot each create an instance.
	 */
	public static synchronized Utils getInstance() {
		if (utils == null) {
			utils = new Utils();
		}
		return utils;
	}

	public DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * dp to pixels, rounded; e.g. 65dp on a density 3 screen gives 195.
	 */
	public int getSpecificDP(int dp, Context context) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getDisplayMetrics(context)));
	}

	/**
	 * Decodes a drawable resource, sampled down by powers of two while it still covers width by
	 * height, so a large picture does not take its full size in memory. Returns null for id 0 or
	 * a resource that cannot be decoded.
	 */
	public static Bitmap getAvailableBitmapById(Resources resources, int width, int height, int resId) {
		if (resId == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the bounds into outWidth and outHeight, without allocating
		// pixels.
		BitmapFactory.decodeResource(resources, resId, options);
		int sampleSize = 1;
		// A zero or negative target skips sampling and decodes at full size.
		if (width > 0 && height > 0) {
			// Example: a 1600x1200 picture for 300x200. At sample 2 it is 800x600 and at sample 4
			// it is 400x300, both still covering the target. Sample 8 would give 200x150, which
			// does not, so sampleSize stops at 4 and the decode is 400x300.
			while (options.outWidth / (sampleSize * 2) >= width
					&& options.outHeight / (sampleSize * 2) >= height) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeResource(resources, resId, options);
	}

	/**
	 * A mainland China mobile number: 11 digits starting with 13 to 19, e.g. "13800138000".
	 */
	public static boolean isMobileValid(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * Opens the dialer with the number filled in; the user still presses call.
	 */
	public static void dial(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
