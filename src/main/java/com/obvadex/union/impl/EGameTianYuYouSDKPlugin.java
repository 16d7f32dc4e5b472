/*
 * Adapts the AbsSdkPlugin contract to TYRSDK, forwarding login, payment, role reports, exit and
 * activity lifecycle to the TYRSDK singleton. The first login call initializes the SDK instead,
 * and the init listener marks the SDK ready and then starts login. Later SDK callbacks are turned
 * into notify calls. A login result is checked by tokenVerify on a background thread before the
 * user is stored and success is reported. Role and server fields cached by the role reports are
 * reused to fill payment parameters.
 */
package com.obvadex.union.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.ITYRBackCallBack;
import com.tygrm.sdk.cb.TYRSDKListener;
import com.tygrm.sdk.constan.UserUploadType;
import com.tygrm.sdk.core.TYRSDK;

import java.util.Hashtable;

import org.json.JSONObject;

public class EGameTianYuYouSDKPlugin extends AbsSdkPlugin {

	public EGameTianYuYouSDKPlugin(Context context) {
		super(context);
	}

	/**
	 * Starts false and becomes true only when onInitChange receives code 1; login reads it to
	 * choose between initializing and logging in.
	 */
	private boolean isInited;

	@Override
	public void login(Activity activity) {
		// One login call from the game is enough, because the init success callback calls TYRSDK
		// login itself. If init reports code 0, nothing is notified and the next login call runs
		// init again.
		if (isInited) {
			TYRSDK.getInstance().login();
		} else {
			doSDKinit(activity);
		}
	}

	private void doSDKinit(Activity activity) {
		TYRSDK.getInstance().TYRInit(activity, new TYRSDKListener() {
			@Override
			public void onSwitchAccount(TYRLoginBean bean) {
				// Both an account switch and an SDK logout restart the app through restartApp with
				// the plugin's context.
				restartApp(mContext);
			}
			@Override
			public void onPayResult(int code, TYRPayBean payBean) {
				String str = "";
				if (payBean != null) {
					str = payBean.getPayID() + "," + payBean.getMoney();
				}
				// Codes 4, 5, 6 and 7 map to success, failure, cancel and a generic failure. Any
				// other code produces no notification.
				switch (code) {
				case 4:
					Log.i("egsdk", "支付成功" + str);
					notifyPaySuccess();
					break;

				case 5:
					// The failure text comes from the pay bean when one is given, otherwise it
					// falls back to a fixed message.
					String msg = payBean != null ? payBean.getMsg() : "支付失败.";
					Log.i("egsdk", "支付失败" + msg);
					notifyPayFailed(msg);
					break;
				case 6:
					Log.i("egsdk", "支付取消");
					notifyPayCancel();
					break;
				case 7:
					Log.i("egsdk", "未知错误");
					notifyPayFailed("支付失败.");
					break;
				}
			}

			@Override
			public void onLogout() {
				restartApp(mContext);
			}

			@Override
			public void onLoginChange(int code, final TYRLoginBean bean) {
				Log.i("egsdk", "code = " + code + "," + bean.toString());
				// Code 2 does not report success directly; tokenCheck decides after server
				// verification. Code 3 reports failure, and other codes are ignored.
				switch (code) {
				case 2:
					String userid = bean.getsID();
					String token = bean.getToken();
					Log.i("egsdk", "登录成功：userid = " + userid + ",token = " + token);
					tokenCheck(userid, token);
					break;
				case 3:
					Log.i("egsdk", "登录失败");
					notifyLoginFailed("登录失败");
					break;
				}
			}

			@Override
			public void onInitChange(int code, String msg) {
				switch (code) {
				case 1: // 初始化成功

					Log.i("egsdk", "初始化成功" + msg);
					// The flag is set before login so that later login calls go straight to TYRSDK
					// login.
					isInited = true;
					TYRSDK.getInstance().login();
					break;
				case 0: // 初始化失败

					Log.i("egsdk", "初始化失败" + msg);
					break;
				}
			}
		});
	}

