package com.teltetec.gallery.imageFilter;

/** The lower half (horizontal) or right half becomes a darkening, water-blue reflection of the other half. */
public class ReflectionFilter implements IImageFilter {
	private final boolean horizontal;

	public ReflectionFilter(boolean horizontal) {
		this.horizontal = horizontal;
	}

	@Override
	public Image process(Image in) {
		int w = in.width, h = in.height;
		return in.map((x, y, r, g, b) -> {
			float t = horizontal ? (y - h / 2f) / (h / 2f) : (x - w / 2f) / (w / 2f);
			if (t < 0) return Image.rgb(r, g, b);
			return Image.mix(horizontal ? in.get(x, h - 1 - y) : in.get(w - 1 - x, y), 0x0A1E32, 0.3f + 0.4f * t);
		});
	}
}
