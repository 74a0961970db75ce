package com.teltetec.gallery.imageFilter;

/** Barrel distortion, as through a wide lens: the middle swells, the corners stay. */
public class RadialDistortionFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		float R = (float) Math.hypot(in.width, in.height) / 2;
		return in.polar((r, a, p) -> {
			float t = r / R;
			p[0] = r * (0.7f + 0.3f * t * t);
			p[1] = a;
		});
	}
}
