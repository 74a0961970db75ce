package com.teltetec.gallery.imageFilter;

public interface IImageFilter {
	Image process(Image imageIn);
}
