package com.teltetec.gallery.imageFilter;

/** Night vision: amplified brightness in green, dark corners. */
public class NightVisionFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> {
			int l = Image.lum(r, g, b) * 3 / 2;
			return Image.mul(l / 5, l, l / 5, in.shade(x, y, 0.7f));
		});
	}
}
