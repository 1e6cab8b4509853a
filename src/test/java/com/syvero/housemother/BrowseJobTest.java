/*
 * Runs the main and search screens against the Stub backend with a freshly signed-in user.
 * Expected data comes from the same backend through Stub.call and is compared by house id with
 * what the list adapters hold. Started screens are read back as queued intents rather than
 * launched, except where a test builds the next activity from that intent. Each test also waits
 * for the latest loading dialog to close before it ends.
 */
package com.syvero.housemother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garravel.weiget.RangeSeekbar;
import com.syvero.bean.HouseListWrapper;
import com.syvero.bean.User;
import com.syvero.testing.AppTestRunner;
import com.syvero.testing.Stub;
import com.syvero.utils.SharePreferencesUtils;

/** The main screen and browsing: drawer, house list, search, recommendations. */
@RunWith(AppTestRunner.class)
public class BrowseJobTest {
	/**
	 * Set by signIn before each test. Its token authorises the direct Stub calls that fetch
	 * expected data.
	 */
	private User user;

	@Before
	public void signIn() throws Exception {
		// The stub backend is started before signIn, which uses it.
		Stub.start();
		user = Stub.signIn("13900090001");
	}

	/** Lets the app's last replies come in, so that no loading dialog outlives the test. */
	@After
	public void repliesIn() throws Exception {
		// The latest dialog shown, or null if none was shown. Waiting on it keeps late replies
		// from landing after the test ends.
		Dialog dialog = ShadowDialog.getLatestDialog();
		Stub.waitFor(() -> dialog == null || !dialog.isShowing());
	}

