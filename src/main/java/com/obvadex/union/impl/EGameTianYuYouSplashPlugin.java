/*
 * Shows a splash image filling the given activity's window, then after getDelayTime runs the
 * checkYSXY agreement check. Agreement starts the game launch activity and refusal ends the app.
 * Separately, registerReceiver makes an activity wait for SDK_TURN_ACTION, the action
 * EGameTianYuYouBridgeActivity broadcasts. The receiver loads the game launch class by name,
 * starts it from the stored activity, unregisters itself and finishes that activity.
 */
package com.obvadex.union.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.link.AbsSplashPlugin;
import com.tygrm.sdk.bean.YsxyBean;
import com.tygrm.sdk.cb.IYSXY;
import com.tygrm.sdk.core.TYRSplashActivity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class EGameTianYuYouSplashPlugin extends AbsSplashPlugin {

	public EGameTianYuYouSplashPlugin(Context context) {
		super(context);
	}

	@Override
	public void showSplash(final Activity activity) {
		// An orientation string of "0" selects the landscape drawable; any other value selects the
		// portrait one.
		int img = "0".equals(getScreenOrientationString()) ? getResId("eg_img_splash_land", "drawable", mContext)
				: getResId("eg_img_splash_port", "drawable", mContext);
		

		RelativeLayout v = new RelativeLayout(activity);
		v.setBackgroundColor(Color.WHITE);  
		ImageView splashIV = new ImageView(activity);
		splashIV.setScaleType(ImageView.ScaleType.FIT_XY);

		splashIV.setImageResource(img);
		// The image and the root layout fill the whole window.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		v.addView(splashIV, lp);
		activity.setContentView(v, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

		// new Handler() binds to the calling thread's Looper, so the delayed check runs on the
		// thread that called showSplash.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				TYRSplashActivity.checkYSXY(activity, new IYSXY() {

					@Override
					public void onCall(boolean agreed, YsxyBean ysxyBean) {
						Log.i("egsdk", "agreed = " + agreed);
						if (agreed) {
							startGameLaunchActivity(activity);
						} else {
							AbsSdkPlugin.finishAllActivitys();
							AbsSdkPlugin.killProcess();
						}
					}
				});

			}
		}, getDelayTime());


	}

	public void registerReceiver(Context context) {
		Log.i("egsdk", "registerReceiver");
		// While a receiver is registered, further calls are ignored, and the stored activity stays
		// the first one given.
		if (receiver == null) {
			receiver = new SdkBroadcastReceiver();
			// The context must be an Activity, otherwise this cast throws ClassCastException.
			activity = (Activity) context;
			IntentFilter filter = new IntentFilter(SDK_TURN_ACTION);
            filter.setPriority(Integer.MAX_VALUE); 
            context.registerReceiver(receiver, filter);
		}
	}

	public void unRegisterReceiver(Context context) {
		if (receiver != null) {
			// Clearing the field allows registerReceiver to register again later.
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Held from registration until the broadcast arrives, then used to start the game and to be
	 * finished.
	 */
	private Activity activity;
	SdkBroadcastReceiver receiver = null;

	class SdkBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("egsdk", "onReceive");
			try {
				// If the class name cannot be loaded, only the stack trace is printed. The
				// receiver stays registered and the activity stays open.
				Class gameLaunchClass = Class.forName(getGameLaunchActivityString());
				 //启动游戏主Activity
				 Intent gameIntent = new Intent(activity, gameLaunchClass);
				 activity.startActivity(gameIntent);
				 
				// 启动游戏主Activity之后注销Receiver
				 unRegisterReceiver(activity);
				
				 //关闭当前Activity
				 activity.finish();
				  
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public static final String SDK_TURN_ACTION = "sdk_turn_action";
}
