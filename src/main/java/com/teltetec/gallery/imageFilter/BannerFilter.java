package com.teltetec.gallery.imageFilter;

/** A folded banner: count strips across (horizontal) or down, light in their middle and dark at their folds. */
public class BannerFilter implements IImageFilter {
	private final int count;
	private final boolean horizontal;

	public BannerFilter(int count, boolean horizontal) {
		this.count = count;
		this.horizontal = horizontal;
	}

	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> {
			float t = (horizontal ? y * count / (float) in.height : x * count / (float) in.width) % 1;
			return Image.mul(r, g, b, 0.5f + 0.7f * (float) Math.sin(Math.PI * t));
		});
	}
}
