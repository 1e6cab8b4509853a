/*
 * Tests the rental-requirement screens against the stub server for a newly signed-in user.
 * addRequirement posts a requirement directly, openRequire opens RequireActivity from drawer row
 * 5, and pick waits for a popup list's rows before clicking one. Edits made on RegisterActivity
 * are each saved as soon as they are picked and are confirmed by a custom toast; latest reads the
 * server's copy back. With no requirement yet, the same right icon opens
 * RegisterRequirementActivity instead.
 */
package com.syvero.housemother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvero.bean.User;
import com.syvero.testing.AppTestRunner;
import com.syvero.testing.Stub;

/** Rental requirement: the view with market statistics, editing it, and creating the first one. */
@RunWith(AppTestRunner.class)
public class RequirementJobTest {
	/**
	 * Signed in afresh before each test; its id and token go into every POST and GET.
	 */
	private User user;

	@Before
	public void freshUser() throws Exception {
		Stub.start();
		// For example, 42 gives "13900140042", an 11-digit phone.
		user = Stub.signIn("1390014" + String.format("%04d", new Random().nextInt(10000)));
	}

	private void addRequirement() throws Exception {
		// A URL-encoded form body: the Chinese names and the price are encoded, while regionCode
		// and day are sent as they are.
		Stub.call("POST", "/v3/requirements", "userId=" + user.getUserId() + "&district=" + enc("思明区") + "&region="
				+ enc("莲前") + "&regionCode=35020301&price=" + enc("¥1200 - ¥1500") + "&day=15", user.getToken());
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** MainActivity's drawer row 租房需求 (position 5), as the app opens it. */
	private ActivityController<RequireActivity> openRequire() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = (ListView) main.findViewById(R.id.all_menu);
		// Clicks the 租房需求 row at position 5.
		menu.performItemClick(null, 5, 0);
		// Built from the intent that the row click queued on the main screen.
		return Robolectric.buildActivity(RequireActivity.class, next(main)).setup();
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static View popup(int id) {
		// Looks in the latest popup, so it must follow the click that opens the popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Waits for the popup list's rows, then picks one. */
	private static void pick(int listId, int position) throws Exception {
		ListView list = (ListView) popup(listId);
		// Rows may arrive later; position 2, for example, waits until there are 3 rows.
		Stub.waitFor(() -> list.getAdapter().getCount() > position);
		list.performItemClick(null, position, 0);
	}

	private JSONObject latest() throws Exception {
		// The user's latest requirement, read with the signed-in token.
		return JSON.parseObject(Stub.call("GET", "/v3/requirements/lastest?userId=" + user.getUserId(), null,
				user.getToken())).getJSONObject("requirement");
	}

	@Test
	public void theDrawerShowsTheLatestRequirementWithItsMarketStatistics() throws Exception {
		addRequirement();
		RequireActivity require = openRequire().get();
		// The last statistics line is filled last, so every field is loaded once it ends with
		// "天内入住".
		Stub.waitFor(() -> text(require, R.id.require_tv_userRate3_two).endsWith("天内入住"));
		assertEquals("思明区", text(require, R.id.require_tv_district));
		assertEquals("¥1200 - ¥1500", text(require, R.id.require_tv_price1));
		assertEquals("15天内", text(require, R.id.require_tv_day));
		assertTrue(text(require, R.id.require_tv_require1).startsWith("莲前附近已有"));
		assertTrue(text(require, R.id.require_tv_require2).startsWith("目标区域在预算范围内可搭伙的房源有"));
	}

	@Test
	public void editingDistrictRentAndMoveInIsPutAndShownOnReturn() throws Exception {
		addRequirement();
		ActivityController<RequireActivity> require = openRequire();
		// Waits for the district to load before editing.
		Stub.waitFor(() -> text(require.get(), R.id.require_tv_district).length() > 0);
		require.get().findViewById(R.id.linear_image_right).performClick();
		Intent intent = next(require.get());
		// When a requirement exists, the right icon opens RegisterActivity.
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		// Stops the screen as it would be when covered; the later restart makes it read the data
		// again.
		require.pause().stop();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		// Waits until the loading frame is gone.
		Stub.waitFor(() -> register.findViewById(R.id.frame_dataDownloading).getVisibility() == View.GONE);

		register.findViewById(R.id.register_llo_content).performClick();
		pick(R.id.area_popup_list, 2); // 湖里区
		pick(R.id.area_popup_list2, 1); // 五缘湾
		popup(R.id.tv_rightTitle).performClick();
		// No save button is pressed: each change is saved on its own and confirmed by its toast.
		Stub.waitFor(() -> ShadowToast.showedCustomToast("目标区域修改成功", R.id.toast_tv_title));
		register.findViewById(R.id.register_llo_rent).performClick();
		// Position 3 of the rent list is "¥2000+".
		pick(R.id.age_popup_list, 3);
		Stub.waitFor(() -> ShadowToast.showedCustomToast("租金区域修改成功", R.id.toast_tv_title));
		register.findViewById(R.id.register_llo_day).performClick();
		// Position 3 of the day list is stored as "60" and shown as "2个月内".
		pick(R.id.age_popup_list, 3);
		Stub.waitFor(() -> ShadowToast.showedCustomToast("预租时间修改成功", R.id.toast_tv_title));

		JSONObject saved = latest();
		assertEquals("湖里区", saved.getString("district"));
		assertEquals("五缘湾", saved.getString("region"));
		assertEquals(35020601, saved.getIntValue("regionCode"));
		assertEquals("¥2000+", saved.getString("price"));
		assertEquals("60", saved.getString("day"));

		// Coming back to the screen runs its restart, and the wait below shows it re-read the
		// server.
		require.restart().start().resume();
		Stub.waitFor(() -> text(require.get(), R.id.require_tv_userRate3_two).contains("2个月内"));
		assertEquals("湖里区", text(require.get(), R.id.require_tv_district));
		assertEquals("五缘湾", text(require.get(), R.id.require_tv_region));
		assertEquals("¥2000+", text(require.get(), R.id.require_tv_price1));
		assertEquals("2个月内", text(require.get(), R.id.require_tv_day));
	}

	@Test
	public void withNoRequirementTheRightIconCreatesOneAndRefusesAnIncompleteForm() throws Exception {
		RequireActivity require = openRequire().get();
		// The message view appears when there is no requirement.
		Stub.waitFor(() -> require.findViewById(R.id.tv_message).getVisibility() == View.VISIBLE);
		require.findViewById(R.id.linear_image_right).performClick();
		Intent intent = next(require);
		assertEquals(RegisterRequirementActivity.class.getName(), intent.getComponent().getClassName());
		RegisterRequirementActivity form = Robolectric.buildActivity(RegisterRequirementActivity.class, intent)
				.setup().get();

		form.findViewById(R.id.req_ll_popuprent).performClick();
		pick(R.id.age_popup_list, 1);
		// With only the rent chosen, the form is refused and starts no screen.
		form.findViewById(R.id.reigister_request_st_sub).performClick();
		assertTrue(ShadowToast.showedCustomToast("您登记需求不完整！", R.id.toast_tv_title));
		assertNull(next(form));

		form.findViewById(R.id.req_ll_popuparea).performClick();
		pick(R.id.area_popup_list, 1); // 思明区
		pick(R.id.area_popup_list2, 2); // 软件园
		// Changing the district after a region was picked clears the region, which shows as
		// "湖里区-".
		pick(R.id.area_popup_list, 2); // 湖里区, whose region is still to be picked
		popup(R.id.tv_rightTitle).performClick();
		assertEquals("湖里区-", text(form, R.id.req_tv_area));
		form.findViewById(R.id.req_ll_popuparea).performClick();
		pick(R.id.area_popup_list, 1); // 思明区
		pick(R.id.area_popup_list2, 2); // 软件园
		popup(R.id.tv_rightTitle).performClick();
		form.findViewById(R.id.req_ll_popupdate).performClick();
		// Position 0 of the date list is stored as day "7".
		pick(R.id.age_popup_list, 0);
		assertEquals("思明区-软件园", text(form, R.id.req_tv_area));
		form.findViewById(R.id.reigister_request_st_sub).performClick();
		// A complete form starts MainActivity; the success toast follows.
		assertEquals(MainActivity.class.getName(), next(form).getComponent().getClassName());
		Stub.waitFor(() -> ShadowToast.showedCustomToast("登记需求修改成功", R.id.toast_tv_title));

		JSONObject saved = latest();
		assertEquals("软件园", saved.getString("region"));
		assertEquals(35020302, saved.getIntValue("regionCode"));
		// Position 1 of the rent list is "¥1200 - ¥1500".
		assertEquals("¥1200 - ¥1500", saved.getString("price"));
		assertEquals("7", saved.getString("day"));
	}
}
