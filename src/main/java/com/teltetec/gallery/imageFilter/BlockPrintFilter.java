package com.teltetec.gallery.imageFilter;

/** A block print: dark ink on the dark parts and the edges, paper elsewhere. */
public class BlockPrintFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> Image.lum(r, g, b) < 100 || in.edge(x, y) > 50 ? 0x201810 : 0xF0E6D2);
	}
}
