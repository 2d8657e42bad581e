/*
 * Drives the Photoshare screen with Robolectric, opening it with an intent that names the image
 * path, a save folder and a Facebook app id. The tests check that the image is shown at its size,
 * and that a missing or unreadable image closes the screen with a toast. They also check saving,
 * sharing and the Facebook post on that image, that credentials round-trip, and that back cancels
 * while destroy deletes the image file.
 */
package com.evnonex.sharekitlandscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.android.Facebook;
import com.melvovo.glassframe.Photos;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoshareTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File photo;

	private ActivityController<Photoshare> open(String path) throws Exception {
		Intent intent = new Intent().putExtra("finalimage", path).putExtra("foldername", "Shared")
				.putExtra("facebook_app_id", "app");
		ActivityController<Photoshare> controller = Robolectric.buildActivity(Photoshare.class, intent).setup();
		Photoshare activity = controller.get();
		// Waits until the bitmap is set or the screen is closing, so each test sees the screen
		// after its load has ended either way.
		Photos.await(() -> activity.share_bitmap != null || activity.isFinishing());
		return controller;
	}

	private Photoshare openPhoto() throws Exception {
		// A fresh 80x60 JPEG with orientation 1, kept in photo for the tests that check its path
		// or whether it still exists.
		photo = Photos.jpeg(folder.getRoot(), 80, 60, 1);
		return open(photo.getPath()).get();
	}

	@Test
	public void opensAndShowsTheImage() throws Exception {
		Bitmap shown = ((BitmapDrawable) ((ImageView) openPhoto().findViewById(R.id.finalimg)).getDrawable()).getBitmap();
		assertEquals(80, shown.getWidth());
		assertEquals(60, shown.getHeight());
	}

	@Test
	public void withoutAnImageItSaysSoAndCloses() throws Exception {
		// A null path must show both toasts, and their texts are matched exactly as the app writes
		// them.
		assertTrue(open(null).get().isFinishing());
		assertTrue(ShadowToast.showedToast("No image selected to share."));
		assertTrue(ShadowToast.showedToast("Invaid image path."));

		ShadowToast.reset();
		File notAnImage = folder.newFile("note.jpg");
		// An empty file named .jpg doesn't decode, and its latest toast must be the path message.
		assertTrue(open(notAnImage.getPath()).get().isFinishing());
		assertEquals("Invaid image path.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWritesAJpegCopyIntoTheFolder() throws Exception {
		openPhoto().findViewById(R.id.save_btn).performClick();
		// The folder is the foldername extra under external storage; exactly one file there,
		// decoding to width 80, shows that a full copy was written.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Shared").listFiles();
		assertEquals(1, saved.length);
		assertEquals(80, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
	}

	@Test
	public void shareOffersTheImageToOtherApps() throws Exception {
		Photoshare activity = openPhoto();
		activity.findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, whose stream must be a file: URI of the original
		// photo.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.parse("file:" + photo.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	private static List<ShadowLog.LogItem> facebookLogs() {
		return ShadowLog.getLogsForTag("Facebook-Example");
	}

	@Test
	public void facebookPostsTheImageWithItsDescription() throws Exception {
		Photoshare activity = openPhoto();
		activity.findViewById(R.id.fb).performClick();
		// An empty description must stop the post with a toast, and nothing is logged under the
		// Facebook tag.
		assertEquals("Please write something about photo.", ShadowToast.getTextOfLatestToast());
		assertTrue(facebookLogs().isEmpty());

		((EditText) activity.findViewById(R.id.editText1)).setText("Sunset");
		activity.findViewById(R.id.fb).performClick();
		Photos.await(() -> "Image Posted on Facebook.".equals(ShadowToast.getTextOfLatestToast()));
		// The first log line holds the response JSON after its "Response: " prefix, and its
		// caption must be the typed text.
		String response = facebookLogs().get(0).msg.substring("Response: ".length());
		assertEquals("Sunset", new JSONObject(response).getString("caption"));
		// The second log line gives the uploaded file's path after "URL: ", and that file must
		// decode as a PNG.
		String src = facebookLogs().get(1).msg.substring("URL: ".length());
		BitmapFactory.Options png = new BitmapFactory.Options();
		assertNotNull(BitmapFactory.decodeFile(src, png));
		assertEquals("image/png", png.outMimeType);
	}

	@Test
	public void credentialsAreKeptAndRestored() throws Exception {
		Photoshare activity = openPhoto();
		Facebook signedIn = new Facebook("app");
		long expires = System.currentTimeMillis() + 60000;
		signedIn.setAccessToken("token");
		signedIn.setAccessExpires(expires);
		// Saved through the activity and read back into a new Facebook object, the token and the
		// expiry must both match exactly.
		activity.saveCredentials(signedIn);

		Facebook restored = new Facebook("app");
		assertTrue(activity.restoreCredentials(restored));
		assertEquals("token", restored.getAccessToken());
		assertEquals(expires, restored.getAccessExpires());
	}

	@Test
	public void backCancelsAndDestroyDeletesTheSharedFile() throws Exception {
		photo = Photos.jpeg(folder.getRoot(), 80, 60, 1);
		ActivityController<Photoshare> controller = open(photo.getPath());
		// Back must set RESULT_CANCELED and finish; destroying the screen afterwards must remove
		// the photo file.
		controller.get().onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
		assertTrue(controller.get().isFinishing());
		controller.destroy();
		assertFalse(photo.exists());
	}
}
