/*
 * Holds the path returned for one uploaded image; Resources is the id-only form.
 */
package com.syvero.bean;

import java.io.Serializable;

// 上传后的图片
public class Resource implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;		// 图片路径

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
