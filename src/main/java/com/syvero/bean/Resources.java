/*
 * Holds only the uuid of an uploaded listing image, not its path.
 */
package com.syvero.bean;

import java.io.Serializable;

// 上传后的房源图片
public class Resources implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uuid;		// 图片ID

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
