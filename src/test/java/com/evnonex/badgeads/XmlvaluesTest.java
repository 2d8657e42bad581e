/*
 * Checks the badge from Xmlvalues against a local HttpServer that serves a config XML and a PNG,
 * and checks XMLParser on bad and missing input. The badge must not appear within 900 ms of looper
 * time. After that it must be a button a quarter of the 400 pixel width wide, aligned to the
 * right, showing the served image, and a click must view the market page named in linkToOpen. Once
 * its screen finishes, its timer must be cancelled.
 */
package com.evnonex.badgeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.melvovo.glassframe.Photos;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlvaluesTest {

	/**
	 * The first child of the content frame is the view Xmlvalues set, and it must be a
	 * RelativeLayout.
	 */
	private static RelativeLayout screen(Xmlvalues activity) {
		return (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void serve(HttpServer server, String path, byte[] body) {
		// Every request to path gets a 200 with the body's exact length.
		server.createContext(path, exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	@Test
	public void theBadgeShowsTopRightAndOpensItsStorePage() throws Exception {
		Bitmap image = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.MAGENTA);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the system choose a free port, which is read back into base.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		String base = "http://localhost:" + server.getAddress().getPort();
		serve(server, "/badge.xml", ("<result><Configuration><linkToImage>" + base + "/badge</linkToImage>"
				+ "<linkToOpen>com.example.app</linkToOpen></Configuration></result>").getBytes(StandardCharsets.UTF_8));
		serve(server, "/badge", png.toByteArray());
		server.start();
		try {
			Xmlvalues activity = Robolectric.buildActivity(Xmlvalues.class).setup().get();
			RelativeLayout layout = screen(activity);
			Xmlvalues badge = new Xmlvalues();
			badge.DisplayBadge(activity, base + "/badge.xml", layout, 400);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
			assertEquals(0, layout.getChildCount());
			// Runs the looper until the download has added the button.
			Photos.await(() -> layout.getChildCount() == 1);

			ImageButton button = (ImageButton) layout.getChildAt(0);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
			assertEquals(100, params.width);
			assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
			assertEquals(Color.MAGENTA, ((BitmapDrawable) button.getDrawable()).getBitmap().getPixel(8, 8));

			button.performClick();
			Intent open = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertEquals(Uri.parse("market://details?id=com.example.app"), open.getData());

			// Its shaking timer ends once its screen finishes.
			activity.finish();
			// Real time passes so the timer can see that the screen has finished; a cancelled
			// java.util.Timer throws IllegalStateException from schedule.
			Thread.sleep(3000);
			assertThrows(IllegalStateException.class, () -> badge.timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 0));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void anUnreachableConfigShowsNoBadge() throws Exception {
		Xmlvalues activity = Robolectric.buildActivity(Xmlvalues.class).setup().get();
		Xmlvalues badge = new Xmlvalues();
		// Port 1 on localhost is expected to refuse the connection, so the config can't be read.
		badge.DisplayBadge(activity, "http://localhost:1/badge.xml", screen(activity), 400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// After a real wait, the looper is idled again so that anything posted by background work
		// runs before the checks.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, screen(activity).getChildCount());
		assertNull(badge.myBitmap);
	}

	@Test
	public void parserGivesEmptyForAMissingTagAndNullForBadXml() {
		XMLParser parser = new XMLParser();
		// Unclosed tags make the parse fail, and getDomElement reports that as null.
		assertNull(parser.getDomElement("<result><Configuration>"));
		assertTrue(parser.getValue(parser.getDomElement("<result/>").getDocumentElement(), "linkToOpen").isEmpty());
		assertNull(parser.getXmlFromUrl("http://localhost:1/badge.xml"));
	}
}
