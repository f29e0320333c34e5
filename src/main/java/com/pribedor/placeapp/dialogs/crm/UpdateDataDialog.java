/*
 * Shows a non-cancelable progress dialog that runs an eight-step CRM sync one step at a time: it
 * uploads locally pending companies, contacts, projects and tasks, then downloads the same four
 * kinds. onCreate loads the translated step titles, clears the CRM user's scheduled alarm and
 * calls start. Each ApiListener success callback sets that step's status flag, launches the next
 * task and redraws the two text views through updateMessage. The four download tasks share
 * mExecutor, which onStop shuts down. The last step reports the completion time to the callback
 * and re-adds the alarm, while an error dismisses the dialog and forwards the exception.
 */
package com.pribedor.placeapp.dialogs.crm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.BaseTask;
import com.pribedor.placeapp.controls.db.crm.CompanyTableAdapter;
import com.pribedor.placeapp.controls.db.crm.ContactTableAdapter;
import com.pribedor.placeapp.controls.db.crm.ProjectTableAdapter;
import com.pribedor.placeapp.controls.db.crm.TaskTableAdapter;
import com.pribedor.placeapp.controls.ws.crm.CreateCompaniesTask;
import com.pribedor.placeapp.controls.ws.crm.CreateContactsTask;
import com.pribedor.placeapp.controls.ws.crm.CreateProjectsTask;
import com.pribedor.placeapp.controls.ws.crm.CreateTasksTask;
import com.pribedor.placeapp.controls.ws.crm.LoadCompanyDataTask;
import com.pribedor.placeapp.controls.ws.crm.LoadContactDataTask;
import com.pribedor.placeapp.controls.ws.crm.LoadProjectDataTask;
import com.pribedor.placeapp.controls.ws.crm.LoadTaskDataTask;
import com.pribedor.placeapp.utils.SharedPreferenceHelper;
import com.pribedor.placeapp.utils.TranslationsDataHelper;
import com.pribedor.placeapp.utils.Utils;
import com.sikiwis.allianzcie.R;

