package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.controls.http.SoapHttpApi;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.utils.WebServiceCommunicator;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A call to the place web service: the request runs through a WebServiceCommunicator that reports
 * to the listener.
 */
public class BaseWSControlImpl implements BaseWSControl {
	/** The server's dates: SOAP dateTimes in local time, such as 2026-03-12T15:00:00. */
	public static final String SOAP_DATE = "yyyy-MM-dd'T'HH:mm:ss";

	private final Context mContext;
	private final WebServiceCommunicatorListener mListener;
	private WebServiceCommunicator mCommunicator;

	public BaseWSControlImpl(Context context, WebServiceCommunicatorListener listener) {
		mContext = context;
		mListener = listener;
	}

	/** params: name, value, name, value... */
	protected void call(WebServiceFlag flag, String method, String... params) {
		mCommunicator = new WebServiceCommunicator(mContext, this, mListener, flag, method, params);
		mCommunicator.execute();
	}

	@Override
	public void cancel() {
		if (mCommunicator != null)
			mCommunicator.cancel();
	}

	/** Each result element of the answer as its children's names and texts; none when unreadable. */
	protected static List<Map<String, String>> parseResults(String response) {
		List<Map<String, String>> rows = new ArrayList<>();
		try {
			NodeList results = SoapHttpApi.getDomElement(response).getElementsByTagName("result");
			for (int i = 0; i < results.getLength(); i++) {
				Map<String, String> row = new HashMap<>();
				for (Node node = results.item(i).getFirstChild(); node != null; node = node.getNextSibling())
					row.put(node.getNodeName(), node.getTextContent());
				rows.add(row);
			}
		} catch (Exception e) {
			rows.clear();
		}
		return rows;
	}

	/** The SOAP_DATE text's time; 0 when the text is not one. */
	public static long getSOAPDateLong(String date) {
		try {
			return new SimpleDateFormat(SOAP_DATE, Locale.US).parse(date).getTime();
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}
}
