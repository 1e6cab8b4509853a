/*
 * Exercises roommate-team features end to end against the shared stub server. It covers applying
 * for a seat, renting a whole flat, becoming room leader with per-room rents, listing one's teams
 * with their members and history, paging those lists, passing or refusing applications, and
 * joining from another user's profile. It also calls the list adapters directly to check rows that
 * are bound again. Because the server keeps its data, tests sign in fresh random users with
 * phone() and user(). Popups are always reached through popup(), the application's latest popup
 * window. List rows are found with row(), which idles the main looper in short steps until a
 * matching row is laid out.
 */
package com.syvero.housemother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvero.adapter.Housedetail_listview_subroom_adapter;
import com.syvero.adapter.Housedetail_listview_subroom_adapter2;
import com.syvero.adapter.Housedetail_listview_subroom_adapter_single;
import com.syvero.adapter.MyHome_ListView_Adapter;
import com.syvero.adapter.RoommateGroup_ListView_Adapter;
import com.syvero.bean.HouseDetailResponse;
import com.syvero.bean.HouseDetailTeams;
import com.syvero.bean.Team;
import com.syvero.bean.User;
import com.syvero.popup.view.PopupWindowRoomLeaderViewHolder;
import com.syvero.testing.AppTestRunner;
import com.syvero.testing.Stub;
import com.syvero.utils.JsonParser;
import com.syvero.utils.SharePreferencesUtils;

