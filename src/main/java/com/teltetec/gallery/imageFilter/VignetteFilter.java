/*
 * Scales each pixel by the factor Image.shade returns for its position, with 0.8 as the argument.
 */
package com.teltetec.gallery.imageFilter;

/** Dark corners. */
public class VignetteFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> Image.mul(r, g, b, in.shade(x, y, 0.8f)));
	}
}
