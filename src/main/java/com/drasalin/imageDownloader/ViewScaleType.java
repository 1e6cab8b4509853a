package com.drasalin.imageDownloader;

/**
 * How the view shows the image.
 */
public enum ViewScaleType {
	/**
	 * The image covers the whole view and the overflow is cut off, so both sides of the decoded
	 * image stay at least the target's.
	 */
	CROP
}
