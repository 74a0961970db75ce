package com.teltetec.gallery.imageFilter;

/** The picture as on a video screen: lit colour stripes, cells or dots of the chosen pattern. */
public class VideoFilter implements IImageFilter {
	public enum VIDEO_TYPE { VIDEO_STAGGERED, VIDEO_TRIPED, VIDEO_3X3, VIDEO_DOTS }

	private final VIDEO_TYPE type;

	public VideoFilter(VIDEO_TYPE type) {
		this.type = type;
	}

	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> {
			// lit channel: 0 red, 1 green, 2 blue, 3 all; the others keep a quarter, the gaps a third of all
			int k = type == VIDEO_TYPE.VIDEO_DOTS ? 3 : type == VIDEO_TYPE.VIDEO_STAGGERED ? (x + y / 2 % 2 * 2) % 3 : x % 3;
			boolean gap = type == VIDEO_TYPE.VIDEO_3X3 ? y % 3 == 2 : type == VIDEO_TYPE.VIDEO_DOTS && (x % 3 == 2 || y % 3 == 2);
			int d = gap ? 3 : 1;
			return Image.rgb((k == 0 || k == 3 ? r : r / 4) / d, (k == 1 || k == 3 ? g : g / 4) / d, (k >= 2 ? b : b / 4) / d);
		});
	}
}
