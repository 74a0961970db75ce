/*
 * Keeps red and scales green by 215/255 and blue by 170/255, with integer division.
 */
package com.teltetec.gallery.imageFilter;

/** A warm tint. */
public class TintFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> Image.rgb(r, g * 215 / 255, b * 170 / 255));
	}
}
