package com.teltetec.gallery.imageFilter;

/** A raised grid: the top and left line of each cell lit by depth, the bottom and right line shaded. */
public class ThreeDGridFilter implements IImageFilter {
	private final int size, depth;

	public ThreeDGridFilter(int size, int depth) {
		this.size = size;
		this.depth = depth;
	}

	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> {
			int d = x % size == 0 || y % size == 0 ? depth : x % size == size - 1 || y % size == size - 1 ? -depth : 0;
			return Image.rgb(r + d, g + d, b + d);
		});
	}
}
