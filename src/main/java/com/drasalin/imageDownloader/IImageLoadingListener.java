package com.drasalin.imageDownloader;

/**
 * Listener slot carried by ImageDecoderInfo for one image request; the loader reports through
 * IImageCallBack.
 */
public interface IImageLoadingListener {
}
