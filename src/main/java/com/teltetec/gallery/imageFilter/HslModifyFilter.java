package com.teltetec.gallery.imageFilter;

/** Turns every hue by the given degrees, keeping the brightness. */
public class HslModifyFilter implements IImageFilter {
	private final float hue;

	public HslModifyFilter(float hue) {
		this.hue = hue;
	}

	@Override
	public Image process(Image in) {
		float c = (float) Math.cos(Math.toRadians(hue)), s = (float) Math.sin(Math.toRadians(hue));
		return in.matrix(.299f + .701f * c + .168f * s, .587f - .587f * c + .330f * s, .114f - .114f * c - .497f * s,
				.299f - .299f * c - .328f * s, .587f + .413f * c + .035f * s, .114f - .114f * c + .292f * s,
				.299f - .3f * c + 1.25f * s, .587f - .588f * c - 1.05f * s, .114f + .886f * c - .203f * s);
	}
}
