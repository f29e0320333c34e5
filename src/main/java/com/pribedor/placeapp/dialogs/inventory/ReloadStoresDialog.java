/*
 * Shows a non-cancelable dialog that lists stores by location while a ReloadStoresTask sends them,
 * colouring each line as the task reports progress. The constructor sorts the store list and sizes
 * a parallel status array. show starts the task, whose listener updates that array and redraws the
 * list through showMessage. When the task succeeds, a non-empty result list raises an alert that
 * can open ManagerErrorActivity, and the completion listener is told whether the run ended in a
 * network error.
 */
package com.pribedor.placeapp.dialogs.inventory;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.widget.TextView;

import com.pribedor.placeapp.activities.base.BaseFragmentActivity;
import com.pribedor.placeapp.activities.inventory.ManagerErrorActivity;
import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.BaseTask;
import com.pribedor.placeapp.controls.ws.inventory.ReloadStoresTask;
import com.pribedor.placeapp.objects.inventory.Inventory;
import com.pribedor.placeapp.objects.inventory.Store;
import com.pribedor.placeapp.utils.TranslationsDataHelper;
import com.sikiwis.allianzcie.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReloadStoresDialog extends Dialog implements ApiListener {
    TextView mTvMessage;
    String mCurrentMessage;
    OnSynchronizeComplete mSynchronizeCompleteListener;
    Context mContext;
    List<Store> mItems;
    /**
     * Status per store, parallel to mItems: 0 no status yet, 1 sending, 2 failed, 3 sent.
     */
    int[] mResult;
    String mStringSendError, mStringSending, mStringSentOk;
    /**
     * Passed unchanged to ReloadStoresTask.
     */
    long time;

    /**
     * Sorts the caller's list in place by location, ignoring case, so rows appear alphabetically
     * and each index into mItems matches the same slot in mResult, which starts at all zeros.
     */
    public ReloadStoresDialog(Context context, List<Store> items, OnSynchronizeComplete listener, long time)
    {
        super(context);
        Collections.sort(items, new Comparator<Store>() {
            @Override
            public int compare(Store itemA, Store itemB) {
                return itemA.getLocation().compareToIgnoreCase(itemB.getLocation());
            }
        });
        mContext = context;
        mSynchronizeCompleteListener = listener;
        mItems = items;
        mResult = new int[mItems.size()];
        this.time = time;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_inventory_synchronize);
        mTvMessage = (TextView)findViewById(R.id.tv_message);

        mStringSending = TranslationsDataHelper.getInstance(mContext)
                .getTranslation("max_statut_encours", "en cours").getValue();
        mStringSentOk = TranslationsDataHelper.getInstance(mContext)
                .getTranslation("max_statut_ok", "OK").getValue();
        mStringSendError = TranslationsDataHelper.getInstance(mContext)
                .getTranslation("max_statut_echec", "error").getValue();

        ((TextView)findViewById(R.id.tv_msg1)).setText(TranslationsDataHelper.getInstance(mContext)
                .getTranslation("max_synchro_tournee", "Envoi des magasins à Maximo").getValue());
        ((TextView)findViewById(R.id.tv_title)).setText(TranslationsDataHelper.getInstance(mContext)
                .getTranslation("max_synchro_during", "Synchornisation en cours").getValue());

        // Draws the sorted list with no statuses before the task reports anything.
        showMessage();
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mCurrentMessage = "";
    }

    /**
     * A non-empty output list brings up an alert whose positive button opens ManagerErrorActivity
     * and whose negative button only closes it. The alert is its own dialog on mContext, so it
     * stays up after this dialog is dismissed below.
     */
    @Override
    public void onConnectionSuccess(BaseTask task, Object output) {
        List<Inventory> items = (List<Inventory>)output;

        if (items.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(TranslationsDataHelper.getInstance(mContext)
                    .getTranslation("max_error_text", "max_error_text").getValue())
                    .setPositiveButton(TranslationsDataHelper.getInstance(mContext)
                            .getTranslation("max_manage_error", "max_manage_error").getValue(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent intent = new Intent(mContext, ManagerErrorActivity.class);
                                    mContext.startActivity(intent);
                                }
                            }
                    )
                    .setNegativeButton(TranslationsDataHelper.getInstance(mContext)
                            .getTranslation("max_cancel", "Cancel").getValue(), null);
            builder.create().show();
        }

        dismiss();
        // The listener is cleared after use so it fires at most once per dialog.
        if (mSynchronizeCompleteListener != null) {
            mSynchronizeCompleteListener.onComplete(false);
            mSynchronizeCompleteListener = null;
        }
    }

    public interface OnSynchronizeComplete {
        void onComplete(boolean networkError);
    }

    /**
     * mContext must be a BaseFragmentActivity, or the cast throws ClassCastException before the
     * dialog is dismissed.
     */
    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        ((BaseFragmentActivity)mContext).showNetworkError();

        dismiss();
        if (mSynchronizeCompleteListener != null) {
            mSynchronizeCompleteListener.onComplete(true);
            mSynchronizeCompleteListener = null;
        }
    }

    /**
     * Rebuilds the whole HTML text on every update, one line per store joined by <br/>. For
     * example, a store at location A1 in state 3 renders as "A1" followed by the OK text in
     * #00ff00, while state 0 renders just "A1".
     */
    private void showMessage () {
        String message = "";
        for (int i = 0; i < mItems.size(); i++) {
            Store item = mItems.get(i);
            if (message.length() > 0) {
                message += "<br/>";
            }
            if (mResult[i] == 1)
                message += item.getLocation() + " <font color='#ffc000'>" + mStringSending + "</font>";
            else if (mResult[i] == 2)
                message += item.getLocation() + " <font color='#e31716'>" + mStringSendError + "</font>";
            else if (mResult[i] == 3)
                message += item.getLocation() + " <font color='#00ff00'>" + mStringSentOk + "</font>";
            else
                message += item.getLocation();
        }
        mTvMessage.setText(Html.fromHtml(message));
    }

    @Override
    public void show () {
        super.show();

        // The task reports stores as objects, and indexOf finds each row by equals. The store must
        // therefore be in mItems, otherwise the -1 index throws, and equal stores all update the
        // first matching row.
        ReloadStoresTask task = new ReloadStoresTask(mContext, this, mItems, new ReloadStoresTask.SendStoreListener()
        {
            @Override
            public void onSendingStore(Store item) {
                mResult[mItems.indexOf(item)] = 1;
                showMessage();
            }

            @Override
            public void onSendingComplete(Store item, boolean error) {
                mResult[mItems.indexOf(item)] = (error) ? 2 : 3;
                showMessage();
            }
        }, time);
        task.execute();
    }
}
