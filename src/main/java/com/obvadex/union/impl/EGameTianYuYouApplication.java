/*
 * Forwards the host application's lifecycle into the TYRSDK singleton. Each proxy callback first
 * runs the matching Application superclass method, then the SDK hook with this application, then
 * logs. onTerminate is a direct Application override that follows the same order.
 * onApplicationPluginCreate only logs.
 */
package com.obvadex.union.impl;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.obvadex.union.link.ISdkApplication;
import com.tygrm.sdk.core.TYRSDK;

public class EGameTianYuYouApplication extends Application implements ISdkApplication {

	@Override
	public void onApplicationPluginCreate(String sdkchannelname) {
		Log.i("egsdk", "ManBaApplicatioinPlugin->onApplicationPluginCreate");
	}

	@Override
	public void onProxyAttachBaseContext(Context base) {
		// The base context is attached before the SDK sees it, so the SDK's hook receives an
		// application whose base context is already set.
		super.attachBaseContext(base);
		TYRSDK.getInstance().onAppAttachBaseContext(this, base);
		Log.i("egsdk", "ManBaApplicatioinPlugin->onProxyAttachBaseContext");
	}

	@Override
	public void onProxyCreate() {
		super.onCreate();
		TYRSDK.getInstance().onAppCreate(this);
		Log.i("egsdk", "ManBaApplicatioinPlugin->onProxyCreate");
	}


	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		TYRSDK.getInstance().onAppConfigurationChanged(this, newConfig);
		Log.i("egsdk", "ManBaApplicatioinPlugin->onProxyConfigurationChanged");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		TYRSDK.getInstance().onTerminate(this);
		Log.i("egsdk", "ManBaApplicatioinPlugin->onTerminate");
	}
}
