package com.teltetec.gallery.imageFilter;

/** Paints the border in the colour, fading into the picture over a sixth of its size. */
public class PaintBorderFilter implements IImageFilter {
	private final int color;

	public PaintBorderFilter(int color) {
		this.color = color;
	}

	@Override
	public Image process(Image in) {
		float m = Math.min(in.width, in.height) / 6f;
		return in.map((x, y, r, g, b) -> {
			int e = Math.min(Math.min(x, y), Math.min(in.width - 1 - x, in.height - 1 - y));
			return Image.mix(Image.rgb(r, g, b), color, Math.max(0, 1 - e / m));
		});
	}
}
