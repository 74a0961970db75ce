package com.teltetec.gallery.imageFilter;

/** Keeps the middle sharp and blurs more and more towards the edges. */
public class FocusFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		int[] blur = in.blur(4);
		return in.map((x, y, r, g, b) -> Image.mix(Image.rgb(r, g, b), blur[y * in.width + x], Image.smooth(0.3f, 1.1f, in.dist(x, y))));
	}
}
