/*
 * Drives CRM staff sign-in and data update from an activity. It acts as listener of the LoginTask
 * it starts and as callback of UpdateDataDialog: a stored user id skips sign-in, a successful
 * login saves the user and opens the update dialog, and each outcome ends in an alert on the
 * activity.
 */
package com.pribedor.placeapp.dialogs.crm;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.BaseTask;
import com.pribedor.placeapp.controls.ws.crm.LoginTask;
import com.pribedor.placeapp.dialogs.LoadingDialog;
import com.pribedor.placeapp.utils.SharedPreferenceHelper;
import com.pribedor.placeapp.utils.TranslationsDataHelper;
import com.sikiwis.allianzcie.R;

/**
 * The CRM staff sync: opens UpdateDataDialog for the stored staff user, else first asks for an
 * email and password and signs in. Tells the user how the sync ended.
 */
public class StaffLoginDialog implements ApiListener, UpdateDataDialog.CRMUpdateDataCallback {
	private final BaseActivity mActivity;
	/**
	 * Created in onConnectionOpen and dismissed on success or error, so those callbacks rely on
	 * onConnectionOpen having run first.
	 */
	private LoadingDialog mLoading;

	public StaffLoginDialog(BaseActivity activity) {
		mActivity = activity;
	}

	public void show() {
		// A stored user id opens the update dialog directly, with no sign-in form.
		if (SharedPreferenceHelper.getInstance(mActivity).getCRMUserId() != null) {
			new UpdateDataDialog(mActivity, this).show();
			return;
		}
		// Inflated without a parent, as the AlertDialog takes the view through setView.
		final View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_crm_login, null);
		// The fields are read when Connect is pressed, not when the form opens; Cancel only closes
		// the form.
		new AlertDialog.Builder(mActivity).setView(view)
				.setPositiveButton(translation("connect", "Connect"), (dialog, which) -> new LoginTask(mActivity, this,
						((EditText) view.findViewById(R.id.edt_email)).getText().toString(),
						((EditText) view.findViewById(R.id.edt_password)).getText().toString()).execute())
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Looks up key, passing defaultValue along as the fallback text.
	 */
	private String translation(String key, String defaultValue) {
		return TranslationsDataHelper.getInstance(mActivity).getTranslation(key, defaultValue).getValue();
	}

	@Override
	public void onConnectionOpen(BaseTask task) {
		mLoading = new LoadingDialog(mActivity);
		mLoading.show();
	}

	@Override
	public void onConnectionSuccess(BaseTask task, Object output) {
		mLoading.dismiss();
		// The user is saved before the update dialog opens; the cast fails if the task returns
		// another type.
		SharedPreferenceHelper.getInstance(mActivity).saveCRMUser((LoginTask.CRMLoginOutput) output);
		new UpdateDataDialog(mActivity, this).show();
	}

	@Override
	public void onConnectionError(BaseTask task, Exception ex) {
		mLoading.dismiss();
		// The exception message is shown as it is, and may be null.
		mActivity.showAlert(ex.getMessage());
	}

	@Override
	public void onCompleted(long nextTimeToUpdateData) {
		// Both update outcomes end in a translated alert; the error one appends the exception
		// message after a colon.
		mActivity.showAlert(translation("crm_update_done", "CRM data updated"));
	}

	@Override
	public void onError(Exception ex) {
		mActivity.showAlert(translation("crm_update_error", "CRM update failed") + ": " + ex.getMessage());
	}
}
