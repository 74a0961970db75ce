package com.teltetec.gallery.imageFilter;

/** Blocks of 8 by 8 pixels in their mean colour. */
public class PixelateFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		int[] a = in.blocks(8);
		return in.map((x, y, r, g, b) -> a[y * in.width + x]);
	}
}
