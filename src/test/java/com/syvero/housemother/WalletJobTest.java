/*
 * Drives the app's schedule and wallet screens under Robolectric against the local server that
 * Stub starts before every test, and checks both what the screens show and what the server
 * recorded. Each test signs a fresh phone in through Stub, which rewrites the app's stored user,
 * so every screen opened afterwards acts as that user. Money is set up with Stub.fund and checked
 * through the test's own GET calls, in fen, while the screens show yuan. Screens are reached by
 * the same taps a user makes: openSchedule and openWallet start MainActivity, follow the started
 * intent, and wait on the main looper until a server reply has filled a text view.
 */
package com.syvero.housemother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.syvero.adapter.Schedule_ListView_Adapter;
import com.syvero.bean.User;
import com.syvero.popup.IPop;
import com.syvero.popup.PopupWindowPayPop;
import com.syvero.testing.AppTestRunner;
import com.syvero.testing.Stub;

/** Viewing schedule and wallet: escrow, earnest, recharge, Alipay page, withdraw, payment password. */
@RunWith(AppTestRunner.class)
public class WalletJobTest {
	/** The shared server keeps its data, so each run takes fresh numbers (1390012 + run + test). */
	private static final String RUN = String.format("%03d", System.currentTimeMillis() / 1000 % 1000);

	/**
	 * Stub.start returns at once when both ports already answer, so calling it before every test
	 * costs little after the first launch.
	 */
	@Before
	public void server() throws Exception {
		Stub.start();
	}

