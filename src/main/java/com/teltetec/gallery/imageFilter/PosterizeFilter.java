package com.teltetec.gallery.imageFilter;

/** Reduces every channel to the given number of levels. */
public class PosterizeFilter implements IImageFilter {
	private final int levels;

	public PosterizeFilter(int levels) {
		this.levels = levels;
	}

	@Override
	public Image process(Image in) {
		int n = levels - 1;
		return in.curve(v -> Math.round(v * n / 255f) * 255 / n);
	}
}
