/*
 * Runs the whole host flow once. It boots the channel application, points the settings at a local
 * verify server and answers the splash consent. It then logs in, pays, reports a role and exits,
 * printing each outcome. Settings are written into Robolectric's package info after startup but
 * before the splash and plug-in read them. Dialogs are answered by advancing the main looper and
 * clicking the latest dialog's positive button.
 */
package com.obvadex.union.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.obvadex.union.api.*;
import com.obvadex.union.impl.*;
import com.obvadex.union.verify.VerifyServer;
import com.tygrm.sdk.core.TYRSDK;

import java.time.Duration;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Example, not a test: does the host's part (the game and the union runtime) under Robolectric and
 * prints each result. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
	public static class GameActivity extends Activity {
	}

	/**
	 * Three seconds of looper time let the delayed consent dialog appear; the last idle runs what
	 * the click posted.
	 */
	private static void agree() {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		EGameTianYuYouApplication channelApp = new EGameTianYuYouApplication();
		channelApp.onProxyAttachBaseContext(app.getBaseContext());
		channelApp.onProxyCreate();
		VerifyServer server = new VerifyServer();
		// Robolectric's live meta-data bundle, which getSetting reads on every call, so edits here
		// take effect at once.
		Bundle settings = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		settings.putString("EG_VERIFY_URL", server.url());
		settings.putString("EG_GAME_LAUNCH_ACTIVITY", GameActivity.class.getName());

		Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
		new EGameTianYuYouSplashPlugin(app).showSplash(splash);
		agree();
		Intent started = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash: consent given, started " + started.getComponent().getClassName());
		// Built from the started intent, as the system would launch it.
		Activity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();

		EGameTianYuYouSDKPlugin plugin = new EGameTianYuYouSDKPlugin(app);
		// Puts the game activity in the shared list that exit later finishes.
		plugin.onCreate(game);
		final CountDownLatch loggedIn = new CountDownLatch(1);
		plugin.setLoginListener(new OnLoginListener() {
			public void onLoginSuccess(UserInfo userInfo) {
				System.out.println("login: success, user " + userInfo.getUserId());
				loggedIn.countDown();
			}

			public void onLoginFailed(String msg) {
				System.out.println("login: failed, " + msg);
				loggedIn.countDown();
			}
		});
		plugin.setPayListener(new OnPayListener() {
			public void onPaySuccess() { System.out.println("pay: success"); }

			public void onPayFailed(String msg) { System.out.println("pay: failed, " + msg); }

			public void onPayCancel() { System.out.println("pay: cancelled"); }
		});
		plugin.login(game);
		// The result comes from another thread; a timeout is ignored and the flow goes on.
		loggedIn.await(10, TimeUnit.SECONDS);
		PayInfo payInfo = new PayInfo();
		payInfo.setServerPayData("{\"cporder_sn\":\"demo-1\",\"amount\":6,\"product_name\":\"60 gems\",\"buynum\":1}");
		plugin.pay(game, payInfo);
		RoleInfo role = new RoleInfo();
		role.setRoleId("42");
		role.setRoleName("Ann");
		plugin.onEnterGame(role);
		System.out.println("role: reported " + TYRSDK.getInstance().getLastReport());
		plugin.exit(game, role, new OnExitListener() {
			public void onSdkExit() { System.out.println("exit: all activities finished"); }
		});
		// Confirms the exit dialog, which finishes all activities, calls onSdkExit and has the
		// process killed, which Robolectric only records.
		agree();
		server.stop();
	}
}
