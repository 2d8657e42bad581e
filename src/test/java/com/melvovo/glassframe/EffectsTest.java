/*
 * Runs each filter in Effects on a fresh 3x2 sample and compares one output pixel with a value
 * worked out by hand, allowing a difference of 1 in each channel for rounding. It also checks that
 * the input is left unchanged, that the reflection adds one row, and that fleas are white specks
 * at about the expected rate.
 */
package com.melvovo.glassframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	// 3x2: A B C over D E F.
	private static final int A = Color.rgb(200, 100, 50), B = Color.RED, C = Color.rgb(10, 20, 30);
	private static final int D = Color.BLUE, E = Color.rgb(128, 128, 128), F = Color.WHITE;

	private static Bitmap sample() {
		Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(new int[] { A, B, C, D, E, F }, 0, 3, 0, 0, 3, 2);
		return bitmap;
	}

	private static void row(String name, Function<Bitmap, Bitmap> effect, int x, int y, int expected) {
		Bitmap input = sample();
		Bitmap out = effect.apply(input);
		int actual = out.getPixel(x, y);
		// Shifts 0, 8, 16 and 24 test blue, green, red and alpha in turn.
		for (int shift = 0; shift <= 24; shift += 8) {
			assertTrue(name + ": " + Integer.toHexString(actual),
					Math.abs((actual >>> shift & 255) - (expected >>> shift & 255)) <= 1);
		}
		assertEquals(name + " changed its input", A, input.getPixel(0, 0));
	}

	@Test
	public void eachEffectGivesItsPixel() {
		row("grayscale", Effects::grayscale, 0, 0, Color.rgb(124, 124, 124));
		row("sepia", b -> Effects.createSepiaToningEffect(b, 100, 1.5, .6, .12), 0, 0, Color.rgb(255, 184, 136));
		row("invert", Effects::doInvert, 0, 0, Color.rgb(55, 155, 205));
		row("tint", b -> Effects.tintImage(b, 180), 1, 0, Color.rgb(0, 108, 108));
		row("contrast around grey", b -> Effects.createContrast(b, 50), 0, 0, Color.rgb(255, 65, 0));
		// The row means at (0,0) and (0,1) are (227, 50, 25) and (64, 64, 191), and their mean
		// down the column is (145, 57, 108).
		row("blur", b -> Effects.fastblur(b, 1), 0, 0, Color.rgb(145, 57, 108));
		row("brightness", b -> Effects.doBrightness(b, 80), 0, 0, Color.rgb(255, 180, 130));
		row("colour matrix", b -> Effects.contrast(b, 0.5f, 10f), 0, 0, Color.rgb(110, 60, 35));
		row("reflection", Effects::applyReflection, 0, 2, Color.argb(127, 0, 0, 255));
		row("colour depth", b -> Effects.decreaseColorDepth(b, 64), 0, 0, Color.rgb(192, 64, 0));
		// At E, the lower neighbour is E again because of edge clamping, and 10 x 128 minus 2 x (B
		// + E + D + F) gives red 4 / 2 = 2, green 514 / 2 clamped to 255, and blue 2.
		row("sharpen", b -> Effects.sharpen(b, 10), 1, 1, Color.rgb(2, 255, 2));
		row("shading", b -> Effects.applyShadingFilter(b, -15000), 0, 0, Color.rgb(200, 68, 32));
		row("flip left to right", b -> Effects.flip(b, 2), 0, 0, C);
		row("flip top to bottom", b -> Effects.flip(b, 1), 0, 0, D);
		row("smooth", b -> Effects.smooth(b, 100), 0, 0, Color.rgb(196, 96, 53));
		row("colour filter", b -> Effects.doColorFilter(b, 1, .5, 2), 0, 0, Color.rgb(200, 50, 100));
		// Corners A, C, D and F against 4 x 128, plus 127: red is 512 - 465 + 127 = 174, and blue
		// is 512 - 590 + 127 = 49.
		row("emboss", Effects::emboss, 1, 1, Color.rgb(174, 255, 49));
		row("engrave", Effects::engrave, 1, 1, Color.rgb(0, 151, 251));
		row("hue", b -> Effects.applyHueFilter(b, 120), 1, 0, Color.GREEN);
		assertEquals(3, Effects.applyReflection(sample()).getHeight());
	}

	@Test
	public void fleasAreWhiteSpecksOnTheRest() {
		Bitmap black = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		black.eraseColor(Color.BLACK);
		int[] pixels = new int[100 * 100];
		Effects.applyFleaEffect(black).getPixels(pixels, 0, 100, 0, 0, 100, 100);
		int white = 0;
		for (int c : pixels) {
			assertTrue(c == Color.BLACK || c == Color.WHITE);
			white += c == Color.WHITE ? 1 : 0;
		}
		// 10000 pixels at one in twenty expect about 500 white ones; the wide range leaves room
		// for chance.
		assertTrue(white > 200 && white < 1000);
	}
}
