package com.teltetec.gallery.imageFilter;

/** Mosaic tiles of 12 by 12 pixels in their mean colour, with dark joints. */
public class MosaicFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		int[] a = in.blocks(12);
		return in.map((x, y, r, g, b) -> x % 12 == 0 || y % 12 == 0 ? Image.mix(a[y * in.width + x], 0, 0.6f) : a[y * in.width + x]);
	}
}
