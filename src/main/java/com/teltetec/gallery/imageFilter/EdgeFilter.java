package com.teltetec.gallery.imageFilter;

/** The edges drawn dark on white, like a pencil sketch. */
public class EdgeFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> Image.grey(255 - 2 * in.edge(x, y)));
	}
}
