/*
 * Plain holder for imageName, path, a choce flag and uri_id.
 */
package com.teltetec.gallery.bean;

public class GridImage {
	public String imageName;
	public String path;
	public Boolean choce;
	public int uri_id;
}
