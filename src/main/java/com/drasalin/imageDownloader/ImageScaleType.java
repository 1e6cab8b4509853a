package com.drasalin.imageDownloader;

/**
 * How a decoded image is fitted to the target ImageSize.
 */
public enum ImageScaleType {
	/**
	 * Sampled, then scaled down (never up) until one side equals the target; the view's scale
	 * type decides which side.
	 */
	EXACTLY
}
