/*
 * Fragment that lists places from the near-me web service. When the activity is created it builds
 * a GetNearMeWSControl with itself as listener and starts the request with the current location;
 * the callbacks show a progress bar, then the list or a no-data label. The request is cancelled
 * when the view is destroyed.
 */
package com.pribedor.placeapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pribedor.placeapp.adapters.NearMeAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.GetNearMeWSControl;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.MyContact;
import com.pribedor.placeapp.utils.Utils;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;
import com.sikiwis.allianzcie.R;

import java.util.List;

/** The places near the current position, nearest first; all of them when no position is known. */
public class NearMeFragment extends BaseFragment implements WebServiceCommunicatorListener {
	private GetNearMeWSControl mWSGetNearMe;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// fragment_list must hold the list, the ln_progressbar view and the tv_nodata label that
		// the callbacks look up.
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		mWSGetNearMe = new GetNearMeWSControl(getActivity(), this);
		// A null location sends the request without coordinates.
		mWSGetNearMe.getNearMe(Utils.getCurrentLocation(getActivity()));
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
		List<MyContact> contacts = mWSGetNearMe.parseNearMe(response);
		getView().findViewById(R.id.ln_progressbar).setVisibility(View.GONE);
		// The label shows for zero places, e.g. an empty reply, and hides otherwise.
		getView().findViewById(R.id.tv_nodata).setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
		((ListView) getView().findViewById(R.id.list)).setAdapter(new NearMeAdapter(getActivity(), contacts, true));
	}

	@Override
	public void onDestroyView() {
		// The request is cancelled before the view is torn down.
		mWSGetNearMe.cancel();
		super.onDestroyView();
	}
}
