/*
 * Holds a named group of image items together with a separate count field.
 */
package com.syvero.photo;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
