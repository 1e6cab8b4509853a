package com.syvero.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSON;
import com.syvero.bean.User;
import com.syvero.bean.UserResponse;
import com.syvero.utils.JsonParser;
import com.syvero.utils.SharePreferencesUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the stand-in server of stubs/server once (unless one already listens on 127.0.0.1:80),
 * makes the test's own calls to it, and waits for the app's asynchronous replies.
 */
public final class Stub {
	/**
	 * This field is set only when this JVM started the server; a server that was already listening
	 * is never stopped from here.
	 */
	private static Process server;

	private Stub() {
	}

	/**
	 * The method is synchronized so that tests starting together launch only one process; an
	 * existing server is reused only when both ports answer.
	 */
	public static synchronized void start() throws Exception {
		if (listening(80) && listening(443)) {
			return;
		}
		// The resource URL of JSON.class has the form jar:file:/…/fastjson.jar!/com/…. getPath
		// drops the jar: scheme, the part before '!' is the jar's file URL, and going through URI
		// turns it into a plain file path for the child's class path.
		String jar = JSON.class.getClassLoader().getResource("com/alibaba/fastjson/JSON.class").getPath();
		String fastjson = new File(new URL(jar.substring(0, jar.indexOf('!'))).toURI()).getPath();
		// The child runs on the same java.home as the tests, with the compiled main classes and
		// fastjson. The paths are relative, so the tests must run from the project directory.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				"target/classes" + File.pathSeparator + fastjson, "stubserver.StubServer");
		pb.redirectErrorStream(true).redirectOutput(new File("target/stub-server.log"));
		server = pb.start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// The server counts as ready when both ports answer and the trust store file exists. The
		// loop gives up after 60 s, or as soon as the process has exited, and points to the log.
		long end = System.currentTimeMillis() + 60000;
		while (!(listening(80) && listening(443) && new File("target/stub-tls/trust.p12").exists())) {
			if (System.currentTimeMillis() > end || !server.isAlive()) {
				throw new IllegalStateException("stub server did not start: see target/stub-server.log");
			}
			Thread.sleep(100);
		}
	}

