package com.teltetec.gallery.imageFilter;

/** Blinds: slats size / 4 pixels wide, each fading from the picture into the colour at opacity percent. */
public class BlindFilter implements IImageFilter {
	private final boolean horizontal;
	private final int size, opacity, color;

	public BlindFilter(boolean horizontal, int size, int opacity, int color) {
		this.horizontal = horizontal;
		this.size = size;
		this.opacity = opacity;
		this.color = color;
	}

	@Override
	public Image process(Image in) {
		int p = Math.max(2, size / 4);
		return in.map((x, y, r, g, b) -> Image.mix(Image.rgb(r, g, b), color, (horizontal ? y : x) % p * opacity / 100f / p));
	}
}
