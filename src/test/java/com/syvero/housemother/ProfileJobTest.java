/*
 * Drives the profile screen end to end against the stub server. openProfile signs in a phone,
 * opens the profile from the main screen's drawer head and waits until the profile's GET has
 * filled it. Each test then edits fields through popups or child screens, and checks both the
 * server's copy (serverUser, waitServer) and the profile's text. A child screen is built from the
 * intent the profile started, and back later hands its result to the profile, so for any one
 * screen started must run before back.
 */
package com.syvero.housemother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvero.bean.User;
import com.syvero.testing.AppTestRunner;
import com.syvero.testing.Stub;
import com.syvero.utils.SharePreferencesUtils;

/** Profile: view and edit every field from the drawer's head, avatar upload, change of phone. */
@RunWith(AppTestRunner.class)
public class ProfileJobTest {
	/** The server keeps its users between runs: each run takes fresh phones 1390013[1-5]nnn. */
	private static final String RUN = String.format("%03d", new Random().nextInt(1000));
	/**
	 * The application context, used to read the user stored by SharePreferencesUtils.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Replaced on every openProfile call; its id and token address every serverUser GET.
	 */
	private User user;
	/**
	 * The profile built by the latest openProfile; started and back both read its queue of started
	 * activities.
	 */
	private PersonalActivity personal;

	@Before
	public void server() throws Exception {
		// Runs before each test. Phones are still taken fresh for each test, because the server
		// keeps its users.
		Stub.start();
	}

