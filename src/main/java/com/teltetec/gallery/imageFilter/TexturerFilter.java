package com.teltetec.gallery.imageFilter;

/** Prints a texture on the picture: keep is the part always kept, depth the texture's strength. */
public class TexturerFilter implements IImageFilter {
	private final ITextureGenerator texture;
	private final float depth, keep;

	public TexturerFilter(ITextureGenerator texture, float depth, float keep) {
		this.texture = texture;
		this.depth = depth;
		this.keep = keep;
	}

	@Override
	public Image process(Image in) {
		float s = Math.max(in.width, in.height);
		return in.map((x, y, r, g, b) -> Image.mul(r, g, b, keep + depth * (texture.get(x / s, y / s) - 0.5f)));
	}
}
