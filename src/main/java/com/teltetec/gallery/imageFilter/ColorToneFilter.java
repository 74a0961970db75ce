package com.teltetec.gallery.imageFilter;

/** Tones the picture in one colour (shadows to black, highlights to white); strength 255 is full. */
public class ColorToneFilter implements IImageFilter {
	private final int color, strength;

	public ColorToneFilter(int color, int strength) {
		this.color = color;
		this.strength = strength;
	}

	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> {
			int l = Image.lum(r, g, b);
			return Image.mix(Image.rgb(r, g, b), Image.rgb(tone(l, color >> 16 & 255), tone(l, color >> 8 & 255), tone(l, color & 255)), strength / 255f);
		});
	}

	private static int tone(int l, int c) {
		return l < 128 ? c * l / 128 : c + (255 - c) * (l - 128) / 127;
	}
}
