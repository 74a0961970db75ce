package com.teltetec.gallery.imageFilter;

/** Blur. */
public class GaussianBlurFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		int[] a = in.blur(3);
		return in.map((x, y, r, g, b) -> a[y * in.width + x]);
	}
}
