package com.drasalin.imageDownloader;

import android.graphics.Bitmap;

/**
 * Receives the result of one image load, on the thread of the Handler it was posted through.
 */
public interface IImageCallBack {

	/**
	 * The height the image should be shown at (half the screen width at the image's aspect
	 * ratio).
	 */
	void setImageViewSize(Integer height);

	/**
	 * bitmap is null when the image could not be loaded.
	 */
	void handleBitmap(Bitmap bitmap, Object extra);
}
