package com.teltetec.gallery.imageFilter;

/** Mirrors the left half onto the right (horizontal) or the top half onto the bottom. */
public class MirrorFilter implements IImageFilter {
	private final boolean horizontal;

	public MirrorFilter(boolean horizontal) {
		this.horizontal = horizontal;
	}

	@Override
	public Image process(Image in) {
		int w = in.width, h = in.height;
		return in.warp((x, y, p) -> {
			p[0] = horizontal && x >= w / 2 ? w - 1 - x : x;
			p[1] = !horizontal && y >= h / 2 ? h - 1 - y : y;
		});
	}
}
