/*
 * Runs AsynImageLoader end to end against an in-process HttpServer on a free loopback port. The
 * tests cover decoding to a requested size with memory and disc caching, two loads of one URL
 * overlapping a stalled reply, and the give-up path when every decode runs out of memory. NATIVE
 * graphics gives real PNG encoding and pixel reads. Results come back through the main looper, so
 * the tests poll by idling it until a deadline.
 */
package com.drasalin.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.drasalin.imageDownloader.IImageCallBack;
import com.drasalin.imageDownloader.ImageDecoderInfo;
import com.drasalin.imageDownloader.ImageSize;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsynImageLoaderTest {

	@Test
	public void imageOverHttpIsDecodedToItsSizeAndCached() throws Exception {
		// A solid red 360x240 image, PNG-encoded in memory, is the server's whole reply body.
		Bitmap source = Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		source.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] body = png.toByteArray();
		final AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system pick a free port, which is read back through getAddress to build
		// the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/img/room.png", exchange -> {
			// Counts requests, so the test can prove the second load never reached the network.
			requests.incrementAndGet();
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/room.png";
			Context context = RuntimeEnvironment.getApplication();
			AsynImageLoader loader = AsynImageLoader.getInstance(context);
			ImageSize size = new ImageSize(120, 80);
			ImageView imageView = new ImageView(context);

			// The result is delivered through the main looper. waitForBitmap idles the looper
			// until the ImageView holds a BitmapDrawable.
			loader.loadImage(url, size, imageView);
			Bitmap shown = waitForBitmap(imageView);

			// 360x240 sampled to 180x120, then scaled to the asked 120x80
			assertEquals(120, shown.getWidth());
			assertEquals(80, shown.getHeight());
			assertEquals(Color.RED, shown.getPixel(60, 40));
			// The memory cache key combines URL and size, and must map to the very bitmap that was
			// shown.
			assertSame(shown, loader.getHashMap().get(ImageDecoderInfo.getMemoryCacheKey(url, size)));
			// The disc cache is looked up by URL alone, and the downloaded file must exist.
			assertTrue(loader.getDiscCache().get(url).exists());

			// Another view of the same size is served from memory at once, with no new request.
			ImageView other = new ImageView(context);
			// A new ImageSize with equal sides, not the same object, so the memory key must depend
			// on the width and height values.
			loader.loadImage(url, new ImageSize(120, 80), other);
			// Checked straight after loadImage with no looper idle, so a memory hit must set the
			// drawable at once.
			assertSame(shown, ((BitmapDrawable) other.getDrawable()).getBitmap());
			assertEquals(1, requests.get());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void twoLoadsOfOneUrlAtOnceBothGetTheWholeImage() throws Exception {
		// Random pixels from a fixed seed make a sizeable PNG whose halves differ. sameAs can then
		// detect a truncated or mixed-up file.
		Bitmap source = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Random random = new Random(7);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				source.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		source.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] body = png.toByteArray();
		final AtomicInteger requests = new AtomicInteger();
		final CountDownLatch halfSent = new CountDownLatch(1);
		final CountDownLatch secondAsked = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached thread pool lets the server answer the second request while the first handler
		// is blocked. The default executor would run the handlers one at a time.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/img/slow.png", exchange -> {
			// Only the first request is stalled half-way.
			boolean first = requests.incrementAndGet() == 1;
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, body.length);
			if (first) {
				// the first reply stops half-way until the second load asks (or 3 s have passed)
				exchange.getResponseBody().write(body, 0, body.length / 2);
				exchange.getResponseBody().flush();
				halfSent.countDown();
				try {
					// The wait is bounded. If the second load never reaches the server, for
					// instance because it waits on the first download, the first reply still
					// completes after 3 s and the test goes on.
					secondAsked.await(3, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				exchange.getResponseBody().write(body, body.length / 2, body.length - body.length / 2);
			} else {
				secondAsked.countDown();
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/slow.png";
			AsynImageLoader loader = AsynImageLoader.getInstance(RuntimeEnvironment.getApplication());
			final Bitmap[] shown = new Bitmap[2];
			loader.loadImage(url, new ImageSize(200, 200), callBack(shown, 0));
			// The second load starts only after half the first reply is sent, plus 500 ms, so it
			// overlaps a download in progress.
			assertTrue(halfSent.await(10, TimeUnit.SECONDS));
			Thread.sleep(500);
			loader.loadImage(url, new ImageSize(200, 200), callBack(shown, 1));
			long deadline = System.currentTimeMillis() + 10000;
			// Idles the main looper every 20 ms until both callbacks have fired or 10 s pass.
			while ((shown[0] == null || shown[1] == null) && System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			assertNotNull("first load got no bitmap", shown[0]);
			assertNotNull("second load got no bitmap", shown[1]);
			// sameAs compares pixels, so both results must equal the full source and not a
			// half-written file.
			assertTrue(shown[0].sameAs(source));
			assertTrue(shown[1].sameAs(source));
		} finally {
			server.stop(0);
		}
	}

	@Test
	@Config(shadows = AsynImageLoaderTest.ShadowOutOfMemory.class)
	public void decodingOutOfMemoryEveryTimeGivesUpOnceTheSizeIsZero() throws Exception {
		// The body content never matters, because every decode throws before reading it.
		final byte[] body = new byte[] { 1, 2, 3 };
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/img/huge.png", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/huge.png";
			ImageSize size = new ImageSize(120, 80);
			// returns (no StackOverflowError) once a side has shrunk to 0
			AsynImageLoader.getInstance(RuntimeEnvironment.getApplication())
					.getHaveSample(url, new Handler(Looper.getMainLooper()), size);
			// The ImageSize passed in is changed in place. Its height of 0 after the call, down
			// from 80, shows the retries shrank the size all the way to zero before giving up.
			assertEquals(0, size.height);
		} finally {
			server.stop(0);
		}
	}

	/** Memory stays short on every decode. */
	@Implements(BitmapFactory.class)
	public static class ShadowOutOfMemory {
		/**
		 * Only the three-argument decodeStream overload is intercepted.
		 */
		@Implementation
		protected static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
			throw new OutOfMemoryError("test");
		}
	}

	/**
	 * Stores each delivered bitmap in its own slot of the shared array, so the polling loop can
	 * tell which loads have finished. setImageViewSize is ignored.
	 */
	private static IImageCallBack callBack(final Bitmap[] shown, final int index) {
		return new IImageCallBack() {
			@Override
			public void setImageViewSize(Integer height) {
			}

			@Override
			public void handleBitmap(Bitmap bitmap, Object extra) {
				shown[index] = bitmap;
			}
		};
	}

	/**
	 * Polls every 20 ms for up to 10 s, idling the main looper each time so that posted results
	 * are delivered. fail throws, so the return after it is never reached.
	 */
	private static Bitmap waitForBitmap(ImageView imageView) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (imageView.getDrawable() instanceof BitmapDrawable) {
				return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
			}
			Thread.sleep(20);
		}
		fail("no bitmap reached the ImageView");
		return null;
	}
}
