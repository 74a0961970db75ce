package com.teltetec.gallery.imageFilter;

/** Feathered edges: the picture fades into white towards its border, in an oval. */
public class FeatherFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> Image.mix(Image.rgb(r, g, b), 0xFFFFFF, Image.smooth(0.7f, 1f, in.dist(x, y))));
	}
}
