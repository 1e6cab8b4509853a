/*
 * Checks that HttpDeleteWithBody lets a DELETE request carry a form-encoded entity, which
 * HttpClient's plain HttpDelete cannot hold. A local HttpServer captures the method and the body
 * it received.
 */
package com.drasalin.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class HttpDeleteWithBodyTest {

	@Test
	public void deleteSendsItsFormBody() throws Exception {
		// seen[0] holds the method and seen[1] the body. Both are written on the server's thread
		// and read only after the response came back.
		final String[] seen = new String[2];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/v3/teams/t1", exchange -> {
			seen[0] = exchange.getRequestMethod();
			seen[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// A length of -1 tells the server to send the 200 with no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpDeleteWithBody delete = new HttpDeleteWithBody(
					"http://127.0.0.1:" + server.getAddress().getPort() + "/v3/teams/t1");
			// The form entity is built with UTF-8, so the non-ASCII value goes out as
			// percent-encoded UTF-8 bytes, as the last assertion spells out.
			delete.setEntity(new UrlEncodedFormEntity(Arrays.asList(
					new BasicNameValuePair("userId", "u1"), new BasicNameValuePair("reason", "搬家")), "UTF-8"));
			HttpResponse response = client.execute(delete);
			assertEquals(200, response.getStatusLine().getStatusCode());
		} finally {
			// The client shutdown and the server stop run even if the status assertion fails.
			client.getConnectionManager().shutdown();
			server.stop(0);
		}
		// The handler stored these before sending the 200 that execute returned, so they are set
		// by this point.
		assertEquals("DELETE", seen[0]);
		assertEquals("userId=u1&reason=%E6%90%AC%E5%AE%B6", seen[1]);
	}
}
