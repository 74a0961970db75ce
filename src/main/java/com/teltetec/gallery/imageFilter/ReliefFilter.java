package com.teltetec.gallery.imageFilter;

/** Relief: grey, lit from the upper left. */
public class ReliefFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> Image.grey(128 + 2 * (Image.lum(in.get(x + 1, y + 1)) - Image.lum(in.get(x - 1, y - 1)))));
	}
}
