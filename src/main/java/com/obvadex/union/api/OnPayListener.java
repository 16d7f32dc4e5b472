/*
 * Reports a pay attempt's outcome: success, failure with a message, or cancel.
 */
package com.obvadex.union.api;

/**
 * The game's listener for pay results, called on the thread that reports them.
 */
public interface OnPayListener {
	void onPaySuccess();

	void onPayFailed(String msg);

	void onPayCancel();
}