	/** Signs in, opens the main screen and clicks the drawer's head; waits for the profile's GET. */
	private void openProfile(String phone) throws Exception {
		// A second call on the same phone signs in again and rebuilds both screens; the first test
		// relies on this to see what the server sends back.
		user = Stub.signIn(phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The click queues the profile's intent on the main screen, and getNextStartedActivity
		// then takes it from that queue.
		main.findViewById(R.id.menu_ll_head).performClick();
		personal = Robolectric.buildActivity(PersonalActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		// The phone appears only once the profile's GET has been applied, so after this wait any
		// reads of the screen see server data.
		Stub.waitFor(() -> phone.equals(text(personal, R.id.personPhone)));
	}

	/**
	 * Reads the user record with the signed-in token; tests pick single keys out of its "user"
	 * object.
	 */
	private JSONObject serverUser() throws Exception {
		return JSON.parseObject(Stub.call("GET", "/v3/users/" + user.getUserId(), null, user.getToken()))
				.getJSONObject("user");
	}

	private void waitServer(String key, Object value) throws Exception {
		Stub.waitFor(() -> {
			try {
				// Plain equals, so the expected value must have the server value's type: 90 as an
				// Integer, and the tag list as a JSONArray compared element by element in order.
				return value.equals(serverUser().get(key));
			} catch (Exception e) {
				// Wraps the checked failure so that it can leave the lambda.
				throw new RuntimeException(e);
			}
		});
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** The screen the profile started (for a result or not), built from that intent. */
	private <T extends Activity> T started(Class<T> c) {
		// Uses peek, not get, so the intent stays queued and back can take it once the screen
		// finishes; the class-name check fails at once if some other screen was started.
		Intent intent = shadowOf(personal).peekNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Hands the finished screen's result back to the profile, as the system does. */
	private void back(Activity screen) {
		// Takes the intent that started peeked. If the screen set no result intent, nothing is
		// delivered and the profile is left as it was.
		Intent started = shadowOf(personal).getNextStartedActivity();
		if (shadowOf(screen).getResultIntent() != null) {
			shadowOf(personal).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		}
	}


	private View popup() {
		// Takes the app's latest popup window, so it must be called right after the click that
		// opens the popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void pick(View popup, int listId, int... positions) {
		AdapterView<?> list = (AdapterView<?>) popup.findViewById(listId);
		for (int p : positions) {
			// Clicks each position in turn on the same list, so multi-select lists such as the
			// label grids receive every listed position. The row view passed is null and the id
			// equals the position.
			list.performItemClick(null, p, p);
		}
	}

	@Test
	public void everyFieldIsEditedThroughItsScreenReachesTheServerAndShowsOnTheProfile() throws Exception {
		// For example, a RUN of "007" gives "13900131007". The digit after 1390013 (1 to 5) keeps
		// each test on its own user within a run.
		String phone = "13900131" + RUN;
		openProfile(phone);

		personal.findViewById(R.id.personal_ll_nickName).performClick();
		NickNameActivity nick = started(NickNameActivity.class);
		type(nick, R.id.nickName_et_name, "小周" + RUN);
		nick.findViewById(R.id.tv_rightTitle).performClick();
		assertFalse(nick.isFinishing()); // the new name goes back only once the server has it
		// The screen finishes on its own once the server has replied.
		Stub.waitFor(nick::isFinishing);
		assertTrue(Stub.sent("https://api.rental-app.example/v3/users/" + user.getUserId()));
		back(nick);
		// back runs before waiting, so the profile's text is checked only after the server holds
		// the new name.
		waitServer("name", "小周" + RUN);
		assertEquals("小周" + RUN, text(personal, R.id.personNickName));

		personal.findViewById(R.id.personal_ll_sex).performClick();
		popup().findViewById(R.id.popup_sex_female).performClick();
		// The female option is stored as "f" and shown as "女".
		waitServer("gender", "f");
		assertEquals("女", text(personal, R.id.personSex));

		personal.findViewById(R.id.personal_ll_age).performClick();
		// Position 2 of the age list becomes ageGroup 90 and "90后".
		pick(popup(), R.id.age_popup_list, 2);
		waitServer("ageGroup", 90);
		assertEquals("90后", text(personal, R.id.personAge));

		personal.findViewById(R.id.personal_ll_idenCard).performClick();
		IdenCardActivity iden = started(IdenCardActivity.class);
		type(iden, R.id.iden_card_et_name, "周明");
		// This 18-character number is accepted. The other test's number differs only in its last
		// character and is refused.
		type(iden, R.id.iden_card_et_num, "11010519491231002X");
		iden.findViewById(R.id.tv_rightTitle).performClick();
		back(iden);
		waitServer("identityCard", "11010519491231002X");
		// The name is saved along with the card number, under fullName.
		assertEquals("周明", serverUser().getString("fullName"));

		personal.findViewById(R.id.personal_ll_industry).performClick();
		// Position 1 is "电商". The pick alone saves nothing; the popup's confirm button sends it.
		pick(popup(), R.id.industry_popup_list, 1);
		popup().findViewById(R.id.tv_rightTitle).performClick();
		waitServer("industry", "电商");
		assertEquals("电商", text(personal, R.id.personIndustry));

		personal.findViewById(R.id.personal_ll_profession).performClick();
		ProfessionActivity profession = started(ProfessionActivity.class);
		type(profession, R.id.profession_et_company, "海风科技");
		type(profession, R.id.profession_et_profession, "工程师");
		type(profession, R.id.profession_et_email, "zhou@haifeng.com");
		profession.findViewById(R.id.tv_rightTitle).performClick();
		assertFalse(profession.isFinishing());
		Stub.waitFor(profession::isFinishing);
		assertTrue(Stub.sent("https://api.housing-app.example/v3/users/" + user.getUserId()));
		back(profession);
		waitServer("companyMail", "zhou@haifeng.com");
		// The profile shows the company and the profession joined by "-".
		assertEquals("海风科技-工程师", text(personal, R.id.personProfession));

		personal.findViewById(R.id.personal_ll_constellation).performClick();
		// Position 4 is "狮子座".
		pick(popup(), R.id.constellation_popup_list, 4);
		popup().findViewById(R.id.tv_rightTitle).performClick();
		waitServer("constellation", "狮子座");
		assertEquals("狮子座", text(personal, R.id.personConstellation));

		personal.findViewById(R.id.personal_ll_lable).performClick();
		View labels = popup();
		// Life picks 2 labels, character 1 and interest 3, six tags in all; the server keeps them
		// in this order.
		pick(labels, R.id.lable_gv_life, 0, 1);
		pick(labels, R.id.lable_gv_character, 2);
		pick(labels, R.id.lable_gv_interest, 0, 4, 11);
		labels.findViewById(R.id.tv_rightTitle).performClick();
		waitServer("tags", JSON.parseArray("['早睡早起','经常加班','善于交谈','篮球控','足球迷','美食控']"));
		// The sixth tag slot shows the last interest picked.
		assertEquals("美食控", text(personal, R.id.lable_tv_name6));

		// a fresh sign-in on this phone: the profile shows every field as the server's GET gives it
		openProfile(phone);
		// Comparing two lists reports every mismatched field in a single failure.
		assertEquals(Arrays.asList("小周" + RUN, "女", "90后", "电商", "海风科技-工程师", "狮子座", "早睡早起", "美食控"),
				Arrays.asList(text(personal, R.id.personNickName), text(personal, R.id.personSex),
						text(personal, R.id.personAge), text(personal, R.id.personIndustry),
						text(personal, R.id.personProfession), text(personal, R.id.personConstellation),
						text(personal, R.id.lable_tv_name1), text(personal, R.id.lable_tv_name6)));
		// The ID-card icon is shown from the identityCard that the server's GET returns.
		assertEquals(View.VISIBLE, personal.findViewById(R.id.personal_iv_idCard).getVisibility());

		// a later start reads the stored user again: still signed in
		String token = user.getToken();
		// Clears userId on the object that getUser returns, then reads the stored user again; its
		// token must still equal the signed-in one.
		SharePreferencesUtils.getUser(context).setUserId(null);
		assertEquals(token, SharePreferencesUtils.getUser(context).getToken());
	}

	@Test
	public void aBadIdCardIsNotSentAndABadEmailIsRefused() throws Exception {
		openProfile("13900132" + RUN);
		personal.findViewById(R.id.personal_ll_idenCard).performClick();
		IdenCardActivity iden = started(IdenCardActivity.class);
		type(iden, R.id.iden_card_et_name, "周明");
		type(iden, R.id.iden_card_et_num, "110105194912310021");
		iden.findViewById(R.id.tv_rightTitle).performClick();
		// The refusal comes as a toast about the check digit, and the screen stays open.
		assertEquals("身份证号码无效，校验位不符", Stub.toast());
		assertFalse(iden.isFinishing());

		personal.findViewById(R.id.personal_ll_profession).performClick();
		ProfessionActivity profession = started(ProfessionActivity.class);
		type(profession, R.id.profession_et_company, "海风科技");
		type(profession, R.id.profession_et_profession, "工程师");
		type(profession, R.id.profession_et_email, "zhou@haifeng");
		profession.findViewById(R.id.tv_rightTitle).performClick();
		assertEquals("对不起，您输入的企业邮箱格式不对！", Stub.toast());
		assertFalse(profession.isFinishing());

		// Neither save reached the server: there is no identityCard key at all, and companyMail is
		// still an empty string.
		JSONObject u = serverUser();
		assertFalse(u.containsKey("identityCard"));
		assertEquals("", u.getString("companyMail"));
	}

	@Test
	public void anAvatarFromTheAlbumIsCroppedUploadedStoredAndServedBack() throws Exception {
		openProfile("13900133" + RUN);
		// External storage is marked mounted before the head-image row is clicked.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		personal.findViewById(R.id.personal_ll_headImage).performClick();
		popup().findViewById(R.id.selectphoto).performClick();

		// the album app returns the URI of a picture; the crop app returns the cropped bitmap
		File picture = new File(context.getCacheDir(), "album.png");
		// A 640x480 PNG is written to the cache dir and returned as the album's pick.
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent album = shadowOf(personal).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The album result carries the file URI, which the profile passes on in its crop request
		// (checked next).
		shadowOf(personal).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(personal).getNextStartedActivity();
		assertEquals(Uri.fromFile(picture), crop.getData());
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		// The crop result carries a 300x300 red bitmap in the "data" extra.
		shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		// Waits for the success toast before reading the stored avatar.
		Stub.waitFor(() -> "上传成功!".equals(Stub.toast()));
		String avatar = SharePreferencesUtils.getUser(context).getAvatar();
		// The stored avatar URL must be the same as the server's.
		assertEquals(serverUser().getString("avatar"), avatar);
		assertTrue(avatar.startsWith("http://img.housing-app.example/avatars/"));
		try (InputStream in = new URL(avatar).openStream()) {
			Bitmap served = BitmapFactory.decodeStream(in);
			assertNotNull(served);
			// A width of 300, not the album picture's 640, shows that the served image is the
			// cropped one.
			assertEquals(300, served.getWidth());
		}
	}

	@Test
	public void theNewPhoneGetsAnSmsCodeAndReplacesTheOldOne() throws Exception {
		String newPhone = "13900135" + RUN;
		// The old and new phones differ only in the digit after 1390013: 4 for the old, 5 for the
		// new.
		openProfile("13900134" + RUN);
		personal.findViewById(R.id.personal_ll_phone).performClick();
		PhoneActivity phone = started(PhoneActivity.class);
		assertEquals("13900134" + RUN, text(phone, R.id.phone_tv_tel));
		phone.findViewById(R.id.phone_st_changePhone).performClick();
		// Built from the intent that the phone screen's change button queued.
		ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class,
				shadowOf(phone).getNextStartedActivity()).setup().get();

		type(change, R.id.changePhone_tel, newPhone);
		change.findViewById(R.id.changePhone_getCode).performClick();
		Stub.waitFor(() -> "获取验证码成功,请注意查收短信!".equals(Stub.toast()));
		// The code the stub holds for the new phone.
		type(change, R.id.changePhone_et_code, Stub.smsCode(newPhone));
		change.findViewById(R.id.changePhone_st_changePhone).performClick();
		Stub.waitFor(change::isFinishing);
		// The server's mobile must be replaced before the screens are checked.
		assertEquals(newPhone, serverUser().getString("mobile"));

		// Once it finishes, the change screen has started a profile, which is built here and
		// waited on until its GET shows the new phone.
		Intent again = shadowOf(change).getNextStartedActivity();
		PersonalActivity profile = Robolectric.buildActivity(PersonalActivity.class, again).setup().get();
		Stub.waitFor(() -> newPhone.equals(text(profile, R.id.personPhone)));
	}
}
