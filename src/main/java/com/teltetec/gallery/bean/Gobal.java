/*
 * Shared values: a non-final temp folder name used by saveBitmaptoJpeg, plus three fixed quality
 * numbers.
 */
package com.teltetec.gallery.bean;

public class Gobal {
	public static String TempFileName= "image_temp";
	
	public static final int OriginalQulity = 100;
	public static final int HighQulity = 75;
	public static final int RowQulity = 55;
}
