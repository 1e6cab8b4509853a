package com.drasalin.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.drasalin.imageDownloader.ImageDecoderInfo;
import com.drasalin.imageDownloader.ImageSize;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsynImageLoaderTest {

	@Test
	public void imageOverHttpIsDecodedToItsSizeAndCached() throws Exception {
		Bitmap source = Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		source.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] body = png.toByteArray();
		final AtomicInteger requests = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/img/room.png", exchange -> {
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

			loader.loadImage(url, size, imageView);
			Bitmap shown = waitForBitmap(imageView);

			// 360x240 sampled to 180x120, then scaled to the asked 120x80
			assertEquals(120, shown.getWidth());
			assertEquals(80, shown.getHeight());
			assertEquals(Color.RED, shown.getPixel(60, 40));
			assertSame(shown, loader.getHashMap().get(ImageDecoderInfo.getMemoryCacheKey(url, size)));
			assertTrue(loader.getDiscCache().get(url).exists());

			// Another view of the same size is served from memory at once, with no new request.
			ImageView other = new ImageView(context);
			loader.loadImage(url, new ImageSize(120, 80), other);
			assertSame(shown, ((BitmapDrawable) other.getDrawable()).getBitmap());
			assertEquals(1, requests.get());
		} finally {
			server.stop(0);
		}
	}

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
