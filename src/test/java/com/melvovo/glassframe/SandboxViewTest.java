/*
 * Checks dragging and pinching on a 100x100 SandboxView of a 20x20 red square. Each case draws the
 * view into a bitmap and tests single pixels on the middle row.
 */
package com.melvovo.glassframe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SandboxViewTest {

	/** A 100x100 view of a 20x20 red square, centred. */
	private static SandboxView view() {
		Bitmap square = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.RED);
		SandboxView view = new SandboxView(RuntimeEnvironment.getApplication(), square);
		// Without a layout the view would have no size, and onDraw would centre the square at 0,0
		// rather than at 50,50.
		view.layout(0, 0, 100, 100);
		return view;
	}

	private static void touch(SandboxView view, int action, float... xs) {
		// Each x becomes one pointer whose id equals its index, and every pointer sits at y 50.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 50;
		}
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static boolean redAt(SandboxView view, int x) {
		Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown.getPixel(x, 50) == Color.RED;
	}

	@Test
	public void oneFingerDragsAndTwoScale() {
		SandboxView dragged = view();
		assertTrue(redAt(dragged, 50));
		touch(dragged, MotionEvent.ACTION_DOWN, 50);
		touch(dragged, MotionEvent.ACTION_MOVE, 80);
		// A 30 pixel drag moves the square from 40 to 60 across onto 70 to 90.
		assertFalse(redAt(dragged, 50));
		assertTrue(redAt(dragged, 85));

		SandboxView scaled = view();
		touch(scaled, MotionEvent.ACTION_DOWN, 50);
		// The index in the action's upper bits marks the second pointer as the one going down, so
		// the span starts at 10.
		touch(scaled, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 60);
		// The span grows from 10 to 20, which doubles the scale, so the square now covers 30 to 70
		// about the centre.
		touch(scaled, MotionEvent.ACTION_MOVE, 50, 70);
		assertTrue(redAt(scaled, 32));
		assertFalse(redAt(scaled, 28));
	}
}
