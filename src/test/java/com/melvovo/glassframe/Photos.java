package com.melvovo.glassframe;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test photos, and waiting for the app's background work as a device would run it. */
public final class Photos {

	/**
	 * Static helpers only.
	 */
	private Photos() {
	}

	/** A JPEG of w x h, red on its left half and blue on its right, with the EXIF orientation. */
	public static File jpeg(File dir, int w, int h, int orientation) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		for (int y = 0; y < h; y++) {
			// Blue starts at w / 2, so an odd width has one more blue column than red.
			for (int x = w / 2; x < w; x++) {
				bitmap.setPixel(x, y, Color.BLUE);
			}
		}
		File file = File.createTempFile("photo", ".jpg", dir);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG is lossy, so colours come back close to red and blue, not exact.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		// compress writes no EXIF, so the orientation is added after; saveAttributes rewrites the
		// file.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return file;
	}

	/** Runs the main looper, its clock moving on, until done holds; fails after 20 seconds. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// 400 steps of 50 ms is 20 seconds; advancing both the looper clock and real time lets
		// delayed tasks and background threads run.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		// Checked once more after the last step.
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
