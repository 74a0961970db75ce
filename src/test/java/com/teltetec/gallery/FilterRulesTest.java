/*
 * Runs each image filter over a generated 24×24 picture and checks that the output differs from
 * the input in the way the filter's name says. apply repaints the shared input bitmap, wraps it in
 * an Image, runs the filter's process, calls copyPixelsFromBuffer and returns getImage. The test
 * then compares the output pixel by pixel with the same input. contrast measures how sharply the
 * blue channel changes between horizontal neighbours, so the blur check reduces to one number.
 */
package com.teltetec.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.teltetec.gallery.imageFilter.BlackWhiteFilter;
import com.teltetec.gallery.imageFilter.GaussianBlurFilter;
import com.teltetec.gallery.imageFilter.IImageFilter;
import com.teltetec.gallery.imageFilter.Image;
import com.teltetec.gallery.imageFilter.InvertFilter;
import com.teltetec.gallery.imageFilter.MirrorFilter;
import com.teltetec.gallery.imageFilter.MosaicFilter;
import com.teltetec.gallery.imageFilter.SepiaFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

	/**
	 * The mosaic assertions treat the picture as 2×2 cells of 12 pixels, so N must stay a multiple
	 * of 12.
	 */
	private static final int N = 24;
	/**
	 * apply repaints this bitmap on every call, so each filter starts from the same pattern and
	 * the assertions can read the input back from it.
	 */
	private final Bitmap in = Bitmap.createBitmap(N, N, Bitmap.Config.ARGB_8888);

	private Bitmap apply(IImageFilter filter) {
		for (int y = 0; y < N; y++) {
			for (int x = 0; x < N; x++) {
				// Red rises with x and green with y, in steps of 10 from 0 to 230. Blue is a
				// checkerboard, because (x + y) % 2 * 255 groups as ((x + y) % 2) * 255. For
				// example, (3, 1) gives rgb(30, 10, 0) and (3, 2) gives rgb(30, 20, 255).
				in.setPixel(x, y, Color.rgb(x * 10, y * 10, (x + y) % 2 * 255));
			}
		}
		Image out = filter.process(new Image(in));
		out.copyPixelsFromBuffer();
		return out.getImage();
	}

	/**
	 * This sums 24 rows × 23 neighbour pairs. On the checkerboard input every pair differs by 255,
	 * giving 140760, which is far inside int range.
	 */
	private static int contrast(Bitmap b) {
		int sum = 0;
		for (int y = 0; y < N; y++) {
			for (int x = 1; x < N; x++) {
				sum += Math.abs(Color.blue(b.getPixel(x, y)) - Color.blue(b.getPixel(x - 1, y)));
			}
		}
		return sum;
	}

	// job 14: each filter changes the picture the way its name says
	@Test
	public void filtersChangeThePictureAsNamed() {
		Bitmap invert = apply(new InvertFilter());
		Bitmap sepia = apply(new SepiaFilter());
		Bitmap grey = apply(new BlackWhiteFilter());
		Bitmap mirror = apply(new MirrorFilter(true));
		for (int y = 0; y < N; y++) {
			for (int x = 0; x < N; x++) {
				int c = in.getPixel(x, y);
				// Color.rgb sets alpha to 255, so inversion must flip all three channels and leave
				// the pixel opaque.
				assertEquals(Color.rgb(255 - Color.red(c), 255 - Color.green(c), 255 - Color.blue(c)), invert.getPixel(x, y));
				int s = sepia.getPixel(x, y);
				assertTrue(Color.red(s) >= Color.green(s) && Color.green(s) >= Color.blue(s));
				int g = grey.getPixel(x, y);
				assertTrue(Color.red(g) == Color.green(g) && Color.green(g) == Color.blue(g));
				// The right half must mirror the left, and the left half must keep the input, so
				// pixel (23, y) equals input pixel (0, y).
				assertEquals(mirror.getPixel(x, y), mirror.getPixel(N - 1 - x, y));
				if (x < N / 2) {
					assertEquals(c, mirror.getPixel(x, y));
				}
			}
		}
		// Input (0, 1) is rgb(0, 10, 255), with blue the strongest channel, yet sepia must make
		// red exceed blue by more than 10.
		assertTrue(Color.red(sepia.getPixel(0, 1)) > Color.blue(sepia.getPixel(0, 1)) + 10);

		Bitmap mosaic = apply(new MosaicFilter());
		for (int y = 0; y < N; y++) {
			for (int x = 0; x < N; x++) {
				// Cell-edge rows and columns are skipped. Every other pixel must equal the pixel
				// at offset (1, 1) in its cell, so (17, 5) is compared with (13, 1).
				if (x % 12 != 0 && y % 12 != 0) {
					assertEquals(mosaic.getPixel(x / 12 * 12 + 1, y / 12 * 12 + 1), mosaic.getPixel(x, y));
				}
			}
		}
		// Red and green grow with x and y, so the top-left and bottom-right cells must average to
		// different colours.
		assertNotEquals(mosaic.getPixel(1, 1), mosaic.getPixel(13, 13));
		// Blur must bring the neighbour contrast below a quarter of the input's 140760, that is,
		// under 35190.
		assertTrue(contrast(apply(new GaussianBlurFilter())) * 4 < contrast(in));
	}
}
