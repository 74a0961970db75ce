package com.teltetec.gallery.imageFilter;

/** Neon: the edges glow in their own colours on black. */
public class NeonFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> Image.mul(r + 60, g + 60, b + 60, in.edge(x, y) / 64f));
	}
}
