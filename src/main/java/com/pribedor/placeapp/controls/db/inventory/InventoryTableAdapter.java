/*
 * Reads the inventory lines in the inventory table through ContentProviderDB, either for one store
 * location or for those carrying an error, and writes the error text of one line back. Both reads
 * go through get, which maps each cursor row to an Inventory sorted by location then item.
 */
package com.pribedor.placeapp.controls.db.inventory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pribedor.placeapp.controls.db.crmclient.ContentProviderDB;
import com.pribedor.placeapp.objects.inventory.Inventory;
import com.pribedor.placeapp.objects.inventory.Store;

import java.util.ArrayList;

public class InventoryTableAdapter {

	public static final String TABLE_NAME = "inventory";
	/**
	 * The column names are used to build CREATE_TABLE, the selections and the sort order.
	 */
	public static String COL_ID = "id";
	public static String COL_LOCATION = "location";
	public static String COL_ITEM = "itemnum";
	public static String COL_QUANTITY = "quantity";
	public static String COL_ERROR = "error";

	/**
	 * autoincrement gives each new line an id larger than any used before in this table.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " integer primary key autoincrement, " + COL_LOCATION + " text, " + COL_ITEM + " text, " + COL_QUANTITY + " integer, " + COL_ERROR + " text)";

	private static final Uri URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	private Context mContext;

	private InventoryTableAdapter(Context context) {
		mContext = context;
	}

	public static InventoryTableAdapter getInstance(Context context) {
		// Builds a new adapter on every call; none is shared.
		return new InventoryTableAdapter(context.getApplicationContext());
	}

	public ArrayList<Inventory> getByStore(Store store) {
		// Matches the line's location text exactly with the store's location.
		return get(COL_LOCATION + "=?", new String[]{store.getLocation()});
	}

	/**
	 * The lines that the server refused at their last sending.
	 */
	public ArrayList<Inventory> getErrors() {
		return get(COL_ERROR + " is not null", null);
	}

	public void saveError(Inventory inventory) {
		ContentValues value = new ContentValues();
		value.put(COL_ERROR, inventory.getError());
		// Only the error column changes; storing a null error makes the line drop out of
		// getErrors.
		mContext.getContentResolver().update(URI, value, COL_ID + "=?", new String[]{String.valueOf(inventory.getId())});
	}

	private ArrayList<Inventory> get(String selection, String[] args) {
		ArrayList<Inventory> inventories = new ArrayList<>();
		// Sorted by location, then by item number within a location.
		Cursor c = mContext.getContentResolver().query(URI, null, selection, args, COL_LOCATION + ", " + COL_ITEM);
		while (c.moveToNext()) {
			inventories.add(new Inventory(c.getLong(c.getColumnIndex(COL_ID)), c.getString(c.getColumnIndex(COL_LOCATION)),
					c.getString(c.getColumnIndex(COL_ITEM)), c.getInt(c.getColumnIndex(COL_QUANTITY)), c.getString(c.getColumnIndex(COL_ERROR))));
		}
		c.close();
		return inventories;
	}
}
