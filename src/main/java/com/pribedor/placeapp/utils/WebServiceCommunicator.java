/*
 * Runs one call on a background task: the constructor stores the control, flag, method and params
 * and makes this object the task's listener. doInBackground reads the service url and calls
 * SoapHttpApi, and the ApiListener callbacks relay to the web service listener tagged with the
 * control and flag.
 */
package com.pribedor.placeapp.utils;

import android.content.Context;

import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.BaseTask;
import com.pribedor.placeapp.controls.http.SoapHttpApi;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;

/**
 * Posts one SOAP call to the place web service ("ws_url") off the main thread. The listener hears
 * open, then done or error, on the main thread; nothing after cancel().
 */
public class WebServiceCommunicator extends BaseTask implements ApiListener {
	public enum WebServiceFlag {
		GET_EVENT_CATEGORY, GET_EVENT_LANGUAGE, GET_NEWS, GET_NEAR_ME
	}

	private final BaseWSControl mControl;
	private final WebServiceCommunicatorListener mWSListener;
	private final WebServiceFlag mFlag;
	private final String mMethod;
	private final String[] mParams;
	/**
	 * volatile so a cancel() from another thread is seen when the result is delivered.
	 */
	private volatile boolean mCancelled;

	/** params: name, value, name, value... */
	public WebServiceCommunicator(Context context, BaseWSControl control, WebServiceCommunicatorListener listener,
			WebServiceFlag flag, String method, String... params) {
		super(context, null);
		// The task reports to this object, which relays each callback to mWSListener.
		mListener = this;
		mControl = control;
		mWSListener = listener;
		mFlag = flag;
		mMethod = method;
		mParams = params;
	}

	public void cancel() {
		// Only stops delivery of done and error; the call already running goes on.
		mCancelled = true;
	}

	@Override
	protected Object doInBackground() throws Exception {
		// ws_url is read on every call, so a value saved by CRMConfigsHelper applies to the next
		// call.
		return new SoapHttpApi().call(ConfigsDataHelper.getInstance(mContext).getConfig("ws_url"), mMethod, mParams);
	}

	@Override
	public void onConnectionOpen(BaseTask task) {
		// Relayed even after cancel, unlike done and error.
		mWSListener.onConnectionOpen(mControl, mFlag);
	}

	@Override
	public void onConnectionSuccess(BaseTask task, Object output) {
		if (!mCancelled)
			mWSListener.onConnectionDone(mControl, mFlag, (String) output);
	}

	@Override
	public void onConnectionError(BaseTask task, Exception ex) {
		if (!mCancelled)
			mWSListener.onConnectionError(mControl, mFlag, ex.getMessage());
	}
}
