/*
 * Mixes each pixel half and half with itself overlaid by a rainbow colour. The colour is sampled
 * from a six-stop gradient at the pixel's position along the diagonal.
 */
package com.teltetec.gallery.imageFilter;

/** A rainbow laid diagonally over the picture. */
public class RainBowFilter implements IImageFilter {
	private static final Gradient RAINBOW = new Gradient(0xFF0000, 0xFF8000, 0xFFFF00, 0x00FF00, 0x0000FF, 0x8000FF);

	@Override
	public Image process(Image in) {
		// Width plus height, so (x + y) / s stays below 1: in a 100 by 50 picture the bottom-right
		// pixel samples 148 / 150.
		float s = in.width + in.height;
		return in.map((x, y, r, g, b) -> {
			int c = Image.rgb(r, g, b);
			return Image.mix(c, Image.overlay(c, RAINBOW.get((x + y) / s)), 0.5f);
		});
	}
}
