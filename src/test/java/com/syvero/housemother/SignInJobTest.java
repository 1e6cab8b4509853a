/*
 * Drives the app's sign-in screens under Robolectric against the stub server, and checks each
 * outcome in three places: the toast or next screen, the user stored in shared preferences, and
 * what the server answers for that user's token. Before every test, noUser starts the stub and
 * wipes stored preferences, so each test begins signed out. next follows a screen change by
 * building whichever activity the current one started. askCodeAndSignIn and weChatAnswers script
 * the phone-code and WeChat-reply steps that several tests share. Server replies arrive
 * asynchronously, so the tests wait with Stub.waitFor on a visible result instead of asserting at
 * once.
 */
package com.syvero.housemother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSON;
import com.syvero.bean.User;
import com.syvero.housemother.wxapi.WXEntryActivity;
import com.syvero.testing.AppTestRunner;
import com.syvero.testing.Stub;
import com.syvero.utils.SharePreferencesUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Start and sign-in: phone + SMS code, WeChat, a 401 reply, and log-out. */
@RunWith(AppTestRunner.class)
public class SignInJobTest {
	/**
	 * Application context through which stored preferences are cleared and read.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void noUser() throws Exception {
		Stub.start();
		// Clearing removes any user a previous test left stored, so every test starts with nobody
		// signed in.
		SharePreferencesUtils.clear(context);
		SharePreferencesUtils.setIsFirstComming(context, false);
	}

	/** Builds the activity that this one started last, with the intent it was given. */
	private static Activity next(Activity from) throws Exception {
		// Robolectric's getNextStartedActivity consumes the recorded intent, so calling next a
		// second time on the same activity would not return the same screen again.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The started intent's class name is resolved to a class, and the activity is built from
		// that same intent so that its extras arrive. setup() runs the create-to-resume lifecycle,
		// so the views are ready for clicks.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}


	/**
	 * Returns only once the login screen is finishing, so the caller can call next on it straight
	 * away. The typed code is the one the stub recorded for this phone.
	 */
	private static void askCodeAndSignIn(Activity login, String phone) throws Exception {
		((EditText) login.findViewById(R.id.login_more_tel)).setText(phone);
		login.findViewById(R.id.loginmore_tv_getCode).performClick();
		// The code request is asynchronous, and smsCode can only find a code after the success
		// toast shows that one was sent.
		Stub.waitFor(() -> "获取验证码成功,请注意查收短信!".equals(Stub.toast()));
		((EditText) login.findViewById(R.id.login_more_code)).setText(Stub.smsCode(phone));
		login.findViewById(R.id.loginmore_st_sub).performClick();
		Stub.waitFor(login::isFinishing);
	}

	@Test
	public void phoneSignInRefusesAWrongCodeThenStoresTheUserAndOpensTheMainScreen() throws Exception {
		Activity splash = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
		// Advances the main looper's clock by three seconds, so the launch screen's delayed work
		// runs and it starts the login screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity login = next(splash);
		assertTrue(login instanceof LoginMoreActivity);
		((EditText) login.findViewById(R.id.login_more_tel)).setText("13900080001");
		login.findViewById(R.id.loginmore_tv_getCode).performClick();
		Stub.waitFor(() -> "获取验证码成功,请注意查收短信!".equals(Stub.toast()));
		String code = Stub.smsCode("13900080001");
		((EditText) login.findViewById(R.id.login_more_code)).setText(code.equals("0000") ? "1111" : "0000");
		login.findViewById(R.id.loginmore_st_sub).performClick();
		Stub.waitFor(() -> "验证码错误".equals(Stub.toast()));
		// A refused code must leave the login screen open, so the user can retry with the right
		// code in the same activity.
		assertFalse(login.isFinishing());

		((EditText) login.findViewById(R.id.login_more_code)).setText(code);
		login.findViewById(R.id.loginmore_st_sub).performClick();
		Stub.waitFor(login::isFinishing);
		assertTrue(next(login) instanceof MainActivity);
		User user = SharePreferencesUtils.getUser(context);
		assertEquals("13900080001", user.getMobile());
		// Reads the user back from the server with the stored token, which proves that the token
		// the app saved is one the server accepts.
		String reply = Stub.call("GET", "/v3/users/" + user.getUserId(), null, user.getToken());
		assertEquals("13900080001", JSON.parseObject(reply).getJSONObject("user").getString("mobile"));
	}

	@Test
	public void theCodeRefusesABadPhoneAndSendsNoSms() throws Exception {
		Activity login = Robolectric.buildActivity(LoginMoreActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_more_tel)).setText("12900080000");
		login.findViewById(R.id.loginmore_tv_getCode).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("你输入的手机号码不合法!", Stub.toast());
		// The stub's SMS lookup for this number answers code 1, which the test takes as proof that
		// no SMS was sent after the phone check failed.
		assertEquals(1, JSON.parseObject(Stub.call("GET", "/__test/sms?mobile=12900080000")).getIntValue("code"));
	}

