package com.teltetec.gallery.imageFilter;

/** A comic: flat, strong colours in four levels and black ink on the edges. */
public class ComicFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> in.edge(x, y) > 40 ? 0 : (Image.saturate(r, g, b, 1.5f) >> 6 & 0x030303) * 85);
	}
}
