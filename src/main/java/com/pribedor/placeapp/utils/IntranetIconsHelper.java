package com.pribedor.placeapp.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Icons are loaded through the image loader; clear() drops those held in memory.
 */
public class IntranetIconsHelper {

	public static void clear() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}
