/*
 * Overlays the gradient on each pixel, sampled by the pixel's offset from the centre projected on
 * the direction set by angle.
 */
package com.teltetec.gallery.imageFilter;

/** Overlays a gradient running down the picture, turned by angle degrees. */
public class SceneFilter implements IImageFilter {
	private final int angle;
	private final Gradient gradient;

	public SceneFilter(int angle, Gradient gradient) {
		this.angle = angle;
		this.gradient = gradient;
	}

	@Override
	public Image process(Image in) {
		float s = (float) Math.sin(Math.toRadians(angle)), c = (float) Math.cos(Math.toRadians(angle));
		// len is the picture's half extent along that direction, so positions run from 0 to 1; at
		// angle 0, s is 0 and c is 1, so len is h and the position is y / height.
		float w = in.width / 2f, h = in.height / 2f, len = Math.abs(w * s) + Math.abs(h * c);
		return in.map((x, y, r, g, b) -> Image.overlay(Image.rgb(r, g, b), gradient.get(((x - w) * s + (y - h) * c) / len / 2 + 0.5f)));
	}
}