	/**
	 * The only server setup before the schedule opens is a team on house h4 with no offers. The
	 * row checks, escrow, earnest and the final server figures then run in this order against that
	 * one schedule, because each payment changes the balance that the next step sees.
	 */
	@Test
	public void scheduleShowsTheViewingAndPaysEscrowAndEarnestFromTheBalance() throws Exception {
		User user = Stub.signIn(phone(1));
		Stub.team(user.getToken(), "h4", "");

		ScheduleActivity schedule = openSchedule();
		// Only the time suffix is checked, so whatever precedes it may vary.
		assertTrue(text(schedule, R.id.shedule_meet_time).endsWith(" 10:00"));
		ListView list = schedule.mXListView;
		// The ListView wraps its adapter to add header and footer views, so row data is read from
		// the wrapped adapter, where position 0 is the first schedule item.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View row = rows.getView(0, null, list);
		assertEquals("A室", text(row, R.id.sch_romm1_title));
		assertEquals("￥1800元", text(row, R.id.sch_price1_title));
		assertEquals("10:00", text(row, R.id.sch_tv_seeTime));
		assertTrue(text(row, R.id.sch_tv_place).endsWith("小区门口"));
		assertEquals("看房顾问 周宁", text(row, R.id.sch_tv_people));
		// Tapping call must start a dial intent, not a direct call; getNextStartedActivity takes
		// that intent off the application's queue, so later reads of the queue don't see it.
		row.findViewById(R.id.sch_tv_call).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:05925550100", dial.getDataString());

		// a backup house, from the second row on, shows the rent band in place of the member's room
		com.syvero.bean.list house = (com.syvero.bean.list) rows.getItem(0);
		// Position 1 is where the adapter switches to the backup layout. The first row's view is
		// passed back as convertView, so a recycled first-row view must still be rewritten with
		// the rent band, and its second room must be hidden.
		View backup = new Schedule_ListView_Adapter(schedule, Arrays.asList(house, house), null).getView(1, row, list);
		assertEquals("价格区间", text(backup, R.id.sch_romm1_title));
		assertEquals("￥1500元-2100元", text(backup, R.id.sch_price1_title));
		assertEquals(View.GONE, backup.findViewById(R.id.sch_romm2_title).getVisibility());

		// no money yet: the escrow popup sends the user to the wallet to recharge
		View escrow = popup(schedule.findViewById(R.id.sch_ll_Trustee));
		// The popup fills its amounts from a server reply, so the test waits for text before
		// tapping.
		Stub.waitFor(() -> text(escrow, R.id.need_trusteeship).length() > 0);
		assertEquals("还需托管：500元", text(escrow, R.id.need_trusteeship));
		escrow.findViewById(R.id.depositpay_bt_submit).performClick();
		assertEquals("余额不足，请到个人账号充值！", Stub.toast());
		// After the refusal, the newest popup window is the wallet, and its recharge row must
		// start RechargeActivity.
		View wallet = latestPopup();
		wallet.findViewById(R.id.account_ll_recharge).performClick();
		assertEquals(RechargeActivity.class.getName(), nextStarted().getComponent().getClassName());

		// 100000 fen is 1000 元, enough for the 500 元 escrow; the second tap on the row opens a new
		// popup window.
		Stub.fund(user, 100000);
		View paying = popup(schedule.findViewById(R.id.sch_ll_Trustee));
		// a tap before the amounts have come decides nothing on the earlier showing's amounts
		paying.findViewById(R.id.depositpay_bt_submit).performClick();
		assertEquals("支付失败！", Stub.toast());
		// The balance line is the sign that this showing's amounts have arrived; only after it
		// does the same submit tap succeed.
		Stub.waitFor(() -> text(paying, R.id.need_trusteeship_balance).length() > 0);
		assertEquals("账户余额可托管：1000元", text(paying, R.id.need_trusteeship_balance));
		paying.findViewById(R.id.depositpay_bt_submit).performClick();
		Stub.waitFor(() -> "支付成功！".equals(Stub.toast()));

		// The earnest popup shows no amount text, so readiness is judged from the app's log line
		// below; the first tap, made before that, fails in the same way the escrow one did.
		View earnest = popup(schedule.findViewById(R.id.shedule_ll_pay));
		earnest.findViewById(R.id.paydeposit_ll_sub).performClick();
		assertEquals("支付失败！", Stub.toast());
		// the popup's GET reply shows nothing but the app's log line
		Stub.waitFor(() -> ShadowLog.getLogsForTag("test").stream().anyMatch(l -> l.msg.startsWith("balance:")));
		earnest.findViewById(R.id.paydeposit_ll_sub).performClick();
		Stub.waitFor(() -> "定金支付成功！".equals(Stub.toast()));

		// The scheduleId comes from the test's own call rather than from the screen, so the checks
		// below read the server's record of this schedule.
		String sid = JSON.parseObject(Stub.call("GET", "/v3/schedules/latest?userId=" + user.getUserId(), null,
				user.getToken())).getJSONObject("schedule").getString("scheduleId");
		JSONObject paid = JSON.parseObject(Stub.call("GET", "/v3/payments/earnests?userId=" + user.getUserId()
				+ "&scheduleId=" + sid, null, user.getToken()));
		assertEquals(50000, paid.getIntValue("trustee"));
		assertEquals(25000, paid.getIntValue("totalEarnests"));
		assertEquals(100000, paid.getIntValue("balance"));
		// 50000 fen of escrow plus 25000 fen of earnest gives the 75000 trusteeFee on the account.
		assertEquals(75000, account(user).getIntValue("trusteeFee"));
	}

