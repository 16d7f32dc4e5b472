/*
 * Robolectric tests for the channel plug-in, its application, and its splash and bridge
 * activities. Each test gets a fresh local verify server, settings pointing at it, and a plug-in
 * whose listeners turn every result into a string on one queue. tearDown stops the server and
 * empties the static activity list. Channel-side effects are checked through the channel SDK's
 * recorded last pay and report, and through its log lines under the TYRSDK tag.
 */
package com.obvadex.union.impl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvadex.union.api.*;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.verify.VerifyServer;
import com.tygrm.sdk.core.TYRSDK;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** Drives the plug-in as the host does, with the stand-ins of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class EGameTianYuYouPluginTest {
	public static class GameActivity extends Activity {
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A blocking queue, so results posted from the login thread can be awaited with a timeout;
	 * plain poll() is used where the result arrives synchronously.
	 */
	private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<String>();
	private VerifyServer server;
	private EGameTianYuYouSDKPlugin plugin;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = new VerifyServer();
		setting("EG_VERIFY_URL", server.url());
		setting("EG_GAME_LAUNCH_ACTIVITY", GameActivity.class.getName());
		plugin = new EGameTianYuYouSDKPlugin(app);
		plugin.setLoginListener(new OnLoginListener() {
			public void onLoginSuccess(UserInfo user) { results.add("login " + user.getUserId() + " " + user.getToken()); }

			public void onLoginFailed(String msg) { results.add("login failed " + msg); }
		});
		plugin.setPayListener(new OnPayListener() {
			public void onPaySuccess() { results.add("paid"); }

			public void onPayFailed(String msg) { results.add("pay failed " + msg); }

			public void onPayCancel() { results.add("pay cancelled"); }
		});
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		plugin.onCreate(activity);
	}

	@After
	public void tearDown() {
		server.stop();
		// The activity list is static, so without this the next test would inherit this one's
		// activities.
		AbsSdkPlugin.finishAllActivitys();
	}

	/**
	 * Edits the live meta-data bundle that getSetting reads on each call, so a change applies to
	 * the next read.
	 */
	private void setting(String name, String value) {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString(name, value);
	}

	private String login() throws InterruptedException {
		plugin.login(activity);
		String result = results.poll(10, TimeUnit.SECONDS);
		// The id must be the EG_CHANNEL prefix plus digits, which is the unique key the verify
		// server echoes back, followed by a non-blank token.
		assertTrue(result, result.matches("login tygrm_\\d+ \\S+"));
		return result;
	}

	private PayInfo payInfo(String serverPayData) {
		PayInfo payInfo = new PayInfo();
		payInfo.setServerPayData(serverPayData);
		return payInfo;
	}

	private List<String> channelLog() {
		return ShadowLog.getLogsForTag("TYRSDK").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/**
	 * The consent dialog only appears after the splash delay, so looper time is advanced before
	 * the click and idled after it.
	 */
	private void answerConsent(int button) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void applicationStepsRunTheBaseThenTheChannel() {
		EGameTianYuYouApplication application = new EGameTianYuYouApplication();
		application.onProxyAttachBaseContext(app.getBaseContext());
		application.onProxyCreate();
		application.onProxyConfigurationChanged(new Configuration());
		application.onTerminate();
		assertSame(app.getBaseContext(), application.getBaseContext());
		// Skips the first log line and expects the four forwarded steps in call order.
		assertEquals(Arrays.asList("onAppAttachBaseContext com.obvadex.union", "onAppCreate com.obvadex.union",
				"onAppConfigurationChanged 0", "onTerminate"), channelLog().subList(1, 5));
	}

	@Test
	public void loginVerifiesTheChannelTokenAndHandsTheUserToTheGame() throws Exception {
		String handed = login();
		UserInfo user = plugin.getCurrentUser();
		assertEquals("login " + user.getUserId() + " " + user.getToken(), handed);
	}

	@Test
	public void channelFailureAndNoServerReachTheGameAsLoginFailures() throws Exception {
		// Code 3 makes the channel login fail synchronously, so the failure is already queued and
		// poll() needs no wait.
		TYRSDK.getInstance().setNextLoginCode(3);
		plugin.login(activity);
		assertEquals("login failed 登录失败", results.poll());
		// With the server stopped, the verify post fails asynchronously and gives the same message
		// with two trailing dots; no user is stored.
		server.stop();
		plugin.login(activity);
		assertEquals("login failed 登录失败..", results.poll(10, TimeUnit.SECONDS));
		assertNull(plugin.getCurrentUser());
	}

	@Test
	public void payHandsTheOrderToTheChannelAndItsAnswerToTheGame() throws Exception {
		login();
		// Mapping example: o1 stays the order, 6 becomes 6.0, product_id is p1, the name is the
		// override Big Gem, and the description and buy count 2 carry over. Role id 1 and server
		// 1/1 come from the plug-in's state, and coin and vip stay empty.
		PayInfo payInfo = payInfo("{\"cporder_sn\":\"o1\",\"amount\":6,\"product_name\":\"Gem\",\"buynum\":2,"
				+ "\"product_id\":\"p1\",\"product_des\":\"60 gems\"}");
		payInfo.setProductName("Big Gem");
		payInfo.setRoleLevel("9");
		payInfo.setRoleName("Ann");
		plugin.pay(activity, payInfo);
		assertEquals("pay failed 未支付", results.poll());
		assertEquals("order=o1,amount=6.0,product=p1/Big Gem/60 gems x2,coin=,role=1/Ann/9,server=1/1,vip=",
				TYRSDK.getInstance().getLastPay().toString());
		// An empty RoleInfo keeps the role values from the pay, so the report still reads Ann at
		// level 9.
		plugin.onRoleInfoChange(new RoleInfo());
		assertTrue(TYRSDK.getInstance().getLastReport().toString().startsWith("FACTION:role=1/Ann/9,"));
	}

	@Test
	public void badPayDataFailsAtOnceAndChannelCodesBecomeSuccessCancelOrFailure() throws Exception {
		login();
		plugin.pay(activity, payInfo(""));
		plugin.pay(activity, payInfo("not json"));
		// Empty and non-JSON data fail at once, while "{}" reaches the channel. There, codes 4, 6
		// and 7 give paid, cancelled and failed, and 5 sent straight to the listener also fails.
		for (int code : new int[] { 4, 6, 7 }) {
			TYRSDK.getInstance().setNextPayCode(code);
			plugin.pay(activity, payInfo("{}"));
		}
		TYRSDK.getInstance().getListener().onPayResult(5, null);
		assertEquals(Arrays.asList("pay failed 支付失败.", "pay failed 支付失败.", "paid", "pay cancelled",
				"pay failed 支付失败.", "pay failed 支付失败."), new ArrayList<String>(results));
	}

	@Test
	public void roleReportsMergeTheFieldsGiven() {
		RoleInfo role = new RoleInfo();
		role.setServerId("2");
		role.setServerName("S2");
		role.setRoleId("7");
		role.setRoleName("Bo");
		role.setRoleLevel("3");
		plugin.onEnterGame(role);
		// The first report is typed CREATE_ROLE, with empty balance and vip and fixed texts for
		// party and attach.
		assertEquals("CREATE_ROLE:role=7/Bo/3,zone=2/S2,balance=,vip=,party=无帮派,attach=原始数据",
				TYRSDK.getInstance().getLastReport().toString());
		RoleInfo levelUp = new RoleInfo();
		levelUp.setRoleLevel("4");
		// Only the level is given: 3 becomes 4, the rest is kept, and the type is FACTION.
		plugin.onRoleInfoChange(levelUp);
		assertTrue(TYRSDK.getInstance().getLastReport().toString().startsWith("FACTION:role=7/Bo/4,zone=2/S2,"));
	}

	@Test
	public void logoutSignsOutClearsTheUserAndTellsThePlayer() throws Exception {
		login();
		plugin.logout(activity);
		assertTrue(channelLog().get(channelLog().size() - 1).startsWith("setGameLogOut "));
		assertNull(plugin.getCurrentUser());
		assertEquals("账号已注销，请重新登录.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void confirmedExitFinishesAllTellsTheGameAndKillsTheProcess() {
		plugin.exit(activity, new RoleInfo(), new OnExitListener() {
			public void onSdkExit() {
				results.add("exit");
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals("exit", results.poll());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void channelAccountSwitchAndLogoutRestartTheApp() throws Exception {
		login();
		// A switch finishes all activities and has the process killed, which Robolectric only
		// records. onLogout then restarts again, so two restart intents target the splash
		// activity.
		TYRSDK.getInstance().getListener().onSwitchAccount(null);
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		TYRSDK.getInstance().getListener().onLogout();
		for (int i = 0; i < 2; i++) {
			Intent restart = shadowOf(app).getNextStartedActivity();
			assertEquals(EGameTianYuYouSplashActivity.class.getName(), restart.getComponent().getClassName());
		}
	}

	@Test
	public void activityHooksReachTheChannelAndTrackTheFrontActivity() {
		Activity second = Robolectric.buildActivity(Activity.class).get();
		plugin.onCreate(second);
		plugin.onStart(second);
		// Resuming activity moves it behind second, making it current; destroying it then leaves
		// second.
		plugin.onResume(activity);
		assertSame(activity, plugin.getCurrentActivity());
		plugin.onPause(activity);
		plugin.onStop(activity);
		plugin.onRestart(activity);
		plugin.onActivityResult(second, 1, 2, null);
		plugin.onNewIntent(second, new Intent());
		plugin.onDestroy(activity);
		assertSame(second, plugin.getCurrentActivity());
		AbsSdkPlugin.finishAllActivitys();
		assertTrue(second.isFinishing());
		assertNull(plugin.getCurrentActivity());
		// Each hook reaches the channel, checked by the first word of its log line; onCreate shows
		// twice, once from setUp and once from here.
		assertEquals(Arrays.asList("onCreate", "onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
				"onActivityResult", "onNewIntent", "onDestroy"),
				channelLog().stream().map(line -> line.split(" ")[0]).collect(Collectors.toList()));
	}

	/**
	 * Expects the splash layout as the content view's first child, with the image first inside it,
	 * and returns the resource the drawable came from.
	 */
	private int splashImage() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void landSplashThenConsentAfterTheDelayAndAgreeStartsTheGame() {
		EGameTianYuYouSplashPlugin splash = new EGameTianYuYouSplashPlugin(app);
		splash.showSplash(activity);
		assertEquals(splash.getResId("eg_img_splash_land", "drawable", app), splashImage());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		answerConsent(AlertDialog.BUTTON_POSITIVE);
		assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void portraitSplashDeclinedFinishesAllAndKillsTheProcess() {
		setting("EG_SPLASH_ORIENTATION", "1");
		EGameTianYuYouSplashPlugin splash = new EGameTianYuYouSplashPlugin(app);
		splash.showSplash(activity);
		assertEquals(splash.getResId("eg_img_splash_port", "drawable", app), splashImage());
		answerConsent(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void splashActivityConsentGoesThroughTheBridgeToTheGame() {
		EGameTianYuYouSplashPlugin splash = new EGameTianYuYouSplashPlugin(app);
		// registerReceiver ties the plug-in to activity, which the bridge later uses to start the
		// game; receiver ends up null after the hand-off.
		splash.registerReceiver(activity);
		EGameTianYuYouSplashActivity splashActivity = Robolectric.buildActivity(EGameTianYuYouSplashActivity.class)
				.setup().get();
		answerConsent(AlertDialog.BUTTON_POSITIVE);
		Intent bridge = shadowOf(splashActivity).getNextStartedActivity();
		// The bridge is created from the splash activity's started intent; idling lets it finish
		// the hand-off.
		Robolectric.buildActivity(EGameTianYuYouBridgeActivity.class, bridge).create();
		shadowOf(getMainLooper()).idle();
		assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertNull(splash.receiver);
	}
}
