/*
 * Tests the photo editor activity Second under Robolectric. Each test writes a 1000 by 750 JPEG
 * into a fresh temporary folder, puts its path in the static LaunchSrceen.selectedImagePath,
 * builds Second and drains the main looper. Results are read from static bitmaps on Second
 * (resizeimage, ImageEffect_one) and from its views, dialogs, toasts and started intents. The
 * pixel checks expect a photo whose left half is red and right half blue. The helpers open a
 * picker gallery, answer dialogs and classify colours.
 */
package com.melvovo.glassframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;

import com.evnonex.sharekitlandscape.Photoshare;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecondTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The path must be set before buildActivity, because setup() runs the activity's creation,
	 * which loads that file. Idling afterwards lets posted work finish before any bitmap is read.
	 */
	private ActivityController<Second> open(int orientation) throws Exception {
		LaunchSrceen.selectedImagePath = Photos.jpeg(folder.getRoot(), 1000, 750, orientation).getPath();
		ActivityController<Second> controller = Robolectric.buildActivity(Second.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/**
	 * Asserting the gallery is visible after the button click and gone after the item click makes
	 * a broken toggle fail here rather than later.
	 */
	private static void pick(Second second, int galleryId, int buttonId, int position) {
		second.findViewById(buttonId).performClick();
		Gallery gallery = second.findViewById(galleryId);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		gallery.performItemClick(null, position, position);
		assertEquals(View.GONE, gallery.getVisibility());
	}

	private static AlertDialog clickForDialog(Second second, int buttonId) {
		second.findViewById(buttonId).performClick();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idling after the click lets the work behind the button, such as saving and its toast, run
	 * before the caller asserts.
	 */
	private static void answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Loose thresholds absorb JPEG loss: red 230 with blue 20 counts as red, and red 190 does not.
	 */
	private static boolean isRed(int c) {
		return Color.red(c) > 200 && Color.blue(c) < 60;
	}

	private static boolean isBlue(int c) {
		return Color.blue(c) > 200 && Color.red(c) < 60;
	}

	@Test
	public void opensThePhotoFittedIntoTheBoxAndTurnedByItsExif() throws Exception {
		open(1);
		// The 1000 by 750 photo is halved to fit, keeping its 4:3 shape.
		assertEquals(500, Second.resizeimage.getWidth());
		assertEquals(375, Second.resizeimage.getHeight());
		// Row 187 is the middle of 375 rows; x 10 lies in the left half and x 490 in the right.
		assertTrue(isRed(Second.resizeimage.getPixel(10, 187)));
		assertTrue(isBlue(Second.resizeimage.getPixel(490, 187)));

		// A second open replaces the static bitmap, so the checks below see only the orientation-6
		// photo, now 375 wide and 500 high.
		Second turned = open(6).get();
		assertEquals(375, Second.resizeimage.getWidth());
		assertEquals(500, Second.resizeimage.getHeight());
		// Turned a quarter clockwise: the left half is now on top.
		assertTrue(isRed(Second.resizeimage.getPixel(187, 10)));
		assertTrue(isBlue(Second.resizeimage.getPixel(187, 490)));
		// The photo view is the first child of Framelayout2.
		assertTrue(((android.view.ViewGroup) turned.findViewById(R.id.Framelayout2)).getChildAt(0) instanceof SandboxView);

		// No file exists at this path, so creation cannot load a photo and the activity finishes.
		LaunchSrceen.selectedImagePath = new File(folder.getRoot(), "gone.jpg").getPath();
		assertTrue(Robolectric.buildActivity(Second.class).setup().get().isFinishing());
	}

	@Test
	public void pickingAFrameLaysItOverThePhoto() throws Exception {
		Second second = open(1).get();
		// Position 4 should show frame5, so its first pixel is compared with that resource.
		pick(second, R.id.ga, R.id.frame, 4);
		Bitmap frame = ((BitmapDrawable) second.findViewById(R.id.Frame1).getBackground()).getBitmap();
		Bitmap frame5 = BitmapFactory.decodeResource(second.getResources(), R.drawable.frame5);
		assertEquals(frame5.getPixel(0, 0), frame.getPixel(0, 0));
	}

	@Test
	public void saveAsksForAFrameThenWritesTheFramedPhotoOnYesOnly() throws Exception {
		Second second = open(1).get();
		File folder = new File(Environment.getExternalStorageDirectory(), "Love Frames");
		AlertDialog dialog = clickForDialog(second, R.id.save);
		assertEquals("لطفا یک قاب را انتخاب کنید", shadowOf(dialog).getMessage().toString());
		// Saving before any frame is chosen shows only the request to pick one.
		answer(dialog, DialogInterface.BUTTON_NEGATIVE);

		pick(second, R.id.ga, R.id.frame, 4);
		answer(clickForDialog(second, R.id.save), DialogInterface.BUTTON_NEGATIVE);
		// list() returns null because the folder was never made, proving that the negative answer
		// wrote nothing.
		assertNull(folder.list());

		// Where the folder cannot be made, it says so.
		assertTrue(folder.createNewFile());
		answer(clickForDialog(second, R.id.save), DialogInterface.BUTTON_POSITIVE);
		assertEquals("عکس ذخیره نشد", ShadowToast.getTextOfLatestToast());
		// Removing the plain file lets the next save create the folder.
		assertTrue(folder.delete());

		answer(clickForDialog(second, R.id.save), DialogInterface.BUTTON_POSITIVE);
		assertEquals("عکس با موفقیت ذخیره شد", ShadowToast.getTextOfLatestToast());
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		View ownphoto = second.findViewById(R.id.ownphoto);
		// The saved image takes the width of the ownphoto view, not of the photo bitmap.
		assertEquals(ownphoto.getWidth(), jpeg.getWidth());
		int border = BitmapFactory.decodeResource(second.getResources(), R.drawable.frame5).getPixel(0, 0);
		// Pixel (2, 2) lies on the frame's border; its red channel may differ by up to 19 after
		// compression.
		int corner = jpeg.getPixel(2, 2);
		assertTrue(Math.abs(Color.red(corner) - Color.red(border)) < 20);
		// Forty pixels left of centre falls in the photo's red half, seen through the frame.
		assertTrue(isRed(jpeg.getPixel(jpeg.getWidth() / 2 - 40, jpeg.getHeight() / 2)));
	}

	@Test
	public void shareSavesAndOpensTheShareScreen() throws Exception {
		Second second = open(1).get();
		pick(second, R.id.ga, R.id.frame, 0);
		File blocked = new File(Environment.getExternalStorageDirectory(), "Love Frames");
		// A plain file where the folder belongs makes the save fail, so share starts nothing.
		assertTrue(blocked.createNewFile());
		second.findViewById(R.id.share).performClick();
		assertNull(shadowOf(second).getNextStartedActivityForResult());
		assertTrue(blocked.delete());

		second.findViewById(R.id.share).performClick();
		ShadowActivity.IntentForResult started = shadowOf(second).getNextStartedActivityForResult();
		Intent intent = started.intent;
		assertEquals(30, started.requestCode);
		assertEquals(Photoshare.class.getName(), intent.getComponent().getClassName());
		assertTrue(new File(intent.getStringExtra("finalimage")).isFile());
		assertEquals("InstaLoveFrames", intent.getStringExtra("foldername"));
	}

	@Test
	public void anEffectReplacesThePhotoWithThatEffectOfTheOriginal() throws Exception {
		Second second = open(1).get();
		pick(second, R.id.effect, R.id.fx, 3);
		Bitmap original = Second.resizeimage;
		// Effect 3 inverts red: a red of 230 becomes 25.
		assertEquals(255 - Color.red(original.getPixel(10, 10)), Color.red(Second.ImageEffect_one.getPixel(10, 10)));
		pick(second, R.id.effect, R.id.fx, 1);
		// Effect 1 matches applyEffect on the original, so each pick starts from the original, not
		// from the previous effect.
		assertEquals(second.applyEffect(original, 1).getPixel(10, 10), Second.ImageEffect_one.getPixel(10, 10));
	}

	@Test
	public void theReflectionEffectKeepsATurnedPhotosShape() throws Exception {
		Second second = open(6).get();
		// Position 9 is the reflection effect; its result keeps the turned 375 by 500 shape.
		pick(second, R.id.effect, R.id.fx, 9);
		assertEquals(375, Second.ImageEffect_one.getWidth());
		assertEquals(500, Second.ImageEffect_one.getHeight());
	}

	@Test
	public void backClosesTheEditorAndFreesItsBitmaps() throws Exception {
		ActivityController<Second> controller = open(1);
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		// Destroying the activity clears the static bitmap, which would otherwise outlive it.
		controller.destroy();
		assertNull(Second.resizeimage);
	}
}
