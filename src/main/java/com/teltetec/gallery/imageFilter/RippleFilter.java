package com.teltetec.gallery.imageFilter;

/** Ripples of the given wavelength and amplitude: rows move sideways (horizontal) or columns up and down. */
public class RippleFilter implements IImageFilter {
	private final int wavelength, amplitude;
	private final boolean horizontal;

	public RippleFilter(int wavelength, int amplitude, boolean horizontal) {
		this.wavelength = wavelength;
		this.amplitude = amplitude;
		this.horizontal = horizontal;
	}

	@Override
	public Image process(Image in) {
		return in.warp((x, y, p) -> {
			float d = amplitude * (float) Math.sin(2 * Math.PI * (horizontal ? y : x) / wavelength);
			p[0] = horizontal ? x + d : x;
			p[1] = horizontal ? y : y + d;
		});
	}
}
