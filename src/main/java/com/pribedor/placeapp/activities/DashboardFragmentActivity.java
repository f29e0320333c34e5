/*
 * Hosts the dashboard, where a side list and a pop-up dialog both show the same seven sections.
 * Picking a section in either place goes through selectSection, which marks it in the menu
 * adapter, sets the header title and then opens it. Four sections replace the main page through
 * setNewPage. The sync and reload sections show a dialog instead, so the current page stays
 * underneath. The section constants are also list positions, so the order of the menu items added
 * in onCreate must match them.
 */
package com.pribedor.placeapp.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pribedor.placeapp.activities.base.BaseFragmentActivity;
import com.pribedor.placeapp.adapters.NavigationMenuAdapter;
import com.pribedor.placeapp.adapters.NavigationPopUpMenuAdapter;
import com.pribedor.placeapp.controls.db.inventory.StoreTableAdapter;
import com.pribedor.placeapp.dialogs.inventory.ReloadStoresDialog;
import com.pribedor.placeapp.dialogs.inventory.SynchronizeDialog;
import com.pribedor.placeapp.fragments.NearMeFragment;
import com.pribedor.placeapp.fragments.NewsFragment;
import com.pribedor.placeapp.fragments.events.EventCategoriesFragment;
import com.pribedor.placeapp.fragments.crmclient.HomeFragment;
import com.pribedor.placeapp.fragments.crmclient.LoginFragment;
import com.pribedor.placeapp.dialogs.crm.StaffLoginDialog;
import com.pribedor.placeapp.objects.MenuItem;
import com.pribedor.placeapp.utils.CRMClientConfigsHelper;
import com.sikiwis.allianzcie.R;

import java.util.ArrayList;

public class DashboardFragmentActivity extends BaseFragmentActivity {
	/**
	 * Each constant is both the index of its item in mSections and a case in openSection, so
	 * moving a menu item without renumbering these opens the wrong section.
	 */
	public static final int SECTION_NEWS = 0;
	public static final int SECTION_EVENTS = 1;
	public static final int SECTION_NEAR_ME = 2;
	public static final int SECTION_CRM_CLIENT = 3;
	public static final int SECTION_CRM_SYNC = 4;
	public static final int SECTION_INVENTORY_SYNC = 5;
	public static final int SECTION_RELOAD_STORES = 6;

	/**
	 * Filled once in onCreate and shared by the side list, the pop-up menu and the title lookup in
	 * selectSection.
	 */
	private ArrayList<MenuItem> mSections = new ArrayList<>();
	private NavigationMenuAdapter mMenuAdapter;
	private TextView mTvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		mTvTitle = (TextView) findViewById(R.id.tv_header_title);
		mSections.add(new MenuItem("News", R.drawable.ic_menu_news, null));
		mSections.add(new MenuItem("Events", R.drawable.ic_menu_events, null));
		mSections.add(new MenuItem("Near me", R.drawable.ic_menu_near_me, null));
		mSections.add(new MenuItem("CRM client", R.drawable.ic_menu_crm_client, null));
		mSections.add(new MenuItem("CRM sync", R.drawable.ic_menu_crm_sync, null));
		mSections.add(new MenuItem("Inventory sync", R.drawable.ic_menu_inventory, null));
		mSections.add(new MenuItem("Reload stores", R.drawable.ic_menu_reload_stores, null));

		mMenuAdapter = new NavigationMenuAdapter(this, mSections);
		ListView listMenu = (ListView) findViewById(R.id.lv_menu);
		listMenu.setAdapter(mMenuAdapter);
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectSection(position);
			}
		});
		findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopUpMenu();
			}
		});
		// News is opened only on a fresh start. After a restore, no section is selected here, so
		// the page the fragment manager brings back is kept rather than replaced.
		if (savedInstanceState == null) {
			selectSection(SECTION_NEWS);
		}
	}

	/**
	 * The title and the menu mark change even for dialog sections. For example, position 4 shows
	 * "CRM sync" in the header while the page underneath stays the same.
	 */
	public void selectSection(int position) {
		mMenuAdapter.setCurrentPos(position);
		mTvTitle.setText(mSections.get(position).getTitle());
		openSection(position);
	}

	private void openSection(int position) {
		switch (position) {
			case SECTION_NEWS:
				setNewPage(new NewsFragment());
				break;
			case SECTION_EVENTS:
				setNewPage(new EventCategoriesFragment());
				break;
			case SECTION_NEAR_ME:
				setNewPage(new NearMeFragment());
				break;
			case SECTION_CRM_CLIENT:
				// Opens the home page when a CRM user id is stored, and the login page when it is
				// null.
				setNewPage(CRMClientConfigsHelper.getInstance().getUserId() != null ? HomeFragment.newInstance(false) : new LoginFragment());
				break;
			case SECTION_CRM_SYNC:
				new StaffLoginDialog(this).show();
				break;
			case SECTION_INVENTORY_SYNC:
				new SynchronizeDialog(this, null).show();
				break;
			case SECTION_RELOAD_STORES:
				// Passes every store read from StoreTableAdapter and the current time in
				// milliseconds to the dialog.
				new ReloadStoresDialog(this, StoreTableAdapter.getInstance(this).getAll(), null, System.currentTimeMillis()).show();
				break;
			// A position outside 0 to 6 opens nothing, but selectSection has already called
			// mSections.get, which throws for such a position.
			default:
				break;
		}
	}

	private void showPopUpMenu() {
		int current = mMenuAdapter.getCurrentPos();
		// A negative current position means no section is marked, so the pop-up adapter receives
		// null as the selected item.
		MenuItem selected = current < 0 ? null : mSections.get(current);
		new AlertDialog.Builder(this)
				.setAdapter(new NavigationPopUpMenuAdapter(this, mSections, selected), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The pop-up adapter is built on the same mSections list, so which is a
						// section constant.
						selectSection(which);
					}
				}).show();
	}
}
