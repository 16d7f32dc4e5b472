/*
 * Steps the proxy forwards in Application order: base context attach, then create, then any
 * configuration change.
 */
package com.obvadex.union.link;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A channel's Application, driven by the union's proxy Application, which hands on each step.
 */
public interface ISdkApplication {
	void onApplicationPluginCreate(String sdkchannelname);

	void onProxyAttachBaseContext(Context base);

	void onProxyCreate();

	void onProxyConfigurationChanged(Configuration newConfig);
}
