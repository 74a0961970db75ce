package com.teltetec.gallery.imageFilter;

/** Round waves spreading from the centre, as from a stone dropped in water. */
public class WaterWaveFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		float wl = Math.min(in.width, in.height) / 10f;
		return in.polar((r, a, p) -> {
			p[0] = r + wl / 5 * (float) Math.sin(2 * Math.PI * r / wl);
			p[1] = a;
		});
	}
}
