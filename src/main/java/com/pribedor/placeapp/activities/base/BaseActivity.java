/*
 * Base activity that gives subclasses fragment pushing with a back stack, alert dialogs (including
 * a translated network error) and a right-hand navigation button. The two button methods require
 * the current content view to contain btn_nav_right.
 */
package com.pribedor.placeapp.activities.base;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.pribedor.placeapp.utils.TranslationsDataHelper;
import com.sikiwis.allianzcie.R;

public class BaseActivity extends AppCompatActivity {

	/**
	 * Unlike setNewPage, this records the transaction on the back stack, so Back brings back the
	 * replaced fragment. Passing 0 for all four animations shows none.
	 */
	public void addFragment(Fragment fragment, int containerId, int enter, int exit, int popEnter, int popExit) {
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(enter, exit, popEnter, popExit)
				.replace(containerId, fragment)
				.addToBackStack(null)
				.commit();
	}

	public void showNetworkError() {
		// "Connection error" is passed along with the key "error_network" as the default text.
		showAlert(TranslationsDataHelper.getInstance(this)
				.getTranslation("error_network", "Connection error").getValue());
	}

	public void showAlert(String message) {
		new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public void showNavBtnRight(String text, int drawableId, View.OnClickListener listener) {
		// If the layout has no btn_nav_right, findViewById returns null and the next line throws.
		Button button = (Button) findViewById(R.id.btn_nav_right);
		button.setText(text);
		// The icon goes on the left of the text, and 0 shows no icon.
		button.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}

	public void hideNavBtnRight() {
		findViewById(R.id.btn_nav_right).setVisibility(View.GONE);
	}
}
