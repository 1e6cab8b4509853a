/*
 * Holds the target pixel size for one image request and an optional placeholder drawable id, and
 * builds the BitmapFactory options used to decode to that size. toString gives the size suffix of
 * the memory cache key, so the same url asked for at two sizes is cached twice.
 */
package com.drasalin.imageDownloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The size, in pixels, an image is decoded to, and the drawable shown while it loads or when it
 * has no url.
 */
public class ImageSize {

	public int width;

	public int height;

	/** 0 means no placeholder. */
	private int defaultImageResourceId;

	/**
	 * Width and height are stored as given; nothing here rejects zero or negative sizes.
	 */
	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getDefaultImageResourceId() {
		return defaultImageResourceId;
	}

	public void setDefaultImageResourceId(int defaultImageResourceId) {
		this.defaultImageResourceId = defaultImageResourceId;
	}

	/**
	 * New decoding options on each call (ARGB_8888, purgeable); the decoder fills in the sample
	 * size.
	 */
	public BitmapFactory.Options getOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return options;
	}

	/**
	 * "_200x150": appended to a url this is the memory cache key, the same as
	 * ImageDecoderInfo.getMemoryCacheKey builds.
	 */
	@Override
	public String toString() {
		// For width 200 and height 150 this gives "_200x150"; changing the format changes every
		// memory cache key.
		return "_" + width + "x" + height;
	}
}
