package com.teltetec.gallery.imageFilter;

/** Lomo: strong contrast and colour, dark corners. */
public class LomoFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> {
			float f = in.shade(x, y, 0.8f);
			return Image.saturate((int) ((r * 1.3f - 38) * f), (int) ((g * 1.3f - 38) * f), (int) ((b * 1.3f - 38) * f), 1.4f);
		});
	}
}
