/*
 * Lists the inventories returned by getErrors, one row each, as "location / item number" above the
 * error text. It uses a ListView built in code instead of a layout file.
 */
package com.pribedor.placeapp.activities.inventory;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.db.inventory.InventoryTableAdapter;
import com.pribedor.placeapp.objects.inventory.Inventory;

import java.util.ArrayList;

/**
 * The inventories that the inventory server refused: store, item and its error.
 */
public class ManagerErrorActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> lines = new ArrayList<>();
		for (Inventory inventory : InventoryTableAdapter.getInstance(this).getErrors()) {
			// For example, location "A1", item "42" and error "bad qty" give "A1 / 42", then "bad
			// qty" on a second line.
			lines.add(inventory.getLocation() + " / " + inventory.getItemNum() + "\n" + inventory.getError());
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
		setContentView(list);
	}
}
