/*
 * A web-service control whose running request can be cancelled.
 */
package com.pribedor.placeapp.controls.ws;

public interface BaseWSControl {
	void cancel();
}
