/*
 * Blurs the picture once, then screens each channel with its blurred channel after contrast and
 * brightness are applied to the blurred value.
 */
package com.teltetec.gallery.imageFilter;

/** Screens a blur of the given radius, brightened and contrasted, over the picture. */
public class SoftGlowFilter implements IImageFilter {
	private final int radius;
	private final float brightness, contrast;

	public SoftGlowFilter(int radius, float brightness, float contrast) {
		this.radius = radius;
		this.brightness = brightness;
		this.contrast = contrast;
	}

	@Override
	public Image process(Image in) {
		int[] glow = in.blur(radius);
		return in.map((x, y, r, g, b) -> {
			int c = glow[y * in.width + x];
			return Image.rgb(screen(r, c >> 16 & 255), screen(g, c >> 8 & 255), screen(b, c & 255));
		});
	}

	/**
	 * Contrast stretches the glow about 128 and brightness scales it (0.5 is neutral), then screen
	 * gives 255 - (255 - v)(255 - g) / 255; v 100 with g 128 gives 178.
	 */
	private int screen(int v, int glow) {
		int g = Image.clamp((int) (((glow - 128) * (1 + contrast) + 128) * (0.5f + brightness)));
		return 255 - (255 - v) * (255 - g) / 255;
	}
}
