/*
 * Decodes a file in two passes over the same Options object from the ImageDecoderInfo: a
 * bounds-only pass, then a pass sampled by a power of two. A scale-down follows when the sampled
 * bitmap is still larger than needed. The result is null for a non-image, and IOException comes
 * only from opening or closing the file.
 */
package com.drasalin.imageDownloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image file to the target size of an ImageDecoderInfo, for its ImageScaleType.EXACTLY
 * and ViewScaleType.CROP: the result covers the target and matches it on one side, e.g. a
 * 360x240 file for a 120x80 target is sampled to 180x120, then scaled to 120x80. Smaller images
 * are not scaled up.
 */
public class BaseImageDecoder {

	private static final String TAG = "BaseImageDecoder";

	private final boolean loggingEnabled;

	public BaseImageDecoder(boolean loggingEnabled) {
		this.loggingEnabled = loggingEnabled;
	}

	/**
	 * Null when the file is not an image.
	 */
	public Bitmap decode(File file, ImageDecoderInfo info) throws IOException {
		ImageSize target = info.getTargetImageSize();
		BitmapFactory.Options options = info.getOptions();
		options.inJustDecodeBounds = true;
		decodeStream(file, options);
		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;
		if (srcWidth <= 0 || srcHeight <= 0) {
			return null;
		}
		// The largest power of two that keeps both sides at least the target's.
		int sampleSize = 1;
		// For example, 360x240 for a 120x80 target: 180x120 still covers it but 90x60 does not, so
		// sampleSize is 2.
		while (srcWidth / (sampleSize * 2) >= target.getWidth()
				&& srcHeight / (sampleSize * 2) >= target.getHeight()) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = decodeStream(file, options);
		if (bitmap == null) {
			return null;
		}
		// Taking the larger ratio makes the result cover the target on both sides.
		float scale = Math.max(target.getWidth() / (float) bitmap.getWidth(),
				target.getHeight() / (float) bitmap.getHeight());
		if (loggingEnabled) {
			Log.d(TAG, srcWidth + "x" + srcHeight + " sampled by " + sampleSize + ", scale " + scale
					+ " for " + info.getImageUri());
		}
		// Only shrinks; a scale of 1 or more returns the decoded bitmap as is.
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
			// createScaledBitmap may return its input when the size is unchanged, and recycling it
			// then would destroy the result.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}

	/**
	 * Each pass reads the file from its start.
	 */
	private static Bitmap decodeStream(File file, BitmapFactory.Options options) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			// Closed even when decoding throws.
			in.close();
		}
	}
}
