package com.teltetec.gallery.imageFilter;

/** Gamma correction with gamma / 100: below 100 darkens, above brightens. */
public class GammaFilter implements IImageFilter {
	private final int gamma;

	public GammaFilter(int gamma) {
		this.gamma = gamma;
	}

	@Override
	public Image process(Image in) {
		return in.curve(v -> (int) (255 * Math.pow(v / 255.0, 100.0 / gamma) + 0.5));
	}
}
