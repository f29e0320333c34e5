/*
 * Shows the CRM client's projects in a vertical list, first from the local project table and then,
 * unless the fragment was built with doNotVerify set, from the result of a VerifyTask. The task
 * reports back through the ApiListener callbacks: opening shows a loading dialog that cannot be
 * cancelled, success rebuilds the list from the returned projects, and an error dismisses the
 * dialog and shows the network error. While the fragment is resumed, the activity's right
 * navigation button logs out. Logging out clears the stored client data and replaces the page with
 * LoginFragment.
 */
package com.pribedor.placeapp.fragments.crmclient;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.activities.base.BaseFragmentActivity;
import com.pribedor.placeapp.adapters.crmclient.CRMClientProjectAdapter;
import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.BaseTask;
import com.pribedor.placeapp.controls.db.crmclient.ProjectTableAdapter;
import com.pribedor.placeapp.controls.ws.crm.client.VerifyTask;
import com.pribedor.placeapp.dialogs.LoadingDialog;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.objects.crmclient.Project;
import com.pribedor.placeapp.utils.CRMClientConfigsHelper;
import com.sikiwis.allianzcie.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener,ApiListener {
    private RecyclerView mListItems;
    private CRMClientProjectAdapter mAdapter;
    private LoadingDialog mDialog;
    /**
     * Set only through newInstance; when true, initComponents skips the server refresh.
     * LoginFragment passes true right after a successful login.
     */
    private boolean doNotVerify;

    /**
     * The flag is kept in a plain field, not in the arguments Bundle, so a fragment the system
     * recreates with the default constructor starts with false and verifies again.
     */
    public static HomeFragment newInstance(boolean doNotVerify){
        HomeFragment fragment = new HomeFragment();
        fragment.doNotVerify = doNotVerify;
        return fragment;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initComponents() {
        // Needs getView() to be non-null, so this must run after onCreateView has returned the
        // inflated layout.
        mListItems = (RecyclerView) getView().findViewById(R.id.listItem);
        mListItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        // The stored projects fill the list at once; when VerifyTask succeeds, onConnectionSuccess
        // replaces the adapter with the server's list.
        loadData(ProjectTableAdapter.getInstance().getAll());
        if (!doNotVerify)
            new VerifyTask(getActivity(), this).execute();
    }

    /**
     * Lists the client's projects; a tapped one opens its detail.
     */
    private void loadData(final List<Project> projects) {
        // A new adapter is built on every call, and the click listener captures this same list, so
        // a tapped position always indexes the projects currently shown.
        mAdapter = new CRMClientProjectAdapter(getActivity(), projects);
        mListItems.setAdapter(mAdapter);
        mAdapter.setItemListener(new CRMClientProjectAdapter.IOnItemClicklistener()
        {
            @Override
            public void onItemClick(int position)
            {
                ((BaseActivity) getActivity()).addFragment(ProjectDetailFragment.newInstance(projects.get(position)), R.id.frame_main, R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_client_home, container, false);
    }

    private void logout(){
        // The client data is cleared before LoginFragment is shown, so the login screen starts
        // with no saved user.
        CRMClientConfigsHelper.getInstance().clearData();
        ((BaseFragmentActivity) getActivity()).setNewPage(new LoginFragment());
    }

    @Override
    public void onClick(View v) {


    }

    public boolean validateEmail(EditText edt) {
        return Patterns.EMAIL_ADDRESS.matcher(edt.getText().toString())
                .matches();
    }

    @Override
    protected void addListener() {
    }

    @Override
    public void onDestroyView() {
        ((BaseFragmentActivity) getActivity()).hideNavBtnRight();
        super.onDestroyView();
    }

    @Override
    public void onConnectionOpen(BaseTask task){
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object data) {
        try
        {
            // The guard avoids dismissing a dialog that is not showing.
            if(mDialog.isShowing())
                mDialog.dismiss();
            if(task instanceof VerifyTask)
            {
                List<Project> projects = (List<Project>) data;
                // A null result is treated as an empty list, so the screen shows no projects
                // instead of failing in the adapter.
                if(projects == null)
                    projects = new ArrayList<>();
                loadData(projects);
            }
        }
        catch (IllegalArgumentException ex)
        {

        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception exception) {
        // The dialog must be dismissed here as well, because it cannot be cancelled and would
        // otherwise stay on screen.
        mDialog.dismiss();
        ((BaseFragmentActivity) getActivity()).showNetworkError();
        if(task instanceof VerifyTask){
            ((BaseActivity) getActivity()).showNetworkError();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity)getActivity()).showNavBtnRight(null, R.drawable.crm_ic_logout_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    @Override
    public void onPause() {
        ((BaseActivity)getActivity()).hideNavBtnRight();
        super.onPause();
    }
}
