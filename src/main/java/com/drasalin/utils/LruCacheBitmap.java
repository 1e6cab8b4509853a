/*
 * Two-part bitmap memory cache for the image loader: a lookup checks the kept map first, then the
 * byte-bounded LRU.
 */
package com.drasalin.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Memory cache of bitmaps, limited to an eighth of the heap by bytes; the least recently used go
 * first. Bitmaps put with nodelete are kept apart and leave only through remove(key). Evicted
 * bitmaps are not recycled, since a view may still show them.
 */
public class LruCacheBitmap {

	private final LruCache<String, Bitmap> lruCache;

	private final Map<String, Bitmap> keptBitmaps = new ConcurrentHashMap<String, Bitmap>();

	public LruCacheBitmap() {
		// maxMemory / 8 is clamped to the int range; with a 256 MB heap the LRU holds at most 32
		// MB of pixels.
		int maxSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
		lruCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Size is bytes per row times rows, the same unit as the budget; LruCache drops at
				// once a single bitmap bigger than the whole budget.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public Bitmap get(String key) {
		Bitmap bitmap = keptBitmaps.get(key);
		return bitmap != null ? bitmap : lruCache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		lruCache.put(key, bitmap);
	}

	/**
	 * A non-zero nodelete keeps the bitmap out of the LRU, so low memory never drops it.
	 */
	public void put(String key, Bitmap bitmap, int nodelete) {
		if (nodelete != 0) {
			keptBitmaps.put(key, bitmap);
		} else {
			// A nodelete of 0 falls back to the plain LRU put.
			put(key, bitmap);
		}
	}

	/**
	 * Empties the LRU part, e.g. after an OutOfMemoryError; kept bitmaps stay.
	 */
	public void remove() {
		lruCache.evictAll();
	}

	public void remove(String key) {
		// Removes the key from both parts, since it may live in either.
		lruCache.remove(key);
		keptBitmaps.remove(key);
	}
}
