/*
 * Works with BaseImageViewAware, which hands it each loaded bitmap. The caller stores the
 * requested url with setRequestUrl before loading, isNeedLoading skips a url already on screen,
 * and setImageBitmap(Bitmap, String) applies only the bitmap for the latest request.
 */
package com.drasalin.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that remembers which url it asked the loader for and which one it shows, so the
 * same url is not loaded twice and a late bitmap for an older url is not shown.
 */
public class RequestImageView extends ImageView {

	/** The url most recently handed to the loader. */
	private String requestUrl;

	/** The url of the bitmap on screen; null while a placeholder or nothing shows. */
	private String shownUrl;

	public RequestImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	/**
	 * False when url is already on screen.
	 */
	public boolean isNeedLoading(String url) {
		// A null or empty url always counts as needing a load.
		return TextUtils.isEmpty(url) || !url.equals(shownUrl);
	}

	/**
	 * url null shows a placeholder; a bitmap for any url but the last requested one is ignored.
	 */
	public void setImageBitmap(Bitmap bitmap, String url) {
		// A null url means a placeholder, so it always applies and clears shownUrl.
		if (url != null && !url.equals(requestUrl)) {
			return;
		}
		setImageBitmap(bitmap);
		shownUrl = url;
	}
}
