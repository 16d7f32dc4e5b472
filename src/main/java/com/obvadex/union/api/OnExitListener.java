/*
 * A one-method callback the plug-in invokes when its exit ends.
 */
package com.obvadex.union.api;

/**
 * The game's listener for the end of exit: called once all activities are finished, before the
 * process is killed.
 */
public interface OnExitListener {
	void onSdkExit();
}
