/*
 * Application subclass whose startup only runs the default behaviour.
 */
package com.teltetec.gallery;

import android.app.Application;

public class GalleryApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
	}
}
