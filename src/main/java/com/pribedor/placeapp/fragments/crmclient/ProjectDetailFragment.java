/*
 * Shows one client project in its own fragment. newInstance stores the project in a field, and
 * onCreateView inflates the project row layout and fills it through the project adapter's static
 * bind, so a list row and this page look the same.
 */
package com.pribedor.placeapp.fragments.crmclient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.placeapp.adapters.crmclient.CRMClientProjectAdapter;
import com.pribedor.placeapp.objects.crmclient.Project;
import com.sikiwis.allianzcie.R;

/**
 * One of the client's projects: its name and begin date.
 */
public class ProjectDetailFragment extends Fragment {
	/**
	 * onCreateView reads this, so the fragment must be created through newInstance with a project
	 * before it is shown.
	 */
	private Project mProject;

	public static ProjectDetailFragment newInstance(Project project) {
		ProjectDetailFragment fragment = new ProjectDetailFragment();
		fragment.mProject = project;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.item_crm_client_project, container, false);
		CRMClientProjectAdapter.bind(v, mProject);
		return v;
	}
}
