/*
 * Plain holder for imageSize, Path and images, with no behavior.
 */
package com.teltetec.gallery.bean;

public class FolderInfo {
public int imageSize;
public String Path;
public String images;

}
