/*
 * Passes each pixel's channels to Image.saturate with a fixed factor of 1.8.
 */
package com.teltetec.gallery.imageFilter;

/** Stronger colours. */
public class SaturationModifyFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> Image.saturate(r, g, b, 1.8f));
	}
}
