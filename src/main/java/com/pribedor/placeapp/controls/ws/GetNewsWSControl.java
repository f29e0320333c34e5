/*
 * Requests the news of one article in one language under the GET_NEWS flag, and parses the reply
 * into News objects in the service's row order.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.News;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetNewsWSControl extends BaseWSControlImpl {

	public GetNewsWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	/**
	 * The article id travels as its decimal string, e.g. 12 becomes "12"; the language is sent
	 * unchanged.
	 */
	public void getNews(long articleId, String language) {
		call(WebServiceFlag.GET_NEWS, "GetNews", "articleid", String.valueOf(articleId), "language", language);
	}

	/**
	 * Each row becomes one News; its date text is turned into a long by getSOAPDateLong before the
	 * object is built.
	 */
	public List<News> parseNews(String response) {
		List<News> news = new ArrayList<>();
		for (Map<String, String> row : parseResults(response))
			news.add(new News(row.get("id"), row.get("title"), row.get("photo"), getSOAPDateLong(row.get("date")),
					row.get("textpublish")));
		return news;
	}
}