	@Test
	public void drawerShowsTheUserAndBalanceAndOpensEachScreen() throws Exception {
		// Amounts are in hundredths of the displayed unit, as the division by 100 below shows.
		Stub.fund(user, 10000);
		JSONObject account = JSON.parseObject(Stub.call("GET", "/v3/payments/accounts?userId=" + user.getUserId(), null,
				user.getToken())).getJSONObject("account");
		String avatar = "http://img.housing-app.example/seed/u1.png";
		user.setAvatar(avatar);
		// Saved to preferences before MainActivity is built, so the screen reads this user and
		// avatar when it starts.
		SharePreferencesUtils.setUser(RuntimeEnvironment.getApplication(), user);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// the balance fetched on resume shows on the next resume
		Stub.waitFor(() -> main.user.getAccount().getBalance() == account.getIntValue("balance"));
		controller.pause().resume();
		assertEquals(user.getName(), text(main, R.id.main_tv_name));
		// The shown value is balance minus trusteeFee, divided by 100 in integer arithmetic. For
		// example, a balance of 10000 and a fee of 150 give 9850 / 100 = 98, with the fraction
		// dropped.
		assertEquals("账户余额：￥" + (account.getIntValue("balance") - account.getIntValue("trusteeFee")) / 100,
				text(main, R.id.main_tv_account));
		ImageView badge = (ImageView) main.findViewById(R.id.main_iv_idCard);
		assertEquals(R.drawable.check_id2, shadowOf(badge.getDrawable()).getCreatedFromResId());
		ImageView head = (ImageView) main.findViewById(R.id.main_headImage);
		Stub.waitFor(() -> head.getDrawable() != null);
		// The head image's tag is the avatar URL with "?q=60" appended.
		assertEquals(avatar + "?q=60", head.getTag());

		ListView menu = (ListView) main.findViewById(R.id.all_menu);
		Class<?>[] screens = { RoommateGroupActivity.class, ScheduleActivity.class, MessageActivity.class,
				FollowActivity.class, PublishHouseActivity.class, RequireActivity.class, SetActivity.class };
		// Drawer rows map in order onto screens. next() takes each started intent off the queue,
		// so every click is checked against its own start.
		for (int i = 0; i < screens.length; i++) {
			menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
			assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
		}
		main.findViewById(R.id.menu_ll_head).performClick();
		assertEquals(PersonalActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void houseListPagesSortsPicksADistrictFiltersAndOpensAHouse() throws Exception {
		// more houses than one page of 10
		Stub.publish(user.getToken(), 11);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.xListView1);
		// The first page holds 10 of the 11 published houses.
		Stub.waitFor(() -> shown(list).size() == 10);
		List<String> expected = ids(houses("&page=1"));
		assertEquals(expected, shown(list));
		Stub.loadMore(list);
		// After loading more, the list must hold page 1's ids followed by page 2's, in that order.
		expected.addAll(ids(houses("&page=2")));
		assertEquals(expected, shown(list));

		// Adapter position 2 is the bar with sort, district and filter. Taps go to this view built
		// by getView, and its labels are read from it directly.
		View type = list.getAdapter().getView(2, null, list);
		type.findViewById(R.id.frist_llo_sort).performClick();
		popup().findViewById(R.id.order_llo_price).performClick();
		// Each choice reloads the list from page 1. The expected query grows with every filter,
		// because earlier choices are kept.
		assertReloaded(list, "&order=rent_asc");
		assertEquals("价格", ((TextView) type.findViewById(R.id.frist_tv_sort)).getText().toString());

		type.findViewById(R.id.frist_llo_area).performClick();
		View area = popup();
		ListView districts = (ListView) area.findViewById(R.id.area_popup_list);
		// The district list loads asynchronously. Row 2 must give regionCode 350206 and the name
		// shown in the label.
		Stub.waitFor(() -> districts.getCount() == 5);
		districts.performItemClick(districts.getAdapter().getView(2, null, districts), 2, 2);
		area.findViewById(R.id.tv_rightTitle).performClick();
		assertReloaded(list, "&order=rent_asc&regionCode=350206");
		assertEquals("湖里区", ((TextView) type.findViewById(R.id.frist_tv_area)).getText().toString());

		type.findViewById(R.id.frist_llo_select).performClick();
		View select = popup();
		ListView rooms = (ListView) select.findViewById(R.id.housetype_listview_roomNumselect);
		rooms.performItemClick(rooms.getAdapter().getView(2, null, rooms), 2, 2);
		// Room row 2 and rent mark 3 must give roomNum=2 and rent=0-3000 in the reloaded query.
		tapMark((RangeSeekbar) select.findViewById(R.id.seekbar), 3);
		select.findViewById(R.id.tv_rightTitle).performClick();
		assertReloaded(list, "&order=rent_asc&regionCode=350206&roomNum=2&rent=0-3000");
		assertEquals("二室 0-3000", ((TextView) type.findViewById(R.id.frist_tv_select)).getText().toString());

		String first = shown(list).get(0);
		// The view at getHeaderViewsCount() is the first house row, and its own click listener
		// opens that house's details.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		Intent details = next(main);
		assertEquals(HouseDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(first, details.getStringExtra("houseId"));
		// the list's own item click (a header tap, or a row chosen by keys) opens only a row's house
		list.performItemClick(type, 2, 2);
		assertNull(next(main));
		// An item click at the first row's position must open that same house.
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		assertEquals(first, next(main).getStringExtra("houseId"));
	}

	@Test
	public void searchByKeywordKeepsHistoryThatSearchesAgainAndCanBeCleared() throws Exception {
		SearchActivity search = openSearch();
		EditText box = (EditText) search.findViewById(R.id.main_edit_search);
		box.setText("软件园");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The keyword is URL-encoded as UTF-8 to match the query the search screen sends.
		List<String> expected = ids(houses("&keyword=" + URLEncoder.encode("软件园", "UTF-8")));
		ListView results = (ListView) search.findViewById(R.id.xListView1);
		Stub.waitFor(() -> shown(results).equals(expected));

		// A second search screen reads the saved history, which holds only the one keyword.
		SearchActivity again = openSearch();
		ListView history = (ListView) again.findViewById(R.id.search_listview_history);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("软件园", history.getAdapter().getItem(0));
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		ListView results2 = (ListView) again.findViewById(R.id.xListView1);
		Stub.waitFor(() -> shown(results2).equals(expected));

		again.findViewById(R.id.search_llo_delete).performClick();
		assertEquals(View.GONE, history.getVisibility());
		// Clearing hides the history list and empties the stored history, so the preference read
		// returns null.
		assertNull(SharePreferencesUtils.get(again));
	}

	@Test
	public void searchByCommunityShowsItsHouses() throws Exception {
		// as CellInformation_adapter opens it from a surrounding community
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra("CommunityId", "c4").putExtra("name", "五缘湾一号");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		assertEquals("五缘湾一号", ((EditText) search.findViewById(R.id.main_edit_search)).getText().toString());
		List<String> expected = ids(houses("&communityId=c4"));
		ListView results = (ListView) search.findViewById(R.id.xListView1);
		Stub.waitFor(() -> shown(results).equals(expected));
	}

	@Test
	public void anEmptyQueryIsRefusedAndALaterSearchStillShowsResults() throws Exception {
		SearchActivity search = openSearch();
		EditText box = (EditText) search.findViewById(R.id.main_edit_search);
		ListView results = (ListView) search.findViewById(R.id.xListView1);
		box.setText("");
		// An empty query hides the results list and shows the no-results message instead.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(View.GONE, results.getVisibility());
		assertEquals("暂无搜索结果", text(search, R.id.tv_message));

		box.setText("湖里区");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		List<String> expected = ids(houses("&keyword=" + URLEncoder.encode("湖里区", "UTF-8")));
		// A later real query must make the list visible again and show the matching ids.
		Stub.waitFor(() -> results.getVisibility() == View.VISIBLE && shown(results).equals(expected));
	}

	@Test
	public void recommendationsOpenAPersonAndAHouse() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.linear_image_right).performClick();
		Intent intent = next(main);
		assertEquals(RecommendActivity.class.getName(), intent.getComponent().getClassName());
		RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
		JSONArray expected = JSON.parseObject(Stub.call("GET", "/v3/recommends?userId=" + user.getUserId(), null,
				user.getToken())).getJSONArray("recommends");
		ListView list = (ListView) recommend.findViewById(R.id.xListView1);
		// The list must hold one row per recommendation returned by the backend.
		Stub.waitFor(() -> items(list) == expected.size());
		// Records the first index of a "leader" recommendation and the first index of any other
		// type.
		int people = -1, house = -1;
		for (int i = 0; i < expected.size(); i++) {
			if ("leader".equals(expected.getJSONObject(i).getString("recommendType"))) {
				people = people < 0 ? i : people;
			} else {
				house = house < 0 ? i : house;
			}
		}
		// A leader row opens MyHomeActivity with its userId. The other row opens
		// HouseDetailsActivity with its houseId.
		row(list, people).performClick();
		Intent home = next(recommend);
		assertEquals(MyHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(expected.getJSONObject(people).getString("userId"), home.getStringExtra("userId"));
		row(list, house).performClick();
		Intent details = next(recommend);
		assertEquals(HouseDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(expected.getJSONObject(house).getString("houseId"), details.getStringExtra("houseId"));
	}

	/** The main screen's search bar opens the search screen. */
	private SearchActivity openSearch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.xListView1);
		// Adapter position 1 holds the search bar, and tapping it queues the intent that builds
		// SearchActivity.
		list.getAdapter().getView(1, null, list).findViewById(R.id.frament_llo_search).performClick();
		return Robolectric.buildActivity(SearchActivity.class, next(main)).setup().get();
	}

