/*
 * Exercises the app's Request class end to end against the local server. One user is signed in by
 * SMS code, its id and token are put on the app's stored User, and then one endpoint per resource
 * family is called, with each reply parsed into the bean class named for it. Every call goes
 * through send, which waits on the main looper for the callback and requires reply code 0, so the
 * first family that fails stops the test there.
 */
package com.syvero.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.syvero.bean.AccountResponse;
import com.syvero.bean.BeanBase;
import com.syvero.bean.CommunityResponse;
import com.syvero.bean.FavoritesResponse;
import com.syvero.bean.HouseDetailTeamsResponse;
import com.syvero.bean.HousesResponse;
import com.syvero.bean.OpenedAreaResponse;
import com.syvero.bean.RequirementResponse;
import com.syvero.bean.ScheduleResponse;
import com.syvero.bean.UserResponse;
import com.syvero.testing.AppTestRunner;
import com.syvero.testing.Stub;
import com.syvero.utils.SharePreferencesUtils;

/** One call per resource family of the stand-in server, through the app's own Request. */
@RunWith(AppTestRunner.class)
public class RequestTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private BeanBase send(String url, List<NameValuePair> params, Class<?> bean) throws Exception {
		// A one-element array lets the anonymous callback hand its result back. Each of the three
		// callbacks fills the slot, so waitFor ends on success, empty data or timeout alike, and
		// the code assertion decides the outcome.
		final BeanBase[] reply = new BeanBase[1];
		new Request(context, false).request(url, params, null, bean.getName(), new RequestCallbackInterface() {
			public void dataIsNotNull(BeanBase beanBase) {
				reply[0] = beanBase;
			}

			public void dataIsNull() {
				reply[0] = new BeanBase();
			}

			public void connectTimeOut() {
				reply[0] = new BeanBase();
			}
		});
		Stub.waitFor(() -> reply[0] != null);
		assertEquals(Integer.valueOf(0), reply[0].getCode());
		return reply[0];
	}

	/**
	 * Arguments are read as name, value, name, value; an odd count throws
	 * ArrayIndexOutOfBoundsException when the last value is read.
	 */
	private static List<NameValuePair> form(String... pairs) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (int i = 0; i < pairs.length; i += 2) {
			list.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		return list;
	}

	@Test
	public void signInByCodeThenEachFamilyAnswersWithTheToken() throws Exception {
		Stub.start();
		// Preferences are cleared first so no earlier user's id or token reaches the first calls.
		SharePreferencesUtils.clear(context);
		String mobile = "13900007001";
		send("https://api.app.example/v3/sms/user/register", form("mobile", mobile), BeanBase.class);
		UserResponse signedIn = (UserResponse) send("https://api.app.example/v3/users",
				form("mobile", mobile, "vcode", Stub.smsCode(mobile), "oauthId", ""), UserResponse.class);
		String id = signedIn.getUser().getUserId();
		// The id and token are set on the User that getUser returns and are not saved again with
		// setUser; the later calls depend on these values being on it.
		SharePreferencesUtils.getUser(context).setUserId(id);
		SharePreferencesUtils.getUser(context).setToken(signedIn.getToken());

		assertEquals(mobile, ((UserResponse) send("https://api.app.example/v3/users/" + id, null,
				UserResponse.class)).getUser().getMobile());
		assertFalse(((HousesResponse) send("http://api.rental.example/v3/houses/app?cityCode=3502&page=1", null,
				HousesResponse.class)).getHouses().isEmpty());
		assertFalse(((OpenedAreaResponse) send("https://api.housing.example/v3/settings/cities/3502", null,
				OpenedAreaResponse.class)).getCity().getSubs().isEmpty());
		assertNotNull(((CommunityResponse) send("http://api.rental.example/v3/communities/c1", null,
				CommunityResponse.class)).getCommunity().getName());
		// Adding house h3 to favourites first makes h3 the first entry of the list read back.
		send("http://api.rental.example/v3/favorites", form("userId", id, "houseId", "h3"), BeanBase.class);
		assertEquals("h3", ((FavoritesResponse) send("http://api.rentals.example/v3/favorites/users/" + id
				+ "?cityCode=3502", null, FavoritesResponse.class)).getFavorites().get(0).getHouseId());
		assertFalse(((HouseDetailTeamsResponse) send("http://api.rental.example/v3/teams/houses/h1?pageSize=5",
				null, HouseDetailTeamsResponse.class)).getTeams().isEmpty());
		// The requirement written here is read back through the latest-requirement call and is
		// matched by its price band.
		send("http://api.rentals.example/v3/requirements", form("userId", id, "district", "思明区", "region",
				"莲前", "regionCode", "35020301", "price", "1000-2000", "day", "7"), BeanBase.class);
		assertEquals("1000-2000", ((RequirementResponse) send("http://api.rentals.example/v3/requirements/lastest?userId="
				+ id, null, RequirementResponse.class)).getRequirement().getPrice());
		assertEquals(Integer.valueOf(0), ((AccountResponse) send("https://api.housing.example/v3/payments/accounts?userId="
				+ id, null, AccountResponse.class)).getAccount().getBalance());
		// Only the reply code is checked for the schedule call.
		send("http://api.roomshare.example/v3/schedules/latest?userId=" + id, null, ScheduleResponse.class);
	}
}