	/**
	 * Two users share one schedule: the leader's team on h1 takes the member into seat index 2,
	 * and the member pays escrow through the test's own call. The escrow row disappears only after
	 * the leader pays, so the row follows the signed-in user's own payment, not any payment on the
	 * schedule.
	 */
	@Test
	public void theEscrowRowStaysUntilTheSignedInMemberHasPaidItself() throws Exception {
		String leader = Stub.signIn(phone(6)).getToken(); // the app keeps one User, which the next sign-in refills
		String teamId = Stub.team(leader, "h1", "C室|1500");
		User member = Stub.signIn(phone(7));
		// The member's token applies for the seat and the leader's token approves it with
		// status=pass.
		Stub.call("PUT", "/v3/teams/" + teamId + "/applications/" + Stub.apply(member.getToken(), teamId, 2),
				"status=pass", leader);
		// The member is funded with 50000 fen before paying escrow by the test's own call.
		Stub.fund(member, 50000);
		String sid = JSON.parseObject(Stub.call("GET", "/v3/schedules/latest?userId=" + member.getUserId(), null,
				member.getToken())).getJSONObject("schedule").getString("scheduleId");
		Stub.call("POST", "/v3/payments/trustees", "scheduleId=" + sid, member.getToken());

		// another member's escrow leaves the signed-in leader's row in place
		User me = Stub.signIn(phone(6));
		// Signing phone(6) in again rewrote the stored user, and openSchedule builds a new
		// MainActivity that reads it.
		ScheduleActivity schedule = openSchedule();
		assertEquals("请支付托管金", text(schedule, R.id.shedule_tv_tip));
		assertEquals(View.VISIBLE, schedule.findViewById(R.id.sch_all_Trustee).getVisibility());

		// The leader is funded and pays through the test's own call, with no tap on the screen.
		Stub.fund(me, 100000);
		Stub.call("POST", "/v3/payments/trustees", "scheduleId=" + sid, me.getToken());
		// A new ScheduleActivity is opened so that the row's visibility comes from a schedule
		// reply fetched after the leader's payment.
		assertEquals(View.GONE, openSchedule().findViewById(R.id.sch_all_Trustee).getVisibility());
	}

	/**
	 * A new user starts with zero balance and zero escrow. Three amounts are typed: one the screen
	 * refuses with a toast, one too large for int fen that sends no inpour request, and 100 元,
	 * which creates a trade and passes its outTradeNo and 10000 fen to PaymentActivity. Choosing
	 * Alipay loads the server's trade page for that outTradeNo. Nothing marks that trade paid, so
	 * the page reports it unpaid and the balance stays 0.
	 */
	@Test
	public void rechargeMakesATradeAndOpensTheAlipayPageWhichLeavesItUnpaid() throws Exception {
		User user = Stub.signIn(phone(2));
		View wallet = openWallet();
		assertEquals("￥0", text(wallet, R.id.account_tv_balance));
		assertEquals("￥0", text(wallet, R.id.account_tv_trusteeFee));
		wallet.findViewById(R.id.account_ll_recharge).performClick();
		RechargeActivity recharge = (RechargeActivity) build(nextStarted());
		EditText amount = (EditText) recharge.findViewById(R.id.recharge_et_num);
		amount.setText("99999999999");
		recharge.findViewById(R.id.recharge_st_sub).performClick();
		assertEquals("充值金额不合法！", Stub.toast());
		amount.setText("30000000"); // 3000000000 fen is beyond an int
		recharge.findViewById(R.id.recharge_st_sub).performClick();
		// Stub.sent reads the app's request log, so this shows that the refusal happened before
		// any network call.
		assertFalse(Stub.sent("https://api.rental.example/v3/payments/inpours"));
		amount.setText("100");
		recharge.findViewById(R.id.recharge_st_sub).performClick();
		// peek leaves the intent in the queue, so nextStarted can still take it on the next line.
		Stub.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent pay = nextStarted();
		assertEquals(10000, pay.getIntExtra("money", 0));
		String outTradeNo = pay.getStringExtra("outTradeNo");
		PaymentActivity payment = (PaymentActivity) build(pay);
		payment.findViewById(R.id.payment_alipay).performClick();
		// next reads the intent from the PaymentActivity's own shadow rather than from the
		// application's queue.
		PayWebViewActivity alipay = (PayWebViewActivity) next(payment);
		String url = "https://api.housing-app.example/v3/tradewap/alipay?outTradeNo=" + outTradeNo;
		assertEquals(url, shadowOf((WebView) alipay.findViewById(R.id.myWebView1)).getLastLoadedUrl());

		assertTrue(Stub.call("GET", "/v3/tradewap/alipay?outTradeNo=" + outTradeNo, null, user.getToken())
				.contains("未支付"));
		assertEquals(0, account(user).getIntValue("balance"));
	}

