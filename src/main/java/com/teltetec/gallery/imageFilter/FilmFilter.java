package com.teltetec.gallery.imageFilter;

/** A film strip: dark bands (opacity percent) at the top and bottom with light sprocket holes. */
public class FilmFilter implements IImageFilter {
	private final int opacity;

	public FilmFilter(int opacity) {
		this.opacity = opacity;
	}

	@Override
	public Image process(Image in) {
		int band = in.height / 8, hole = band / 2, pitch = hole * 2;
		return in.map((x, y, r, g, b) -> {
			int d = Math.min(y, in.height - 1 - y);
			if (d >= band) return Image.rgb(r, g, b);
			boolean inHole = d >= band / 4 && d < band / 4 + hole && x % pitch >= hole / 2 && x % pitch < hole / 2 + hole;
			return Image.mix(Image.rgb(r, g, b), inHole ? 0xE0E0E0 : 0x101010, opacity / 100f);
		});
	}
}
