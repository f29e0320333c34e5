/*
 * Fragment that lists the news of one article from the web service. When the activity is created
 * it builds a GetNewsWSControl with itself as listener and requests the article set in config in
 * the session language; the callbacks show a progress bar, then the list or a no-data label. The
 * request is cancelled when the view is destroyed.
 */
package com.pribedor.placeapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pribedor.placeapp.adapters.NewsAdapter;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.GetNewsWSControl;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.News;
import com.pribedor.placeapp.utils.ConfigsDataHelper;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;
import com.sikiwis.allianzcie.R;

import java.util.List;

/** The place web service's news for the app's article in the session language. */
public class NewsFragment extends BaseFragment implements WebServiceCommunicatorListener {
	private GetNewsWSControl mWSGetNews;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// fragment_list must hold the list, the ln_progressbar view and the tv_nodata label that
		// the callbacks look up.
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		mWSGetNews = new GetNewsWSControl(getActivity(), this);
		// "0" is passed as the default for the articleid config and "fr" for the language; a
		// non-numeric config value makes Long.parseLong throw here.
		mWSGetNews.getNews(Long.parseLong(ConfigsDataHelper.getInstance(getActivity()).getConfig("articleid", "0")),
				new SessionManager(getActivity()).getLanguage("fr"));
	}

	@Override
	protected void addListener() {
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceFlag flag) {
		// The callbacks use getView(), so they must arrive between onCreateView and onDestroyView.
		getView().findViewById(R.id.ln_progressbar).setVisibility(View.VISIBLE);
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag, String error) {
		// The error text is not shown; the user sees only the no-data label.
		getView().findViewById(R.id.ln_progressbar).setVisibility(View.GONE);
		getView().findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag, String response) {
		// The response is parsed by the same control that sent the request.
		List<News> news = mWSGetNews.parseNews(response);
		getView().findViewById(R.id.ln_progressbar).setVisibility(View.GONE);
		// The label shows when no news came back, e.g. an empty reply, and hides otherwise.
		getView().findViewById(R.id.tv_nodata).setVisibility(news.isEmpty() ? View.VISIBLE : View.GONE);
		((ListView) getView().findViewById(R.id.list)).setAdapter(new NewsAdapter(getActivity(), news));
	}

	@Override
	public void onDestroyView() {
		// The request is cancelled before the view is torn down.
		mWSGetNews.cancel();
		super.onDestroyView();
	}
}
