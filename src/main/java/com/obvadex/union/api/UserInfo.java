/*
 * Immutable: the constructor sets both values once, and neither is checked for null or empty.
 */
package com.obvadex.union.api;

/**
 * The verified user: the union's unique key for the channel account and its token.
 */
public class UserInfo {
	private final String userId;
	private final String token;

	public UserInfo(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
