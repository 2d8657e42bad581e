/*
 * Applies photo filters to Android bitmaps and returns each result as a new ARGB_8888 bitmap. Most
 * filters copy the pixels into a row-major int array with pixels(), change them, and wrap the
 * array with bitmap(). map runs a PixelOp on each packed colour, and mapChannels runs a ChannelOp
 * on red, green and blue while keeping alpha. The 3x3 filters go through convolute, fastblur runs
 * average in two passes, and contrast draws through a ColorMatrix on a Canvas instead. clamp keeps
 * computed channels within 0 to 255.
 */
package com.melvovo.glassframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.Random;

/**
 * The photo filters of the editor. Each returns a new bitmap and leaves its input unchanged.
 */
public class Effects {

	/**
	 * Rewrites one packed ARGB colour; map calls it once per pixel of a copy, in index order from
	 * the top-left.
	 */
	interface PixelOp {
		int apply(int color);
	}

	/**
	 * Rewrites one channel value; the value it returns is packed as is, so ops that can leave 0 to
	 * 255, such as brightness and contrast, clamp it first.
	 */
	interface ChannelOp {
		int apply(int channel);
	}

	public static Bitmap grayscale(Bitmap src) {
		return map(src, c -> {
			// The luma from grey is truncated; for (200, 100, 50) it is 59.8 + 58.7 + 5.7 = 124,
			// so all three channels become 124 and alpha is kept.
			int grey = grey(c);
			return Color.argb(Color.alpha(c), grey, grey, grey);
		});
	}

	public static Bitmap createSepiaToningEffect(Bitmap src, int depth, double red,
			double green, double blue) {
		// Adds depth times each weight to the grey level and clamps; grey 124, depth 100 and
		// weights 1.5, 0.6, 0.12 give (255, 184, 136), red having reached 274 before clamping.
		return map(src, c -> {
			int grey = grey(c);
			return Color.argb(Color.alpha(c), clamp(grey + depth * red),
					clamp(grey + depth * green), clamp(grey + depth * blue));
		});
	}

	public static Bitmap doInvert(Bitmap src) {
		// (200, 100, 50) becomes (55, 155, 205); alpha stays as it was.
		return mapChannels(src, v -> 255 - v);
	}

	/** Turns the hue by degree with a hue-rotation colour matrix. */
	public static Bitmap tintImage(Bitmap src, int degree) {
		double cos = Math.cos(Math.toRadians(degree));
		double sin = Math.sin(Math.toRadians(degree));
		// Each output channel is the input red, green and blue weighted by one row of this matrix;
		// at 180 degrees cos is -1 and sin about 0, so pure red maps to about (-146, 108, 108),
		// clamped to (0, 108, 108).
		double[] m = {
				.213 + cos * .787 - sin * .213, .715 - cos * .715 - sin * .715, .072 - cos * .072 + sin * .928,
				.213 - cos * .213 + sin * .143, .715 + cos * .285 + sin * .140, .072 - cos * .072 - sin * .283,
				.213 - cos * .213 - sin * .787, .715 - cos * .715 + sin * .715, .072 + cos * .928 + sin * .072 };
		return map(src, c -> {
			int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			return Color.argb(Color.alpha(c), clamp(m[0] * r + m[1] * g + m[2] * b),
					clamp(m[3] * r + m[4] * g + m[5] * b), clamp(m[6] * r + m[7] * g + m[8] * b));
		});
	}

	/** Spreads each channel away from mid grey by ((100 + value) / 100) squared. */
	public static Bitmap createContrast(Bitmap src, double value) {
		// value 0 gives a factor of 1 and no change; value 50 gives 2.25, so 200 maps to about
		// 291, clamped to 255, and 100 to about 65; value -100 gives 0 and turns every channel
		// into 127.
		double contrast = Math.pow((100 + value) / 100, 2);
		return mapChannels(src, v -> clamp(((v / 255.0 - 0.5) * contrast + 0.5) * 255));
	}

