/*
 * Checks that MultiUpload reports a server refusal to its listener and can then be used again. A
 * local server answers the first multipart upload with 500 and later ones with 200 and a JSON
 * body. The same upload object and file map are used both times, so a connection held by the
 * failed attempt would stall or break the second.
 */
package com.drasalin.upload;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.syvero.testing.AppTestRunner;
import com.syvero.testing.Stub;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MultiUploadTest {

	@Test
	public void aRefusedUploadReachesTheCallerAndFreesTheConnection() throws Exception {
		final AtomicInteger requests = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/upload", exchange -> {
			// The whole body is read before replying, so the client has finished writing when the
			// status comes back.
			exchange.getRequestBody().readAllBytes();
			// Only the first request is refused.
			boolean refused = requests.incrementAndGet() == 1;
			byte[] body = (refused ? "busy" : "{\"code\":0}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(refused ? 500 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			final String[] outcome = new String[1];
			MultiUpload upload = new MultiUpload("http://127.0.0.1:" + server.getAddress().getPort() + "/upload",
					new MultiUpload.IuploadProgress() {
						public void uploadProgress(int progress) {
						}

						// In this listener, connectTimeOut is the failure report. The test expects
						// it for a 500 reply, not only for a timeout.
						public void connectTimeOut() {
							outcome[0] = "failed";
						}

						public void uploadSuccess(String result) {
							outcome[0] = result;
						}
					});
			// The map goes from file to form field name. Here it is a three-byte temp file under
			// the field "file".
			File photo = File.createTempFile("photo", ".jpg");
			Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
			HashMap<File, String> files = new HashMap<File, String>();
			files.put(photo, "file");

			upload.upload(new ArrayList<BasicNameValuePair>(), files);
			// Blocks until one of the listener callbacks has set the outcome.
			Stub.waitFor(() -> outcome[0] != null);
			assertEquals("failed", outcome[0]);

			// the same object's next upload gets its connection and succeeds
			outcome[0] = null;
			upload.upload(new ArrayList<BasicNameValuePair>(), files);
			Stub.waitFor(() -> outcome[0] != null);
			// The success callback receives the raw reply body as text.
			assertEquals("{\"code\":0}", outcome[0]);
		} finally {
			server.stop(0);
		}
	}
}
