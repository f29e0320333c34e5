/*
 * A SoapHttpApi subclass whose constructor takes a context it does not keep.
 */
package com.pribedor.placeapp.controls.http;

import android.content.Context;

public class CRMSoapHttpApi extends SoapHttpApi {

	public CRMSoapHttpApi(Context context) {
	}
}
