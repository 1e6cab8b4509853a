/*
 * Holds absolute paths built once, at class load, from the external storage root, so they reflect
 * where that storage was at that moment.
 */
package com.drasalin.utils;

import android.os.Environment;

/**
 * Folders of the app on external storage. Both end with "/", so a file name can be appended.
 */
public class Constant {

	/**
	 * Both public folders hang off this root.
	 */
	private static final String ROOT_DIR = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/housemother/";

	/** Scaled photos written before upload. */
	public static final String FILE_DIR = ROOT_DIR + "files/";

	/** Downloaded images, named by the url's hashCode. */
	public static final String IMG_DIR = ROOT_DIR + "images/";
}
