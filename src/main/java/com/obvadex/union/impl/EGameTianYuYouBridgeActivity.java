/*
 * Runs a transparent, full-screen activity with no content that broadcasts "sdk_turn_action" and
 * then finishes at once. The receiver of that broadcast opens the game's main activity.
 */
package com.obvadex.union.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class EGameTianYuYouBridgeActivity extends Activity {
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("egsdk", "onCreate");
		
		// Window features must be requested before any content is set, so these window calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);  
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
		{
		        setFinishOnTouchOutside(false);
		}
		
		
		 //注意：sdk_turn_action的广播接收方负责启动游戏主Activity
		 Intent intent = new Intent("sdk_turn_action");
		 // Restricting the broadcast to this package means only receivers inside this app can get
		 // it, such as the one EGameTianYuYouSplashPlugin registers for the same action.
		 intent.setPackage(getPackageName());
		 sendBroadcast(intent);
		
		 //退出当前桥接Activity
		 finish();
		
	}
}
