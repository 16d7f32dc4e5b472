// Stand-in for the channel SDK (com.tygrm.sdk, served by no registry): who shows the exit screen.
package com.tygrm.sdk.cb;

public interface ITYRBackCallBack {
	void onGameExcit();

	void onChannelExcit();
}
