package com.teltetec.gallery.imageFilter;

/** Six levels per channel (216 colours) with ordered 4 by 4 dithering. */
public class ColorQuantizeFilter implements IImageFilter {
	private static final int[] BAYER = { 0, 8, 2, 10, 12, 4, 14, 6, 3, 11, 1, 9, 15, 7, 13, 5 };

	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> {
			int d = BAYER[(y & 3) * 4 + (x & 3)] * 51 / 16 - 25;
			return Image.rgb(level(r + d), level(g + d), level(b + d));
		});
	}

	private static int level(int v) {
		return (Image.clamp(v) + 25) / 51 * 51;
	}
}
