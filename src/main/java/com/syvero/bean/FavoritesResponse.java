/*
 * Carries a list of Favorites items, a type distinct from the single-id Favorite; null when
 * absent.
 */
package com.syvero.bean;

import java.util.List;

public class FavoritesResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private List<Favorites> favorites;

	public List<Favorites> getFavorites() {
		return favorites;
	}

	public void setFavorites(List<Favorites> favorites) {
		this.favorites = favorites;
	}

}
