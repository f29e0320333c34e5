/*
 * Callbacks of one web service call; each gets the control and flag the call was started with, so
 * one listener can serve several calls.
 */
package com.pribedor.placeapp.listeners;

import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

public interface WebServiceCommunicatorListener {
	void onConnectionOpen(BaseWSControl wsControl, WebServiceFlag flag);

	void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag, String error);

	void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag, String response);
}
