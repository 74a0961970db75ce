package com.teltetec.gallery.imageFilter;

/** Auto levels: stretches each channel so that its darkest and lightest 1% become black and white. */
public class AutoAdjustFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		int[][] lut = new int[3][256];
		for (int ch = 0; ch < 3; ch++) {
			int[] hist = new int[256];
			for (int c : in.src) hist[c >> 16 - 8 * ch & 255]++;
			int limit = in.src.length / 100, lo = 0, hi = 255;
			for (int s = hist[0]; s <= limit && lo < 255; s += hist[++lo]);
			for (int s = hist[255]; s <= limit && hi > 0; s += hist[--hi]);
			for (int v = 0; v < 256; v++) lut[ch][v] = Image.clamp((v - lo) * 255 / Math.max(1, hi - lo));
		}
		return in.map((x, y, r, g, b) -> Image.rgb(lut[0][r], lut[1][g], lut[2][b]));
	}
}
