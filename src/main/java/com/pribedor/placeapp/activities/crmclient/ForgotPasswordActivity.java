/*
 * Sends the typed email and the stored language (default "fr") to the CRM at the "crm_url" config
 * inside a BaseTask, and reports the answer in an alert. The activity is its own task listener:
 * the loading dialog shows when the task opens and is dismissed on success or on error.
 */
package com.pribedor.placeapp.activities.crmclient;

import android.os.Bundle;
import android.widget.EditText;

import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.BaseTask;
import com.pribedor.placeapp.controls.CRMApi;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.dialogs.LoadingDialog;
import com.pribedor.placeapp.utils.ConfigsDataHelper;
import com.pribedor.placeapp.utils.TranslationsDataHelper;
import com.sikiwis.allianzcie.R;

/**
 * Asks the CRM to mail a client's password to the email typed.
 */
public class ForgotPasswordActivity extends BaseActivity implements ApiListener {
	private LoadingDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_forgot_password);
		mDialog = new LoadingDialog(this);
		// Each tap starts a new task. The email is read at tap time and sent as typed, even if it
		// is empty.
		findViewById(R.id.btn_send).setOnClickListener(v -> {
			final String email = ((EditText) findViewById(R.id.edt_email)).getText().toString();
			new BaseTask(this, this) {
				@Override
				protected Object doInBackground() throws Exception {
					return new CRMApi(mContext, ConfigsDataHelper.getInstance(mContext).getConfig("crm_url"))
							.forgotPasswordClient(email, new SessionManager(mContext).getLanguage("fr"));
				}
			}.execute();
		});
	}

	@Override
	public void onConnectionOpen(BaseTask task) {
		mDialog.show();
	}

	@Override
	public void onConnectionSuccess(BaseTask task, Object output) {
		mDialog.dismiss();
		TranslationsDataHelper translations = TranslationsDataHelper.getInstance(this);
		// The output must be a non-null Boolean from forgotPasswordClient: true shows the "sent"
		// text and false shows the unknown-email text. A null output throws when it is unboxed.
		showAlert((Boolean) output ? translations.getTranslation("password_sent", "Your password has been sent by mail").getValue()
				: translations.getTranslation("password_unknown_email", "No account has this email").getValue());
	}

	@Override
	public void onConnectionError(BaseTask task, Exception ex) {
		// Every exception from the task, whatever its kind, is shown as the same network error.
		mDialog.dismiss();
		showNetworkError();
	}
}
