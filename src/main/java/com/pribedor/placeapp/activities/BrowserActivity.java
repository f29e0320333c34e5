package com.pribedor.placeapp.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.pribedor.placeapp.activities.base.BaseActivity;

/** Loads the "_url" extra in a WebView, titled with the "_title" extra. */
public class BrowserActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		setTitle(getIntent().getStringExtra("_title"));
		webView.loadUrl(getIntent().getStringExtra("_url"));
	}
}
