/*
 * Hands Image.matrix the nine coefficients of a three-by-three colour matrix.
 */
package com.teltetec.gallery.imageFilter;

/** Sepia brown tones. */
public class SepiaFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.matrix(.393f, .769f, .189f, .349f, .686f, .168f, .272f, .534f, .131f);
	}
}
