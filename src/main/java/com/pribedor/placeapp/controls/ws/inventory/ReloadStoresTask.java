/*
 * Background task that uploads counted inventory lines to the inventory service, store by store,
 * reporting progress on the main thread. For each store it signals the start, sends each stored
 * line of that store, records the service's answer on the line and in the local table, then
 * reports whether any line was refused. SynchronizeTask reuses this loop after filling mStores
 * itself.
 */
package com.pribedor.placeapp.controls.ws.inventory;

import android.content.Context;

import com.pribedor.placeapp.controls.ApiListener;
import com.pribedor.placeapp.controls.BaseTask;
import com.pribedor.placeapp.controls.db.inventory.InventoryTableAdapter;
import com.pribedor.placeapp.controls.http.SoapHttpApi;
import com.pribedor.placeapp.controls.ws.BaseWSControlImpl;
import com.pribedor.placeapp.objects.inventory.Inventory;
import com.pribedor.placeapp.objects.inventory.Store;
import com.pribedor.placeapp.utils.ConfigsDataHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Sends each store's inventories to the inventory server, counted at the given time, one
 * SendInventory call a line. The output is the refused lines; each line's error text is saved.
 */
public class ReloadStoresTask extends BaseTask {
	/**
	 * Both callbacks run through runOnMainThread, once per store as it starts and once as it ends.
	 */
	public interface SendStoreListener {
		void onSendingStore(Store item);

		void onSendingComplete(Store item, boolean error);
	}

	/**
	 * Protected and not final so a subclass can set the list; it must be set before doInBackground
	 * loops over it.
	 */
	protected List<Store> mStores;
	private final SendStoreListener mSendListener;
	/**
	 * Milliseconds since the epoch; every line is sent with this same count date.
	 */
	private final long mTime;

	public ReloadStoresTask(Context context, ApiListener listener, List<Store> stores, SendStoreListener sendListener, long time) {
		super(context, listener);
		mStores = stores;
		mSendListener = sendListener;
		mTime = time;
	}

	@Override
	protected Object doInBackground() throws Exception {
		InventoryTableAdapter adapter = InventoryTableAdapter.getInstance(mContext);
		String url = ConfigsDataHelper.getInstance(mContext).getConfig("inventory_url");
		// Formatted once with the shared SOAP_DATE pattern; Locale.US keeps the text independent
		// of the device language.
		String date = new SimpleDateFormat(BaseWSControlImpl.SOAP_DATE, Locale.US).format(new Date(mTime));
		List<Inventory> refused = new ArrayList<>();
		for (Store store : mStores) {
			// The store is captured by the lambda, which reads it later on the main thread.
			runOnMainThread(() -> mSendListener.onSendingStore(store));
			boolean error = false;
			// An exception from any call ends the whole task, so the current store gets no
			// onSendingComplete and later stores are not sent.
			for (Inventory inventory : adapter.getByStore(store)) {
				// A new SoapHttpApi per line; the quantity goes as its decimal string, e.g. 12
				// becomes "12".
				String response = new SoapHttpApi().call(url, "SendInventory", "location", store.getLocation(),
						"itemnum", inventory.getItemNum(), "physcnt", String.valueOf(inventory.getQuantity()), "physcntdate", date);
				// The answer is the text of the first SendInventoryResult element in the reply.
				String result = SoapHttpApi.getDomElement(response).getElementsByTagName("SendInventoryResult").item(0).getTextContent();
				// An empty answer means the line was accepted and sets the error to null; any
				// other text is kept as the refusal reason.
				inventory.setError(result.isEmpty() ? null : result);
				// saveError runs for every line, accepted ones included with a null error.
				adapter.saveError(inventory);
				if (inventory.getError() != null) {
					refused.add(inventory);
					error = true;
				}
			}
			// Lambdas need an effectively final copy, as error changes inside the loop.
			boolean failed = error;
			runOnMainThread(() -> mSendListener.onSendingComplete(store, failed));
		}
		// Holds the refused lines of all stores; it is empty when every line was accepted.
		return refused;
	}
}
