/*
 * Converts each pixel to luma and two chroma values, stretches each chroma value over its range,
 * then converts back to RGB.
 */
package com.teltetec.gallery.imageFilter;

/** Stretches the given ranges of Cb and Cr (each within -0.5..0.5) over their whole range. */
public class YCBCrLinearFilter implements IImageFilter {
	public static class Range {
		public float min, max;

		public Range(float min, float max) {
			this.min = min;
			this.max = max;
		}
	}

	private final Range cb, cr;

	/**
	 * Cr gets the full range -0.5..0.5, which stretch maps onto itself.
	 */
	public YCBCrLinearFilter(Range cb) {
		this(cb, new Range(-0.5f, 0.5f));
	}

	public YCBCrLinearFilter(Range cb, Range cr) {
		this.cb = cb;
		this.cr = cr;
	}

	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> {
			float l = 0.299f * r + 0.587f * g + 0.114f * b;
			float u = 255 * stretch((b - l) * 0.564f / 255, cb), v = 255 * stretch((r - l) * 0.713f / 255, cr);
			return Image.rgb((int) (l + 1.403f * v), (int) (l - 0.344f * u - 0.714f * v), (int) (l + 1.773f * u));
		});
	}

	/**
	 * Maps range.min to -0.5 and range.max to 0.5 linearly and clamps anything outside; with range
	 * -0.25..0.25, a value of 0.1 becomes 0.2.
	 */
	private static float stretch(float c, Range range) {
		return Math.max(-0.5f, Math.min(0.5f, (c - range.min) / (range.max - range.min) - 0.5f));
	}
}
