/*
 * Base for API clients, holding the caller's context and server domain.
 */
package com.pribedor.placeapp.controls;

import android.content.Context;

public class BaseApi {
	protected Context mContext;
	protected String mDomain;

	public BaseApi(Context context, String domain) {
		mContext = context;
		mDomain = domain;
	}
}
