package com.pribedor.placeapp.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.pribedor.placeapp.activities.base.BaseActivity;
import com.sikiwis.allianzcie.R;

/**
 * Stand-in for the app's map screen: a map renderer is not rebuilt here, so it only shows the
 * "title" and "address" extras it is given.
 */
public class MapDirectionFragmentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_direction);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.tv_address)).setText(getIntent().getStringExtra("address"));
	}
}
