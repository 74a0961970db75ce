package com.teltetec.gallery.imageFilter;

/** A pattern for TexturerFilter: its value, 0..1, at x, y (the picture's longer side is 1). */
public interface ITextureGenerator {
	float get(float x, float y);
}
