package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend data and logic: users, tokens, SMS codes, houses with images and
 * rooms, communities, favourites, teams with seats and applications, schedules, requirements,
 * accounts and trades, and uploaded images, all in memory, seeded from stubs/server/seed.json.
 * Every reply is computed from what is stored. Reply shape {"code":0,"msg":...}; 401 = not signed
 * in. Money in fen, rents in yuan. Every public method is synchronized: one request at a time.
 */
public class Store {

	static final String IMG = "http://img.housing-app.example";
	static final long HOUR = 3600_000L, DAY = 24 * HOUR;
	static final String MIN = "yyyy-MM-dd HH:mm", SEC = "yyyy-MM-dd HH:mm:ss";

	/** A reply with code != 0, thrown from anywhere inside a call. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static class Img {
		final byte[] data;
		final String type;

		Img(byte[] data, String type) {
			this.data = data;
			this.type = type;
		}
	}

	private final SecureRandom rnd = new SecureRandom();
	private final long start = System.currentTimeMillis();
	private int seq = 1000;

	private final JSONObject settings, city;
	private final Map<Integer, String> areaNames = new HashMap<Integer, String>();
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, String> vcodes = new HashMap<String, String>();
	private final Map<String, String> wxTokens = new HashMap<String, String>();
	private final Map<String, JSONObject> oauths = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> communities = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> houses = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> favorites = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> teams = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> applies = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> schedules = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> requirements = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> trades = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> withdrawals = new ArrayList<JSONObject>();
	private final Map<String, Integer> trustees = new HashMap<String, Integer>(); // scheduleId/userId
	private final Map<String, Integer> earnests = new HashMap<String, Integer>(); // scheduleId/userId
	private final Map<String, String> uploads = new HashMap<String, String>(); // uuid -> image path
	private final Map<String, Img> images = new HashMap<String, Img>(); // path -> image

	Store(Path seedFile) throws IOException {
		String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
		JSONObject s = JSON.parseObject(text, Feature.OrderedField);
		settings = s.getJSONObject("settings");
		city = s.getJSONObject("city");
		indexAreas(city);
		for (JSONObject c : list(s, "communities")) {
			c.put("cover", img(c.getString("cover")));
			c.put("region", areaNames.get(c.getInteger("regionCode")));
			communities.put(c.getString("communityId"), c);
		}
		for (JSONObject u : list(s, "users")) {
			u.put("_balance", u.containsKey("balance") ? u.remove("balance") : 0);
			u.put("avatar", img(u.getString("avatar")));
			fillUser(u);
			users.put(u.getString("userId"), u);
		}
		JSONArray names = settings.getJSONArray("facilityNames");
		for (JSONObject h : list(s, "houses")) {
			h.put("_t", start - h.getIntValue("ageDays") * DAY);
			h.remove("ageDays");
			placeHouse(h, communities.get(h.getString("communityId")));
			h.put("cover", img(h.getString("cover")));
			for (JSONObject i : list(h, "images")) {
				i.put("path", img(i.getString("path")));
			}
			for (JSONObject room : list(h, "rooms")) {
				JSONArray fs = new JSONArray();
				for (Object f : room.getJSONArray("facilities")) {
					fs.add(J("name", f, "count", 1));
				}
				room.put("facilities", fs);
			}
			JSONArray counts = (JSONArray) h.remove("facilityCounts");
			JSONArray fs = new JSONArray();
			for (int i = 0; i < names.size(); i++) {
				fs.add(J("name", names.get(i), "count", counts == null ? 0 : counts.getIntValue(i)));
			}
			h.put("facilities", fs);
			houses.put(h.getString("houseId"), h);
		}
		for (JSONObject t : list(s, "teams")) {
			long created = start - t.getIntValue("ageHours") * HOUR;
			t.remove("ageHours");
			stamp(t, created);
			t.put("expireTime", fmt(created + settings.getIntValue("teamDays") * DAY, SEC));
			t.put("_expire", created + settings.getIntValue("teamDays") * DAY);
			teams.put(t.getString("teamId"), t);
		}
		for (JSONObject a : list(s, "applications")) {
			stamp(a, start - a.getIntValue("ageHours") * HOUR);
			a.remove("ageHours");
			a.put("status", "pending");
			applies.put(a.getString("applyId"), a);
		}
		for (JSONObject sc : list(s, "schedules")) {
			JSONObject t = teams.get(sc.getString("teamId"));
			stamp(sc, start - sc.getIntValue("ageHours") * HOUR);
			sc.put("houseId", t.getString("houseId"));
			sc.put("meetingTime", fmt(dayAt(start + sc.getIntValue("inDays") * DAY, sc.getString("at")), MIN));
			sc.put("meetingPeople", settings.getString("agentName"));
			sc.put("meetingMobile", settings.getString("agentMobile"));
			sc.put("major", true);
			sc.remove("ageHours");
			sc.remove("inDays");
			sc.remove("at");
			schedules.put(sc.getString("scheduleId"), sc);
		}
		for (JSONObject f : list(s, "favorites")) {
			stamp(f, start - f.getIntValue("ageHours") * HOUR);
			f.remove("ageHours");
			favorites.put(f.getString("favoriteId"), f);
		}
		for (JSONObject r : list(s, "requirements")) {
			stamp(r, start - r.getIntValue("ageHours") * HOUR);
			r.remove("ageHours");
			requirements.put(r.getString("requirementId"), r);
		}
		// every /seed/ image the seed names is served as a generated placeholder
		Matcher m = Pattern.compile("/seed/[A-Za-z0-9_.-]+\\.png").matcher(text + " /seed/logo.png");
		while (m.find()) {
			images.put(m.group(), new Img(png(m.group()), "image/png"));
		}
	}

	// ------------------------------------------------------------------ dispatch

	private String[] g;
	private final Map<String, Pattern> patterns = new HashMap<String, Pattern>();

	private boolean at(StubServer.Req r, String method, String regex) {
		if (!r.method.equals(method)) {
			return false;
		}
		Pattern p = patterns.get(regex);
		if (p == null) {
			p = Pattern.compile(regex);
			patterns.put(regex, p);
		}
		Matcher m = p.matcher(r.path);
		if (!m.matches()) {
			return false;
		}
		g = new String[m.groupCount() + 1];
		for (int i = 0; i <= m.groupCount(); i++) {
			g[i] = m.group(i);
		}
		return true;
	}

	/** Answers one /v3 call; null-free: an unknown call gets code 404. */
	synchronized JSONObject api(StubServer.Req r) {
		try {
			JSONObject o = route(r);
			return o != null ? o : J("code", 404, "msg", "no such call: " + r.method + " " + r.path);
		} catch (Fail f) {
			return J("code", f.code, "msg", f.getMessage());
		}
	}

