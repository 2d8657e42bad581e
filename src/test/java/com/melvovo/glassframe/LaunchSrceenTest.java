/*
 * Tests the launcher's pick flow. A click must ask for any image through ACTION_GET_CONTENT, and
 * the result fed back decides what follows. A file URI must open Second and store that file's
 * path, a MediaStore row must resolve to its file, and a cancelled pick must open nothing.
 */
package com.melvovo.glassframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchSrceenTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit creates a new instance for each test method, so each test gets a freshly set-up
	 * launcher.
	 */
	private final LaunchSrceen activity = Robolectric.buildActivity(LaunchSrceen.class).setup().get();

	private ShadowActivity pick(int resultCode, Intent result) {
		// The click has to come first, because the request it starts is needed to feed the result
		// back.
		activity.findViewById(R.id.pick).performClick();
		ShadowActivity shadow = shadowOf(activity);
		Intent request = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());
		// Hands the result back as if the picker had returned it, which runs onActivityResult.
		shadow.receiveResult(request, resultCode, result);
		return shadow;
	}

	@Test
	public void pickingAPhotoOpensTheEditorWithItsPath() throws Exception {
		File photo = Photos.jpeg(folder.getRoot(), 40, 30, 1);
		ShadowActivity shadow = pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(Second.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals(photo.getPath(), LaunchSrceen.selectedImagePath);
	}

	@Test
	public void aPickedMediaStoreImageGivesItsFilePath() {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "seven.jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Only a name and a type are given, and the test expects the DATA path stored for the row
		// to be a file named after that name.
		Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		pick(Activity.RESULT_OK, new Intent().setData(uri));
		assertTrue(LaunchSrceen.selectedImagePath, new File(LaunchSrceen.selectedImagePath).getName().startsWith("seven"));
	}

	@Test
	public void aCancelledPickOpensNothing() {
		// A cancel must leave no activity started after the picker request.
		assertNull(pick(Activity.RESULT_CANCELED, null).getNextStartedActivity());
	}
}
