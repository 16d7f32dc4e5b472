/*
 * Once the SDK splash finishes, checkYSXY asks for the user's agreement. Agreement opens the
 * bridge activity, whose broadcast leads to the game starting. Refusal finishes every activity and
 * kills the process.
 */
package com.obvadex.union.impl;

import android.content.Intent;
import android.util.Log;

import com.obvadex.union.link.AbsSdkPlugin;
import com.tygrm.sdk.bean.YsxyBean;
import com.tygrm.sdk.cb.IYSXY;
import com.tygrm.sdk.core.TYRSplashActivity;

public class EGameTianYuYouSplashActivity extends TYRSplashActivity {
	@Override
	public void splashFinish() {
		TYRSplashActivity.checkYSXY(this, new IYSXY() {

			@Override
			public void onCall(boolean agreed, YsxyBean ysxyBean) {
				Log.i("egsdk", "agreed = " + agreed);
				// ysxyBean is dereferenced for logging on every callback, whatever agreed is.
				Log.i("egsdk", ysxyBean.toString());
				if (agreed) {
					Intent intent = new Intent(EGameTianYuYouSplashActivity.this, EGameTianYuYouBridgeActivity.class);
					EGameTianYuYouSplashActivity.this.startActivity(intent);
				} else {
					AbsSdkPlugin.finishAllActivitys();
					AbsSdkPlugin.killProcess();
				}
			}
		});
	}

}