	/** A box blur of the given radius, across the rows and then down the columns. */
	public static Bitmap fastblur(Bitmap src, int radius) {
		int w = src.getWidth(), h = src.getHeight();
		int[] pixels = pixels(src);
		// The row pass writes to its own array so every average reads unblurred pixels; the column
		// pass reads that array and can then overwrite pixels.
		int[] across = new int[pixels.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// A row starts at y * w and its neighbours are one index apart; a column, below,
				// starts at x and its neighbours are w apart.
				across[y * w + x] = average(pixels, y * w, 1, x, w, radius);
			}
		}
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				pixels[y * w + x] = average(across, x, w, y, h, radius);
			}
		}
		return bitmap(pixels, w, h);
	}

	public static Bitmap doBrightness(Bitmap src, int value) {
		return mapChannels(src, v -> clamp(v + value));
	}

	/** Draws through a ColorMatrix that scales each channel by contrast and adds brightness. */
	public static Bitmap contrast(Bitmap src, float contrast, float brightness) {
		// The fifth column adds in 0 to 255 units and the alpha row is the identity; contrast 0.5
		// and brightness 10 turn (200, 100, 50) into (110, 60, 35).
		ColorMatrix cm = new ColorMatrix(new float[] {
				contrast, 0, 0, 0, brightness,
				0, contrast, 0, 0, brightness,
				0, 0, contrast, 0, brightness,
				0, 0, 0, 1, 0 });
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(out).drawBitmap(src, 0, 0, paint);
		return out;
	}

	/**
	 * The image with the mirror image of its lower half below it, fading from half opacity to
	 * nothing, so the result is half as tall again.
	 */
	public static Bitmap applyReflection(Bitmap src) {
		// half rounds down, so a height of 1 gives no reflected rows and the loop never divides by
		// a zero half.
		int w = src.getWidth(), h = src.getHeight(), half = h / 2;
		int[] pixels = pixels(src);
		int[] out = new int[w * (h + half)];
		System.arraycopy(pixels, 0, out, 0, pixels.length);
		for (int y = 0; y < half; y++) {
			// Reflected row y copies source row h - 1 - y, so the bottom row comes first; fade
			// falls from 0.5 toward 0 but stays above it, because y stops at half - 1.
			double fade = 0.5 * (half - y) / half;
			for (int x = 0; x < w; x++) {
				int c = pixels[(h - 1 - y) * w + x];
				// Only alpha is scaled and the low 24 bits keep the colour; an opaque blue pixel
				// becomes alpha 127 in the first reflected row.
				out[(h + y) * w + x] = (clamp(Color.alpha(c) * fade) << 24) | (c & 0xFFFFFF);
			}
		}
		return bitmap(out, w, h + half);
	}

	/** Rounds each channel down to a multiple of bitOffset. */
	public static Bitmap decreaseColorDepth(Bitmap src, int bitOffset) {
		// Integer division floors, so with 64 the channels 200, 100 and 50 become 192, 64 and 0; a
		// bitOffset of 0 throws ArithmeticException.
		return mapChannels(src, v -> v / bitOffset * bitOffset);
	}

	public static Bitmap sharpen(Bitmap src, double weight) {
		// The four side neighbours count -2, and the kernel sums to weight - 8, which is also the
		// factor, so a flat area keeps its colour.
		return convolute(src, new double[] { 0, -2, 0, -2, weight, -2, 0, -2, 0 }, weight - 8, 0);
	}

	public static Bitmap smooth(Bitmap src, double value) {
		// Dividing by the kernel sum value + 8 makes this a weighted mean, and a larger value
		// keeps more of the centre pixel.
		return convolute(src, new double[] { 1, 1, 1, 1, value, 1, 1, 1, 1 }, value + 8, 0);
	}

	public static Bitmap emboss(Bitmap src) {
		// The corners at -1 and the centre at 4 sum to 0, so flat areas come out at the offset
		// 127.
		return convolute(src, new double[] { -1, 0, -1, 0, 4, 0, -1, 0, -1 }, 1, 127);
	}

	public static Bitmap engrave(Bitmap src) {
		// -2 at the top-left and 2 at the centre sum to 0, so the result is 95 plus the difference
		// from the upper-left neighbour.
		return convolute(src, new double[] { -2, 0, 0, 0, 2, 0, 0, 0, 0 }, 1, 95);
	}

	/** Turns about one pixel in twenty into an opaque white speck. */
	public static Bitmap applyFleaEffect(Bitmap src) {
		Random random = new Random();
		// The Random is created on each call without a seed, so two calls on one bitmap give
		// different specks.
		return map(src, c -> random.nextInt(20) == 0 ? Color.WHITE : c);
	}

	public static Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
		// A bitwise AND on the whole colour, alpha included, keeps only the bits set in both; a
		// mask whose alpha is below 255 also makes the output more transparent.
		return map(src, c -> c & shadingColor);
	}

	/** Type 1 mirrors top to bottom, type 2 left to right; any other type copies. */
	public static Bitmap flip(Bitmap src, int type) {
		int w = src.getWidth(), h = src.getHeight();
		int[] pixels = pixels(src);
		int[] out = new int[pixels.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int fx = type == 2 ? w - 1 - x : x;
				int fy = type == 1 ? h - 1 - y : y;
				out[y * w + x] = pixels[fy * w + fx];
			}
		}
		return bitmap(out, w, h);
	}

	public static Bitmap doColorFilter(Bitmap src, double red, double green, double blue) {
		return map(src, c -> Color.argb(Color.alpha(c), clamp(Color.red(c) * red),
				clamp(Color.green(c) * green), clamp(Color.blue(c) * blue)));
	}

	/** Shifts the hue by level degrees in HSV. */
	public static Bitmap applyHueFilter(Bitmap src, int level) {
		// One hsv array serves every pixel, since map calls the op for one pixel at a time.
		float[] hsv = new float[3];
		return map(src, c -> {
			Color.colorToHSV(c, hsv);
			// Hue 300 plus 120 wraps to 60, and red at hue 0 plus 120 becomes green.
			hsv[0] = (hsv[0] + level) % 360;
			return Color.HSVToColor(Color.alpha(c), hsv);
		});
	}

	private static Bitmap convolute(Bitmap src, double[] kernel, double factor, double offset) {
		int w = src.getWidth(), h = src.getHeight();
		int[] pixels = pixels(src);
		int[] out = new int[pixels.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double r = 0, g = 0, b = 0;
				for (int k = 0; k < 9; k++) {
					// k % 3 - 1 and k / 3 - 1 give offsets of -1 to 1 across and down, with k = 0
					// at the top-left; coordinates outside the image clamp to the nearest edge, so
					// a border pixel counts itself again.
					int sx = Math.min(w - 1, Math.max(0, x + k % 3 - 1));
					int sy = Math.min(h - 1, Math.max(0, y + k / 3 - 1));
					int c = pixels[sy * w + sx];
					r += Color.red(c) * kernel[k];
					g += Color.green(c) * kernel[k];
					b += Color.blue(c) * kernel[k];
				}
				// Alpha is copied from the centre pixel; only red, green and blue are filtered.
				out[y * w + x] = Color.argb(Color.alpha(pixels[y * w + x]), clamp(r / factor + offset),
						clamp(g / factor + offset), clamp(b / factor + offset));
			}
		}
		return bitmap(out, w, h);
	}

	/** The mean of each channel over the pixels within radius of i along one line. */
	private static int average(int[] pixels, int start, int step, int i, int length, int radius) {
		int a = 0, r = 0, g = 0, b = 0, n = 0;
		// n counts the pixels actually read, so near an edge the window is cut short: with radius
		// 1 at index 0 of a row of 3, only indexes 0 and 1 are averaged.
		for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++, n++) {
			int c = pixels[start + j * step];
			a += Color.alpha(c);
			r += Color.red(c);
			g += Color.green(c);
			b += Color.blue(c);
		}
		// Each mean truncates; radius 0 averages the pixel alone, and a negative radius leaves n
		// at 0, so this division throws ArithmeticException.
		return Color.argb(a / n, r / n, g / n, b / n);
	}

	private static Bitmap mapChannels(Bitmap src, ChannelOp op) {
		return map(src, c -> Color.argb(Color.alpha(c), op.apply(Color.red(c)),
				op.apply(Color.green(c)), op.apply(Color.blue(c))));
	}

	/**
	 * It writes only to the copy that pixels() returns, which is why every filter leaves src
	 * unchanged.
	 */
	private static Bitmap map(Bitmap src, PixelOp op) {
		int[] pixels = pixels(src);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = op.apply(pixels[i]);
		}
		return bitmap(pixels, src.getWidth(), src.getHeight());
	}

	private static int[] pixels(Bitmap src) {
		int[] pixels = new int[src.getWidth() * src.getHeight()];
		src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return pixels;
	}

	private static Bitmap bitmap(int[] pixels, int w, int h) {
		// The output is ARGB_8888 whatever config src had.
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	private static int grey(int c) {
		return (int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
	}

	private static int clamp(double v) {
		// Bounds the value first and then truncates, so 127.5 becomes 127 and -3.2 becomes 0.
		return (int) Math.max(0, Math.min(255, v));
	}
}
