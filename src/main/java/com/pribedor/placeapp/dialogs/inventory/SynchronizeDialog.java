/*
 * Shows a non-cancelable progress dialog for a SynchronizeTask that picks the stores to send
 * itself. show starts the task, and its listener first hands over the store list, which sets
 * mSendingItems and a matching status array. It then reports each store as sending and then as
 * sent or failed, redrawing through showMessage each time. On success a non-empty result opens
 * ManagerErrorActivity directly, and the completion listener is called once with whether a network
 * error occurred.
 */
package com.pribedor.placeapp.dialogs.inventory;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.pribedor.placeapp.activities.base.BaseFragmentActivity;
import com.pribedor.placeapp.activities.inventory.ManagerErrorActivity;
import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.BaseTask;
import com.pribedor.placeapp.controls.ws.inventory.SynchronizeTask;
import com.pribedor.placeapp.objects.inventory.Inventory;
import com.pribedor.placeapp.objects.inventory.Store;
import com.pribedor.placeapp.utils.TranslationsDataHelper;
import com.sikiwis.allianzcie.R;

import java.util.List;

public class SynchronizeDialog extends Dialog implements ApiListener {
    TextView mTvMessage;
    String mCurrentMessage;
    OnSynchronizeComplete mSynchronizeCompleteListener;
    Context mContext;
    List<Store> mSendingItems;
    int[] mResult;
    String mStringSendError, mStringSending, mStringSentOk;

    public SynchronizeDialog(Context context, OnSynchronizeComplete listener)
    {
        super(context);
        mContext = context;
        mSynchronizeCompleteListener = listener;
        setCancelable(false);
    }

    /**
     * No list is drawn here because mSendingItems stays null until the task calls
     * onBeginSynchronize.
     */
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
                .getTranslation("max_sending_store", "Envoi des magasins à Maximo").getValue());
        ((TextView)findViewById(R.id.tv_title)).setText(TranslationsDataHelper.getInstance(mContext)
                .getTranslation("max_synchro_during", "Synchornisation en cours").getValue());

    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mCurrentMessage = "";
    }

    /**
     * A non-empty inventory list starts ManagerErrorActivity at once, with no prompt; in either
     * case the dialog closes and the listener receives false.
     */
    @Override
    public void onConnectionSuccess(BaseTask task, Object output) {
        List<Inventory> items = (List<Inventory>)output;
        if (items.size() > 0) {
            Intent intent = new Intent(mContext, ManagerErrorActivity.class);
            mContext.startActivity(intent);
        }

        dismiss();
        if (mSynchronizeCompleteListener != null) {
            mSynchronizeCompleteListener.onComplete(false);
            mSynchronizeCompleteListener = null;
        }
    }

    public interface OnSynchronizeComplete {
        void onComplete(boolean networkError);
    }

    /**
     * mContext must be a BaseFragmentActivity for this cast to succeed.
     */
    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        ((BaseFragmentActivity)mContext).showNetworkError();

        dismiss();
        if (mSynchronizeCompleteListener != null) {
            // The local store and inventory tables are kept, so the counts can be sent again.
            mSynchronizeCompleteListener.onComplete(true);
            mSynchronizeCompleteListener = null;
        }
    }

    /**
     * One line per store being sent, coloured by its mResult code: 1 sending, 2 failed, 3 sent,
     * and any other value shows the bare location.
     */
    private void showMessage () {
        String message = "";
        for (int i = 0; i < mSendingItems.size(); i++) {
            Store item = mSendingItems.get(i);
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

        SynchronizeTask task = new SynchronizeTask(mContext, this, new SynchronizeTask.SendStoreListener()
        {
            // Replaces any earlier list and resets every status to 0, so this must run before the
            // per-store callbacks, which index into mResult.
            @Override
            public void onBeginSynchronize(List<Store> items) {
                mSendingItems = items;
                mResult = new int[items.size()];
                showMessage();

            }
            @Override
            public void onSendingStore(Store item) {
                // indexOf matches by equals, so the store must come from the list given to
                // onBeginSynchronize, or the -1 index throws.
                mResult[mSendingItems.indexOf(item)] = 1;
                showMessage();
            }

            @Override
            public void onSendingComplete(Store item, boolean error) {
                mResult[mSendingItems.indexOf(item)] = (error) ? 2 : 3;
                showMessage();
            }
        });
        task.execute();
    }
}
