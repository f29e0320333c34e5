/*
 * Callbacks for a BaseTask run: open first, then either success or error.
 */
package com.pribedor.placeapp.controls;

public interface ApiListener {
	void onConnectionOpen(BaseTask task);

	void onConnectionSuccess(BaseTask task, Object output);

	void onConnectionError(BaseTask task, Exception ex);
}
