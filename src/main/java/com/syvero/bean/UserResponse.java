/*
 * Wraps a login answer: a token and a User, or, for a WeChat user who has not bound a phone, an
 * oauthId in place of the User. Callers must therefore check getUser for null.
 */
package com.syvero.bean;

public class UserResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private String token;		// 登录令牌

	private User user;		// 用户, 新的微信用户为null

	private String oauthId;		// 未绑定手机的微信用户ID

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getOauthId() {
		return oauthId;
	}

	public void setOauthId(String oauthId) {
		this.oauthId = oauthId;
	}

}
