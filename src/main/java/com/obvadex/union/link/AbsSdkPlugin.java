/*
 * Gives channel plug-ins shared plumbing: subclasses implement the abstract calls and report back
 * through the notify methods, which reach the listener set last and drop results while none is
 * set. The activity list is static, so all plug-ins share it, and its lock guards every access.
 * Verification posts to the EG_VERIFY_URL setting, wraps the answer in a TokenVerifyResponse and
 * makes its data a UserInfo. Settings are read from the meta-data afresh on each call.
 */
package com.obvadex.union.link;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.widget.Toast;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The union's side of a channel plug-in: it tracks the game's activities, verifies logins with the
 * union's server and hands each result to the game's listeners.
 */
public abstract class AbsSdkPlugin {
	/** The game's live activities, the one in front last. */
	private static final List<Activity> activities = new ArrayList<Activity>();

	protected Context mContext;
	private UserInfo currentUser;
	private OnLoginListener loginListener;
	private OnPayListener payListener;

	public AbsSdkPlugin(Context context) {
		mContext = context;
	}

	public abstract void onApplicationCreate(Application application);

	public abstract void login(Activity activity);

	public abstract void logout(Activity activity);

	public abstract void pay(Activity activity, PayInfo payInfo);

	public abstract void onEnterGame(RoleInfo roleInfo);

	public abstract void onRoleInfoChange(RoleInfo roleInfo);

	public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener);

	public void setLoginListener(OnLoginListener listener) {
		loginListener = listener;
	}

	public void setPayListener(OnPayListener listener) {
		payListener = listener;
	}

	public void onCreate(Activity activity) {
		synchronized (activities) {
			activities.add(activity);
		}
	}

	public void onStart(Activity activity) {
	}

	/**
	 * Removing then re-adding moves the activity to the end, which getCurrentActivity treats as
	 * the front. For example, [A, B] becomes [B, A] after onResume(A). An activity never passed to
	 * onCreate is simply added.
	 */
	public void onResume(Activity activity) {
		synchronized (activities) {
			activities.remove(activity);
			activities.add(activity);
		}
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onDestroy(Activity activity) {
		synchronized (activities) {
			activities.remove(activity);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	/** The game's activity in front, or null when none lives. */
	public Activity getCurrentActivity() {
		synchronized (activities) {
			// Example: onCreate(A), onCreate(B) and onResume(A) give [B, A], so A is returned;
			// after onDestroy(A), B is returned.
			return activities.isEmpty() ? null : activities.get(activities.size() - 1);
		}
	}

	/**
	 * finish() only asks each activity to close, so the list is cleared here rather than by the
	 * later onDestroy calls, which then find nothing to remove.
	 */
	public static void finishAllActivitys() {
		synchronized (activities) {
			for (Activity activity : activities) {
				activity.finish();
			}
			activities.clear();
		}
	}

	public static void killProcess() {
		Process.killProcess(Process.myPid());
	}

	/** Starts the app's launch activity in a fresh task and ends the running app. */
	public void restartApp(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// The new task is started before this process is killed, so the system still launches it.
		context.startActivity(intent);
		finishAllActivitys();
		killProcess();
	}

	public UserInfo getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(UserInfo userInfo) {
		currentUser = userInfo;
	}

	public void showMsg(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs on the caller's thread; with no listener set, the result is lost, as in the other
	 * notify methods.
	 */
	public void notifyLoginSuccess(UserInfo userInfo) {
		if (loginListener != null) {
			loginListener.onLoginSuccess(userInfo);
		}
	}

	public void notifyLoginFailed(String msg) {
		if (loginListener != null) {
			loginListener.onLoginFailed(msg);
		}
	}

	public void notifyPaySuccess() {
		if (payListener != null) {
			payListener.onPaySuccess();
		}
	}

	public void notifyPayFailed(String msg) {
		if (payListener != null) {
			payListener.onPayFailed(msg);
		}
	}

	public void notifyPayCancel() {
		if (payListener != null) {
			payListener.onPayCancel();
		}
	}

	/** The union's key for a channel user, unique across channels. */
	public String createUniqueKey(String username) {
		// Example: EG_CHANNEL "abc" and username "123" give "abc_123"; an unset EG_CHANNEL gives
		// "null_123", because getSetting returns "null".
		return getSetting(mContext, "EG_CHANNEL") + "_" + username;
	}

	/** Posts the key and the login params to the verify server and reads its JSON answer. */
	public TokenVerifyResponse tokenVerify(Activity activity, String uniqueKey, Hashtable<String, Object> params)
			throws IOException, JSONException {
		// Params become JSON fields and key is put last, so a param named key is replaced;
		// Hashtable already forbids null keys and values.
		byte[] body = new JSONObject(params).put("key", uniqueKey).toString().getBytes("UTF-8");
		// setDoOutput turns the request into a POST. Because this is network work, it must run off
		// the main thread, where Android throws NetworkOnMainThreadException.
		HttpURLConnection connection = (HttpURLConnection) new URL(getSetting(mContext, "EG_VERIFY_URL")).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		OutputStream out = connection.getOutputStream();
		out.write(body);
		out.close();
		// The \A delimiter makes next() return the whole body. An empty body makes it throw
		// NoSuchElementException, and an error status makes getInputStream throw IOException.
		Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
		JSONObject answer = new JSONObject(in.next());
		in.close();
		// A missing success throws JSONException; a missing msg becomes "" and missing data
		// becomes null.
		return new TokenVerifyResponse(answer.getBoolean("success"), answer.optString("msg"), answer.optJSONObject("data"));
	}

	public static UserInfo createUsdkUserInfo(TokenVerifyResponse response) {
		// Needs data, so call it only for a success answer; a missing user_id or token becomes "".
		return new UserInfo(response.data.optString("user_id"), response.data.optString("token"));
	}

	/** A setting of the union: the application's meta-data of that name, as a string. */
	static String getSetting(Context context, String name) {
		try {
			// A missing name gives "null" through String.valueOf, and a number stored by the
			// manifest gives its digits; with no meta-data at all, metaData is null and this
			// throws NullPointerException.
			return String.valueOf(context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(name));
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The verify server's answer. */
	public static class TokenVerifyResponse {
		private final boolean success;
		private final String respMsg;
		private final JSONObject data;

		public TokenVerifyResponse(boolean success, String respMsg, JSONObject data) {
			this.success = success;
			this.respMsg = respMsg;
			this.data = data;
		}

		public boolean isSuccess() {
			return success;
		}

		public String getRespMsg() {
			return respMsg;
		}
	}
}
