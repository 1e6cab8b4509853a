/*
 * Holds the state for loading one image: the target view wrapper, the listener, the image URIs,
 * and the source and target sizes. It also carries a downloader and a decoder of its own, along
 * with the memory cache, disc cache and storage thread pool taken from the AsynImageLoader
 * singleton. The target size drives both the memory cache key and the decode options. The scale
 * types are fixed, EXACTLY for the image and CROP for the view.
 */
package com.drasalin.imageDownloader;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.drasalin.cache.disc.DiscCacheAware;
import com.drasalin.http.AsynImageLoader;
import com.drasalin.utils.LruCacheBitmap;

import java.util.concurrent.ExecutorService;

public class ImageDecoderInfo {

	private static final String WIDTH_AND_HEIGHT_SEPARATOR = "x";

	private static final String URI_AND_SIZE_SEPARATOR = "_";

	private BaseImageViewAware baseImageViewAware;

	private IImageLoadingListener iImageLoadingListener;

	private String imageUri;

	private String imageLastUri;
	
	private ImageSize srcImageSize;
	
	private ImageSize targetImageSize;
	
	private BaseImageDownloader baseImageDownloader;
	
	private BaseImageDecoder baseImageDecoder;
	
	private LruCacheBitmap memoryCache;
	
	private DiscCacheAware discCacheAware;
	
	private ExecutorService threadPoolStore2SDcard;
	
	/**
	 * The downloader and decoder are new for each instance, but the two caches and the thread pool
	 * come from AsynImageLoader.getInstance(context), so every instance shares them.
	 */
	public ImageDecoderInfo(Context context){
		baseImageDownloader = new BaseImageDownloader(context);
		baseImageDecoder = new BaseImageDecoder(true);
		memoryCache = AsynImageLoader.getInstance(context).getHashMap();
		discCacheAware = AsynImageLoader.getInstance(context).getDiscCache();
		threadPoolStore2SDcard = AsynImageLoader.getInstance(context).getThreadPoolStore2SDcard();
	}
	
	public BaseImageViewAware getBaseImageViewAware() {
		return baseImageViewAware;
	}

	public void setBaseImageViewAware(BaseImageViewAware baseImageViewAware) {
		this.baseImageViewAware = baseImageViewAware;
	}

	public IImageLoadingListener getiImageLoadingListener() {
		return iImageLoadingListener;
	}

	public void setiImageLoadingListener(
			IImageLoadingListener iImageLoadingListener) {
		this.iImageLoadingListener = iImageLoadingListener;
	}

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public String getImageLastUri() {
		return imageLastUri;
	}

	public void setImageLastUri(String imageLastUri) {
		this.imageLastUri = imageLastUri;
	}

	public BaseImageDownloader getBaseImageDownloader() {
		return baseImageDownloader;
	}

	public BaseImageDecoder getBaseImageDecoder() {
		return baseImageDecoder;
	}
	
	/**
	 * Builds uri + "_" + width + "x" + height, for example "a.png" at 480x480 gives
	 * "a.png_480x480". setImageUri and setTargetImageSize must be called first, since a null uri
	 * or size throws here.
	 */
	public String getMemoryCacheKey() {
		return new StringBuilder(imageUri).append(URI_AND_SIZE_SEPARATOR).append(targetImageSize.getWidth()).append(WIDTH_AND_HEIGHT_SEPARATOR)
				.append(targetImageSize.getHeight()).toString();
	}
	

	/**
	 * Builds the same key format without an instance, so lookups made elsewhere match keys built
	 * by the instance method.
	 */
	public static String getMemoryCacheKey(String imageUri, ImageSize targetImageSize) {
		return new StringBuilder(imageUri).append(URI_AND_SIZE_SEPARATOR).append(targetImageSize.getWidth()).append(WIDTH_AND_HEIGHT_SEPARATOR)
				.append(targetImageSize.getHeight()).toString();
	}

	public DiscCacheAware getDiscCacheAware() {
		return discCacheAware;
	}

	public LruCacheBitmap getMemoryCache() {
		return memoryCache;
	}

	/**
	 * Always null, so the downloader gets no extra data.
	 */
	public Object getExtraForDownloader() {
		return null;
	}

	public ImageSize getTargetImageSize() {
		return targetImageSize;
	}
	
	public ImageSize getSrcImageSize() {
		return srcImageSize;
	}

	/**
	 * If either side is 0, both are replaced with 480 on the passed object itself; for example
	 * 0x300 becomes 480x480, not 480x300. A null size is stored as is.
	 */
	public void setTargetImageSize(ImageSize targetImageSize){
		if (targetImageSize != null
				&& (targetImageSize.getWidth() == 0 || targetImageSize
						.getHeight() == 0)) {
			targetImageSize.setWidth(480);
			targetImageSize.setHeight(480);
		}
		this.targetImageSize = targetImageSize;
	}
	/**
	 * Applies the same 480x480 fallback as setTargetImageSize, to the source size.
	 */
	public void setSrcImageSize(ImageSize srcImageSize){
		if (srcImageSize != null
				&& (srcImageSize.getWidth() == 0 || srcImageSize
						.getHeight() == 0)) {
			srcImageSize.setWidth(480);
			srcImageSize.setHeight(480);
		}
		this.srcImageSize = srcImageSize;
	}

	public ImageScaleType getImageScaleType() {
		return ImageScaleType.EXACTLY;
	}

	public ViewScaleType getViewScaleType() {
		return ViewScaleType.CROP;
	}

	/**
	 * Decode options come from the target size, so this is null until setTargetImageSize receives
	 * a non-null size.
	 */
	public BitmapFactory.Options getOptions() {
		
		return targetImageSize != null ? targetImageSize.getOptions() : null;
	}

	public ExecutorService getThreadPoolStore2SDcard() {
		return threadPoolStore2SDcard;
	}
	
	
}