import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UpdateDataDialog extends Dialog implements ApiListener {
    private TextView mTvMessage1, mTvMessage2;
    String mClientId, mUserId;
    Context mContext;
    CRMUpdateDataCallback mCallback;

    int NUMBER_OF_CORES =
            Runtime.getRuntime().availableProcessors();
    /**
     * Pool handed to the four download tasks. Because the LinkedBlockingQueue is unbounded,
     * ThreadPoolExecutor queues new work once NUMBER_OF_CORES threads are busy rather than adding
     * threads. On a 4-core device, for example, at most 4 threads run at once, and the 60-second
     * keep-alive only governs threads above the core size.
     */
    ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(
            NUMBER_OF_CORES, // Initial pool size
            NUMBER_OF_CORES * 2, // Max pool size
            60L, // Keep-alive time for idle threads
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public UpdateDataDialog(Context context, CRMUpdateDataCallback callback) {
        super(context);
        mContext = context;
        mCallback = callback;
        // Non-cancelable, so the back key cannot close the dialog mid-chain; it closes through
        // dismiss in the callbacks.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_crm_update_data);
        Window window = this.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.flags &= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        getWindow().setAttributes(wlp);

        // Both ids are read once here and reused by every task in the chain; mClientId is used
        // only by the last download step.
        mUserId = SharedPreferenceHelper.getInstance(mContext).getCRMUserId();
        mClientId = SharedPreferenceHelper.getInstance(mContext).getCRMUserClientId();

        mTvMessage1 = (TextView) findViewById(R.id.tv_msg_done);
        mTvMessage2 = (TextView) findViewById(R.id.tv_msg_loading);

        // Resets every flag, so updateMessage shows all eight steps as pending before the first
        // task runs.
        for (int i = 0; i < status.length; i++) {
            status[i] = false;
        }

        // titles is indexed in chain order and must stay aligned with the status indices set in
        // onConnectionSuccess: 0 to 3 are uploads, 4 to 7 are downloads.
        titles[0] = TranslationsDataHelper.getInstance(mContext)
                .getTranslation("crm_update_companies", "Update companies").getValue();
        titles[1] = TranslationsDataHelper.getInstance(mContext)
                .getTranslation("crm_update_contacts", "Update contacts").getValue();
        titles[2] = TranslationsDataHelper.getInstance(mContext)
                .getTranslation("crm_update_project", "Update projects").getValue();
        titles[3] = TranslationsDataHelper.getInstance(mContext)
                .getTranslation("crm_update_tasks", "Update tasks").getValue();

        titles[4] = TranslationsDataHelper.getInstance(mContext)
                .getTranslation("crm_get_companies", "Get companies").getValue();
        titles[5] = TranslationsDataHelper.getInstance(mContext)
                .getTranslation("crm_get_contacts", "Get contacts").getValue();
        titles[6] = TranslationsDataHelper.getInstance(mContext)
                .getTranslation("crm_get_projects", "Get projects").getValue();
        titles[7] = TranslationsDataHelper.getInstance(mContext)
                .getTranslation("crm_get_tasks", "Get tasks").getValue();

        // Both suffixes carry HTML font tags because updateMessage renders its text through
        // Html.fromHtml.
        mStringSentOk = "<font color='#04ad08'>" + TranslationsDataHelper.getInstance(mContext)
                .getTranslation("ok", "Ok").getValue() + "</font>";
        mStringSending = "<font color='#f94e03'>" + TranslationsDataHelper.getInstance(mContext)
                .getTranslation("crm_in_progress", "in progress").getValue() + "</font>";

        // The user's scheduled alarm is removed before syncing and re-added only when the last
        // download step succeeds.
        Utils.clearScheduleAlarm(mContext, SharedPreferenceHelper.getInstance(mContext)
                .getCRMUserId());
        // start runs inside onCreate, so the chain begins the first time the dialog is shown.
        start();

    }

    String mStringSentOk, mStringSending;

    /**
     * One flag per step; true means that step's task reported success.
     */
    boolean status[] = new boolean[8];
    String[] titles = new String[8];

    /**
     * Splits the steps into two HTML lists: each finished step gets the Ok suffix, and among
     * pending steps only the first gets the in-progress suffix while later ones show the bare
     * title. For example, with status[0] and status[1] true, the first view shows "Update
     * companies Ok<br/>Update contacts Ok" and the second begins "Update projects in
     * progress<br/>Update tasks<br/>Get companies".
     */
    public void updateMessage() {
        StringBuilder strDone = new StringBuilder();
        StringBuilder strLoading = new StringBuilder();

        for (int i = 0; i < status.length; i++) {
            if (status[i]) {
                if (strDone.length() > 0) {
                    strDone.append("<br/>");
                }
                strDone.append(titles[i]).append(" ").append(mStringSentOk);
            } else if (strLoading.length() > 0) {
                strLoading.append("<br/>").append(titles[i]);
            } else {
                strLoading.append(titles[i]).append(" ").append(mStringSending);
            }
        }

        mTvMessage1.setText(Html.fromHtml(strDone.toString()));
        mTvMessage2.setText(Html.fromHtml(strLoading.toString()));
    }

    @Override
    public void onConnectionOpen(BaseTask task) {

    }

    /**
     * Each branch marks its step done, starts the next step's task and redraws, so the steps run
     * strictly in index order 0 to 7, each waiting for the previous success.
     */
    @Override
    public void onConnectionSuccess(BaseTask task, Object output) {
        if (task instanceof CreateCompaniesTask) {
            status[0] = true;
            submitContacts();
            updateMessage();
        }
        if (task instanceof CreateContactsTask) {
            status[1] = true;
            submitProjects();
            updateMessage();
        }
        if (task instanceof CreateProjectsTask) {
            status[2] = true;
            submitTasks();
            updateMessage();
        }
        if (task instanceof CreateTasksTask) {
            status[3] = true;
            getCompanies();
            updateMessage();
        } else if (task instanceof LoadCompanyDataTask) {
            status[4] = true;
            getContacts();
            updateMessage();
        } else if (task instanceof LoadContactDataTask) {
            status[5] = true;
            getProjects();
            updateMessage();
        } else if (task instanceof LoadProjectDataTask) {
            status[6] = true;
            getTasks();
            updateMessage();
        } else if (task instanceof LoadTaskDataTask) {
            status[7] = true;
            updateMessage();
            if (mCallback != null) {
                mCallback.onCompleted(new Date().getTime());
                dismiss();
            }
            Utils.addScheduleAlarm(mContext, SharedPreferenceHelper.getInstance(mContext)
                    .getCRMUserId());
        }
        System.gc();
    }

    /**
     * A failing step ends the chain, since no next task is started; the dialog closes and the
     * exception goes to the callback.
     */
    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        dismiss();
        if (mCallback != null) {
            mCallback.onError(ex);
        }
    }

    /**
     * The chain has ended once the dialog is gone, so the download pool's threads are released.
     */
    @Override
    protected void onStop() {
        mExecutor.shutdown();
        super.onStop();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Draws the all-pending state, then launches step 0; every later step is started from
     * onConnectionSuccess.
     */
    public void start() {
        updateMessage();
        submitCompanies();
    }

    /**
     * Each upload task receives the rows its table adapter returns as waiting to be submitted,
     * while the download tasks below take no local rows and share mExecutor instead.
     */
    private void submitCompanies() {
        new CreateCompaniesTask(mContext,
                this,
                mUserId,
                CompanyTableAdapter.getInstance(mContext)
                        .getCompanyToSubmit()).execute();
    }

    private void submitContacts() {
        new CreateContactsTask(mContext,
                this,
                mUserId,
                ContactTableAdapter.getInstance(mContext)
                        .getContactToSubmit()).execute();
    }

    private void submitProjects() {
        new CreateProjectsTask(mContext,
                this,
                mUserId,
                ProjectTableAdapter.getInstance(mContext)
                        .getProjectToSubmit()).execute();
    }

    private void submitTasks() {
        new CreateTasksTask(mContext,
                this,
                mUserId,
                TaskTableAdapter.getInstance(mContext)
                        .getTasksToSubmit()).execute();
    }

    private void getCompanies() {
        new LoadCompanyDataTask(mContext, this, mUserId, mExecutor).execute();
    }

    private void getContacts() {
        new LoadContactDataTask(mContext, this, mUserId, mExecutor).execute();
    }

    private void getProjects() {
        new LoadProjectDataTask(mContext, this, mUserId, mExecutor).execute();
    }

    private void getTasks() {
        // Only the task download also needs the client id.
        new LoadTaskDataTask(mContext, this, mUserId, mClientId, mExecutor).execute();
    }

    /**
     * onCompleted receives the epoch time, in milliseconds, at which the chain finished.
     */
    public interface CRMUpdateDataCallback {
        void onCompleted(long nextTimeToUpdateData);

        void onError(Exception ex);
    }
}