/** Roommate teams: want to rent, join a seat, rent whole, room leader, my teams, applications, profile. */
@RunWith(AppTestRunner.class)
public class TeamsJobTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The house screen last built by wantRent. stepper builds its popup on this screen's window,
	 * and the profile test reads the activity this screen starts.
	 */
	private HouseDetailsActivity house;

	@Before
	public void server() throws Exception {
		Stub.start();
	}

	/** A fresh user on every run, since the shared server keeps its teams and applications. */
	private static String phone() {
		// nextInt(10000) gives 0–9999, padded to four digits. For example, 42 gives "13900110042".
		// If the number repeats, the test signs in an existing user.
		return String.format("1390011%04d", new Random().nextInt(10000));
	}

	private static View popup() {
		// Always the most recently shown popup. A View a caller keeps stays bound to the earlier
		// popup after a new one opens, which is how the tests detect that a step has moved on.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView();
	}

	private static String text(Activity activity, int id) {
		// Searches the whole decor view, so ids in any part of the window are found.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The house screen as a house list row opens it, with the want-to-rent popup open. */
	private View wantRent(String houseId) throws Exception {
		house = Robolectric.buildActivity(HouseDetailsActivity.class,
				new Intent(context, HouseDetailsActivity.class).putExtra("houseId", houseId)).setup().get();
		// A local copy for the lambda, so the wait reads the screen just built.
		HouseDetailsActivity house = this.house;
		// Waits for the house reply to fill the header before the want button is pressed.
		Stub.waitFor(() -> text(house.getHeader(), R.id.header_tv_roomA).length() > 0);
		house.findViewById(R.id.detialbottom_llo_want).performClick();
		View want = popup();
		// Waits until the popup's leader line has been filled in, so the team list below it is
		// loaded.
		Stub.waitFor(() -> text(want, R.id.wantrent_tv_leader).startsWith("库存"));
		return want;
	}

	/** The first row of this list that the list has laid out and that fits. */
	private static View row(ListView list, Predicate<View> which) throws Exception {
		// A one-element array, because the lambda cannot assign a local variable.
		View[] row = new View[1];
		Stub.waitFor(() -> {
			// Each poll advances the main looper by 20 ms, so pending replies are delivered and
			// the list lays out new children.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// Walks from the last child to the first and overwrites on every match. The last write
			// is therefore the lowest-index match, which is the first fitting row on screen.
			for (int i = list.getChildCount() - 1; i >= 0; i--) {
				row[0] = which.test(list.getChildAt(i)) ? list.getChildAt(i) : row[0];
			}
			return row[0] != null;
		});
		return row[0];
	}

	private static Predicate<View> shows(int id, String text) {
		// The null check skips rows that lack this view, such as a header or footer, before their
		// text is read.
		return v -> v.findViewById(id) != null && text.equals(text(v, id));
	}

	/** The team row of the want-to-rent list that shows this team. */
	private static View row(View want, String teamId) throws Exception {
		ListView list = (ListView) want.findViewById(R.id.wantrent_listview_subroom);
		// getPositionForView maps the laid-out child to its adapter position, so the row is
		// matched by the team bound to it, not by the text it shows.
		return row(list, v -> teamId.equals(((HouseDetailTeams) list.getItemAtPosition(list.getPositionForView(v)))
				.getTeamId()));
	}

	/** What the apply-success page shows of a team once the server has answered. */
	private static View applySuccess() throws Exception {
		// The page opens before the server has answered, so the wait needs both the title and the
		// house number. popup() is called anew on each poll, because the page replaces the
		// information popup.
		Stub.waitFor(() -> text(popup(), R.id.tv_middleTitle).equals("申请成功")
				&& text(popup(), R.id.as_house_tv_num).length() > 0);
		return popup();
	}

	/** The room-leader popup of this house, with the leader's own room picked. */
	private View roomLeader(String houseId, int ownRoomId) throws Exception {
		// Opens the room-leader popup from the want-to-rent popup, then picks the leader's own
		// room. The remaining rooms become the ones that are offered.
		wantRent(houseId).findViewById(R.id.wantrent_llo_roomleader).performClick();
		View leader = popup();
		leader.findViewById(ownRoomId).performClick();
		return leader;
	}

	/** The soft keyboard opens and closes again: the popup's layout shrinks and grows back. */
	private static void typeRents(View leader, String rent1, String rent2) {
		((EditText) leader.findViewById(R.id.roomleader_tv_roomrent1)).setText(rent1);
		((EditText) leader.findViewById(R.id.roomleader_tv_roomrent2)).setText(rent2);
		// The rents are typed before the resizes, so the popup's reaction to the keyboard closing
		// sees the typed values. The height goes 800, then 500, then back to 800.
		View layout = leader.findViewById(R.id.keyboardRelativeLayout);
		layout.layout(0, 0, 480, 800);
		layout.layout(0, 0, 480, 500);
		layout.layout(0, 0, 480, 800);
	}

	/** The room-leader popup with plus and minus buttons, which no screen opens, for a fresh user over this house. */
	private View stepper(String houseId) throws Exception {
		// A new user each time, because every stepper popup is later submitted as an application.
		Stub.signIn(phone());
		wantRent(houseId);
		// Builds the popup straight from the house reply, parsed with JsonParser. createView shows
		// it, so popup() then returns this popup.
		new PopupWindowRoomLeaderViewHolder(house, house.getWindow().getDecorView(), ((HouseDetailResponse) JsonParser
				.parse(Stub.call("GET", "/v3/houses/" + houseId), HouseDetailResponse.class.getName())).getHouse(), null)
				.createView();
		return popup();
	}

	/** Clicks these views of the room-leader popup, submits it and its information step: the success page. */
	private static View submit(View leader, int... clicks) throws Exception {
		// The clicks run in the given order. The tests rely on that order, for example clicking
		// the same room twice.
		for (int id : clicks) {
			leader.findViewById(id).performClick();
		}
		leader.findViewById(R.id.roomleader_bt_submit).performClick();
		// After the leader popup is submitted, the information popup has replaced it, so it is
		// looked up again.
		popup().findViewById(R.id.perfectinformation_bt_submit).performClick();
		return applySuccess();
	}

	/** A fresh user with a name: userId, token, phone. */
	private static String[] user(String name) throws Exception {
		String phone = phone();
		User user = Stub.signIn(phone);
		String[] u = { user.getUserId(), user.getToken(), phone };
		// The name is URL-encoded in the form body because it is not ASCII. The returned array is
		// ordered userId, token, phone, and callers index it as [0], [1], [2].
		Stub.call("PUT", "/v3/users/" + u[0], "name=" + URLEncoder.encode(name, "UTF-8"), u[1]);
		return u;
	}

	/** The signed-in user's teams, from the drawer's first row. */
	private RoommateGroupActivity myTeams() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ListView) main.findViewById(R.id.all_menu)).performItemClick(null, 0, 0);
		return Robolectric.buildActivity(RoommateGroupActivity.class, shadowOf(main).getNextStartedActivity()).setup()
				.get();
	}

	private String token() {
		// The token of the user the app currently has stored, that is, the one last signed in.
		return SharePreferencesUtils.getUser(context).getToken();
	}

	/** A team as the server shows it, read into the bean that a list takes. */
	private <T> T team(String teamId, Class<T> bean) throws Exception {
		// The same team JSON is mapped into whichever bean the adapter under test takes:
		// HouseDetailTeams or Team.
		return JSON.parseObject(Stub.call("GET", "/v3/teams/" + teamId, null, token())).getObject("team", bean);
	}

	/** The third seat of a row now bound to a two-seat team: nothing of the team it showed before. */
	private static void assertThirdSeatEmpty(View row) {
		assertEquals(View.GONE, row.findViewById(R.id.subroom_llo_info3).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.subroom_llo_rent3).getVisibility());
		assertEquals("", text(row, R.id.subroom_tv_roommate3));
	}

	@Test
	public void aFreeSeatOfARecruitingTeamCanBeAppliedFor() throws Exception {
		String leader = Stub.signIn(phone()).getToken();
		String teamId = Stub.team(leader, "h1", "B室|1500,C室|1600");
		User me = Stub.signIn(phone());
		// Marks the applicant's identity as verified and leaves the company unverified, so the
		// information rows below differ from each other.
		Stub.call("PUT", "/v3/users/" + me.getUserId(), "identityCard=11010519491231002X&fullName="
				+ URLEncoder.encode("李雷", "UTF-8"), me.getToken());

		View want = wantRent("h1");
		// Seat 2 of this team is its first offered room, B at 1500, as the rent shown and the
		// stored application confirm.
		row(want, teamId).findViewById(R.id.subroom_tv_roommate2).performClick();
		assertEquals("¥1500", text(want, R.id.wantrent_tv_join_roomrent));
		// This is the popup's own want button, which has the same id as the one on the house
		// screen.
		want.findViewById(R.id.detialbottom_llo_want).performClick();
		View info = popup();
		// identity verified, company not: each row tells its own state
		Stub.waitFor(() -> text(info, R.id.perinfo_tv_namecheck2).equals("身份信息已认证通过"));
		assertEquals("企业信息未认证通过", text(info, R.id.perinfo_tv_companycheck2));
		info.findViewById(R.id.perfectinformation_bt_submit).performClick();
		// Waits until the information popup has been replaced by the success page.
		Stub.waitFor(() -> popup() != info);

		View success = popup();
		assertEquals("申请成功", text(success, R.id.tv_middleTitle));
		Stub.waitFor(() -> text(success, R.id.as_tv_namecheck2).equals("身份信息已认证通过"));
		assertEquals("企业信息未认证通过", text(success, R.id.as_tv_companycheck2));
		assertEquals(context.getColor(R.color.info_bg),
				((TextView) success.findViewById(R.id.as_tv_namecheck1)).getCurrentTextColor());
		// The leader's view of the team's applications must hold the applicant and room B.
		JSONObject apply = JSON.parseObject(Stub.call("GET", "/v3/teams/" + teamId + "/applications", null,
				leader)).getJSONArray("applys").getJSONObject(0);
		assertEquals(me.getUserId(), apply.getString("userId"));
		assertEquals("B室", apply.getString("roomName"));
	}

	@Test
	public void theWholeFlatCanBeRented() throws Exception {
		String me = Stub.signIn(phone()).getUserId();

		View want = wantRent("h2");
		want.findViewById(R.id.wantrent_llo_wholeclick).performClick();
		assertEquals("¥3200", text(want, R.id.wantrent_tv_wholerent));
		want.findViewById(R.id.detialbottom_llo_wantwhole).performClick();
		popup().findViewById(R.id.perfectinformation_bt_submit).performClick();

		View success = applySuccess();
		// The whole-flat toast is a custom toast whose title is in toast_tv_title.
		assertTrue(ShadowToast.showedCustomToast("申请成功,您已经整租一套房！", R.id.toast_tv_title));
		assertEquals(View.VISIBLE, success.findViewById(R.id.as_llo_house).getVisibility());
		assertEquals("室长", text(success, R.id.as_house_tv_leader));
		assertEquals("A室:室长承包", text(success, R.id.as_house_tv_houseroomName1));
		assertEquals("B室:室长承包", text(success, R.id.as_house_tv_houseroomName2));
		JSONObject team = JSON.parseObject(Stub.call("GET", "/v3/teams/users/" + me, null, token()))
				.getJSONArray("teams").getJSONObject(0);
		assertEquals("h2", team.getString("houseId"));
		// Renting the whole flat leaves the team with status "full".
		assertEquals("full", team.getString("status"));
	}

	@Test
	public void aRoomLeaderOffersTheOtherRoomsWithinTheirBounds() throws Exception {
		String me = Stub.signIn(phone()).getUserId();

		// Picking room A as the leader's own leaves B and C to offer.
		View leader = roomLeader("h1", R.id.roomleader_tv_room1);
		assertEquals("B室", text(leader, R.id.roomleader_tv_roomname1));
		assertEquals("C室", text(leader, R.id.roomleader_tv_roomname2));
		typeRents(leader, "1500", "1600");
		// The pay figures in these tests fit a flat total of 4500 less the offered rents: 4500 −
		// 1500 − 1600 = 1400.
		assertEquals("1400", text(leader, R.id.roomleader_tv_pay));
		leader.findViewById(R.id.roomleader_bt_submit).performClick();
		popup().findViewById(R.id.perfectinformation_bt_submit).performClick();

		View success = applySuccess();
		assertTrue(ShadowToast.showedCustomToast("申请成功,您已经是室长啦！", R.id.toast_tv_title));
		assertEquals("A室:室长承包", text(success, R.id.as_house_tv_houseroomName1));
		assertEquals("B室:¥1500", text(success, R.id.as_house_tv_houseroomName2));
		assertEquals("C室:¥1600", text(success, R.id.as_house_tv_houseroomName3));
		JSONObject team = JSON.parseObject(Stub.call("GET", "/v3/teams/users/" + me, null, token()))
				.getJSONArray("teams").getJSONObject(0);
		// An offered team stays "doing", and the leader holds seat 0.
		assertEquals("doing", team.getString("status"));
		assertEquals(me, team.getJSONArray("seats").getJSONObject(0).getString("userId"));
	}

	@Test
	public void aRentOutOfBoundsIsRefused() throws Exception {
		Stub.signIn(phone());

		View leader = roomLeader("h1", R.id.roomleader_tv_room1);
		typeRents(leader, "5000", "1600");
		// A rent outside the bounds is reset to 0 and a toast names the bounds. Pay becomes 4500 −
		// 0 − 1600 = 2900.
		assertEquals("0", text(leader, R.id.roomleader_tv_roomrent1));
		assertEquals("输入金额为300-1700之间", ShadowToast.getTextOfLatestToast());
		assertEquals("2900", text(leader, R.id.roomleader_tv_pay));
	}

	@Test
	public void theRoomLeaderSubmitsTheRentsItsPanelsShow() throws Exception {
		int r1 = R.id.roomleader_tv_room1, r2 = R.id.roomleader_tv_room2, r3 = R.id.roomleader_tv_room3;
		int second = R.id.as_house_tv_houseroomName2;
		// Each line opens a fresh stepper popup, clicks in order, submits, and reads the second
		// room's line on the success page. The rents come from the stepper buttons, not from
		// typing, so the success page must show the amount each set of clicks leaves.
		assertEquals("B室:¥1400", text(submit(stepper("h1"), r3), second));
		assertEquals("B室:¥1400", text(submit(stepper("h1"), r1, R.id.roomleader_img_roomrentadd2, r3), second));
		assertEquals("B室:¥1550", text(submit(stepper("h2"), r1, R.id.roomleader_img_roomrentadd1), second));
		assertEquals("B室:室长承包", text(submit(stepper("h1"), r1, r1), second));
		assertEquals("B室:室长承包", text(submit(stepper("h2"), r1, r1), second));
		assertEquals("B室:室长承包", text(submit(stepper("h2"), r1, r2), second));
		assertEquals("A室:室长承包", text(submit(stepper("h4"), r1, r1), R.id.as_house_tv_houseroomName1));
	}

	@Test
	public void roomsTakenBackOrAllTakenAreNotOffered() throws Exception {
		int r1 = R.id.roomleader_tv_room1, r2 = R.id.roomleader_tv_room2, r3 = R.id.roomleader_tv_room3;
		int second = R.id.as_house_tv_houseroomName2;
		for (String house : new String[] { "h1", "h2" }) {
			// For h1 and h2, clicking the leader's own room again after the rents are typed brings
			// the pay to 0. Room B is then submitted as contracted by the leader.
			Stub.signIn(phone());
			View leader = roomLeader(house, r1);
			typeRents(leader, "1500", "1600");
			leader.findViewById(r1).performClick();
			typeRents(leader, "1500", "1600");
			assertEquals("0", text(leader, R.id.roomleader_tv_pay));
			assertEquals("B室:室长承包", text(submit(leader), second));
		}
		Stub.signIn(phone());
		View leader = roomLeader("h1", r1);
		typeRents(leader, "1500", "1600");
		// Taking back rooms B and C leaves the leader paying the whole 4500.
		leader.findViewById(r2).performClick();
		leader.findViewById(r3).performClick();
		typeRents(leader, "1500", "1600");
		assertEquals("4500", text(leader, R.id.roomleader_tv_pay));
		assertEquals("B室:室长承包", text(submit(leader), second));

		Stub.signIn(phone());
		// Here only room C is taken back at submit, and room B keeps its typed 1500.
		leader = roomLeader("h1", r1);
		typeRents(leader, "1500", "1600");
		assertEquals("B室:¥1500", text(submit(leader, r3), second));
	}

	@Test
	public void myTeamsShowTheActiveTeamItsHouseItsMembersAndTheHistory() throws Exception {
		String[] leader = user("老王");
		String teamId = Stub.team(leader[1], "h1", "B室|1500,C室|1600");
		String[] mate = user("小李");
		// Stub.apply returns the application id. The leader passes it, so the team has two
		// members.
		Stub.call("PUT", "/v3/teams/" + teamId + "/applications/" + Stub.apply(mate[1], teamId, 1), "status=pass", leader[1]);
		// Signs the leader in again, so the app shows the leader's view of the team.
		Stub.signIn(leader[2]);

		RoommateGroupActivity teams = myTeams();
		View row = row(teams.mXListView, v -> v.findViewById(R.id.roommategroup_tv_leader) != null);
		assertEquals("室长", text(row, R.id.roommategroup_tv_leader));
		assertEquals("B室", text(row, R.id.roommategroup_tv_room2));
		assertEquals("2", text(row, R.id.apply_tv_people));
		// Position 1 is the first team, because position 0 holds the list's header, which
		// teamIdsAfterLoadMore skips too.
		teams.mXListView.performItemClick(row, 1, 0);
		assertEquals("h1", shadowOf(teams).getNextStartedActivity().getStringExtra("houseId"));

		row.findViewById(R.id.roommategroup_ll_list).performClick();
		RoommateListActivity members = Robolectric.buildActivity(RoommateListActivity.class,
				shadowOf(teams).getNextStartedActivity()).setup().get();
		row(members.mXListView, shows(R.id.roommatelist_name, "老王"));
		View mate2 = row(members.mXListView, shows(R.id.roommatelist_name, "小李"));
		assertEquals("B室", text(mate2, R.id.roommatelist_iv_room));

		// The right-hand title opens the history screen. Its first team title must match that of
		// the active team.
		teams.findViewById(R.id.tv_rightTitle).performClick();
		HistoryRoomateActivity history = Robolectric.buildActivity(HistoryRoomateActivity.class,
				shadowOf(teams).getNextStartedActivity()).setup().get();
		assertEquals(text(row, R.id.roommategroup_tv_title), text(row(history.mXListView,
				v -> v.findViewById(R.id.roommategroup_tv_title) != null), R.id.roommategroup_tv_title));
	}

	@Test
	public void moreThanAPageOfTeamsInTheHistoryOrMyTeamsLoadsTheNextPageOnce() throws Exception {
		String[] leader = user("老王");
		// Eleven published houses, each with a team and no offered rooms, give more teams than one
		// page holds. expected takes the server's own order.
		for (String houseId : Stub.publish(leader[1], 11)) {
			Stub.team(leader[1], houseId, "");
		}
		List<String> expected = new ArrayList<String>();
		for (Object t : JSON.parseObject(Stub.call("GET", "/v3/teams/users/" + leader[0], null, leader[1]))
				.getJSONArray("teams")) {
			expected.add(((JSONObject) t).getString("teamId"));
		}

		assertEquals(expected, teamIdsAfterLoadMore(Robolectric.buildActivity(HistoryRoomateActivity.class).setup().get().mXListView));
		// my teams from the drawer pages the same way
		assertEquals(expected, teamIdsAfterLoadMore(myTeams().mXListView));
	}

	private static List<String> teamIdsAfterLoadMore(ListView list) throws Exception {
		// A count above 2 means at least one team is loaded besides the header and the footer.
		Stub.waitFor(() -> list.getCount() > 2);
		// Loads the next page once. A second load would add duplicates, and the list would then
		// differ from expected.
		Stub.loadMore(list);
		List<String> shown = new ArrayList<String>();
		// Skips position 0 (header) and the last position (footer). For example, 11 teams give a
		// count of 13 and positions 1–11.
		for (int i = 1; i < list.getCount() - 1; i++) {
			shown.add(((Team) list.getItemAtPosition(i)).getTeamId());
		}
		return shown;
	}

	@Test
	public void theLeaderPassesOneApplicationAndRejectsAnother() throws Exception {
		String[] leader = user("老王");
		String teamId = Stub.team(leader[1], "h1", "B室|1500,C室|1600");
		String[] passed = user("小李");
		Stub.apply(passed[1], teamId, 1);
		// Two applicants for seats 1 and 2. The leader signs in afterwards to handle both.
		Stub.apply(user("小张")[1], teamId, 2);
		Stub.signIn(leader[2]);

		RoommateGroupActivity teams = myTeams();
		row(teams.mXListView, v -> v.findViewById(R.id.roommategroup_ll_apply) != null)
				.findViewById(R.id.roommategroup_ll_apply).performClick();
		RoommateApplyActivity applications = Robolectric.buildActivity(RoommateApplyActivity.class,
				shadowOf(teams).getNextStartedActivity()).setup().get();
		row(applications.mXListView, shows(R.id.roommateapply_name, "小李")).findViewById(R.id.roommateapply_tv_admit)
				.performClick();
		Stub.waitFor(() -> ShadowToast.showedCustomToast("申请成功", R.id.toast_tv_title));
		row(applications.mXListView, shows(R.id.roommateapply_name, "小张")).findViewById(R.id.roommateapply_tv_refuse)
				.performClick();
		Stub.waitFor(() -> ShadowToast.showedCustomToast("拒绝成功", R.id.toast_tv_title));

		JSONObject team = JSON.parseObject(Stub.call("GET", "/v3/teams/" + teamId, null, leader[1])).getJSONObject("team");
		// The passed applicant now holds seat 1, seat 2 is still free, and no applications are
		// left pending.
		assertEquals(passed[0], team.getJSONArray("seats").getJSONObject(1).getString("userId"));
		assertEquals(null, team.getJSONArray("seats").getJSONObject(2).getString("userId"));
		assertEquals(0, JSON.parseObject(Stub.call("GET", "/v3/teams/" + teamId + "/applications", null, leader[1]))
				.getJSONArray("applys").size());
	}

	@Test
	public void anotherUsersRecruitingTeamCanBeJoinedFromTheirProfile() throws Exception {
		String[] leader = user("老王");
		// Profile fields the leader's home page should show, such as age group 90 displayed with
		// its suffix.
		Stub.call("PUT", "/v3/users/" + leader[0], "ageGroup=90&industry=IT&constellation="
				+ URLEncoder.encode("天秤座", "UTF-8"), leader[1]);
		String teamId = Stub.team(leader[1], "h1", "B室|1500,C室|1600");
		String me = Stub.signIn(phone()).getUserId();

		// Seat 1's avatar is the leader's. The profile opens from the house screen, which is why
		// house is a field.
		row(wantRent("h1"), teamId).findViewById(R.id.subroom_img_avatar1).performClick();
		MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class, shadowOf(house).getNextStartedActivity())
				.setup().get();
		Stub.waitFor(() -> text(home, R.id.myhome_tv_name).equals("老王"));
		assertEquals("老王的主页", text(home, R.id.tv_middleTitle));
		assertEquals("90后", text(home, R.id.myhome_tv_age));
		assertEquals("天秤座", text(home, R.id.myhome_tv_constellation));
		assertEquals(View.VISIBLE, home.findViewById(R.id.myhome_tv_constellation).getVisibility());
		assertEquals("IT", text(home, R.id.myhome_tv_industry));
		row(home.mXListView, shows(R.id.myhome_identify, "室长")).findViewById(R.id.myhome_add).performClick();
		View join = popup();
		ListView seats = (ListView) join.findViewById(R.id.wantrent_listview_subroom);
		// Seat 3 is room C, shown as "1-C室" in the join line.
		row(seats, v -> v.findViewById(R.id.subroom_tv_roommate3) != null).findViewById(R.id.subroom_tv_roommate3)
				.performClick();
		assertEquals("1-C室", text(join, R.id.wantrent_tv_join_roomname));
		join.findViewById(R.id.detialbottom_llo_want).performClick();
		View info = popup();
		info.findViewById(R.id.perfectinformation_bt_submit).performClick();
		Stub.waitFor(() -> popup() != info);

		JSONObject apply = JSON.parseObject(Stub.call("GET", "/v3/teams/" + teamId + "/applications", null,
				leader[1])).getJSONArray("applys").getJSONObject(0);
		assertEquals(me, apply.getString("userId"));
		assertEquals("C室", apply.getString("roomName"));

		// a row that showed a full team, bound again to the recruiting one without a cover, offers
		// the join and drops the old picture
		Team full = team(Stub.team(leader[1], "h2", ""), Team.class), doing = team(teamId, Team.class);
		doing.setHouseCover(null);
		MyHome_ListView_Adapter list = new MyHome_ListView_Adapter(home, Arrays.asList(full, doing), leader[0]);
		// Row 0's view is passed as the convertView for row 1, the way a list reuses a row.
		View row = list.getView(1, list.getView(0, null, null), null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.myhome_ll_add).getVisibility());
		// With no cover, the row must show default_room and not the picture left from the earlier
		// team.
		assertEquals(R.drawable.default_room,
				shadowOf(((ImageView) row.findViewById(R.id.myhome_houseImage)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aSeatRowBoundAgainShowsOnlyTheNewTeamsSeatsAndAFreeSeatWithAnEmptyUserIdIsChosen() throws Exception {
		String leader = Stub.signIn(phone()).getToken();
		String three = Stub.team(leader, "h1", "B室|1500,C室|1600"), two = Stub.team(leader, "h2", "B室|1500");
		Stub.signIn(phone());
		String[] chosen = new String[1];

		List<HouseDetailTeams> teams = Arrays.asList(team(three, HouseDetailTeams.class), team(two, HouseDetailTeams.class));
		// An empty userId marks seat 1 of the two-seat team as free, the same as a missing userId
		// would.
		teams.get(1).getSeats().get(1).setUserId("");
		Housedetail_listview_subroom_adapter want = new Housedetail_listview_subroom_adapter(context, teams, null,
				(teamId, num, seat) -> chosen[0] = teamId + " " + seat.getRoomName());
		// Binds the three-seat team, then reuses its row for the two-seat team.
		View row = want.getView(1, want.getView(0, null, null), null);
		assertThirdSeatEmpty(row);
		row.findViewById(R.id.subroom_tv_roommate3).performClick();
		// The third seat no longer exists in the new team, so clicking it reports nothing.
		assertEquals(null, chosen[0]);
		row.findViewById(R.id.subroom_tv_roommate2).performClick();
		assertEquals(two + " B室", chosen[0]);

		// A mutable list, so the same position can be given another team and the row bound again.
		List<Team> one = new ArrayList<Team>(Arrays.asList(team(three, Team.class)));
		Housedetail_listview_subroom_adapter_single join = new Housedetail_listview_subroom_adapter_single(context,
				one, null, (teamId, num, seat) -> chosen[0] = teamId + " " + seat.getRoomName());
		View seats = join.getView(0, null, null);
		one.set(0, team(two, Team.class));
		one.get(0).getSeats().get(1).setUserId("");
		// Reset, so the click check below reads only what happens after the rebind.
		chosen[0] = null;
		join.getView(0, seats, null);
		assertThirdSeatEmpty(seats);
		seats.findViewById(R.id.subroom_tv_roommate3).performClick();
		assertEquals(null, chosen[0]);
		seats.findViewById(R.id.subroom_tv_roommate2).performClick();
		assertEquals(two + " B室", chosen[0]);

		Housedetail_listview_subroom_adapter2 details = new Housedetail_listview_subroom_adapter2(context, teams, null);
		assertThirdSeatEmpty(details.getView(1, details.getView(0, null, null), null));
	}

	/** Native graphics, so the rent's bold paint can be read. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void myTeamsShowAFourRoomTeamAndARowBoundAgainShowsOnlyTheNextTeam() throws Exception {
		String other = Stub.team(user("老王")[1], "h2", "B室|1500");
		// The last user signed in owns this team: the leader's room plus three offered rooms,
		// which makes four.
		String mine = Stub.team(user("小李")[1], "h3", "B室|1500,C室|1500,D室|1500");

		RoommateGroupActivity teams = myTeams();
		View row = row(teams.mXListView, v -> v.findViewById(R.id.roommategroup_tv_leader) != null);
		assertEquals("C室", text(row, R.id.roommategroup_tv_room3));

		// An adapter built over two teams. Binding one row to each in turn shows whether state
		// from the earlier team leaks into the row.
		RoommateGroup_ListView_Adapter adapter = new RoommateGroup_ListView_Adapter(teams,
				Arrays.asList(team(mine, Team.class), team(other, Team.class)), null, "active");
		row = adapter.getView(1, adapter.getView(0, null, teams.mXListView), teams.mXListView);
		// Bound to the two-room team, the row hides the apply area and leaves the third room and
		// price empty.
		assertEquals(View.GONE, row.findViewById(R.id.applay_ll_apply).getVisibility());
		assertEquals("", text(row, R.id.roommategroup_tv_room3) + text(row, R.id.roommategroup_tv_price3));
		TextView rent = (TextView) row.findViewById(R.id.roommategroup_tv_price1);
		// Native graphics let the paint's fake-bold flag be read after the rebind.
		assertFalse(rent.getPaint().isFakeBoldText());
		// Binding the row back to the four-room team shows the leader's-room label in the first
		// price, in the same colour as the first room name.
		adapter.getView(0, row, teams.mXListView);
		assertEquals("室长房间", rent.getText().toString());
		assertEquals(((TextView) row.findViewById(R.id.roommategroup_tv_room1)).getCurrentTextColor(),
				rent.getCurrentTextColor());
	}
}