	private static boolean listening(int port) {
		// Any connect failure, including the 300 ms timeout, counts as not listening.
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", port), 300);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** A test's own call to the stand-in server on loopback; returns the reply's body. */
	public static String call(String method, String path) throws Exception {
		return call(method, path, null, null);
	}

	/** The same with a form body and the token of a signed-in user (either may be null). */
	public static String call(String method, String path, String form, String token) throws Exception {
		// app=user is always appended, after & when the path already has a query. The
		// Authorization header is sent even without a token, with bearer followed by an empty
		// value.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path
				+ (path.contains("?") ? "&" : "?") + "app=user").openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Authorization", "bearer " + (token == null ? "" : token));
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The form is written as given, so callers must URL-encode any value that needs it, as
			// team and publish do.
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		// HttpURLConnection throws an IOException here for an error status, so a refused call
		// fails the test instead of returning a body.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A recruiting team that the user of this token leads (the test's own call); returns the teamId. */
	public static String team(String token, String houseId, String offers) throws Exception {
		return JSON.parseObject(call("POST", "/v3/teams", "houseId=" + houseId + "&offers="
				+ URLEncoder.encode(offers, "UTF-8"), token)).getString("teamId");
	}

	/** The user of this token applies for the team's seat at this index (the test's own call); returns the applyId. */
	public static String apply(String token, String teamId, int seat) throws Exception {
		// seat is a zero-based index into the team's seats array, and the seatId found there is
		// the one the application names.
		String seatId = JSON.parseObject(call("GET", "/v3/teams/" + teamId, null, token)).getJSONObject("team")
				.getJSONArray("seats").getJSONObject(seat).getString("seatId");
		return JSON.parseObject(call("POST", "/v3/teams/" + teamId + "/applications", "seatId=" + seatId, token))
				.getString("applyId");
	}

	/** Publishes n houses of two rooms as the user of this token (the test's own calls); returns their ids. */
	public static List<String> publish(String token, int n) throws Exception {
		List<String> ids = new ArrayList<String>();
		// Posts until n ids are collected; an n of zero or less returns an empty list without
		// making a call.
		while (ids.size() < n) {
			ids.add(JSON.parseObject(call("POST", "/v3/houses", "cityCode=3502&community="
					+ URLEncoder.encode("浏览测试公寓", "UTF-8") + "&roomNum=2&hallNum=1&toiletNum=1&rent=3000", token))
					.getString("houseId"));
		}
		return ids;
	}

	/** Taps the list's load-more footer and waits until that load has ended. */
	public static void loadMore(ListView list) throws InterruptedException {
		// The footer is the last adapter position; if its progress bar is already hidden, the wait
		// ends on the first check.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		footer.performClick();
		waitFor(() -> footer.findViewById(com.syvero.housemother.R.id.xlistview_footer_progressbar).getVisibility() != View.VISIBLE);
	}

	/** Money in this user's wallet: a recharge that the test's own call marks paid. */
	public static void fund(User user, int fen) throws Exception {
		// The amount is in fen, so 10000 is 100 元. The inpour trade's outTradeNo is then marked
		// paid through the server's test-only path, so the balance grows without any payment page.
		String trade = JSON.parseObject(call("POST", "/v3/payments/inpours", "userId=" + user.getUserId()
				+ "&money=" + fen, user.getToken())).getString("outTradeNo");
		call("POST", "/__test/trades/" + trade + "/paid");
	}

	/** The SMS code that the server made for this phone. */
	public static String smsCode(String mobile) throws Exception {
		return JSON.parseObject(call("GET", "/__test/sms?mobile=" + mobile)).getString("vcode");
	}

	/**
	 * Signs this phone in on the server (the test's own calls) and stores the user and token as
	 * LoginMoreActivity does, starting from empty preferences; the guide counts as seen.
	 */
	public static User signIn(String mobile) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		call("POST", "/v3/sms/user/register", "mobile=" + mobile, null);
		// The server is called before anything else, so a failing sign-in leaves the previous
		// preferences untouched; only after that are they cleared and refilled.
		String reply = call("POST", "/v3/users", "mobile=" + mobile + "&vcode=" + smsCode(mobile), null);
		UserResponse response = (UserResponse) JsonParser.parse(reply, UserResponse.class.getName());
		SharePreferencesUtils.clear(context);
		SharePreferencesUtils.setIsFirstComming(context, false);
		User user = SharePreferencesUtils.getUser(context);
		user.setUserId(response.getUser().getUserId());
		user.setMobile(response.getUser().getMobile());
		user.setName(response.getUser().getName());
		user.setAvatar(response.getUser().getAvatar());
		user.setToken(response.getToken());
		SharePreferencesUtils.setUser(context, user);
		return user;
	}

	/** The latest toast's text: MultiUtils.showToast puts it in a view of its own. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Returns null when no toast was shown; otherwise the text must sit in toast_tv_title of
		// the toast's custom view.
		return toast == null ? null
				: ((TextView) toast.getView().findViewById(com.syvero.housemother.R.id.toast_tv_title)).getText().toString();
	}

	/** Whether the app's Request was asked for this url in this test (it logs each one). */
	public static boolean sent(String url) {
		// The whole logged message must equal url: followed by the url, so the scheme and the
		// query string must match exactly.
		return ShadowLog.getLogsForTag("request").stream().anyMatch(l -> l.msg.equals("url:" + url));
	}

	/** Runs the main looper until the condition holds (the app's replies arrive on other threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each pass first runs every task queued on the main looper, so callbacks posted from the
		// app's threads are delivered before the condition is checked. It polls every 20 ms for up
		// to 60 s.
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 60 s");
			}
			Thread.sleep(20);
		}
	}
}
