/*
 * Serializable type with no fields; each constructor only calls Object's constructor, so instances
 * carry no state.
 */
package com.syvero.bean;

import java.io.Serializable;

public class SystemMseeage implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public SystemMseeage() {
		super();
	}

	// 参数不会被保存
	public SystemMseeage(String title, String content, String logoPic,
			String ref, String url, String time, String new1) {
		super();
	}

}
