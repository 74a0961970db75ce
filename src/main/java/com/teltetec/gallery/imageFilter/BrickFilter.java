package com.teltetec.gallery.imageFilter;

/** A brick wall over the picture: bricks of 24 by 12 pixels in offset rows, light joints. */
public class BrickFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> {
			int row = y / 12, bx = x + row % 2 * 12, c = Image.rgb(r, g, b);
			if (y % 12 < 2 || bx % 24 < 2) return Image.mix(c, 0xC8C8BE, 0.7f);
			float f = 0.8f + 0.2f * (Image.hash(bx / 24, row) & 255) / 255f;
			c = Image.mix(c, 0xB04A30, 0.25f);
			return Image.mul(c >> 16 & 255, c >> 8 & 255, c & 255, f);
		});
	}
}
