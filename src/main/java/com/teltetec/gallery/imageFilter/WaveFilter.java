package com.teltetec.gallery.imageFilter;

/** Waves of the given wavelength and amplitude across and down the picture. */
public class WaveFilter implements IImageFilter {
	private final int wavelength, amplitude;

	public WaveFilter(int wavelength, int amplitude) {
		this.wavelength = wavelength;
		this.amplitude = amplitude;
	}

	@Override
	public Image process(Image in) {
		return in.warp((x, y, p) -> {
			p[0] = x + amplitude * (float) Math.sin(2 * Math.PI * y / wavelength);
			p[1] = y + amplitude * (float) Math.sin(2 * Math.PI * x / wavelength);
		});
	}
}
