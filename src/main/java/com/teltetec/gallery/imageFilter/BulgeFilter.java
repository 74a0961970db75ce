package com.teltetec.gallery.imageFilter;

/** Swells (positive strength, in percent) or pinches (negative) the middle of the picture. */
public class BulgeFilter implements IImageFilter {
	private final int strength;

	public BulgeFilter(int strength) {
		this.strength = strength;
	}

	@Override
	public Image process(Image in) {
		float R = Math.min(in.width, in.height) / 2f, k = strength / 100f;
		return in.polar((r, a, p) -> {
			float t = Math.max(0, 1 - r / R);
			p[0] = r * (1 - k * t * t);
			p[1] = a;
		});
	}
}
