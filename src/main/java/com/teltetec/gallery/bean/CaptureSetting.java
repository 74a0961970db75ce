/*
 * Holds an int sticker, int Width and Height, and float Rocation, PosX and PosY.
 */
package com.teltetec.gallery.bean;

public class CaptureSetting {
	public int sticker;
	public int Width;
	public int Height;
	
	public float Rocation;
	public float PosX;
	public float PosY;
	
}