	/**
	 * PopupWindowPayPop is shown over MainActivity with a listener that does nothing, so
	 * everything checked here comes from the popup itself. An amount beyond int fen is refused, 25
	 * 元 starts an activity carrying 2500 fen, and a dismiss without either button still brings the
	 * window alpha back to 1.0.
	 */
	@Test
	public void theRechargePopupSendsTheTypedAmountAndUndimsHoweverItCloses() throws Exception {
		Stub.signIn(phone(8));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		IPop none = new IPop() {
			public void submit(Object object) {
			}

			public void cancel() {
			}
		};
		// Each showPop makes a new popup window, so latestPopup is read again after every showing.
		PopupWindowPayPop.showPop(main, main.getWindow().getDecorView(), null, none, main.getWindow());
		((EditText) latestPopup().findViewById(R.id.popup_et_num)).setText("30000000"); // 元 that do not fit in fen
		latestPopup().findViewById(R.id.popup_tv_left).performClick();
		assertEquals("充值金额不合法！", Stub.toast());
		PopupWindowPayPop.showPop(main, main.getWindow().getDecorView(), null, none, main.getWindow());
		((EditText) latestPopup().findViewById(R.id.popup_et_num)).setText("25");
		latestPopup().findViewById(R.id.popup_tv_left).performClick();
		Stub.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(2500, nextStarted().getIntExtra("money", 0));

		PopupWindowPayPop.showPop(main, main.getWindow().getDecorView(), null, none, main.getWindow());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // an outside touch or back
		assertEquals(1.0f, main.getWindow().getAttributes().alpha, 0);
	}

	/**
	 * 10000 fen is 100 元, so a 200 元 withdrawal is refused and a 50 元 one is taken, leaving 5000
	 * fen.
	 */
	@Test
	public void withdrawIsRefusedBeyondTheBalanceAndTakenWithinIt() throws Exception {
		User user = Stub.signIn(phone(3));
		Stub.fund(user, 10000);
		openWallet().findViewById(R.id.account_ll_withdrawCash).performClick();
		WithdrawActivity withdraw = (WithdrawActivity) build(nextStarted());
		EditText amount = (EditText) withdraw.findViewById(R.id.withdraw_et_num);
		amount.setText("200");
		withdraw.findViewById(R.id.withdraw_st_sub).performClick();
		Stub.waitFor(() -> "余额不足".equals(Stub.toast()));
		amount.setText("50");
		withdraw.findViewById(R.id.withdraw_st_sub).performClick();
		Stub.waitFor(() -> "提现申请成功，请等待客服与您联系!".equals(Stub.toast()));
		assertEquals(5000, account(user).getIntValue("balance"));
	}