	private JSONObject route(StubServer.Req r) {
		// users and sign-in
		if (at(r, "POST", "/v3/sms/user/(register|binding)")) return sms(r, g[1]);
		if (at(r, "POST", "/v3/users/?")) return signIn(r);
		if (at(r, "DELETE", "/v3/users/tokens/([^/]*)")) return logout(g[1]);
		if (at(r, "GET", "/v3/users/([^/]+)")) return getUser(r, g[1]);
		if (at(r, "PUT", "/v3/users/([^/]+)")) return putUser(r, g[1]);
		if (at(r, "POST", "/v3/images/avatars/users/?")) return uploadAvatar(r);
		if (at(r, "POST", "/v3/images/houses/?")) return uploadHouseImages(r);
		// houses, communities, favourites, recommendations, share links
		if (at(r, "GET", "/v3/houses/app")) return listHouses(r);
		if (at(r, "POST", "/v3/houses/?")) return publishHouse(r);
		if (at(r, "GET", "/v3/houses/([^/]+)")) return ok("ok", "house", view(house(g[1])));
		if (at(r, "GET", "/v3/settings/cities/([^/]+)")) return getCity(g[1]);
		if (at(r, "GET", "/v3/communities/([^/]+)")) return ok("ok", "community", view(community(g[1])));
		if (at(r, "GET", "/v3/communities/([^/]+)/surroundings")) return surroundings(g[1]);
		if (at(r, "GET", "/v3/favorites/users/([^/]+)")) return userFavorites(r, g[1]);
		if (at(r, "GET", "/v3/favorites/houses/([^/]+)")) return houseFavorites(r, g[1]);
		if (at(r, "POST", "/v3/favorites/?")) return addFavorite(r);
		if (at(r, "DELETE", "/v3/favorites/([^/]*)")) return deleteFavorite(r, g[1]);
		if (at(r, "GET", "/v3/recommends/?")) return recommends(r);
		if (at(r, "GET", "/v3/sharelinks/?")) return shareLink(r);
		// teams, applications, viewings
		if (at(r, "GET", "/v3/teams/users/([^/]+)")) return userTeams(r, g[1]);
		if (at(r, "GET", "/v3/teams/houses/([^/]+)")) return houseTeams(r, g[1]);
		if (at(r, "POST", "/v3/teams/?")) return createTeam(r);
		if (at(r, "GET", "/v3/teams/([^/]+)")) return ok("ok", "team", teamView(team(g[1])));
		if (at(r, "POST", "/v3/teams/([^/]+)/applications")) return apply(r, g[1]);
		if (at(r, "GET", "/v3/teams/([^/]+)/applications")) return listApplies(r, g[1]);
		if (at(r, "PUT", "/v3/teams/([^/]+)/applications/([^/]+)")) return decide(r, g[1], g[2]);
		if (at(r, "GET", "/v3/schedules/latest")) return latestSchedule(r);
		// requirements
		if (at(r, "GET", "/v3/requirements/las?test")) return latestRequirement(r);
		if (at(r, "POST", "/v3/requirements/?")) return addRequirement(r);
		if (at(r, "PUT", "/v3/requirements/([^/]+)")) return putRequirement(r, g[1]);
		if (at(r, "GET", "/v3/statistics/requirement")) return statistics(r);
		// wallet and payments
		if (at(r, "GET", "/v3/payments/accounts")) return ok("ok", "account", account(users.get(self(r))));
		if (at(r, "POST", "/v3/payments/accounts")) return payPassword(r);
		if (at(r, "POST", "/v3/payments/inpours")) return inpour(r);
		if (at(r, "POST", "/v3/payments/withdrawals")) return withdraw(r);
		if (at(r, "GET", "/v3/payments/trustees")) return trustees(r, false);
		if (at(r, "POST", "/v3/payments/trustees")) return trustees(r, true);
		if (at(r, "GET", "/v3/payments/earnests")) return earnests(r, false);
		if (at(r, "POST", "/v3/payments/earnests")) return earnests(r, true);
		if (at(r, "POST", "/v3/tradewap/alipay")) return tradeStatus(r);
		return null;
	}

	// ------------------------------------------------------------------ users and sign-in

