/*
 * Holds share content that is fixed at construction: only the bitmap has a setter, so the text
 * fields cannot change afterwards.
 */
package com.syvero.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 分享链接 (GET /v3/sharelinks 的 link, title, description, thumbnail)。
 * thumbnailBitmap 是已加载好的缩略图, 没有时分享前按 thumbnail 地址加载。
 */
public class ShareLink implements Serializable {

	private static final long serialVersionUID = 1L;

	private String link;

	private String title;

	private String description;

	private String thumbnail;		// 缩略图地址

	/**
	 * Bitmap is not Serializable, so it is not written with the rest.
	 */
	private transient Bitmap thumbnailBitmap;

	/**
	 * The only constructor takes all four strings, so there is no empty instance; null is accepted
	 * because nothing checks it.
	 */
	public ShareLink(String link, String title, String description,
			String thumbnail) {
		this.link = link;
		this.title = title;
		this.description = description;
		this.thumbnail = thumbnail;
	}

	public String getLink() {
		return link;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	/**
	 * Null both before a bitmap is set and after the object has been deserialized.
	 */
	public Bitmap getThumbnailBitmap() {
		return thumbnailBitmap;
	}

	public void setThumbnailBitmap(Bitmap thumbnailBitmap) {
		this.thumbnailBitmap = thumbnailBitmap;
	}

}
