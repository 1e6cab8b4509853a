/*
 * Holds only the id of one favorite record; CountResponse returns it, or null, for the current
 * user.
 */
package com.syvero.bean;

import java.io.Serializable;

// 收藏
public class Favorite implements Serializable {

	private static final long serialVersionUID = 1L;

	private String favoriteId;		// 收藏ID

	public String getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}

}
