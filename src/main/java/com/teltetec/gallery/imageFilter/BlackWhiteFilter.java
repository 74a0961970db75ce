package com.teltetec.gallery.imageFilter;

/** Greys. */
public class BlackWhiteFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> Image.grey(Image.lum(r, g, b)));
	}
}
