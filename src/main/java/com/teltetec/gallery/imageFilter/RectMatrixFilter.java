package com.teltetec.gallery.imageFilter;

/** A lamp matrix: cells of 6 by 6 pixels, each a lit 4 by 4 square of the cell's colour on black. */
public class RectMatrixFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		int[] a = in.blocks(6);
		return in.map((x, y, r, g, b) -> x % 6 == 0 || y % 6 == 0 || x % 6 == 5 || y % 6 == 5 ? 0 : a[y * in.width + x]);
	}
}
