/*
 * Runs on a worker thread to produce one bitmap and deliver it on the Handler's thread. run builds
 * an ImageDecoderInfo for the url and size, checks and fills the memory cache while holding the
 * shared lock, then posts the result. loadBitmap is the slow path through the disc cache, the
 * downloader and the decoder. The lock is held across both the lookup and the load, so two tasks
 * for one key never fetch the same image at once.
 */
package com.drasalin.imageDownloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.drasalin.cache.disc.DiscCacheAware;
import com.drasalin.utils.LruCacheBitmap;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Loads one image for a callback: from the memory cache, else from the disc cache, else
 * downloaded into the disc cache; decoded to the ImageSize, put in the memory cache, and handed
 * to the callback through the Handler (null when it failed). Tasks for the same cache key share
 * the lock, so the second waits and then finds the first one's bitmap.
 */
public class LoadAndDisplayImageTask implements Runnable {

	private static final String TAG = "LoadAndDisplayImageTask";

	private final Context context;
	private final String url;
	private final ImageSize imageSize;
	private final IImageCallBack imageCallBack;
	private final Handler handler;
	private final ReentrantLock loadFromUriLock;

	public LoadAndDisplayImageTask(Context context, String url, ImageSize imageSize,
			IImageCallBack imageCallBack, Handler handler, ReentrantLock loadFromUriLock) {
		this.context = context;
		this.url = url;
		this.imageSize = imageSize;
		this.imageCallBack = imageCallBack;
		this.handler = handler;
		this.loadFromUriLock = loadFromUriLock;
	}

	@Override
	public void run() {
		ImageDecoderInfo info = new ImageDecoderInfo(context);
		info.setImageUri(url);
		info.setTargetImageSize(imageSize);
		LruCacheBitmap memoryCache = info.getMemoryCache();
		String memoryCacheKey = info.getMemoryCacheKey();
		Bitmap bitmap;
		loadFromUriLock.lock();
		try {
			bitmap = memoryCache.get(memoryCacheKey);
			// A recycled bitmap counts as a miss, since it can no longer be drawn.
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = loadBitmap(info);
				if (bitmap != null) {
					memoryCache.put(memoryCacheKey, bitmap);
				}
			}
		} finally {
			loadFromUriLock.unlock();
		}
		final Bitmap result = bitmap;
		// Posted even when result is null, so the callback hears exactly once per task.
		handler.post(new Runnable() {
			@Override
			public void run() {
				imageCallBack.handleBitmap(result, null);
			}
		});
	}

	private Bitmap loadBitmap(ImageDecoderInfo info) {
		DiscCacheAware discCache = info.getDiscCacheAware();
		File file = discCache.get(url);
		try {
			// Only a missing file is downloaded; a file already on disc is decoded as it is.
			if (!file.exists()) {
				info.getBaseImageDownloader().download(url, file);
				discCache.put(url, file);
			}
			Bitmap bitmap = info.getBaseImageDecoder().decode(file, info);
			if (bitmap == null) {
				// Not an image: fetch it again next time.
				file.delete();
			}
			return bitmap;
		} catch (OutOfMemoryError e) {
			// After an OutOfMemoryError the LRU part of the memory cache is emptied to free heap,
			// and the method falls through to return null.
			info.getMemoryCache().remove();
			Log.e(TAG, "out of memory decoding " + url);
		} catch (Exception e) {
			Log.e(TAG, "loading " + url + ": " + e);
		}
		return null;
	}
}
