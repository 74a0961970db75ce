package com.teltetec.gallery.imageFilter;

/** Frosted glass: each pixel comes from a neighbour up to four pixels away, picked by its hash. */
public class CleanGlassFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.warp((x, y, p) -> {
			int h = Image.hash(x, y);
			p[0] = x + (h & 7) - 4;
			p[1] = y + (h >> 3 & 7) - 4;
		});
	}
}
