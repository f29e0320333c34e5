/*
 * Keeps a static reference to the running Application and sets up the image loader with default
 * settings when the process starts.
 */
package com.pribedor.placeapp.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class IApplication extends Application {
	private static IApplication mInstance;

	public static IApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		mInstance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
