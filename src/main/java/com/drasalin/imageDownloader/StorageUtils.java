/*
 * Chooses where the image cache lives on the device, preferring external storage when it is
 * mounted and falling back to the internal cache.
 */
package com.drasalin.imageDownloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

	private static final String INDIVIDUAL_DIR_NAME = "images";

	/**
	 * The app's own cache folder for images: "images" in the external cache dir when external
	 * storage is mounted, else in the internal one. Created if missing; if it cannot be, the
	 * cache dir itself is returned.
	 */
	public static File getIndividualCacheDirectory(Context context) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even when storage reads as mounted, so the internal
		// dir covers that case too.
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		File individualDir = new File(cacheDir, INDIVIDUAL_DIR_NAME);
		// mkdirs is tried only when the folder is missing; if it fails, images go straight into
		// the cache dir.
		if (!individualDir.exists() && !individualDir.mkdirs()) {
			return cacheDir;
		}
		return individualDir;
	}
}
