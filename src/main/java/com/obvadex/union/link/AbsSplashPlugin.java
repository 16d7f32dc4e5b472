/*
 * Supplies splash plug-ins with their settings, read fresh on each call through
 * AbsSdkPlugin.getSetting, and with the hand-off from the splash activity to the game's launch
 * activity.
 */
package com.obvadex.union.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A channel's splash. Its settings are the manifest's meta-data of the application.
 */
public abstract class AbsSplashPlugin {
	protected Context mContext;

	public AbsSplashPlugin(Context context) {
		mContext = context;
	}

	public abstract void showSplash(Activity activity);

	/** "0" is landscape. */
	public String getScreenOrientationString() {
		// Returned as text, so compare it with "0"; an unset setting gives "null".
		return AbsSdkPlugin.getSetting(mContext, "EG_SPLASH_ORIENTATION");
	}

	/** Milliseconds that the splash stays before the consent check. */
	public long getDelayTime() {
		// An unset setting makes this "null", which Long.parseLong rejects with
		// NumberFormatException.
		return Long.parseLong(AbsSdkPlugin.getSetting(mContext, "EG_SPLASH_DELAY"));
	}

	/** The class name of the game's launch activity. */
	public String getGameLaunchActivityString() {
		return AbsSdkPlugin.getSetting(mContext, "EG_GAME_LAUNCH_ACTIVITY");
	}

	public int getResId(String name, String type, Context context) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** Starts the game's launch activity from the splash activity, which then finishes. */
	public void startGameLaunchActivity(Activity activity) {
		try {
			// Needs the fully qualified class name. If the class isn't found, the trace is printed
			// and the splash activity stays open.
			activity.startActivity(new Intent(activity, Class.forName(getGameLaunchActivityString())));
			activity.finish();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
