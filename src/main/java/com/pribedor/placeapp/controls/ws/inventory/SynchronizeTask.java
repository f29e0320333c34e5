/*
 * Builds its own store list from the local tables, keeping only stores that have inventory lines,
 * tells the listener that list, then runs ReloadStoresTask's upload loop over it.
 */
package com.pribedor.placeapp.controls.ws.inventory;

import android.content.Context;

import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.db.inventory.InventoryTableAdapter;
import com.pribedor.placeapp.controls.db.inventory.StoreTableAdapter;
import com.pribedor.placeapp.objects.inventory.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends, counted now, the stored stores that have inventories, after handing them to
 * onBeginSynchronize.
 */
public class SynchronizeTask extends ReloadStoresTask {
	/**
	 * Adds the begin callback to the parent's per-store callbacks, so one listener object serves
	 * both.
	 */
	public interface SendStoreListener extends ReloadStoresTask.SendStoreListener {
		void onBeginSynchronize(List<Store> items);
	}

	private final SendStoreListener mBeginListener;

	public SynchronizeTask(Context context, ApiListener listener, SendStoreListener sendListener) {
		// The parent gets a null store list, replaced in doInBackground, and a count time fixed
		// when the task is built.
		super(context, listener, null, sendListener, System.currentTimeMillis());
		mBeginListener = sendListener;
	}

	@Override
	protected Object doInBackground() throws Exception {
		List<Store> stores = new ArrayList<>();
		InventoryTableAdapter inventories = InventoryTableAdapter.getInstance(mContext);
		for (Store store : StoreTableAdapter.getInstance(mContext).getAll()) {
			// Stores with no inventory lines are left out, so they get neither per-store callback.
			if (!inventories.getByStore(store).isEmpty()) {
				stores.add(store);
			}
		}
		// Must be set before super.doInBackground, which loops over mStores.
		mStores = stores;
		// Queued for the main thread before the upload loop starts; it receives the same list the
		// loop sends.
		runOnMainThread(() -> mBeginListener.onBeginSynchronize(stores));
		return super.doInBackground();
	}
}
