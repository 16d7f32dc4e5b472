// Stand-in for the channel SDK (com.tygrm.sdk, served by no registry): its splash activity shows a
// plain splash for a second, then calls splashFinish(); checkYSXY asks for the player's consent.
package com.tygrm.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.tygrm.sdk.bean.YsxyBean;
import com.tygrm.sdk.cb.IYSXY;

public abstract class TYRSplashActivity extends Activity {

	public abstract void splashFinish();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View splash = new View(this);
		splash.setBackgroundColor(Color.DKGRAY);
		setContentView(splash);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				splashFinish();
			}
		}, 1000);
	}

	public static void checkYSXY(Activity activity, final IYSXY cb) {
		new AlertDialog.Builder(activity).setTitle("用户协议与隐私政策").setMessage("同意后方可进入游戏。").setCancelable(false)
				.setPositiveButton("同意", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						cb.onCall(true, new YsxyBean());
					}
				}).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						cb.onCall(false, new YsxyBean());
					}
				}).show();
	}
}
