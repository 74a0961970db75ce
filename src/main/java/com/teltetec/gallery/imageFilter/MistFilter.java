package com.teltetec.gallery.imageFilter;

/** Fog: the softened picture fades into light grey, more towards the bottom. */
public class MistFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		int[] a = in.blur(2);
		return in.map((x, y, r, g, b) -> Image.mix(a[y * in.width + x], 0xE6E6EB, 0.25f + 0.4f * y / in.height));
	}
}
