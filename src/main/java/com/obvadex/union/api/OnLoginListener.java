/*
 * Two callbacks for a login's outcome: the verified user, or a failure message.
 */
package com.obvadex.union.api;

/**
 * The game's listener for login results, called on the thread that reports them.
 */
public interface OnLoginListener {
	void onLoginSuccess(UserInfo userInfo);

	void onLoginFailed(String msg);
}