	private JSONObject sms(StubServer.Req r, String kind) {
		String mobile = need(r, "mobile");
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail(1, "手机号码不合法");
		}
		String code = String.format("%04d", rnd.nextInt(10000));
		vcodes.put(mobile, code);
		System.out.println("[sms] " + kind + " code for " + mobile + ": " + code);
		return ok("验证码已发送");
	}

	private void checkCode(String mobile, String vcode) {
		String code = vcodes.get(mobile);
		if (code == null || !code.equals(vcode)) {
			throw new Fail(1, "验证码错误");
		}
		vcodes.remove(mobile);
	}

	private JSONObject signIn(StubServer.Req r) {
		String openid = r.get("openid");
		if (!empty(openid)) {
			// WeChat sign-in: the access token must be one the WeChat stand-in gave for this openid
			if (!"wx_app".equals(r.get("oauth"))) {
				throw new Fail(1, "不支持的登录方式");
			}
			if (!openid.equals(wxTokens.get(need(r, "accessToken")))) {
				throw new Fail(1, "微信授权已失效,请重新登录");
			}
			JSONObject o = null;
			for (JSONObject x : oauths.values()) {
				if (openid.equals(x.getString("openid"))) {
					o = x;
				}
			}
			if (o == null) {
				o = J("oauthId", id("oa"), "openid", openid);
				oauths.put(o.getString("oauthId"), o);
			}
			for (String k : new String[] { "name", "avatar", "gender", "country", "province", "city" }) {
				o.put(k, r.get(k));
			}
			if (o.getString("userId") != null) {
				return login(users.get(o.getString("userId")), o.getString("oauthId"));
			}
			return ok("请绑定手机号", "oauthId", o.getString("oauthId"));
		}
		String mobile = need(r, "mobile");
		String oauthId = r.get("oauthId");
		JSONObject o = null;
		if (!empty(oauthId)) {
			o = oauths.get(oauthId);
			if (o == null) {
				throw new Fail(1, "微信授权已失效,请重新登录");
			}
		}
		checkCode(mobile, need(r, "vcode"));
		JSONObject u = userByMobile(mobile);
		if (u == null) {
			u = J("userId", id("u"), "mobile", mobile, "_balance", 0, "_t", System.currentTimeMillis());
			users.put(u.getString("userId"), u);
		}
		if (o != null) {
			// binds the WeChat identity to this phone's user; blank profile fields come from WeChat
			o.put("userId", u.getString("userId"));
			for (String k : new String[] { "name", "avatar", "gender", "country", "province", "city" }) {
				if (empty(u.getString(k)) && !empty(o.getString(k))) {
					u.put(k, o.getString(k));
				}
			}
		}
		if (empty(u.getString("name"))) {
			u.put("name", "用户" + mobile.substring(mobile.length() - 4));
		}
		fillUser(u);
		return login(u, oauthId);
	}

	private JSONObject login(JSONObject u, String oauthId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.getString("userId"));
		JSONObject v = userView(u, true);
		v.put("token", token);
		return ok("登录成功", "token", token, "user", v, "oauthId", empty(oauthId) ? null : oauthId);
	}

	private JSONObject logout(String token) {
		if (tokens.remove(token) == null) {
			throw new Fail(401, "未登录");
		}
		return ok("已退出");
	}

	private JSONObject getUser(StubServer.Req r, String userId) {
		String me = me(r);
		JSONObject v = userView(user(userId), me.equals(userId));
		if (me.equals(userId)) {
			// one's own profile carries the token, as at sign-in (PersonalActivity stores this user)
			v.put("token", r.token);
		}
		return ok("ok", "user", v);
	}

	private JSONObject putUser(StubServer.Req r, String userId) {
		if (!me(r).equals(userId)) {
			throw new Fail(403, "只能修改自己的资料");
		}
		JSONObject u = user(userId);
		boolean changed = false;
		for (String k : new String[] { "name", "constellation", "industry", "company", "profession", "companyMail" }) {
			if (r.has(k)) {
				u.put(k, r.get(k));
				changed = true;
			}
		}
		if (r.has("gender")) {
			if (!r.get("gender").matches("[mf]")) {
				throw new Fail(1, "性别只能是m或f");
			}
			u.put("gender", r.get("gender"));
			changed = true;
		}
		if (r.has("ageGroup")) {
			u.put("ageGroup", number(r, "ageGroup"));
			changed = true;
		}
		if (r.has("tags")) {
			List<String> tags = new ArrayList<String>();
			for (String t : r.get("tags").split(",")) {
				if (!t.trim().isEmpty()) {
					tags.add(t.trim());
				}
			}
			if (tags.size() > 6) {
				throw new Fail(1, "标签最多6个");
			}
			u.put("tags", tags);
			changed = true;
		}
		if (r.has("identityCard") || r.has("fullName")) {
			String card = need(r, "identityCard"), name = need(r, "fullName");
			if (!card.matches("\\d{17}[\\dXx]")) {
				throw new Fail(1, "身份证号码不合法");
			}
			u.put("identityCard", card);
			u.put("fullName", name);
			u.put("certification", true);
			changed = true;
		}
		if (r.has("mobile")) {
			String mobile = need(r, "mobile");
			JSONObject other = userByMobile(mobile);
			if (other != null && other != u) {
				throw new Fail(1, "该手机号已被其他账号使用");
			}
			checkCode(mobile, need(r, "vcode"));
			u.put("mobile", mobile);
			changed = true;
		}
		if (!changed) {
			throw new Fail(1, "没有要修改的内容");
		}
		return ok("修改成功", "user", userView(u, true));
	}

	private JSONObject uploadAvatar(StubServer.Req r) {
		JSONObject u = users.get(self(r));
		StubServer.Part f = firstFile(r);
		String uuid = shortId();
		String path = "/avatars/" + u.getString("userId") + "/" + uuid + ext(f);
		images.put(path, new Img(f.data, f.type));
		u.put("avatar", IMG + path);
		return ok("上传成功", "resource", J("uuid", uuid, "path", path));
	}

	private JSONObject uploadHouseImages(StubServer.Req r) {
		me(r);
		firstFile(r);
		JSONArray out = new JSONArray();
		for (StubServer.Part f : r.files) {
			String uuid = shortId();
			String path = "/houses/" + uuid + ext(f);
			images.put(path, new Img(f.data, f.type));
			uploads.put(uuid, path);
			out.add(J("uuid", uuid, "path", path));
		}
		return ok("上传成功", "resources", out);
	}

	private StubServer.Part firstFile(StubServer.Req r) {
		if (r.files.isEmpty()) {
			throw new Fail(1, "没有收到图片");
		}
		return r.files.get(0);
	}

	// ------------------------------------------------------------------ houses

	private JSONObject listHouses(StubServer.Req r) {
		String cityCode = r.get("cityCode"), regionCode = r.get("regionCode"), communityId = r.get("communityId");
		String keyword = r.get("keyword");
		long[] rent = empty(r.get("rent")) ? null : range(r.get("rent"));
		int roomNum = empty(r.get("roomNum")) ? 0 : number(r, "roomNum");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject h : houses.values()) {
			String code = h.getString("regionCode");
			int floor = h.getIntValue("singleRentFloor"), rooms = h.getIntValue("roomNum");
			if ((empty(cityCode) || code.startsWith(cityCode)) && (empty(regionCode) || code.startsWith(regionCode))
					&& (rent == null || floor >= rent[0] && floor <= rent[1])
					&& (roomNum == 0 || (roomNum >= 4 ? rooms >= 4 : rooms == roomNum))
					&& (empty(communityId) || communityId.equals(h.getString("communityId")))
					&& (empty(keyword) || matches(h, keyword))) {
				found.add(h);
			}
		}
		String order = r.get("order");
		Comparator<JSONObject> by;
		if ("rent_asc".equals(order)) {
			by = Comparator.comparingInt(h -> h.getIntValue("singleRentFloor"));
		} else if ("room_desc".equals(order)) {
			by = Comparator.comparingInt((JSONObject h) -> h.getIntValue("roomNum")).reversed();
		} else if ("leader_desc".equals(order)) {
			by = Comparator.comparingInt((JSONObject h) -> openTeams(h.getString("houseId")).size()).reversed();
		} else {
			by = Comparator.comparingLong((JSONObject h) -> h.getLongValue("_t")).reversed();
		}
		Collections.sort(found, by);
		JSONArray out = new JSONArray();
		for (JSONObject h : page(found, r, "page", settings.getIntValue("pageSize"))) {
			JSONArray leaders = new JSONArray();
			for (JSONObject t : openTeams(h.getString("houseId"))) {
				JSONObject l = users.get(t.getString("leaderId"));
				leaders.add(J("leaderId", l.getString("userId"), "leaderName", l.getString("name"), "leaderAvatar",
						l.getString("avatar")));
			}
			out.add(J("house", J("houseId", h.get("houseId"), "communityId", h.get("communityId"), "cover", h.get("cover"),
					"community", h.get("community"), "region", h.get("region"), "rent", h.get("rent"), "singleRentFloor",
					h.get("singleRentFloor"), "roomNum", h.get("roomNum"), "hallNum", h.get("hallNum"), "toiletNum",
					h.get("toiletNum"), "area", h.get("area"), "seemode", h.get("seemode"), "check", h.get("check")),
					"favoriteNum", favoritesOf(h.getString("houseId")).size(), "teams", leaders));
		}
		return ok("ok", "houses", out, "total", found.size());
	}

	private boolean matches(JSONObject h, String keyword) {
		JSONObject c = communities.get(h.getString("communityId"));
		String text = h.getString("community") + " " + h.getString("region") + " " + h.getString("_district") + " "
				+ h.getString("comment") + " " + (c == null ? "" : c.getString("location"));
		return text.toLowerCase().contains(keyword.trim().toLowerCase());
	}

	private JSONObject publishHouse(StubServer.Req r) {
		String userId = self(r);
		String name = need(r, "community");
		int rooms = number(r, "roomNum"), rent = number(r, "rent");
		int halls = optNumber(r, "hallNum"), toilets = optNumber(r, "toiletNum");
		if (rooms < 1 || rooms > 26 || rent <= 0) {
			throw new Fail(1, "房间数和租金须大于0");
		}
		String cityCode = empty(r.get("cityCode")) ? city.getString("code") : r.get("cityCode");
		if (!cityCode.equals(city.getString("code"))) {
			throw new Fail(1, "该城市尚未开通");
		}
		JSONArray imgs = new JSONArray();
		if (!empty(r.get("fileIds"))) {
			for (String uuid : r.get("fileIds").split(",")) {
				String path = uploads.get(uuid.trim());
				if (path == null) {
					throw new Fail(1, "图片不存在: " + uuid);
				}
				imgs.add(J("path", IMG + path, "classify", ""));
			}
		}
		JSONObject c = null;
		for (JSONObject x : communities.values()) {
			if (x.getString("name").equals(name.trim())) {
				c = x;
			}
		}
		if (c == null) {
			c = J("communityId", id("c"), "name", name.trim(), "regionCode", city.getInteger("code"), "cover", "",
					"location", "", "area", 0, "virescence", 0, "decade", 0, "trafficInfos", "", "lifeServices", "", "desc", "");
			c.put("region", areaNames.get(c.getInteger("regionCode")));
			communities.put(c.getString("communityId"), c);
		}
		JSONArray roomList = new JSONArray(), facilities = new JSONArray();
		for (int i = 0; i < rooms; i++) {
			roomList.add(J("name", (char) ('A' + i) + "室", "area", 0, "facilities", new JSONArray()));
		}
		for (Object f : settings.getJSONArray("facilityNames")) {
			facilities.add(J("name", f, "count", 0));
		}
		String houseId = id("h");
		JSONObject h = J("houseId", houseId, "communityId", c.getString("communityId"), "rent", rent, "singleRentFloor",
				rent / rooms, "roomNum", rooms, "hallNum", halls, "toiletNum", toilets,
				"area", 0, "seemode", "预约看房", "check", false, "cover", imgs.isEmpty() ? "" : imgs.getJSONObject(0).get("path"),
				"comment", r.get("comment") == null ? "" : r.get("comment"), "sourceNo", "XM" + houseId.substring(1),
				"orientation", "", "decade", c.getIntValue("decade"), "floorSection", "", "floorTotal", 0, "style", "",
				"paymode", "", "rentTime", r.get("rentTime"), "images", imgs, "rooms", roomList, "facilities", facilities,
				"_ownerId", userId, "_t", System.currentTimeMillis());
		placeHouse(h, c);
		houses.put(houseId, h);
		return ok("发布成功", "houseId", houseId);
	}

	private JSONObject getCity(String code) {
		if (!code.equals(city.getString("code"))) {
			throw new Fail(1, "该城市尚未开通");
		}
		return ok("ok", "city", city);
	}

	private JSONObject surroundings(String communityId) {
		JSONObject c = community(communityId);
		List<JSONObject> near = new ArrayList<JSONObject>();
		for (JSONObject x : communities.values()) {
			if (x != c && x.getIntValue("regionCode") / 100 == c.getIntValue("regionCode") / 100) {
				near.add(x);
			}
		}
		// same region first, then the rest of the district
		Collections.sort(near, Comparator.comparingInt(x -> x.getIntValue("regionCode") == c.getIntValue("regionCode") ? 0 : 1));
		JSONArray out = new JSONArray();
		for (JSONObject x : near) {
			out.add(J("communityId", x.get("communityId"), "name", x.get("name"), "cover", x.get("cover")));
		}
		return ok("ok", "communities", out);
	}

	// ------------------------------------------------------------------ favourites

	private JSONObject userFavorites(StubServer.Req r, String userId) {
		me(r);
		user(userId);
		String cityCode = r.get("cityCode");
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject f : favorites.values()) {
			JSONObject h = houses.get(f.getString("houseId"));
			if (userId.equals(f.getString("userId")) && (empty(cityCode) || h.getString("regionCode").startsWith(cityCode))) {
				mine.add(f);
			}
		}
		Collections.sort(mine, newestFirst());
		JSONArray out = new JSONArray();
		for (JSONObject f : empty(r.get("page")) ? mine : page(mine, r, "page", settings.getIntValue("pageSize"))) {
			JSONObject h = houses.get(f.getString("houseId"));
			JSONArray leaders = new JSONArray();
			for (JSONObject t : openTeams(h.getString("houseId"))) {
				JSONObject l = users.get(t.getString("leaderId"));
				leaders.add(J("leaderId", l.get("userId"), "leaderName", l.get("name"), "leaderAvatar", l.get("avatar")));
			}
			out.add(J("favoriteId", f.get("favoriteId"), "createTime", f.get("createTime"), "houseId", h.get("houseId"),
					"houseCheck", h.get("check"), "houseCommunity", h.get("community"), "houseCover", h.get("cover"),
					"houseRoomNum", h.get("roomNum"), "houseHallNum", h.get("hallNum"), "houseToiletNum", h.get("toiletNum"),
					"houseArea", h.getIntValue("area"), "houseRegion", h.get("region"), "houseRent", h.get("rent"),
					"houseSeemode", h.get("seemode"), "houseSingRentFloor", h.get("singleRentFloor"), "houseTotalFavorite",
					favoritesOf(h.getString("houseId")).size(), "teams", leaders));
		}
		return ok("ok", "favorites", out);
	}

	private JSONObject houseFavorites(StubServer.Req r, String houseId) {
		house(houseId);
		List<JSONObject> favs = favoritesOf(houseId);
		JSONArray people = new JSONArray();
		JSONObject mine = null;
		for (JSONObject f : favs) {
			JSONObject u = users.get(f.getString("userId"));
			people.add(J("userId", u.get("userId"), "userName", u.get("name"), "userAvatar", u.get("avatar")));
			if (f.getString("userId").equals(r.get("userId"))) {
				mine = J("favoriteId", f.get("favoriteId"), "createTime", f.get("createTime"));
			}
		}
		return ok("ok", "count", favs.size(), "users", people, "favorite", mine);
	}

	private JSONObject addFavorite(StubServer.Req r) {
		String userId = self(r);
		String houseId = house(need(r, "houseId")).getString("houseId");
		for (JSONObject f : favoritesOf(houseId)) {
			if (userId.equals(f.getString("userId"))) {
				throw new Fail(1, "已经收藏过了");
			}
		}
		JSONObject f = J("favoriteId", id("f"), "userId", userId, "houseId", houseId);
		stamp(f, System.currentTimeMillis());
		favorites.put(f.getString("favoriteId"), f);
		return ok("收藏成功", "favoriteId", f.getString("favoriteId"));
	}

	private JSONObject deleteFavorite(StubServer.Req r, String favoriteId) {
		String userId = me(r);
		JSONObject f = favorites.get(favoriteId);
		if (f == null) {
			throw new Fail(1, "收藏不存在");
		}
		if (!userId.equals(f.getString("userId"))) {
			throw new Fail(403, "不能删除别人的收藏");
		}
		favorites.remove(favoriteId);
		return ok("已取消收藏");
	}

	private List<JSONObject> favoritesOf(String houseId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject f : favorites.values()) {
			if (houseId.equals(f.getString("houseId"))) {
				out.add(f);
			}
		}
		Collections.sort(out, newestFirst());
		return out;
	}

	// ------------------------------------------------------------------ recommendations, share links

	private JSONObject recommends(StubServer.Req r) {
		String userId = self(r);
		JSONArray out = new JSONArray();
		// leaders of open teams, most teams first
		Map<String, List<JSONObject>> led = new LinkedHashMap<String, List<JSONObject>>();
		for (JSONObject t : sorted(teams.values(), newestFirst())) {
			if ("doing".equals(status(t)) && !userId.equals(t.getString("leaderId"))) {
				if (!led.containsKey(t.getString("leaderId"))) {
					led.put(t.getString("leaderId"), new ArrayList<JSONObject>());
				}
				led.get(t.getString("leaderId")).add(t);
			}
		}
		List<String> leaders = new ArrayList<String>(led.keySet());
		Collections.sort(leaders, Comparator.comparingInt((String l) -> led.get(l).size()).reversed());
		for (String l : leaders) {
			JSONObject u = users.get(l);
			int n = led.get(l).size();
			out.add(J("recommendType", "leader", "userId", l, "name", u.get("name"), "cover", u.get("avatar"), "gender",
					u.get("gender"), "ageGroup", u.get("ageGroup"), "constellation", u.get("constellation"), "industry",
					u.get("industry"), "profession", u.get("profession"), "certification", u.get("certification"), "tags",
					u.get("tags"), "teamNum", n, "reason", "TA正在组建" + n + "个室友小组,还有空房间", "createTime",
					led.get(l).get(0).get("createTime")));
		}
		// houses: those fitting the user's latest requirement, else those with open teams
		JSONObject req = latestRequirementOf(userId);
		for (JSONObject h : sorted(houses.values(), Comparator.comparingLong((JSONObject x) -> x.getLongValue("_t")).reversed())) {
			int n = openTeams(h.getString("houseId")).size();
			String reason;
			if (req != null) {
				long[] price = range(req.getString("price"));
				int floor = h.getIntValue("singleRentFloor");
				if (!within(h.getString("regionCode"), req.getString("regionCode")) || floor < price[0] || floor > price[1]) {
					continue;
				}
				reason = "符合你登记的需求: " + req.getString("region") + " " + req.getString("price");
			} else if (n > 0) {
				reason = "有" + n + "位室长正在这里找室友";
			} else {
				continue;
			}
			out.add(J("recommendType", "house", "houseId", h.get("houseId"), "cover", h.get("cover"), "community",
					h.get("community"), "region", h.get("region"), "roomNum", h.get("roomNum"), "hallNum", h.get("hallNum"),
					"toiletNum", h.get("toiletNum"), "area", h.get("area"), "singleRentFloor", h.get("singleRentFloor"),
					"check", h.get("check"), "teamNum", n, "reason", reason, "createTime", fmt(h.getLongValue("_t"), MIN)));
		}
		return ok("ok", "recommends", out);
	}

	private JSONObject shareLink(StubServer.Req r) {
		String type = need(r, "type"), shareId = need(r, "shareId");
		String title, description, thumbnail;
		if ("house".equals(type)) {
			JSONObject h = house(shareId);
			title = h.getString("community") + " " + h.get("roomNum") + "室" + h.get("hallNum") + "厅";
			description = h.getString("region") + " 单间¥" + h.get("singleRentFloor") + "起,快来一起合租";
			thumbnail = h.getString("cover");
		} else if ("community".equals(type)) {
			JSONObject c = community(shareId);
			title = c.getString("name");
			description = c.getString("location");
			thumbnail = c.getString("cover");
		} else if ("user".equals(type)) {
			JSONObject u = user(shareId);
			title = u.getString("name") + "的主页";
			description = "来看看" + u.getString("name") + "的室友小组";
			thumbnail = u.getString("avatar");
		} else if ("team".equals(type)) {
			JSONObject t = team(shareId), h = houses.get(t.getString("houseId"));
			int free = 0;
			for (JSONObject s : seats(t)) {
				free += s.getString("userId") == null ? 1 : 0;
			}
			title = "来和我一起合租 " + h.getString("community");
			description = "还有" + free + "个房间等你入住";
			thumbnail = h.getString("cover");
		} else {
			throw new Fail(1, "不支持的分享类型");
		}
		String link = "http://m.app.example/app/client/share/" + type + "/" + shareId
				+ (empty(r.get("userId")) ? "" : "?from=" + r.get("userId"));
		return ok("ok", "link", link, "title", title, "description", description, "thumbnail",
				empty(thumbnail) ? IMG + "/seed/logo.png" : thumbnail);
	}

	// ------------------------------------------------------------------ teams, applications, schedules

	private JSONObject userTeams(StubServer.Req r, String userId) {
		me(r);
		user(userId);
		boolean active = "active".equals(r.get("status"));
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject t : sorted(teams.values(), newestFirst())) {
			String st = status(t);
			if ((userId.equals(t.getString("leaderId")) || seatOf(t, userId) != null) && (!active || !"expired".equals(st))) {
				mine.add(t);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject t : empty(r.get("page")) ? mine : page(mine, r, "page", settings.getIntValue("pageSize"))) {
			out.add(teamView(t));
		}
		return ok("ok", "teams", out);
	}

	private JSONObject houseTeams(StubServer.Req r, String houseId) {
		house(houseId);
		int size = empty(r.get("pageSize")) ? settings.getIntValue("pageSize") : number(r, "pageSize");
		JSONArray out = new JSONArray();
		for (JSONObject t : page(openTeams(houseId), r, "page", size)) {
			out.add(J("teamId", t.get("teamId"), "houseId", t.get("houseId"), "leaderId", t.get("leaderId"), "createTime",
					t.get("createTime"), "expireTime", t.get("expireTime"), "status", status(t), "seats", seatViews(t)));
		}
		return ok("ok", "teams", out);
	}

	private JSONObject createTeam(StubServer.Req r) {
		String userId = self(r);
		JSONObject h = house(need(r, "houseId"));
		for (JSONObject t : teams.values()) {
			if (t.getString("houseId").equals(h.getString("houseId")) && userId.equals(t.getString("leaderId"))
					&& !"expired".equals(status(t))) {
				throw new Fail(1, "你已是这套房源的室长");
			}
		}
		List<String> roomNames = new ArrayList<String>();
		for (JSONObject room : list(h, "rooms")) {
			roomNames.add(room.getString("name"));
		}
		Map<String, Integer> offers = new LinkedHashMap<String, Integer>();
		String raw = r.get("offers");
		if (!empty(raw) && !"null".equals(raw)) {
			for (String offer : raw.split(",")) {
				String[] p = offer.split("\\|");
				if (p.length != 2 || !roomNames.contains(p[0].trim()) || !p[1].trim().matches("\\d+")
						|| offers.containsKey(p[0].trim())) {
					throw new Fail(1, "房间报价不合法: " + offer);
				}
				offers.put(p[0].trim(), Integer.valueOf(p[1].trim()));
			}
		}
		int leaderRooms = roomNames.size() - offers.size();
		int leaderRent = h.getIntValue("rent");
		for (int v : offers.values()) {
			leaderRent -= v;
		}
		if (leaderRooms < 1 || leaderRent < 0) {
			throw new Fail(1, leaderRooms < 1 ? "室长至少要住一个房间" : "报价总和超过了房租");
		}
		String teamId = id("t");
		JSONArray seats = new JSONArray();
		int first = -1;
		for (String room : roomNames) {
			JSONObject s = J("seatId", teamId + "s" + (seats.size() + 1), "roomName", room);
			if (offers.containsKey(room)) {
				s.put("rent", offers.get(room));
				s.put("leader", false);
			} else {
				s.put("rent", leaderRent / leaderRooms + (first < 0 ? leaderRent % leaderRooms : 0));
				s.put("userId", userId);
				s.put("leader", true);
				first = seats.size();
			}
			seats.add(s);
		}
		long now = System.currentTimeMillis();
		JSONObject t = J("teamId", teamId, "houseId", h.getString("houseId"), "leaderId", userId, "seats", seats);
		stamp(t, now);
		t.put("expireTime", fmt(now + settings.getIntValue("teamDays") * DAY, SEC));
		t.put("_expire", now + settings.getIntValue("teamDays") * DAY);
		teams.put(teamId, t);
		if ("full".equals(status(t))) {
			makeSchedule(t);
		}
		return ok("创建成功", "teamId", teamId);
	}

	private JSONObject apply(StubServer.Req r, String teamId) {
		String userId = self(r);
		JSONObject t = team(teamId);
		if (!"doing".equals(status(t))) {
			throw new Fail(1, "小组已满或已过期");
		}
		JSONObject seat = null;
		for (JSONObject s : seats(t)) {
			if (s.getString("seatId").equals(r.get("seatId"))) {
				seat = s;
			}
		}
		if (seat == null) {
			throw new Fail(1, "房间不存在");
		}
		if (seat.getString("userId") != null) {
			throw new Fail(1, "这个房间已经有人了");
		}
		if (seatOf(t, userId) != null) {
			throw new Fail(1, "你已在这个小组中");
		}
		for (JSONObject a : applies.values()) {
			if (teamId.equals(a.getString("teamId")) && userId.equals(a.getString("userId"))
					&& "pending".equals(a.getString("status"))) {
				throw new Fail(1, "你已申请过了,请等待室长通过");
			}
		}
		JSONObject a = J("applyId", id("a"), "teamId", teamId, "seatId", seat.getString("seatId"), "userId", userId,
				"status", "pending");
		stamp(a, System.currentTimeMillis());
		applies.put(a.getString("applyId"), a);
		return ok("申请已提交", "applyId", a.getString("applyId"));
	}

	private JSONObject listApplies(StubServer.Req r, String teamId) {
		String userId = me(r);
		JSONObject t = team(teamId);
		if (!userId.equals(t.getString("leaderId"))) {
			throw new Fail(403, "只有室长可以查看申请");
		}
		JSONArray out = new JSONArray();
		for (JSONObject a : sorted(applies.values(), newestFirst())) {
			if (teamId.equals(a.getString("teamId")) && "pending".equals(a.getString("status"))) {
				JSONObject u = users.get(a.getString("userId"));
				out.add(J("applyId", a.get("applyId"), "teamId", teamId, "seatId", a.get("seatId"), "userId", u.get("userId"),
						"userName", u.get("name"), "userAvatar", u.get("avatar"), "userGender", str(u.getString("gender")),
						"roomName", seatById(t, a.getString("seatId")).get("roomName"), "createTime", a.get("createTime")));
			}
		}
		return ok("ok", "applys", out);
	}

	private JSONObject decide(StubServer.Req r, String teamId, String applyId) {
		String userId = me(r);
		JSONObject t = team(teamId);
		if (!userId.equals(t.getString("leaderId"))) {
			throw new Fail(403, "只有室长可以处理申请");
		}
		JSONObject a = applies.get(applyId);
		if (a == null || !teamId.equals(a.getString("teamId"))) {
			throw new Fail(1, "申请不存在");
		}
		if (!"pending".equals(a.getString("status"))) {
			throw new Fail(1, "申请已处理过了");
		}
		String status = need(r, "status");
		if ("reject".equals(status)) {
			a.put("status", "reject");
			return ok("已拒绝");
		}
		if (!"pass".equals(status)) {
			throw new Fail(1, "status只能是pass或reject");
		}
		JSONObject seat = seatById(t, a.getString("seatId"));
		if (seat.getString("userId") != null) {
			throw new Fail(1, "这个房间已经有人了");
		}
		seat.put("userId", a.getString("userId"));
		a.put("status", "pass");
		for (JSONObject other : applies.values()) {
			if (teamId.equals(other.getString("teamId")) && "pending".equals(other.getString("status"))
					&& (other.getString("seatId").equals(seat.getString("seatId"))
							|| other.getString("userId").equals(a.getString("userId")))) {
				other.put("status", "reject");
			}
		}
		if ("full".equals(status(t))) {
			makeSchedule(t);
		}
		return ok("已通过", "teamStatus", status(t));
	}

	/** A full team gets a viewing appointment two days later at 10:00. */
	private void makeSchedule(JSONObject t) {
		for (JSONObject s : schedules.values()) {
			if (s.getString("teamId").equals(t.getString("teamId"))) {
				return;
			}
		}
		JSONObject h = houses.get(t.getString("houseId"));
		JSONObject c = communities.get(h.getString("communityId"));
		long now = System.currentTimeMillis();
		JSONObject s = J("scheduleId", id("s"), "teamId", t.getString("teamId"), "houseId", h.getString("houseId"),
				"meetingTime", fmt(dayAt(now + 2 * DAY, "10:00"), MIN), "meetingSite", c.getString("name") + "小区门口",
				"meetingPeople", settings.getString("agentName"), "meetingMobile", settings.getString("agentMobile"),
				"major", true);
		stamp(s, now);
		schedules.put(s.getString("scheduleId"), s);
	}

	private JSONObject latestSchedule(StubServer.Req r) {
		String userId = self(r);
		JSONObject latest = null;
		for (JSONObject s : schedules.values()) {
			if (seatOf(teams.get(s.getString("teamId")), userId) != null
					&& (latest == null || s.getLongValue("_t") > latest.getLongValue("_t"))) {
				latest = s;
			}
		}
		if (latest == null) {
			return ok("暂无看房安排");
		}
		JSONObject t = teams.get(latest.getString("teamId"));
		JSONObject h = houses.get(t.getString("houseId"));
		String sid = latest.getString("scheduleId");
		JSONArray members = new JSONArray();
		for (JSONObject seat : seats(t)) {
			if (seat.getString("userId") != null) {
				JSONObject u = users.get(seat.getString("userId"));
				members.add(J("userId", u.get("userId"), "userName", u.get("name"), "userAvatar", str(u.getString("avatar")),
						"trustee", paid(trustees, sid, u.getString("userId")) >= trusteeTotal(t, u.getString("userId")),
						"roomName", seat.get("roomName"), "rent", seat.get("rent")));
			}
		}
		JSONArray entries = new JSONArray();
		for (JSONObject s : sorted(schedules.values(), newestFirst())) {
			if (s.getString("teamId").equals(t.getString("teamId"))) {
				JSONObject e = J("createTime", s.get("createTime"), "scheduleId", s.get("scheduleId"), "teamId",
						t.get("teamId"), "status", status(t), "major", s.get("major"), "meetingLatitude",
						s.get("meetingLatitude"), "meetingLongitude", s.get("meetingLongitude"), "meetingMobile",
						s.get("meetingMobile"), "meetingPeople", s.get("meetingPeople"), "meetingSite", s.get("meetingSite"),
						"meetingTime", s.get("meetingTime"));
				e.putAll(houseFields(h));
				entries.add(e);
			}
		}
		return ok("ok", "schedule", J("scheduleId", sid, "teamId", t.get("teamId"), "leader",
				userId.equals(t.getString("leaderId")), "earnest", paid(earnests, sid, t.getString("leaderId")) > 0,
				"members", members, "list", entries));
	}

	private JSONObject teamView(JSONObject t) {
		int applyNum = 0;
		for (JSONObject a : applies.values()) {
			applyNum += t.getString("teamId").equals(a.getString("teamId")) && "pending".equals(a.getString("status")) ? 1 : 0;
		}
		JSONObject v = J("teamId", t.get("teamId"), "houseId", t.get("houseId"), "leaderId", t.get("leaderId"));
		v.putAll(houseFields(houses.get(t.getString("houseId"))));
		v.putAll(J("createTime", t.get("createTime"), "expireTime", t.get("expireTime"), "status", status(t), "applyNum",
				applyNum, "seats", seatViews(t)));
		return v;
	}

	private JSONObject houseFields(JSONObject h) {
		return J("houseId", h.get("houseId"), "houseCover", h.get("cover"), "houseCommunity", h.get("community"),
				"houseRegion", h.get("region"), "houseRent", h.get("rent"), "houseRoomNum", h.get("roomNum"), "houseHallNum",
				h.get("hallNum"), "houseToiletNum", h.get("toiletNum"), "houseArea", h.getIntValue("area"), "houseSeemode",
				h.get("seemode"), "houseCheck", h.get("check"), "houseSingRentFloor", h.get("singleRentFloor"));
	}

	private JSONArray seatViews(JSONObject t) {
		JSONArray out = new JSONArray();
		for (JSONObject s : seats(t)) {
			JSONObject v = J("seatId", s.get("seatId"), "roomName", s.get("roomName"), "rent", s.get("rent"), "leader",
					s.getBooleanValue("leader"));
			JSONObject u = s.getString("userId") == null ? null : users.get(s.getString("userId"));
			if (u != null) {
				v.putAll(J("userId", u.get("userId"), "userName", u.get("name"), "userAvatar", str(u.getString("avatar")),
						"userGender", str(u.getString("gender"))));
			}
			out.add(v);
		}
		return out;
	}

	/** full: every seat taken; expired: past its expiry with a seat free; doing: open to join. */
	private String status(JSONObject t) {
		for (JSONObject s : seats(t)) {
			if (s.getString("userId") == null) {
				return System.currentTimeMillis() > t.getLongValue("_expire") ? "expired" : "doing";
			}
		}
		return "full";
	}

	private List<JSONObject> openTeams(String houseId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : sorted(teams.values(), newestFirst())) {
			if (houseId.equals(t.getString("houseId")) && "doing".equals(status(t))) {
				out.add(t);
			}
		}
		return out;
	}

	private List<JSONObject> seats(JSONObject t) {
		return list(t, "seats");
	}

	private JSONObject seatOf(JSONObject t, String userId) {
		for (JSONObject s : seats(t)) {
			if (userId.equals(s.getString("userId"))) {
				return s;
			}
		}
		return null;
	}

	private JSONObject seatById(JSONObject t, String seatId) {
		for (JSONObject s : seats(t)) {
			if (s.getString("seatId").equals(seatId)) {
				return s;
			}
		}
		throw new Fail(1, "房间不存在");
	}

	// ------------------------------------------------------------------ requirements

	private JSONObject latestRequirement(StubServer.Req r) {
		JSONObject req = latestRequirementOf(self(r));
		if (req == null) {
			throw new Fail(1, "还没有登记需求");
		}
		return ok("ok", "requirement", view(req));
	}

	private JSONObject latestRequirementOf(String userId) {
		JSONObject latest = null;
		for (JSONObject q : requirements.values()) {
			if (userId.equals(q.getString("userId")) && (latest == null || q.getLongValue("_t") >= latest.getLongValue("_t"))) {
				latest = q;
			}
		}
		return latest;
	}

	private JSONObject addRequirement(StubServer.Req r) {
		String userId = self(r);
		JSONObject q = J("requirementId", id("r"), "userId", userId, "district", need(r, "district"), "region",
				need(r, "region"), "regionCode", number(r, "regionCode"), "price", need(r, "price"), "day",
				String.valueOf(number(r, "day")));
		stamp(q, System.currentTimeMillis());
		requirements.put(q.getString("requirementId"), q);
		return ok("登记成功", "requirementId", q.getString("requirementId"));
	}

	private JSONObject putRequirement(StubServer.Req r, String requirementId) {
		String userId = me(r);
		JSONObject q = requirements.get(requirementId);
		if (q == null || !userId.equals(q.getString("userId"))) {
			throw new Fail(1, "需求不存在");
		}
		boolean changed = false;
		for (String k : new String[] { "district", "region", "price" }) {
			if (r.has(k)) {
				q.put(k, need(r, k));
				changed = true;
			}
		}
		if (r.has("regionCode")) {
			q.put("regionCode", number(r, "regionCode"));
			changed = true;
		}
		if (r.has("day")) {
			q.put("day", String.valueOf(number(r, "day")));
			changed = true;
		}
		if (!changed) {
			throw new Fail(1, "没有要修改的内容");
		}
		return ok("修改成功");
	}

	private JSONObject statistics(StubServer.Req r) {
		String code = need(r, "regionCode");
		long[] price = empty(r.get("rent")) ? new long[] { 0, Long.MAX_VALUE } : range(r.get("rent"));
		String day = r.get("day");
		int inRegion = 0, recent = 0, inBudget = 0;
		for (JSONObject h : houses.values()) {
			if (h.getString("regionCode").startsWith(code)) {
				inRegion++;
				recent += h.getLongValue("_t") >= System.currentTimeMillis() - 7 * DAY ? 1 : 0;
				int floor = h.getIntValue("singleRentFloor");
				inBudget += floor >= price[0] && floor <= price[1] ? 1 : 0;
			}
		}
		int all = requirements.size(), sameRegion = 0, sameBudget = 0, sameDay = 0;
		for (JSONObject q : requirements.values()) {
			sameRegion += within(q.getString("regionCode"), code) || within(code, q.getString("regionCode")) ? 1 : 0;
			long[] p = range(q.getString("price"));
			sameBudget += p[0] <= price[1] && price[0] <= p[1] ? 1 : 0;
			sameDay += q.getString("day").equals(day) ? 1 : 0;
		}
		return ok("ok", "region", J("houseTotal", inRegion, "houseRate", (int) Math.ceil(recent / 7.0), "userRate",
				percent(sameRegion, all)), "rent", J("houseTotal", inBudget, "userRate", percent(sameBudget, all)), "day",
				J("userRate", percent(sameDay, all)));
	}

	// ------------------------------------------------------------------ wallet and payments

	private JSONObject account(JSONObject u) {
		return J("balance", u.getIntValue("_balance"), "trusteeFee", held(u.getString("userId")));
	}

	/**
	 * Escrow and earnests a user has paid stay inside the balance, held: the app's screens show
	 * balance - trusteeFee (wallet) and balance - trustee - totalEarnests as what is free.
	 */
	private int held(String userId) {
		int n = 0;
		for (Map.Entry<String, Integer> e : trustees.entrySet()) {
			n += e.getKey().endsWith("/" + userId) ? e.getValue() : 0;
		}
		for (Map.Entry<String, Integer> e : earnests.entrySet()) {
			n += e.getKey().endsWith("/" + userId) ? e.getValue() : 0;
		}
		return n;
	}

	private JSONObject payPassword(StubServer.Req r) {
		JSONObject u = users.get(self(r));
		String password = need(r, "password");
		if (!password.matches("\\d{6}")) {
			throw new Fail(1, "支付密码须为6位数字");
		}
		u.put("_password", password);
		return ok("支付密码已设置");
	}

	private JSONObject inpour(StubServer.Req r) {
		String userId = self(r);
		int money = positive(r, "money");
		String no = "T" + fmt(System.currentTimeMillis(), "yyyyMMddHHmmss") + id("");
		trades.put(no, J("outTradeNo", no, "userId", userId, "money", money, "paid", false));
		return ok("订单已创建", "outTradeNo", no, "money", money);
	}

	private JSONObject withdraw(StubServer.Req r) {
		JSONObject u = users.get(self(r));
		int money = positive(r, "money");
		if (money > u.getIntValue("_balance") - held(u.getString("userId"))) {
			throw new Fail(1, "余额不足");
		}
		u.put("_balance", u.getIntValue("_balance") - money);
		withdrawals.add(J("userId", u.get("userId"), "money", money, "time", fmt(System.currentTimeMillis(), SEC)));
		return ok("提现申请已提交", "balance", u.getIntValue("_balance"), "money", money);
	}

	/** Escrow of the rooms a member holds: trusteePerRoom per seat, held in the balance once. */
	private JSONObject trustees(StubServer.Req r, boolean pay) {
		JSONObject u = users.get(self(r));
		String userId = u.getString("userId");
		JSONObject s = memberSchedule(r, userId);
		JSONObject t = teams.get(s.getString("teamId"));
		String sid = s.getString("scheduleId");
		int total = trusteeTotal(t, userId), done = paid(trustees, sid, userId);
		if (pay) {
			int need = total - done;
			if (need <= 0) {
				throw new Fail(1, "托管金已付清");
			}
			if (u.getIntValue("_balance") - held(userId) < need) {
				throw new Fail(1, "余额不足,请先充值");
			}
			trustees.put(sid + "/" + userId, done = total);
		}
		return ok(pay ? "托管成功" : "ok", "balance", u.getIntValue("_balance"), "totalTrustee", total, "trustee", done,
				"singleTrustee", settings.getIntValue("trusteePerRoom"));
	}

	private JSONObject earnests(StubServer.Req r, boolean pay) {
		JSONObject u = users.get(self(r));
		String userId = u.getString("userId");
		String sid = memberSchedule(r, userId).getString("scheduleId");
		if (pay) {
			int money = positive(r, "money");
			if (u.getIntValue("_balance") - held(userId) < money) {
				throw new Fail(1, "余额不足,请先充值");
			}
			earnests.put(sid + "/" + userId, paid(earnests, sid, userId) + money);
		}
		return ok(pay ? "定金已支付" : "ok", "balance", u.getIntValue("_balance"), "trustee", paid(trustees, sid, userId),
				"totalEarnests", paid(earnests, sid, userId));
	}

	private JSONObject memberSchedule(StubServer.Req r, String userId) {
		JSONObject s = schedules.get(need(r, "scheduleId"));
		if (s == null) {
			throw new Fail(1, "看房安排不存在");
		}
		if (seatOf(teams.get(s.getString("teamId")), userId) == null) {
			throw new Fail(1, "你不在这个看房安排中");
		}
		return s;
	}

	private int trusteeTotal(JSONObject t, String userId) {
		int n = 0;
		for (JSONObject s : seats(t)) {
			n += userId.equals(s.getString("userId")) ? 1 : 0;
		}
		return n * settings.getIntValue("trusteePerRoom");
	}

	private static int paid(Map<String, Integer> book, String scheduleId, String userId) {
		Integer v = book.get(scheduleId + "/" + userId);
		return v == null ? 0 : v;
	}

	private JSONObject tradeStatus(StubServer.Req r) {
		me(r);
		JSONObject t = trades.get(need(r, "outTradeNo"));
		if (t == null) {
			throw new Fail(1, "订单不存在");
		}
		if (!t.getBooleanValue("paid")) {
			throw new Fail(1, "订单未支付");
		}
		return ok("已支付", "outTradeNo", t.get("outTradeNo"), "money", t.get("money"));
	}

	/** The Alipay checkout page the app's WebView opens: this stand-in takes no payment. */
	synchronized String checkoutPage(String outTradeNo) {
		JSONObject t = outTradeNo == null ? null : trades.get(outTradeNo);
		if (t == null) {
			return html("支付宝收银台 (stand-in)", "订单不存在: " + outTradeNo);
		}
		return html("支付宝收银台 (stand-in)", "订单号 " + t.get("outTradeNo") + "<br>金额 " + t.getIntValue("money") / 100.0
				+ " 元<br>状态: " + (t.getBooleanValue("paid") ? "已支付 (paid)" : "未支付 (unpaid)")
				+ "<br>This is the billing stand-in's checkout page; it takes no payment.");
	}

	// ------------------------------------------------------------------ test-only calls (loopback)

	/** GET /__test/sms?mobile= and POST /__test/trades/{outTradeNo}/paid; null for anything else. */
	synchronized JSONObject test(StubServer.Req r) {
		try {
			if (at(r, "GET", "/__test/sms")) {
				String code = vcodes.get(need(r, "mobile"));
				if (code == null) {
					throw new Fail(1, "no code sent to " + r.get("mobile"));
				}
				return J("code", 0, "vcode", code);
			}
			if (at(r, "POST", "/__test/trades/([^/]+)/paid")) {
				JSONObject t = trades.get(g[1]);
				if (t == null) {
					throw new Fail(1, "no such trade");
				}
				if (t.getBooleanValue("paid")) {
					throw new Fail(1, "already paid");
				}
				t.put("paid", true);
				JSONObject u = users.get(t.getString("userId"));
				u.put("_balance", u.getIntValue("_balance") + t.getIntValue("money"));
				return ok("paid", "outTradeNo", g[1], "money", t.get("money"), "balance", u.getIntValue("_balance"));
			}
			return null;
		} catch (Fail f) {
			return J("code", f.code, "msg", f.getMessage());
		}
	}

	// ------------------------------------------------------------------ WeChat sign-in stand-in

	/** api.weixin.qq.com: /sns/oauth2/access_token and /sns/userinfo, WeChat's reply shapes. */
	synchronized JSONObject wechat(StubServer.Req r) {
		if (r.path.equals("/sns/oauth2/access_token")) {
			String code = r.get("code");
			// Appid and secret are never checked, and the same code can be swapped again and
			// again, unlike WeChat, which rejects a code after its first use.
			if (empty(code) || !"authorization_code".equals(r.get("grant_type"))) {
				return J("errcode", 40029, "errmsg", "invalid code");
			}
			// The openid comes from the code, so every new code is a new WeChat user here, while
			// WeChat gives one openid per user and app.
			String openid = "o" + sha("openid:" + code).substring(0, 27);
			String token = "wxat" + shortId() + shortId();
			// Tokens kept here never lapse, despite the expires_in reported; WeChat's expire after
			// that many seconds.
			wxTokens.put(token, openid);
			String avatar = "/wx/" + openid + ".png";
			if (!images.containsKey(avatar)) {
				images.put(avatar, new Img(png(avatar), "image/png"));
			}
			// The refresh token is not kept, and /sns/oauth2/refresh_token, which WeChat serves,
			// gets the invalid-url reply here.
			return J("access_token", token, "expires_in", 7200, "refresh_token", "wxrt" + shortId(), "openid", openid,
					"scope", "snsapi_userinfo", "unionid", "u" + sha("unionid:" + openid).substring(0, 27));
		}
		if (r.path.equals("/sns/userinfo")) {
			String openid = r.get("openid");
			if (openid == null || !openid.equals(wxTokens.get(r.get("access_token")))) {
				return J("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
			}
			// The profile is made up from the openid, with fixed sex, province and city and the
			// avatar drawn at token time, rather than the user's own WeChat profile.
			return J("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4), "sex", 1,
					"language", "zh_CN", "province", "Fujian", "city", "Xiamen", "country", "CN", "headimgurl",
					IMG + "/wx/" + openid + ".png", "privilege", new JSONArray(), "unionid",
					"u" + sha("unionid:" + openid).substring(0, 27));
		}
		return J("errcode", 40066, "errmsg", "invalid url");
	}

	// ------------------------------------------------------------------ web pages and images

	private static final String[][] PAGES = { { "/app/client/guide", "使用指南 (guide)" },
			{ "/app/client/feedback", "意见反馈 (feedback)" }, { "/app/client/provision", "服务条款 (terms of service)" },
			{ "/app/client/about/app", "关于我们 (about the app)" },
			{ "/app/client/about/chief", "什么是室长 (what a room leader is)" } };

	/** The plain page for a WebView path under /app/client/, or null when there is none. */
	synchronized String page(String path) {
		Matcher m = Pattern.compile("/app/client/panoramic/([^/]+)/?").matcher(path);
		if (m.matches()) {
			JSONObject h = houses.get(m.group(1));
			return h == null ? null : html("全景看房 (panoramic view)", "房源 " + h.get("houseId") + ": " + h.get("community")
					+ " " + h.get("roomNum") + "室" + h.get("hallNum") + "厅 " + h.get("area") + "㎡");
		}
		m = Pattern.compile("/app/client/share/(house|community|user|team)/([^/]+)").matcher(path);
		if (m.matches()) {
			Map<String, JSONObject> of = m.group(1).equals("house") ? houses : m.group(1).equals("community") ? communities
					: m.group(1).equals("user") ? users : teams;
			return of.containsKey(m.group(2)) ? html("分享 (shared " + m.group(1) + ")", m.group(1) + " " + m.group(2)) : null;
		}
		for (String[] p : PAGES) {
			if (path.equals(p[0]) || path.startsWith(p[0] + "/")) {
				return html(p[1], "This is the stand-in page for " + p[1] + ".");
			}
		}
		return null;
	}

	synchronized Img image(String path) {
		return images.get(path);
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + body + "</p></body></html>";
	}

	/** A solid placeholder picture, its colour taken from the name. */
	static byte[] png(String name) {
		int c = name.hashCode();
		BufferedImage im = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D gr = im.createGraphics();
		gr.setColor(new Color((c & 0x7f7f7f) | 0x404040));
		gr.fillRect(0, 0, 320, 240);
		gr.setColor(Color.WHITE);
		gr.fillRect(20 + (c >>> 3 & 63), 40, 120, 80);
		gr.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(im, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// ------------------------------------------------------------------ lookups and helpers

	/** The signed-in user's id from "Authorization: bearer <token>"; 401 when unknown. */
	private String me(StubServer.Req r) {
		String userId = r.token == null ? null : tokens.get(r.token);
		if (userId == null || !users.containsKey(userId)) {
			throw new Fail(401, "登录已失效,请重新登录");
		}
		return userId;
	}

	/** me(r), where a userId parameter, if given, must be that same user. */
	private String self(StubServer.Req r) {
		String userId = me(r);
		if (!empty(r.get("userId")) && !userId.equals(r.get("userId"))) {
			throw new Fail(403, "不能替别人操作");
		}
		return userId;
	}

	private JSONObject user(String id) {
		return found(users.get(id), "用户不存在");
	}

	private JSONObject house(String id) {
		return found(houses.get(id), "房源不存在");
	}

	private JSONObject community(String id) {
		return found(communities.get(id), "小区不存在");
	}

	private JSONObject team(String id) {
		return found(teams.get(id), "小组不存在");
	}

	private static JSONObject found(JSONObject o, String msg) {
		if (o == null) {
			throw new Fail(1, msg);
		}
		return o;
	}

	private JSONObject userByMobile(String mobile) {
		for (JSONObject u : users.values()) {
			if (mobile.equals(u.getString("mobile"))) {
				return u;
			}
		}
		return null;
	}

	/** A user's public fields and account; another user's private fields are left out. */
	private JSONObject userView(JSONObject u, boolean own) {
		JSONObject v = view(u);
		if (own) {
			v.put("account", account(u));
		} else {
			for (String k : new String[] { "mobile", "identityCard", "fullName", "companyMail" }) {
				v.remove(k);
			}
		}
		return v;
	}

	private static void fillUser(JSONObject u) {
		if (u.getJSONArray("tags") == null) {
			u.put("tags", new JSONArray());
		}
		if (u.getBoolean("certification") == null) {
			u.put("certification", false);
		}
		if (u.getBoolean("enterpriseAuth") == null) {
			u.put("enterpriseAuth", false);
		}
		if (u.getInteger("ageGroup") == null) {
			u.put("ageGroup", 0);
		}
		// unset profile texts come as "" (the profile screens compare them with "")
		for (String k : new String[] { "gender", "constellation", "industry", "company", "profession", "companyMail" }) {
			if (u.getString(k) == null) {
				u.put(k, "");
			}
		}
	}

	/** Copy without the internal "_" fields. */
	private static JSONObject view(JSONObject o) {
		JSONObject v = new JSONObject(true);
		for (Map.Entry<String, Object> e : o.entrySet()) {
			if (!e.getKey().startsWith("_")) {
				v.put(e.getKey(), e.getValue());
			}
		}
		return v;
	}

	private void placeHouse(JSONObject h, JSONObject c) {
		int code = c.getIntValue("regionCode");
		h.put("community", c.getString("name"));
		h.put("region", areaNames.get(code));
		h.put("regionCode", String.valueOf(code));
		h.put("cityCode", String.valueOf(code).substring(0, 4));
		h.put("_district", areaNames.get(code / 100));
	}

	private void indexAreas(JSONObject area) {
		areaNames.put(area.getInteger("code"), area.getString("name"));
		if (area.getJSONArray("subs") == null) {
			area.put("subs", new JSONArray());
		}
		for (JSONObject sub : list(area, "subs")) {
			indexAreas(sub);
		}
	}

	private static void stamp(JSONObject o, long t) {
		o.put("_t", t);
		o.put("createTime", fmt(t, MIN));
	}

	private static Comparator<JSONObject> newestFirst() {
		return Comparator.comparingLong((JSONObject o) -> o.getLongValue("_t")).reversed();
	}

	private static List<JSONObject> sorted(Iterable<JSONObject> items, Comparator<JSONObject> by) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : items) {
			out.add(o);
		}
		Collections.sort(out, by);
		return out;
	}

	private static List<JSONObject> page(List<JSONObject> all, StubServer.Req r, String key, int size) {
		int p = empty(r.get(key)) ? 1 : Math.max(1, number(r, key));
		int from = Math.min(all.size(), (p - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	private static List<JSONObject> list(JSONObject o, String key) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray a = o.getJSONArray(key);
		if (a != null) {
			for (int i = 0; i < a.size(); i++) {
				out.add(a.getJSONObject(i));
			}
		}
		return out;
	}

	/** "min-max" in yuan; a missing bound is open, and an upper bound of 5000 (the app's cap) means no cap. */
	static long[] range(String s) {
		Matcher m = Pattern.compile("\\d+").matcher(s == null ? "" : s);
		List<Long> n = new ArrayList<Long>();
		while (m.find()) {
			n.add(Long.valueOf(m.group()));
		}
		long lo = n.size() > 1 ? n.get(0) : 0, hi = n.isEmpty() ? Long.MAX_VALUE : n.get(n.size() - 1);
		return new long[] { lo, hi >= 5000 ? Long.MAX_VALUE : hi };
	}

	private static boolean within(String code, String area) {
		return code != null && area != null && code.startsWith(area);
	}

	private static int percent(int n, int all) {
		return all == 0 ? 0 : Math.round(100f * n / all);
	}

	private static String need(StubServer.Req r, String key) {
		String v = r.get(key);
		if (empty(v)) {
			throw new Fail(1, "缺少参数 " + key);
		}
		return v;
	}

	private static int number(StubServer.Req r, String key) {
		String v = need(r, key).trim();
		if (!v.matches("-?\\d{1,9}")) {
			throw new Fail(1, "参数 " + key + " 须为整数");
		}
		return Integer.parseInt(v);
	}

	private static int optNumber(StubServer.Req r, String key) {
		return empty(r.get(key)) ? 0 : number(r, key);
	}

	private static int positive(StubServer.Req r, String key) {
		int v = number(r, key);
		if (v <= 0) {
			throw new Fail(1, "金额须大于0");
		}
		return v;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	private String id(String prefix) {
		return prefix + (++seq);
	}

	private static String shortId() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
	}

	private static String ext(StubServer.Part f) {
		String n = f.filename == null ? "" : f.filename.toLowerCase();
		return n.matches(".*\\.(png|jpg|jpeg|gif|webp)") ? n.substring(n.lastIndexOf('.')) : ".jpg";
	}

	private static String img(String path) {
		return empty(path) ? "" : path.startsWith("http") ? path : IMG + path;
	}

	static String fmt(long t, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(t));
	}

	/** That day at "HH:mm". */
	private static long dayAt(long t, String hhmm) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
		c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3, 5)));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static String sha(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** An ordered object from key, value pairs; null values are left out. */
	static JSONObject J(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				o.put((String) kv[i], kv[i + 1]);
			}
		}
		return o;
	}

	static JSONObject ok(String msg, Object... kv) {
		JSONObject o = J("code", 0, "msg", msg);
		o.putAll(J(kv));
		return o;
	}
}