	/**
	 * The empty box is refused on the tap itself. The toast is read without waiting, and the check
	 * accepts either no dialog at all or a latest dialog that is not showing.
	 */
	@Test
	public void anEmptyWithdrawAmountIsRefusedBeforeAnyCall() throws Exception {
		Stub.signIn(phone(4));
		openWallet().findViewById(R.id.account_ll_withdrawCash).performClick();
		WithdrawActivity withdraw = (WithdrawActivity) build(nextStarted());
		withdraw.findViewById(R.id.withdraw_st_sub).performClick();
		assertEquals("提现的金额不为空！", Stub.toast());
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * The SMS code is read from the server through Stub and typed in. The next tap must send both
	 * the binding request and the user request before PasswordSettingActivity is started, and that
	 * activity finishes once the password is set.
	 */
	@Test
	public void paySettingChecksTheSmsCodeThenSetsASixDigitPassword() throws Exception {
		String phone = phone(5);
		User user = Stub.signIn(phone);
		openWallet().findViewById(R.id.account_ll_paySetting).performClick();
		PaySettingActivity setting = (PaySettingActivity) build(nextStarted());
		((EditText) setting.findViewById(R.id.paySetting_tel)).setText(phone);
		setting.findViewById(R.id.paySetting_getCode).performClick();
		Stub.waitFor(() -> "获取验证码成功,请注意查收短信!".equals(Stub.toast()));
		((EditText) setting.findViewById(R.id.paySetting_et_code)).setText(Stub.smsCode(phone));
		setting.findViewById(R.id.paySetting_st_next).performClick();
		Stub.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertTrue(Stub.sent("https://api.housing-app.example/v3/sms/user/binding"));
		assertTrue(Stub.sent("https://api.housing-app.example/v3/users/" + user.getUserId()));
		PasswordSettingActivity password = (PasswordSettingActivity) build(nextStarted());
		password.findViewById(R.id.pass_st_submit).performClick();
		assertEquals("对不起，两次输入密码不一致", Stub.toast()); // empty boxes are no password
		int[] digits = { R.id.pwd_tv_num1, R.id.pwd_tv_num2, R.id.pwd_tv_num3, R.id.pwd_tv_num4, R.id.pwd_tv_num5,
				R.id.pwd_tv_num6, R.id.pwd_tv_againnum1, R.id.pwd_tv_againnum2, R.id.pwd_tv_againnum3,
				R.id.pwd_tv_againnum4, R.id.pwd_tv_againnum5, R.id.pwd_tv_againnum6 };
		// i % 6 + 1 gives 1 to 6 for the first six boxes and 1 to 6 again for the repeat boxes, so
		// both entries read 123456 and match.
		for (int i = 0; i < digits.length; i++) {
			((EditText) password.findViewById(digits[i])).setText(String.valueOf(i % 6 + 1));
		}
		password.findViewById(R.id.pass_st_submit).performClick();
		Stub.waitFor(() -> "密码设置成功！".equals(Stub.toast()));
		assertTrue(password.isFinishing());
	}

	/**
	 * Builds an 11-digit phone from the fixed seven-digit prefix, the three-digit RUN and the
	 * test's digit; with RUN 042, phone(3) ends in 0423. Each test passes its own digit, so no two
	 * tests in one run share a phone.
	 */
	private static String phone(int test) {
		return "1390012" + RUN + test;
	}

	/** MainActivity -> drawer's second row: the schedule once its latest viewing has come. */
	private static ScheduleActivity openSchedule() throws Exception {
		// performItemClick with position 1 and id 1 opens the second drawer row; a filled meet
		// time means the schedule reply has been applied to the screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ListView) main.findViewById(R.id.all_menu)).performItemClick(null, 1, 1);
		ScheduleActivity schedule = (ScheduleActivity) next(main);
		Stub.waitFor(() -> text(schedule, R.id.shedule_meet_time).length() > 0);
		return schedule;
	}

	/** MainActivity -> drawer head -> PersonalActivity -> account row: the wallet popup's content. */
	private static View openWallet() throws Exception {
		// The account text appears once the user reply arrives, and the account row is tapped only
		// after that.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menu_ll_head).performClick();
		PersonalActivity personal = (PersonalActivity) next(main);
		Stub.waitFor(() -> text(personal, R.id.personAccount).length() > 0);
		return popup(personal.findViewById(R.id.personal_ll_account));
	}

	private static View popup(View opener) {
		// The click must show the popup synchronously, because the newest popup window is read
		// right after it.
		opener.performClick();
		return latestPopup();
	}

	private static View latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static Intent nextStarted() {
		// Takes and removes the oldest intent started on the application; a second call returns
		// the next intent, or null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Activity next(Activity from) throws Exception {
		// Follows an intent that the given activity started, read from that activity's shadow.
		return build(shadowOf(from).getNextStartedActivity());
	}

	private static Activity build(Intent intent) throws Exception {
		// The class comes from the intent's component name, so the intent must name an Activity
		// class. setup runs the activity through create, start and resume before it is returned.
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, intent).setup().get();
	}


	/**
	 * There are two overloads because Activity is not a View; both throw ClassCastException if the
	 * id does not belong to a TextView.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The test's own money: a recharge trade, marked paid through the test-only call. */
	private static JSONObject account(User user) throws Exception {
		// Returns the account object of the server's GET reply, whose balance and trusteeFee are
		// in fen.
		return JSON.parseObject(Stub.call("GET", "/v3/payments/accounts?userId=" + user.getUserId(), null,
				user.getToken())).getJSONObject("account");
	}
}
