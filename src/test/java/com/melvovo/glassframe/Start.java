package com.melvovo.glassframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start in Robolectric, its host here; not a test (see README):
 * mvn test -Dtest=Start -Dphoto=/path/to/photo.jpg
 * It opens LaunchSrceen, answers the photo pick with that file as the system's picker would, and
 * writes target/launch.png and target/editor.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		LaunchSrceen launch = Robolectric.buildActivity(LaunchSrceen.class).setup().get();
		// The promo badge shows after a second, once its config and image are read.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		screenshot(launch, "launch.png");

		launch.findViewById(R.id.pick).performClick();
		ShadowActivity shadow = shadowOf(launch);
		Intent pick = shadow.getNextStartedActivity();
		// The answer carries a file URI of the -Dphoto path, as a system picker would return.
		shadow.receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(System.getProperty("photo")))));

		// The editor is built from the intent LaunchSrceen started, so it gets the picked photo.
		Second editor = Robolectric.buildActivity(Second.class, shadow.getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(editor, "editor.png");
	}

	private static void screenshot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		// createBitmap throws on a width or height of 0, so the decor view must already be laid
		// out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
