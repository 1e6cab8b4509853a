/*
 * Passes a finished load on to the view. handleBitmap hands a non-null bitmap, with this load's
 * url, to BaseImageViewAware, which drops it if the view has moved on. setImageViewSize sets the
 * view's layout height.
 */
package com.drasalin.imageDownloader;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows the result of a load in the ImageView behind a BaseImageViewAware.
 */
public class BaseImageCallBack implements IImageCallBack {

	private final BaseImageViewAware imageViewAware;

	private final String url;

	/**
	 * imageSize is the size the task decodes to; the bitmap arrives already at that size.
	 */
	public BaseImageCallBack(BaseImageViewAware imageViewAware, String url, ImageSize imageSize) {
		this.imageViewAware = imageViewAware;
		this.url = url;
	}

	@Override
	public void setImageViewSize(Integer height) {
		ImageView imageView = imageViewAware.getImageView();
		// Nothing changes once the view has been collected or before it has layout params. A null
		// height throws when unboxed.
		if (imageView != null && imageView.getLayoutParams() != null) {
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.height = height;
			imageView.setLayoutParams(params);
		}
	}

	/**
	 * A failed load (null) leaves the placeholder in place.
	 */
	@Override
	public void handleBitmap(Bitmap bitmap, Object extra) {
		if (bitmap != null) {
			imageViewAware.setImageBitmap(bitmap, url);
		}
	}
}