	private void assertReloaded(ListView list, String query) throws Exception {
		List<String> expected = ids(houses(query + "&page=1"));
		Stub.waitFor(() -> shown(list).equals(expected));
	}

	/** A tap on the rent bar at a mark moves the nearer cursor there. */
	private static void tapMark(RangeSeekbar bar, int mark) {
		// Marks are spread evenly over the width inside the padding: x = left padding + inner
		// width × mark / (marks − 1). For example, with 5 marks, an inner width of 400 and no
		// padding, mark 3 lands at x = 300.
		int marks = bar.getResources().getStringArray(R.array.markArray).length;
		float x = bar.getPaddingLeft()
				+ (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * mark / (marks - 1f);
		// The down and up share one timestamp and y=1 is inside the bar, so the pair reads as a
		// single tap.
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1, 0));
	}

	private static View popup() throws Exception {
		Stub.waitFor(() -> true);
		// The newest PopupWindow the app showed. Its content view holds the controls the test
		// taps.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(window);
		return window.getContentView();
	}

	private JSONObject houses(String query) throws Exception {
		// The query is appended as given after cityCode=3502, so it must start with '&' and be
		// encoded already.
		return JSON.parseObject(Stub.call("GET", "/v3/houses/app?cityCode=3502" + query, null, user.getToken()));
	}

	private static List<String> ids(JSONObject houses) {
		List<String> ids = new ArrayList<String>();
		// Each entry wraps a house object, and the id comes from house.houseId.
		for (Object h : houses.getJSONArray("houses")) {
			ids.add(((JSONObject) h).getJSONObject("house").getString("houseId"));
		}
		return ids;
	}

	/** The houses the list shows, by id. */
	private static List<String> shown(ListView list) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < items(list); i++) {
			// Positions are shifted past the header views. Every remaining item is a
			// HouseListWrapper.
			HouseListWrapper row = (HouseListWrapper) list.getItemAtPosition(list.getHeaderViewsCount() + i);
			ids.add(row.getHouse().getHouseId());
		}
		return ids;
	}

	/** The rows the list knows of, less its header and footer views. */
	private static int items(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/**
	 * getNextStartedActivity removes the intent from the queue, so successive calls see successive
	 * starts, and null once none are left.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
