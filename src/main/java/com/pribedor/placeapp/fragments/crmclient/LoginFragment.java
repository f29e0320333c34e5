/*
 * Logs the CRM client in. initComponents binds the views and replaces the button text and field
 * hints with translations, falling back to the layout's own text; addListener then wires the
 * connect button and the forgot-password link. Connect starts a LoginTask, and its ApiListener
 * callbacks show and dismiss a loading dialog. A successful login stores the returned UserInfo and
 * replaces the page with HomeFragment.newInstance(true), so the home screen skips its own verify
 * call. A result from any other task is saved as CRM configuration and, when isLoggingIn is true,
 * is followed by a login request.
 */
package com.pribedor.placeapp.fragments.crmclient;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pribedor.placeapp.activities.base.BaseFragmentActivity;
import com.pribedor.placeapp.activities.crmclient.ForgotPasswordActivity;
import com.pribedor.placeapp.application.IApplication;
import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.BaseTask;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.ws.crm.client.LoginTask;
import com.pribedor.placeapp.dialogs.LoadingDialog;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.objects.crmclient.UserInfo;
import com.pribedor.placeapp.utils.CRMClientConfigsHelper;
import com.pribedor.placeapp.utils.CRMConfigsHelper;
import com.pribedor.placeapp.utils.ConfigsDataHelper;
import com.pribedor.placeapp.utils.IntranetIconsHelper;
import com.pribedor.placeapp.utils.TranslationsDataHelper;
import com.sikiwis.allianzcie.R;

import java.util.Map;

public class LoginFragment extends BaseFragment implements View.OnClickListener,
        ApiListener {

    private Button mBtnLogin;
    private TextView mTvForgotPassword;
    private EditText mEdtEmail, mEdtPassword;
    private LoadingDialog mDialog;
    private TranslationsDataHelper mTATranslations;
    private ConfigsDataHelper mTAConfigs;
    private SessionManager mSessionManager;
    /**
     * Read only in onConnectionSuccess, where it decides whether a non-login result is followed by
     * a login request.
     */
    private boolean isLoggingIn = false;

    @SuppressLint("NewApi")
    @Override
    protected void initComponents() {
        IntranetIconsHelper.clear();
        mTATranslations = TranslationsDataHelper
                .getInstance(IApplication.getInstance());
        mTAConfigs = ConfigsDataHelper
                .getInstance(IApplication.getInstance());
        mSessionManager = new SessionManager(IApplication.getInstance());

        mBtnLogin = (Button) this.getView().findViewById(R.id.btn_connect);
        mEdtEmail = (EditText) this.getView()
                .findViewById(R.id.edt_email);
        mEdtPassword = (EditText) this.getView().findViewById(R.id.edt_password);
        mTvForgotPassword = (TextView) this.getView().findViewById(R.id.tv_forgot_password);

        // getTranslation takes the current layout text as its default, so a missing key leaves the
        // button as the layout shows it; the forgot-password link falls back to the literal
        // "Password lost" instead.
        mBtnLogin.setText(mTATranslations
                .getTranslation("connect", mBtnLogin.getText().toString())
                .getValue());
        mTvForgotPassword.setText(mTATranslations
                .getTranslation("password_lost", "Password lost").getValue());
        // Calls toString() on the layout hints, so both fields must define a hint in
        // fragment_crm_login.
        mEdtEmail.setHint(mTATranslations.getTranslation("your_email",
                mEdtEmail.getHint().toString()).getValue());
        mEdtPassword.setHint(mTATranslations.getTranslation("your_pwd",
                mEdtPassword.getHint().toString()).getValue());

        mDialog = new LoadingDialog(getActivity());
        // Cannot be cancelled, so only onConnectionSuccess or onConnectionError removes it.
        mDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_login, container, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_connect: {
                // Only the email is trimmed; the password is sent exactly as typed, so leading or
                // trailing spaces in it stay.
                new LoginTask(getActivity(), this, mEdtEmail.getText().toString().trim(), mEdtPassword.getText().toString()).execute();
                break;
            }
            case R.id.tv_forgot_password: {
                startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
                break;
            }
            default:
                break;
        }

    }

    public boolean validateEmail(EditText edt) {
        return Patterns.EMAIL_ADDRESS.matcher(edt.getText().toString())
                .matches();
    }

    @Override
    protected void addListener() {
        // Must run after initComponents, since both views are null until it has assigned them.
        mBtnLogin.setOnClickListener(this);
        mTvForgotPassword.setOnClickListener(this);
    }


    @Override
    public void onConnectionOpen(BaseTask task) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object data) {
        mDialog.dismiss();
        if(task instanceof LoginTask)
        {
            // The user info is saved before the page changes, and HomeFragment gets true so it
            // does not verify again immediately.
            UserInfo result = (UserInfo) data;
            CRMClientConfigsHelper.getInstance().saveUserInfo(result);
            ((BaseFragmentActivity) getActivity()).setNewPage(HomeFragment.newInstance(true));
        }
        else
        {
            // Any other task's result is taken as a raw Map of CRM settings.
            CRMConfigsHelper.getInstance(IApplication.getInstance()).saveData((Map) data);
            if(isLoggingIn)
            {
                // The email and password are read again at this point, so any edits made while the
                // earlier request ran are what gets sent.
                new LoginTask(getActivity(), this, mEdtEmail.getText().toString().trim(), mEdtPassword.getText().toString()).execute();
            }
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception exception) {
        mDialog.dismiss();
        // A login failure shows the task's own exception message, while any other failure shows
        // the generic network error.
        if(task instanceof LoginTask)
        {
            ((BaseFragmentActivity) getActivity()).showAlert(exception.getMessage());
        }
        else
        {
            ((BaseFragmentActivity) getActivity()).showNetworkError();
        }
    }
}
