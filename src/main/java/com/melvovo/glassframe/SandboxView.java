/*
 * Holds an offset dx, dy and a scale that touch events change and onDraw applies. The canvas is
 * moved to the view centre plus the offset and then scaled, and the bitmap is drawn centred on
 * that point, so scaling grows it about its own centre. One finger adds each step's movement to
 * the offset. With two or more fingers, the scale is multiplied by how much the distance between
 * the first two changed.
 */
package com.melvovo.glassframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a bitmap centred; one finger drags it and two fingers scale it.
 */
public class SandboxView extends View {

	private final Bitmap bitmap;
	private float dx, dy, scale = 1f;
	private float lastX, lastY, lastSpan;

	public SandboxView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(getWidth() / 2f + dx, getHeight() / 2f + dy);
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpan = span(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays starts a new drag.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			// Without this reset, the next one-finger move would measure from the point where the
			// lifted finger was, and the image would jump.
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float span = span(event);
				// A lastSpan of 0 skips this step rather than divide by zero; a span growing from
				// 10 to 20 doubles the scale.
				if (lastSpan > 0) {
					scale *= span / lastSpan;
				}
				lastSpan = span;
			} else {
				dx += event.getX() - lastX;
				dy += event.getY() - lastY;
				lastX = event.getX();
				lastY = event.getY();
			}
			invalidate();
			break;
		}
		// Returning true keeps the gesture with this view, so it goes on getting the moves that
		// follow.
		return true;
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
