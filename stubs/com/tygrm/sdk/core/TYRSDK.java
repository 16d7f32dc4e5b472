// Stand-in for the channel SDK (com.tygrm.sdk, served by no registry). It answers on the caller's
// thread: init succeeds, login gives an account and a fresh token, pay answers unpaid (5). Only a
// test's own setNextLoginCode or setNextPayCode sets another answer, for the next call alone.
package com.tygrm.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.ITYRBackCallBack;
import com.tygrm.sdk.cb.TYRSDKListener;

import java.util.Random;
import java.util.UUID;

public class TYRSDK {
	private static final String TAG = "TYRSDK";
	private static final TYRSDK instance = new TYRSDK();

	private TYRSDKListener listener;
	private String accountId;
	private int nextLoginCode = 2;
	private int nextPayCode = 5;
	private TYRPayGameParams lastPay;
	private TYRUploadInfo lastReport;

	public static TYRSDK getInstance() {
		return instance;
	}

	public void TYRInit(Activity activity, TYRSDKListener listener) {
		this.listener = listener;
		listener.onInitChange(1, "ok");
	}

	public void login() {
		int code = nextLoginCode;
		nextLoginCode = 2;
		if (code == 2 && accountId == null) {
			accountId = String.valueOf(100000 + new Random().nextInt(900000));
		}
		listener.onLoginChange(code, code == 2 ? new TYRLoginBean(accountId, UUID.randomUUID().toString())
				: new TYRLoginBean(null, null));
	}

	public void setGameLogOut(Activity activity) {
		Log.i(TAG, "setGameLogOut " + accountId);
		accountId = null;
	}

	public void pay(TYRPayGameParams params) {
		Log.i(TAG, "pay " + params);
		lastPay = params;
		int code = nextPayCode;
		nextPayCode = 5;
		listener.onPayResult(code, new TYRPayBean(params.getCporder_sn(), params.getAmount(), code == 5 ? "未支付" : ""));
	}

	public void reportedRoleInfo(TYRUploadInfo info) {
		Log.i(TAG, "reportedRoleInfo " + info);
		lastReport = info;
	}

	public void onKeyDown(Activity activity, ITYRBackCallBack callBack) {
		// No exit screen of the channel's own here: the game shows its own.
		callBack.onGameExcit();
	}

	public void setNextLoginCode(int code) { nextLoginCode = code; }

	public void setNextPayCode(int code) { nextPayCode = code; }

	public TYRSDKListener getListener() { return listener; }

	public TYRPayGameParams getLastPay() { return lastPay; }

	public TYRUploadInfo getLastReport() { return lastReport; }

	public void onCreate(Activity activity) { Log.i(TAG, "onCreate " + activity); }

	public void onStart(Activity activity) { Log.i(TAG, "onStart " + activity); }

	public void onResume(Activity activity) { Log.i(TAG, "onResume " + activity); }

	public void onPause(Activity activity) { Log.i(TAG, "onPause " + activity); }

	public void onStop(Activity activity) { Log.i(TAG, "onStop " + activity); }

	public void onRestart(Activity activity) { Log.i(TAG, "onRestart " + activity); }

	public void onDestroy(Activity activity) { Log.i(TAG, "onDestroy " + activity); }

	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
		Log.i(TAG, "onActivityResult " + requestCode + "," + resultCode + " " + activity);
	}

	public void onNewIntent(Intent intent, Activity activity) { Log.i(TAG, "onNewIntent " + intent + " " + activity); }

	public void onAppAttachBaseContext(Application application, Context base) {
		Log.i(TAG, "onAppAttachBaseContext " + application.getPackageName());
	}

	public void onAppCreate(Application application) { Log.i(TAG, "onAppCreate " + application.getPackageName()); }

	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
		Log.i(TAG, "onAppConfigurationChanged " + newConfig.orientation);
	}

	public void onTerminate(Application application) { Log.i(TAG, "onTerminate"); }
}
