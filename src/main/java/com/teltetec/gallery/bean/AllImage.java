/*
 * Plain data holder with public fields and no behavior.
 */
package com.teltetec.gallery.bean;

public class AllImage {
	public int _id;
	public String image;
	public String data;
	public String imageName;
	public String name;
	public Boolean choce;
	
}
