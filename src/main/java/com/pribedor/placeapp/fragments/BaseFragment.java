/*
 * Base fragment that, once the host activity is created, calls initComponents and then addListener
 * after the superclass work.
 */
package com.pribedor.placeapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

	protected abstract void initComponents();

	protected abstract void addListener();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initComponents runs first, so listeners added next can use what it set up.
		initComponents();
		addListener();
	}
}
