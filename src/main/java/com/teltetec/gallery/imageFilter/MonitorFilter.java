package com.teltetec.gallery.imageFilter;

/** A monitor: bluish picture with every other line dimmed. */
public class MonitorFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> {
			int d = y % 2 + 1;
			return Image.rgb(r * 4 / 5 / d, g / d, (b + 40) / d);
		});
	}
}
