/*
 * Combines the follower count, the current user's own favorite and the followers list for one
 * item. The count is boxed and null when absent, so unboxing it to an int throws.
 */
package com.syvero.bean;

import java.util.List;

public class CountResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private Integer count;		// 关注人数

	private Favorite favorite;		// 当前用户的收藏, 未收藏时为null

	private List<Users> users;		// 关注的用户

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Favorite getFavorite() {
		return favorite;
	}

	public void setFavorite(Favorite favorite) {
		this.favorite = favorite;
	}

	public List<Users> getUsers() {
		return users;
	}

	public void setUsers(List<Users> users) {
		this.users = users;
	}

}
