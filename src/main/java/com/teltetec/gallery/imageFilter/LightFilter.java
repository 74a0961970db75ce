package com.teltetec.gallery.imageFilter;

/** A round light on the middle of the picture. */
public class LightFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		float R = Math.min(in.width, in.height) / 2f;
		return in.map((x, y, r, g, b) -> {
			float t = Math.max(0, 1 - (float) Math.hypot(x - in.width / 2f, y - in.height / 2f) / R);
			int v = (int) (150 * t * t);
			return Image.rgb(r + v, g + v, b + v);
		});
	}
}
