/*
 * Checks JsonParser.parse, which takes a reply string and a bean class name. A full houses reply
 * fills the nested House and team beans with typed values, while unreadable input or an unknown
 * class yields a BeanBase that reports failure instead of null or an exception.
 */
package com.syvero.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syvero.bean.BeanBase;
import com.syvero.bean.House;
import com.syvero.bean.HouseListWrapper;
import com.syvero.bean.HousesResponse;

import org.junit.Test;

public class JsonParserTest {

	@Test
	public void housesReplyFillsNestedBeans() {
		// GET /v3/houses/app as API.md gives it
		String json = "{\"code\":0,\"msg\":\"ok\",\"houses\":[{\"house\":{\"houseId\":\"h1\","
				+ "\"cover\":\"/img/h1.jpg\",\"community\":\"Garden\",\"singleRentFloor\":1500,"
				+ "\"region\":\"Siming\",\"roomNum\":3,\"hallNum\":1,\"toiletNum\":2,\"area\":90,"
				+ "\"seemode\":\"anytime\",\"check\":true},\"favoriteNum\":4,\"teams\":[{\"leaderId\":\"u1\","
				+ "\"leaderName\":\"Li\",\"leaderAvatar\":\"/a/u1.jpg\"}]}]}";

		BeanBase bean = JsonParser.parse(json, HousesResponse.class.getName());

		assertTrue(bean instanceof HousesResponse);
		assertEquals(Integer.valueOf(0), bean.getCode());
		HouseListWrapper item = ((HousesResponse) bean).getHouses().get(0);
		assertEquals(Integer.valueOf(4), item.getFavoriteNum());
		House house = item.getHouse();
		assertEquals("h1", house.getHouseId());
		assertEquals(Integer.valueOf(1500), house.getSingleRentFloor());
		assertEquals(Integer.valueOf(3), house.getRoomNum());
		assertTrue(house.getCheck());
		assertEquals("Li", item.getTeams().get(0).getLeaderName());
	}

	@Test
	public void unreadableReplyGivesFailedBeanBase() {
		// A null reply, a non-JSON page and JSON without a code field each give a non-null bean
		// with a non-zero code and a message.
		for (String reply : new String[] { null, "<html>502</html>", "{\"houses\":[]}" }) {
			BeanBase bean = JsonParser.parse(reply, HousesResponse.class.getName());
			assertNotNull(bean);
			assertNotEquals(Integer.valueOf(0), bean.getCode());
			assertNotNull(bean.getMsg());
		}
		// A class name that cannot be loaded is also turned into a failed bean rather than thrown.
		BeanBase unknown = JsonParser.parse("{\"code\":0}", "com.syvero.bean.NoSuchBean");
		assertFalse(unknown.getCode() == 0);
	}
}
