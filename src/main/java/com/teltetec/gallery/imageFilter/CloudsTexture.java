package com.teltetec.gallery.imageFilter;

/** Soft clouds. */
public class CloudsTexture implements ITextureGenerator {
	@Override
	public float get(float x, float y) {
		return Image.fbm(x * 8, y * 8, 5);
	}
}
