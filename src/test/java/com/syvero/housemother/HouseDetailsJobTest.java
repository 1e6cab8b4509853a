/*
 * Drives the house details screen and the screens it leads to under Robolectric. Each test runs
 * against the server that Stub.start brings up before it, and compares what the views show with
 * what that server returns for the same signed-in user. Every test signs in its own user. The
 * tests that count follows call unfollowAll first, because the server keeps favorites from earlier
 * runs. Loaded data shows up only after the app's requests come back, so those checks go through
 * Stub.waitFor. Small helpers read texts, started intents and the latest popup from Robolectric's
 * shadows.
 */
package com.syvero.housemother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvero.adapter.HouseDetails_adapter;
import com.syvero.bean.Favorites;
import com.syvero.bean.HouseDetail;
import com.syvero.bean.HouseDetailResponse;
import com.syvero.bean.ShareLink;
import com.syvero.bean.User;
import com.syvero.popup.PopupWindowWechat;
import com.syvero.testing.AppTestRunner;
import com.syvero.testing.Stub;
import com.syvero.utils.JsonParser;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * House details, its community, followed houses and WeChat share, against the stand-in server. The
 * screen is a common phone's (360x640 dp), tall enough to show the details row under the photos.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HouseDetailsJobTest {
	/**
	 * Runs before every test, so each one finds the server up. It does not reset the server's
	 * data, which is why follow counts are either cleaned with unfollowAll or read from the
	 * server.
	 */
	@Before
	public void server() throws Exception {
		Stub.start();
	}

	/** The house list row's intent: only the house id. */
	private static HouseDetailsActivity details(String houseId) throws Exception {
		// setup() takes the activity through create, start and resume, so the details request is
		// already sent when this returns.
		Intent row = new Intent().putExtra("houseId", houseId);
		HouseDetailsActivity activity = Robolectric.buildActivity(HouseDetailsActivity.class, row).setup().get();
		// A follower count label ending in its counter suffix is taken as the sign that the
		// details have loaded, so callers read filled-in views.
		Stub.waitFor(() -> text(activity, R.id.housedetail_tv_count).endsWith("个"));
		return activity;
	}

	private static String text(Activity activity, int id) {
		View view = activity.findViewById(id);
		// Gives "" rather than failing when the view is absent, so waitFor conditions can compare
		// safely; a view that is not a TextView still throws on the cast.
		return view == null ? "" : ((TextView) view).getText().toString();
	}

	private static Intent next(Activity activity) {
		// Robolectric hands out each started intent once, so a second call returns the next one,
		// or null when nothing else was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static PopupWindow latestPopup() {
		// Popups are tracked on the application's shadow, so this finds one opened by any
		// activity, but it may be an older popup that has since closed.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A tap in the popup that has just opened, once it is drawn. */
	private static void clickInLatestPopup(int id) {
		// Lets posted main-thread work run, such as the deferred show, before the popup is checked
		// and tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(latestPopup().isShowing());
		latestPopup().getContentView().findViewById(id).performClick();
	}

	/** Taps the share button until the share sheet opens (it opens once the share link has come). */
	private static void openShare(Activity activity) throws InterruptedException {
		Stub.waitFor(() -> {
			// The tap is inside the condition, so every check taps again; a tap made before the
			// link has arrived shows nothing and the loop retries.
			activity.findViewById(R.id.linear_image_right).performClick();
			return latestPopup() != null && latestPopup().isShowing();
		});
	}

	private static JSONObject server(String path, User user) throws Exception {
		// Sends no body and authorises with the user's token, so replies match what the app sees
		// for that user.
		return JSON.parseObject(Stub.call("GET", path, null, user.getToken()));
	}

	/** The user's followed house ids, as the server lists them. */
	private static String follows(User user) throws Exception {
		// Sorting and joining with spaces turns one follow into just its id and no follows into
		// "", so results compare directly with assertEquals.
		return server("/v3/favorites/users/" + user.getUserId(), user).getJSONArray("favorites").stream()
				.map(f -> ((JSONObject) f).getString("houseId")).sorted().collect(Collectors.joining(" "));
	}

	/** The server keeps data between runs: a user starts following nothing. */
	private static void unfollowAll(User user) throws Exception {
		for (Object f : server("/v3/favorites/users/" + user.getUserId(), user).getJSONArray("favorites")) {
			// Deletion goes by favoriteId, not by house id, which is why each listed favorite is
			// read first.
			Stub.call("DELETE", "/v3/favorites/" + ((JSONObject) f).getString("favoriteId"), null, user.getToken());
		}
	}

	@Test
	public void detailsShowPhotosRoomsTeamsAndFollowersAndFollowPanoramaAndCallWork() throws Exception {
		User user = Stub.signIn("13900100001");
		unfollowAll(user);
		HouseDetailsActivity activity = details("h1");
		// The photo counter starts at the first of room A's four photos; tapping room B below
		// switches it to that room's single photo.
		assertEquals("1/4", text(activity, R.id.header_tv_size));
		assertEquals("A室", text(activity, R.id.header_tv_roomA));
		assertEquals("C室", text(activity, R.id.header_tv_roomC));
		activity.findViewById(R.id.header_llo_roomB).performClick();
		assertEquals("1/1", text(activity, R.id.header_tv_size));
		assertEquals("莲前花园", text(activity, R.id.housedetail_tv_community));
		assertEquals("床 |衣柜 |空调 |书桌", text(activity, R.id.housedetail_tv_facilities1));
		assertEquals("床", text(activity, R.id.tv_bedNums));
		// The follower count is read from the server rather than fixed, because earlier runs and
		// other users may follow h1.
		int followers = server("/v3/favorites/houses/h1", user).getIntValue("count");
		assertEquals(followers + "个", text(activity, R.id.housedetail_tv_count));
		ListView teams = (ListView) activity.findViewById(R.id.housedetail_listview_subroom);
		// The teams adapter is set after the details load, so the list is waited on separately
		// from the count.
		Stub.waitFor(() -> teams.getAdapter() != null);
		assertEquals(server("/v3/teams/houses/h1?pageSize=5", user).getJSONArray("teams").size(),
				teams.getAdapter().getCount());

		// The favorite button toggles: the first tap follows (count plus one, server lists h1),
		// the second unfollows (count back, server lists nothing).
		activity.findViewById(R.id.header_rl_favorite).performClick();
		Stub.waitFor(() -> (followers + 1 + "个").equals(text(activity, R.id.housedetail_tv_count)));
		assertEquals("h1", follows(user));
		activity.findViewById(R.id.header_rl_favorite).performClick();
		Stub.waitFor(() -> (followers + "个").equals(text(activity, R.id.housedetail_tv_count)));
		assertEquals("", follows(user));

		// The panorama button starts PanoramicViewActivity, and that activity's web view must load
		// the house's panorama page for h1.
		activity.findViewById(R.id.header_tv_more).performClick();
		Intent panorama = next(activity);
		WebView web = Robolectric.buildActivity(PanoramicViewActivity.class, panorama).setup().get()
				.findViewById(R.id.myWebView1);
		assertEquals("http://m.housing.example/app/client/panoramic/h1", shadowOf(web).getLastLoadedUrl());

		// The phone button opens a popup; its phone image starts a dial intent with the house's
		// number, not a direct call.
		activity.findViewById(R.id.detialbottom_llo_phone).performClick();
		clickInLatestPopup(R.id.popup_img_phone);
		Intent call = next(activity);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:05550100000", call.getDataString());

		// a room that comes without its facilities list shows none, and the other rooms still show theirs
		JSONObject reply = server("/v3/houses/h1", user);
		// Drops only the first room's facilities from a real reply, then parses it with JsonParser
		// into the same HouseDetailResponse type.
		reply.getJSONObject("house").getJSONArray("rooms").getJSONObject(0).remove("facilities");
		HouseDetail bare = ((HouseDetailResponse) JsonParser.parse(reply.toJSONString(),
				HouseDetailResponse.class.getName())).getHouse();
		// Builds a fresh page with no recycled view; the teams ListView is passed only as the
		// parent.
		View page = new HouseDetails_adapter(activity, Arrays.asList(bare), null).getView(0, null, teams);
		assertEquals("", ((TextView) page.findViewById(R.id.housedetail_tv_facilities1)).getText().toString());
		assertEquals(text(activity, R.id.housedetail_tv_facilities2),
				((TextView) page.findViewById(R.id.housedetail_tv_facilities2)).getText().toString());
	}

	@Test
	public void theCommunityShowsItsFactsNeighboursAndAHouseAndANeighbourOpensItsSearch() throws Exception {
		Stub.signIn("13900100002");
		HouseDetailsActivity house = details("h1");
		// The community button starts CellInformationActivity with an intent that is built into a
		// new activity below.
		house.findViewById(R.id.detialbottom_llo_village).performClick();
		Activity activity = Robolectric.buildActivity(CellInformationActivity.class, next(house)).setup().get();
		// Both the neighbour texts and the rent text must be filled before checking, so the
		// assertions do not read half-loaded views.
		Stub.waitFor(() -> !text(activity, R.id.cellinformation_tv_othercommunity2).isEmpty()
				&& !text(activity, R.id.cellinformation_tv_otherrent).isEmpty());
		assertEquals("莲前花园", text(activity, R.id.cellinformation_tv_region));
		assertEquals("位置  | 思明区莲前西路188号", text(activity, R.id.cellinformation_tv_location));
		assertEquals("莲前花园", text(activity, R.id.cellinformation_tv_otherregion));
		assertEquals("瑞景新村", text(activity, R.id.cellinformation_tv_othercommunity1));
		assertEquals("软件园二期公寓", text(activity, R.id.cellinformation_tv_othercommunity2));

		// The first neighbour row starts SearchActivity for community c2, whose name then fills
		// the search box.
		activity.findViewById(R.id.cellinformation_llo_othercommunity1).performClick();
		Intent search = next(activity);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("c2", search.getStringExtra("CommunityId"));
		SearchActivity results = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
		// The count includes the list's header and footer, so more than 2 means at least one
		// search result row.
		Stub.waitFor(() -> results.mXListView.getAdapter().getCount() > 2);
		assertEquals("瑞景新村", text(results, R.id.main_edit_search));
	}

	/**
	 * Sends a single event with y fixed at 20 and no meta state; down time and event time are both
	 * "now".
	 */
	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20, 0));
	}

	/** Waits until the server no longer lists this followed house, and a moment for the app's reply to queue. */
	private static void unfollowedOnServer(User user, String houseId) throws Exception {
		// A one-minute deadline makes the test fail through assertTrue instead of looping forever
		// if the server never drops the house.
		long end = System.currentTimeMillis() + 60000;
		while (follows(user).contains(houseId)) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		Thread.sleep(300);
	}

	@Test
	public void followedHousesListOpenTheDetailsAndUnfollowingRemovesTheRow() throws Exception {
		User user = Stub.signIn("13900100003");
		unfollowAll(user);
		// Follows are created on the server directly, so the list screen must show exactly these
		// three.
		for (String house : new String[] { "h2", "h3", "h4" }) {
			Stub.call("POST", "/v3/favorites", "userId=" + user.getUserId() + "&houseId=" + house, user.getToken());
		}

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = (ListView) main.findViewById(R.id.all_menu);
		// Menu position 3 starts FollowActivity; the intent is picked up with next(main).
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		FollowActivity activity = Robolectric.buildActivity(FollowActivity.class, next(main)).setup().get();
		// 5 rows are the header, three houses and the footer, so houses sit at positions 1 to 3.
		Stub.waitFor(() -> activity.mXListView.getAdapter().getCount() == 5);
		Favorites first = (Favorites) activity.mXListView.getItemAtPosition(1);
		String second = ((Favorites) activity.mXListView.getItemAtPosition(2)).getHouseId();
		String last = ((Favorites) activity.mXListView.getItemAtPosition(3)).getHouseId();
		assertEquals(first.getHouseCommunity(), text(activity, R.id.house_tv_region));

		// findViewById returns the first matching view, which is the first house row's scroll
		// view.
		View row = activity.findViewById(R.id.follow_horizontalScrollView);
		// Down, move and up at the same x count as a tap, which starts the details for the first
		// house.
		touch(row, MotionEvent.ACTION_DOWN, 100);
		touch(row, MotionEvent.ACTION_MOVE, 100);
		touch(row, MotionEvent.ACTION_UP, 100);
		Intent opened = next(activity);
		assertEquals(HouseDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(first.getHouseId(), opened.getStringExtra("houseId"));

		touch(row, MotionEvent.ACTION_DOWN, 100);
		// Dragging 60 pixels left from the down point is a swipe that reveals that row's delete
		// button.
		touch(row, MotionEvent.ACTION_MOVE, 40);
		View delete = ((View) row.getParent()).findViewById(R.id.follow_llo_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// the second row is deleted too before the first reply is handled; the app's tasks then run
		// one at a time, each after a pause, so the replies are handled in the order they came
		unfollowedOnServer(user, first.getHouseId());
		// Child 0 is the header and the first row is still in the list, so child 2 is the second
		// house's row.
		activity.mXListView.getChildAt(2).findViewById(R.id.follow_llo_delete).performClick();
		unfollowedOnServer(user, second);
		// Steps the main looper one task at a time every 200 ms until 3 rows remain: the header,
		// the last house and the footer.
		for (long end = System.currentTimeMillis() + 60000; activity.mXListView.getAdapter().getCount() != 3;) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(200);
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		// After both deletions, position 1, the first house row, holds the remaining house.
		assertEquals(last, ((Favorites) activity.mXListView.getItemAtPosition(1)).getHouseId());
		assertEquals(last, follows(user));

		// a plain tap, with no move since the swipe above, opens the house
		touch(row, MotionEvent.ACTION_DOWN, 100);
		touch(row, MotionEvent.ACTION_UP, 100);
		assertEquals(last, next(activity).getStringExtra("houseId"));
	}

	@Test
	public void moreThanAPageOfFollowedHousesLoadsTheNextPageOnce() throws Exception {
		User user = Stub.signIn("13900100005");
		unfollowAll(user);
		// Stub.publish creates 11 houses as this user and returns their ids; following each one
		// gives more follows than a page.
		for (String houseId : Stub.publish(user.getToken(), 11)) {
			Stub.call("POST", "/v3/favorites", "userId=" + user.getUserId() + "&houseId=" + houseId, user.getToken());
		}
		List<String> expected = new ArrayList<String>();
		// The expected order is the server's own order of favorites.
		for (Object f : server("/v3/favorites/users/" + user.getUserId(), user).getJSONArray("favorites")) {
			expected.add(((JSONObject) f).getString("houseId"));
		}

		ListView list = Robolectric.buildActivity(FollowActivity.class).setup().get().mXListView;
		// More than 2 means the first page has at least one row beyond the header and footer.
		Stub.waitFor(() -> list.getCount() > 2);
		Stub.loadMore(list);
		List<String> shown = new ArrayList<String>();
		// Positions 0 and count-1 are the header and footer, so only house rows are collected; a
		// page loaded twice would duplicate ids and fail the equality.
		for (int i = 1; i < list.getCount() - 1; i++) {
			shown.add(((Favorites) list.getItemAtPosition(i)).getHouseId());
		}
		assertEquals(expected, shown);
	}

	/** The request the WeChat stand-in last got: a web page message to the given scene. */
	private static WXMediaMessage sent(int scene) {
		// The WeChat request is read from the static lastRequest field on WXAPIFactory and must be
		// a SendMessageToWX request.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
		assertEquals(scene, req.scene);
		// Every share must carry a non-empty thumbnail.
		assertTrue(req.message.thumbData.length > 0);
		return req.message;
	}

	@Test
	public void aHouseIsSharedToAChatAndItsCommunityToMoments() throws Exception {
		User user = Stub.signIn("13900100004");
		HouseDetailsActivity house = details("h1");
		openShare(house);
		clickInLatestPopup(R.id.popup_img_wechat);
		// The WeChat image sends to a chat session; the shared URL carries the house id and the
		// sharer's user id as from.
		WXMediaMessage message = sent(PopupWindowWechat.share_type_wechat_WXSceneSession);
		assertEquals("http://m.app.example/app/client/share/house/h1?from=" + user.getUserId(),
				((WXWebpageObject) message.mediaObject).webpageUrl);
		// The title joins the community name with the house's layout.
		assertEquals("莲前花园 3室1厅", message.title);

		// a link set with its own thumbnail bitmap keeps it for the next share
		PopupWindowWechat sheet = new PopupWindowWechat(house, "house", new BasicNameValuePair("shareId", "h1"));
		Stub.waitFor(sheet::isReady);
		ShareLink link = new ShareLink(((WXWebpageObject) message.mediaObject).webpageUrl, message.title, "", "");
		// A 60 by 60 bitmap set on the link must survive the share unrecycled, so the same link
		// can be shared again.
		link.setThumbnailBitmap(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
		sheet.setShareLink(house, link);
		sheet.showPop(house, house.getWindow().getDecorView());
		clickInLatestPopup(R.id.popup_img_wechat);
		assertEquals(message.title, sent(PopupWindowWechat.share_type_wechat_WXSceneSession).title);
		assertFalse(link.getThumbnailBitmap().isRecycled());

		house.findViewById(R.id.detialbottom_llo_village).performClick();
		Activity community = Robolectric.buildActivity(CellInformationActivity.class, next(house)).setup().get();
		openShare(community);
		// On the community screen the popup_img_fb image shares to the Moments timeline scene,
		// with the community's address as the description.
		clickInLatestPopup(R.id.popup_img_fb);
		message = sent(PopupWindowWechat.share_type_wechat_WXSceneTimeline);
		assertEquals("http://m.app.example/app/client/share/community/c1?from=" + user.getUserId(),
				((WXWebpageObject) message.mediaObject).webpageUrl);
		assertEquals("思明区莲前西路188号", message.description);
	}
}
