package com.teltetec.gallery.imageFilter;

/** Twirls the middle: angle / 10 radians at the centre, less out to radius percent of the half size. */
public class TwistFilter implements IImageFilter {
	private final int angle, radius;

	public TwistFilter(int angle, int radius) {
		this.angle = angle;
		this.radius = radius;
	}

	@Override
	public Image process(Image in) {
		float R = Math.min(in.width, in.height) / 2f * radius / 100f;
		return in.polar((r, a, p) -> {
			float t = Math.max(0, 1 - r / R);
			p[0] = r;
			p[1] = a + angle / 10f * t * t;
		});
	}
}
