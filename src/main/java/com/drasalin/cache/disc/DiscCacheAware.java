package com.drasalin.cache.disc;

import java.io.File;

/**
 * Image files on disc, one per url.
 */
public interface DiscCacheAware {

	/**
	 * The file for imageUri; it exists only once the image has been stored there.
	 */
	File get(String imageUri);

	/**
	 * Records a file just written for imageUri and deletes the oldest files while the cache is
	 * over its limits.
	 */
	void put(String imageUri, File file);
}
