package com.teltetec.gallery.imageFilter;

/** Vintage: faded, yellowed colours and soft dark corners. */
public class VintageFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> Image.mul(r * 3 / 4 + 50, g * 7 / 10 + 40, b / 2 + 40, in.shade(x, y, 0.4f)));
	}
}
