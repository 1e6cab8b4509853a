/*
 * Pairs an image path with the name of the room it belongs to, so a caller can group images by
 * that name.
 */
package com.syvero.bean;

import java.io.Serializable;

// 房源图片
public class Images implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;		// 图片路径

	private String classify;		// 所属房间名称

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

}
