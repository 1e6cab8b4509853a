/*
 * Covers JPush alias registration and push handling, the message centre list, the settings rows
 * and their web pages, the web page bridge and link handling, and screens that are only opened.
 * Every test starts the Stub server and signs in a freshly numbered user, stored in user for
 * header and token checks. push builds the broadcast the push service sends and idles the main
 * looper so MyReceiver handles it before the next step. row lays out MessageActivity's list so
 * that its rows exist as children.
 */
package com.syvero.housemother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import cn.jpush.android.api.JPushInterface;

import com.drasalin.customView.MyWebViewJsObject;
import com.syvero.bean.User;
import com.syvero.popup.PopupWindowPhone;
import com.syvero.testing.AppTestRunner;
import com.syvero.testing.Stub;

/** Push messages and the message centre, the settings pages, and the screens that only open. */
@RunWith(AppTestRunner.class)
public class MessagesSettingsJobTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private User user;

	@Before
	public void freshUser() throws Exception {
		Stub.start();
		// "%04d" pads the random number to four digits (7 becomes "0007"), so each run signs in a
		// user whose messages and settings start empty.
		user = Stub.signIn("1390016" + String.format("%04d", new Random().nextInt(10000)));
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		// Unlike HouseDetailsJobTest's helper, this throws when the view is missing.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A broadcast as the push service sends it, delivered to MyReceiver through the manifest. */
	private void push(String action, String title, String alert, String type) {
		// The package and a category equal to it let the manifest-registered receiver match the
		// broadcast.
		Intent intent = new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName());
		if (title != null) {
			intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
			intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
		}
		if (type != null) {
			// The extra is a JSON object with only a type field; a null type sends no extra at
			// all.
			intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\"}");
		}
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message row at this position of MessageActivity's list. */
	private static View row(MessageActivity messages, int position) {
		ListView list = messages.mXListView;
		// Measuring and laying out the list at 480 by 2000 makes it create row views; without
		// this, getChildAt returns null.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		// Skips the header views, so position 0 is the first message.
		return list.getChildAt(list.getHeaderViewsCount() + position);
	}

	@Test
	public void aliasIsRegisteredAndPushesAreStoredListedAndRoutedByType() throws Exception {
		ShadowLog.clear();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Building MainActivity must log status 0 under the JPush tag, which is taken as the alias
		// being registered.
		assertTrue(ShadowLog.getLogsForTag("JPush").stream().anyMatch(l -> l.msg.equals("Jpush status: 0")));

		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "新室友", "有人加入了你的室友小组", "teammate");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "看房提醒", "你有新的看房行程", "schedule");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "关注", "你关注的小区有新房源", "favorite");
		// A push without a type is still stored and listed, as row 3 shows.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "公告", "没有附加字段的通知", null);
		// An opened notification without title or extras starts MessageActivity.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null, null);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());

		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, opened).setup().get();
		// Rows follow the order the pushes arrived, so row 0 is the first one.
		assertEquals("新室友", ((TextView) row(messages, 0).findViewById(R.id.message_tv_title)).getText().toString());
		assertEquals("你关注的小区有新房源",
				((TextView) row(messages, 2).findViewById(R.id.message_tv_content)).getText().toString());
		assertEquals("公告", ((TextView) row(messages, 3).findViewById(R.id.message_tv_title)).getText().toString());

		// The favorite row opens CellInformationActivity without a communityId (adapter:117); that screen
		// then logs a null message (CellInformationActivity:97), which a device's Log rejects: not built here.
		Class<?>[] opens = { RoommateGroupActivity.class, ScheduleActivity.class, CellInformationActivity.class };
		for (int i = 0; i < opens.length; i++) {
			row(messages, i).findViewById(R.id.message_ll_mess).performClick();
			// Each typed row opens its own screen: teammate, then schedule, then favorite.
			assertEquals(opens[i].getName(), next(messages).getComponent().getClassName());
		}
	}

	@Test
	public void settingsRowsOpenTheirPagesAndHelpOpensThePhonePopup() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ListView) main.findViewById(R.id.all_menu)).performItemClick(null, 6, 0);
		SetActivity set = Robolectric.buildActivity(SetActivity.class, next(main)).setup().get();

		int[] rows = { R.id.set_ll_guide, R.id.set_ll_advice, R.id.set_ll_jurisdiction_clause, R.id.set_ll_about };
		String[] paths = { "/app/client/guide", "/app/client/feedback", "/app/client/provision", "/app/client/about/app" };
		String[] titles = { "用户指南", "建议与反馈", "法律条款", "关于我们" };
		for (int i = 0; i < rows.length; i++) {
			set.findViewById(rows[i]).performClick();
			// Each row starts PayWebViewActivity, which must show that row's title and load its
			// path on the app host.
			PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, next(set)).setup().get();
			assertEquals(titles[i], text(page, R.id.tv_middleTitle));
			ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.myWebView1));
			assertEquals("https://m.app.example" + paths[i], web.getLastLoadedUrl());
			// Every page load carries the user's token as a bearer Authorization header.
			assertEquals("bearer " + user.getToken(), web.getLastAdditionalHttpHeaders().get("Authorization"));
			// The server answers each path too, without a token.
			assertTrue(Stub.call("GET", paths[i]).contains("stand-in page"));
		}

		set.findViewById(R.id.set_ll_help).performClick();
		PopupWindow help = shadowOf(app).getLatestPopupWindow();
		// Help opens a PopupWindowPhone whose phone image is visible.
		assertTrue(help instanceof PopupWindowPhone && help.isShowing());
		assertTrue(help.getContentView().findViewById(R.id.popup_img_phone).isShown());
	}

	@Test
	public void aPageShowsItsScriptsDialogLoadsItsOwnLinksAndIgnoresLinksNoAppOpens() throws Exception {
		Intent intent = new Intent().putExtra("title", "用户指南").putExtra("url", "http://m.app.example/app/client/guide");
		PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, intent).setup().get();
		WebView view = page.findViewById(R.id.myWebView1);
		ShadowWebView web = shadowOf(view);
		// Page script calls the bridge on the web view's own thread, not on the main one.
		MyWebViewJsObject bridge = (MyWebViewJsObject) web.getJavascriptInterface("myWebViewJsObject");
		// Joining the script thread and then idling the main looper lets any work the bridge
		// posted to the main thread run before the dialog is read.
		Thread script = new Thread(() -> bridge.showDialog("已提交"));
		script.start();
		script.join();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("已提交", shadowOf(dialog).getMessage().toString());

		WebViewClient client = web.getWebViewClient();
		String link = "http://m.app.example/app/client/guideline?share=facebook,skype&from=intent";
		// A link on the app's own host is handled by loading it in the same web view, so no
		// activity is started.
		assertTrue(client.shouldOverrideUrlLoading(view, link));
		assertEquals(link, web.getLastLoadedUrl());
		assertNull(next(page));
		// No app here opens a map, a store or a Skype link (nor the store page offered instead).
		shadowOf(app).checkActivities(true);
		for (String url : new String[] { "geo:24.48,118.09", "market://details?id=a.b", "skype:guest" }) {
			assertTrue(client.shouldOverrideUrlLoading(view, url));
		}
	}

	@Test
	public void depositAndPayAndMapDetailOpenWithTheirResources() {
		// Both screens are built with no intent and must still show their titles and main views.
		Activity deposit = Robolectric.buildActivity(DepositandPayActivity.class).setup().get();
		assertEquals("支付密码", text(deposit, R.id.tv_middleTitle));
		assertTrue(deposit.findViewById(R.id.pwd_tv_num1).isShown());
		Activity map = Robolectric.buildActivity(MapDetailActivity.class).setup().get();
		assertEquals("地图", text(map, R.id.tv_middleTitle));
		assertTrue(map.findViewById(R.id.fragment_map2).isShown());
	}
}
