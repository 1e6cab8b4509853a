/*
 * Carries one load's target view and url from the loader back to the screen, through
 * BaseImageCallBack. setImageBitmap gives the result to the view only if the view still exists and
 * still wants this url.
 */
package com.drasalin.imageDownloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drasalin.customView.RequestImageView;

import java.lang.ref.WeakReference;

/**
 * The ImageView one load was started for, held weakly so a pending task does not keep a closed
 * screen alive.
 */
public class BaseImageViewAware {

	private final WeakReference<ImageView> imageViewRef;

	/** The url this load was started for. */
	private final String imageUrl;

	public BaseImageViewAware(ImageView imageView, String imageUrl) {
		this.imageViewRef = new WeakReference<ImageView>(imageView);
		this.imageUrl = imageUrl;
	}

	public ImageView getImageView() {
		return imageViewRef.get();
	}

	/**
	 * url is the url the bitmap was loaded from, or null for a placeholder. A loaded bitmap is
	 * dropped when the view has been handed another url meanwhile (its String tag changed, as in
	 * a recycled list row).
	 */
	public void setImageBitmap(Bitmap bitmap, String url) {
		ImageView imageView = imageViewRef.get();
		if (imageView == null) {
			return;
		}
		// A RequestImageView checks the url itself, against its last request.
		if (imageView instanceof RequestImageView) {
			((RequestImageView) imageView).setImageBitmap(bitmap, url);
			return;
		}
		Object tag = imageView.getTag();
		// A view without a String tag always takes the bitmap, and so does any view for a
		// placeholder (url null).
		if (url != null && tag instanceof String && !tag.equals(imageUrl)) {
			return;
		}
		imageView.setImageBitmap(bitmap);
	}
}