	/**
	 * 后台验证，验证token
	 * 
	 * @param username 用户唯一标识
	 * @param token
	 */
	private void tokenCheck(final String username, final String token) {
		// Verification runs on a new thread, so the notify and setCurrentUser calls below run on
		// that thread, not the caller's.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// SDK内部为用户的唯一标识
					String release_user_id = EGameTianYuYouSDKPlugin.this.createUniqueKey(username);
					Hashtable<String, Object> params = new Hashtable<String, Object>();
					// 用户id
					params.put("release_user_id", username);
					// 用户token
					params.put("release_token", token);
					Activity context = getCurrentActivity();
					TokenVerifyResponse verifyResponse = EGameTianYuYouSDKPlugin.this.tokenVerify(context,
							release_user_id, params);
					// A null response, a rejected verification and any exception each end in
					// notifyLoginFailed, with a different message for each.
					if (verifyResponse != null) {
						// 验证服务端处理结果
						if (verifyResponse.isSuccess()) {
							// 登录成功，创建UserInfo对象
							UserInfo userInfo = AbsSdkPlugin.createUsdkUserInfo(verifyResponse);
							// The user is stored before success is notified, so listeners can
							// already read it as the current user.
							setCurrentUser(userInfo);

							notifyLoginSuccess(userInfo);
						} else {
							notifyLoginFailed(verifyResponse.getRespMsg());
						}
					} else {

						notifyLoginFailed("登录失败...");
					}
				} catch (Exception e) {
					e.printStackTrace();
					notifyLoginFailed("登录失败..");
				}
			}
		}).start();
	}

	@Override
	public void onApplicationCreate(Application application) {
	}

	@Override
	public void pay(Activity activity, PayInfo payInfo) {
		String data = payInfo.getServerPayData();
		// Null or empty server pay data fails the payment at once, without calling the SDK.
		if (TextUtils.isEmpty(data)) {
			this.notifyPayFailed("支付失败.");
			return;
		} else {
			try {
				JSONObject json = new JSONObject(data);
				// The opt getters do not throw on missing keys. A missing amount gives NaN, buynum
				// gives 0 and the strings give "". For example, {"cporder_sn":"A1","amount":6}
				// yields order "A1", amount 6.0, buynum 0 and product name "" unless PayInfo
				// supplies one.
				String cporder_sn = json.optString("cporder_sn", "");
				Double amount = json.optDouble("amount");
				String product_name = json.optString("product_name");
				// A non-empty product name in PayInfo overrides the one from the JSON.
				if (!TextUtils.isEmpty(payInfo.getProductName())) {
					product_name = payInfo.getProductName();
				}
				Integer buynum = json.optInt("buynum");
				String product_id = json.optString("product_id");
				String product_des = json.optString("product_des");

				Log.i("egsdk", "金额：" + amount);
				TYRPayGameParams params = new TYRPayGameParams();
				params.setRoleid(roleId);
				params.setCporder_sn(cporder_sn);
				params.setAmount(amount);
				params.setProduct_name(product_name);
				params.setBuyNum(buynum);
				params.setCoinNum("");
				params.setProduct_id(product_id);
				params.setProduct_des(product_des);
				// Non-empty role level and name in PayInfo replace the cached fields, so later
				// payments reuse them.
				roleLevel = TextUtils.isEmpty(payInfo.getRoleLevel()) ? roleLevel : payInfo.getRoleLevel();
				params.setRoleLevel(roleLevel);
				roleName = TextUtils.isEmpty(payInfo.getRoleName()) ? roleName : payInfo.getRoleName();
				params.setRolename(roleName);
				params.setServerId(serverId);
				params.setServerName(serverName);
				params.setVip("");
				TYRSDK.getInstance().pay(params);
			} catch (Exception e) {
				e.printStackTrace();
				this.notifyPayFailed("支付失败.");
			}
		}

	}

	@Override
	public void logout(Activity activity) {
		// 退出帐号时释放用户数据
		TYRSDK.getInstance().setGameLogOut(null);
		this.setCurrentUser(null);
		this.showMsg("账号已注销，请重新登录.");
	}

	/**
	 * Cached role context, starting from placeholder defaults. onEnterGame and onRoleInfoChange
	 * update it, pay reads it and may update level and name.
	 */
	private String serverId = "1";
	private String roleLevel = "1";// 角色等级,没有可以填1
	private String roleId = "1";
	private String roleName = "角色1";
	private String serverName = "1";// 服务器名称

	@Override
	public void onEnterGame(RoleInfo roleInfo) {
		// 角色进入游戏时上报
		serverId = TextUtils.isEmpty(roleInfo.getServerId()) ? serverId : roleInfo.getServerId();
		roleLevel = TextUtils.isEmpty(roleInfo.getRoleLevel()) ? roleLevel : roleInfo.getRoleLevel();
		roleId = TextUtils.isEmpty(roleInfo.getRoleId()) ? roleId : roleInfo.getRoleId();
		// An empty incoming name keeps the cached name, or uses roleId if that is also empty. For
		// example, with an empty incoming name, an empty cache and roleId "1001", the result is
		// "1001". serverName falls back to serverId the same way.
		roleName = TextUtils.isEmpty(roleInfo.getRoleName()) ? (TextUtils.isEmpty(roleName) ? roleId : roleName)
				: roleInfo.getRoleName();
		serverName = TextUtils.isEmpty(roleInfo.getServerName())
				? (TextUtils.isEmpty(serverName) ? serverId : serverName) : roleInfo.getServerName();
		Log.i("egsdk", "提交角色信息：" + "serverId = " + serverId + ",roleId = " + roleId + ",roleName=" + roleName
				+ ",serverName=" + serverName + ",roleLevel=" + roleLevel);
		TYRUploadInfo info = new TYRUploadInfo();
		info.setRoleid(roleId);
		info.setRolename(roleName);
		info.setRolelevel(roleLevel);
		info.setZoneid(serverId);
		info.setZonename(serverName);
		info.setBalance("");
		info.setVip("");
		info.setPartyname("无帮派");
		info.setAttach("原始数据");
		// Reported as CREATE_ROLE. onRoleInfoChange builds the same record but with type FACTION.
		info.setType(UserUploadType.CREATE_ROLE);
		TYRSDK.getInstance().reportedRoleInfo(info);
	}

	@Override
	public void onRoleInfoChange(RoleInfo roleInfo) {
		// 角色信息变化时上报
		serverId = TextUtils.isEmpty(roleInfo.getServerId()) ? serverId : roleInfo.getServerId();
		roleLevel = TextUtils.isEmpty(roleInfo.getRoleLevel()) ? roleLevel : roleInfo.getRoleLevel();
		roleId = TextUtils.isEmpty(roleInfo.getRoleId()) ? roleId : roleInfo.getRoleId();
		roleName = TextUtils.isEmpty(roleInfo.getRoleName()) ? (TextUtils.isEmpty(roleName) ? roleId : roleName)
				: roleInfo.getRoleName();
		serverName = TextUtils.isEmpty(roleInfo.getServerName())
				? (TextUtils.isEmpty(serverName) ? serverId : serverName) : roleInfo.getServerName();
		Log.i("egsdk", "提交角色信息：" + "serverId = " + serverId + ",roleId = " + roleId + ",roleName=" + roleName
				+ ",serverName=" + serverName + ",roleLevel=" + roleLevel);
		TYRUploadInfo info = new TYRUploadInfo();
		info.setRoleid(roleId);
		info.setRolename(roleName);
		info.setRolelevel(roleLevel);
		info.setZoneid(serverId);
		info.setZonename(serverName);
		info.setBalance("");
		info.setVip("");
		info.setPartyname("无帮派");
		info.setAttach("原始数据");
		info.setType(UserUploadType.FACTION);
		TYRSDK.getInstance().reportedRoleInfo(info);
	}

	@Override
	public void exit(final Activity activity, RoleInfo roleInfo, final OnExitListener listener) {
		// 退出接口
		TYRSDK.getInstance().onKeyDown(activity, new ITYRBackCallBack() {
			// 游戏：弹出游戏退出确认框
			@Override
			public void onGameExcit() {
				// Both buttons run the same steps, so either choice exits: finish all activities,
				// notify the listener if one is given, then kill the process.
				new AlertDialog.Builder(activity).setTitle("确定要退出吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AbsSdkPlugin.finishAllActivitys();
						if (listener != null) {
							listener.onSdkExit();
						}
						// The process is killed last so that the listener's onSdkExit runs first.
						AbsSdkPlugin.killProcess();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AbsSdkPlugin.finishAllActivitys();
						if (listener != null) {
							listener.onSdkExit();
						}
						AbsSdkPlugin.killProcess();
					}
				}).show();
			}

			@Override
			public void onChannelExcit() {// 渠道：渠道退出界面对接
				// 此方法不需要任何设置
			}
		});
	}

	@Override
	public void onCreate(Activity activity) {
		// Each lifecycle hook below calls TYRSDK first and the superclass after it.
		TYRSDK.getInstance().onCreate(activity);
		super.onCreate(activity);
	}

	@Override
	public void onResume(Activity activity) {
		TYRSDK.getInstance().onResume(activity);
		Log.i("egsdk", "onResume2");
		super.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		TYRSDK.getInstance().onPause(activity);
		super.onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		TYRSDK.getInstance().onStop(activity);
		super.onStop(activity);
	}

	@Override
	public void onStart(Activity activity) {
		TYRSDK.getInstance().onStart(activity);
		super.onStart(activity);
	}

	@Override
	public void onActivityResult(Activity cx, int requestCode, int resultCode, Intent data) {
		TYRSDK.getInstance().onActivityResult(requestCode, resultCode, data, cx);
		super.onActivityResult(cx, requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Activity cx, Intent newIntent) {
		TYRSDK.getInstance().onNewIntent(newIntent, cx);
		super.onNewIntent(cx, newIntent);
	}

	@Override
	public void onDestroy(Activity activity) {
		TYRSDK.getInstance().onDestroy(activity);
		super.onDestroy(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		TYRSDK.getInstance().onRestart(activity);
		super.onRestart(activity);
	}

}