	@Test
	public void weChatSignInBindsANewUserToAPhoneAndSignsAKnownOneStraightIn() throws Exception {
		Activity login = Robolectric.buildActivity(LoginMoreActivity.class).setup().get();
		// The back control on the phone screen leads to the WeChat sign-in screen.
		login.findViewById(R.id.loginmore_ll_back).performClick();
		Activity weChat = next(login);
		weChat.findViewById(R.id.wechat_llo_login).performClick();
		// The test factory keeps the last request sent to WeChat. Its state is echoed back in the
		// replies below.
		SendAuth.Req req = (SendAuth.Req) WXAPIFactory.lastRequest;
		assertEquals("snsapi_userinfo", req.scope);
		// The nanoTime suffix makes the code new on each run, so the first reply is treated as an
		// unknown WeChat user, who must bind a phone.
		String code = "job8-" + System.nanoTime();

		Activity entry = weChatAnswers(code, req.state, 0);
		Stub.waitFor(entry::isFinishing);
		// An unknown WeChat user causes a user-creation request before the bind screen opens.
		assertTrue(Stub.sent("https://api.app.example/v3/users"));
		Intent intent = shadowOf(entry).getNextStartedActivity();
		assertEquals(LoginMoreActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("oauthId").length() > 0);
		Activity bind = Robolectric.buildActivity(LoginMoreActivity.class, intent).setup().get();
		// Builds a phone number per run from the seconds clock. For example, 1700000123 s % 9000 =
		// 8123, and 8123 + 1000 = 9123, giving "13900089123". The +1000 keeps the suffix at four
		// digits (1000–9999).
		String phone = String.format("1390008%04d", 1000 + System.currentTimeMillis() / 1000 % 9000);
		askCodeAndSignIn(bind, phone);
		assertTrue(next(bind) instanceof MainActivity);
		User user = SharePreferencesUtils.getUser(context);
		assertEquals(phone, user.getMobile());
		assertEquals("m", user.getGender());
		String userId = user.getUserId();

		// Signs out locally, then replays the same code and state. This time the WeChat user is
		// known, so the app skips the bind screen and stores the same userId with a new token.
		SharePreferencesUtils.clear(context);
		entry = weChatAnswers(code, req.state, 0);
		Stub.waitFor(entry::isFinishing);
		assertTrue(next(entry) instanceof MainActivity);
		assertEquals(userId, SharePreferencesUtils.getUser(context).getUserId());
		assertTrue(SharePreferencesUtils.getUser(context).getToken().length() > 0);
	}

	/** The WeChat app's answer to the sign-in request, as it reaches WXEntryActivity. */
	private static Activity weChatAnswers(String code, String state, int errCode) {
		// Fills in an SDK reply the way the WeChat app would. errCode 0 is the SDK's success code.
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.code = code;
		resp.state = state;
		Bundle bundle = new Bundle();
		// toBundle writes the reply under the SDK's own keys, which is how WXEntryActivity reads
		// it from the intent extras.
		resp.toBundle(bundle);
		Context context = RuntimeEnvironment.getApplication();
		return Robolectric.buildActivity(WXEntryActivity.class,
				new Intent(context, WXEntryActivity.class).putExtras(bundle)).setup().get();
	}

	@Test
	public void aDeniedAuthorizationOrARefusedCodeGoesBackToWeChatSignIn() throws Exception {
		// the user denies the sign-in in WeChat (ERR_AUTH_DENIED): no code comes back
		Activity denied = weChatAnswers(null, "app-user-android", -4);
		Stub.waitFor(denied::isFinishing);
		assertEquals(WeChatLoginActivity.class.getName(),
				shadowOf(denied).getNextStartedActivity().getComponent().getClassName());
		// WeChat's token exchange refuses the code (errcode 40029)
		Activity refused = weChatAnswers("", "app-user-android", 0);
		Stub.waitFor(refused::isFinishing);
		assertEquals("微信登录失败!", Stub.toast());
		assertEquals(WeChatLoginActivity.class.getName(),
				shadowOf(refused).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aReplyWith401ClearsTheUserAndOpensWeChatSignInClosingTheMainScreen() throws Exception {
		User user = Stub.signIn("13900080004");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the main screen's loading dialog is closed, so the token is deleted only
		// after the screen's first requests have succeeded.
		Stub.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Deleting the token on the server makes the next request the app sends with it come back
		// 401.
		Stub.call("DELETE", "/v3/users/tokens/" + user.getToken());

		ListView menu = (ListView) main.findViewById(R.id.all_menu);
		// Menu row 3 opens a screen whose request uses the now-dead token. Position and id are
		// both 3.
		menu.performItemClick(null, 3, 3);
		Activity follow = next(main);
		Stub.waitFor(follow::isFinishing);
		assertEquals(WeChatLoginActivity.class.getName(),
				shadowOf(follow).getNextStartedActivity().getComponent().getClassName());
		// On a 401, the main screen is closed as well as the screen that got the reply, and the
		// stored userId is emptied.
		assertTrue(main.isFinishing());
		assertEquals("", SharePreferencesUtils.getUser(context).getUserId());
	}

	@Test
	public void logOutFromSettingsEndsTheTokenAndOpensPhoneSignIn() throws Exception {
		User user = Stub.signIn("13900080005");
		String userId = user.getUserId();
		String token = user.getToken();
		// Gives the account a balance of 100, so the wait below can tell when the drawer's balance
		// reply has been stored.
		Stub.fund(user, 100);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the drawer's balance reply is in before the user logs out
		Stub.waitFor(() -> SharePreferencesUtils.getUser(context).getAccount().getBalance() == 100);
		((ListView) main.findViewById(R.id.all_menu)).performItemClick(null, 6, 6);
		Activity set = next(main);
		set.findViewById(R.id.set_ll_exit).performClick();
		// Leaving settings asks for confirmation in a popup window. The popup is found as the
		// application's latest one.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_img_exit).performClick();
		Stub.waitFor(() -> "退出成功".equals(Stub.toast()));
		assertEquals(LoginMoreActivity.class.getName(),
				shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		// Log-out empties the stored token. The old token, kept from before, is then refused by
		// the server with 401, so the log-out reached the server too.
		assertEquals("", SharePreferencesUtils.getUser(context).getToken());
		String reply = Stub.call("GET", "/v3/users/" + userId, null, token);
		assertEquals(401, JSON.parseObject(reply).getIntValue("code"));
	}
}
