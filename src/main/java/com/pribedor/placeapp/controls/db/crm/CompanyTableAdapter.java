/*
 * Stores the staff user's companies in crm_company through the content provider. A single
 * instance, bound to the application context, serves the whole process. addOrUpdate relies on the
 * "on conflict replace" primary key, so inserting an existing id replaces that row.
 * getCompanyToSubmit selects the rows with negative ids.
 */
package com.pribedor.placeapp.controls.db.crm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pribedor.placeapp.controls.db.crmclient.ContentProviderDB;
import com.pribedor.placeapp.objects.crm.Company;

import java.util.ArrayList;

/**
 * The staff user's companies. Rows made on the device and not yet sent have negative ids.
 */
public class CompanyTableAdapter {

	private static CompanyTableAdapter mInstance;

	public static final String TABLE_NAME = "crm_company";
	/**
	 * Because conflicts on the primary key replace the row, every insert acts as an upsert on id.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (id integer primary key on conflict replace, name text, address text, zip text, ville text, country text, category_id integer, origin_id integer)";
	private static final Uri URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

	private Context mContext;

	private CompanyTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The application context is kept, so the shared instance does not hold on to the activity
	 * that first asked for it.
	 */
	public static CompanyTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CompanyTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * An id that is not stored deletes nothing.
	 */
	public void delete(long id) {
		mContext.getContentResolver().delete(URI, "id=?", new String[]{String.valueOf(id)});
	}

	public void addOrUpdate(Company company) {
		ContentValues value = new ContentValues();
		value.put("id", company.getId());
		value.put("name", company.getName());
		value.put("address", company.getAddress());
		value.put("zip", company.getZip());
		value.put("ville", company.getVille());
		value.put("country", company.getCountry());
		value.put("category_id", company.getCategoryId());
		value.put("origin_id", company.getOriginId());
		// Every column is supplied, so a replaced row takes all its values from this company.
		mContext.getContentResolver().insert(URI, value);
	}

	public ArrayList<Company> getCompanyToSubmit() {
		ArrayList<Company> companies = new ArrayList<>();
		// "id<0" selects only rows made on the device that have not been sent yet.
		Cursor c = mContext.getContentResolver().query(URI, null, "id<0", null, null);
		while (c.moveToNext()) {
			Company company = new Company();
			company.setId(c.getLong(c.getColumnIndex("id")));
			company.setName(c.getString(c.getColumnIndex("name")));
			company.setAddress(c.getString(c.getColumnIndex("address")));
			company.setZip(c.getString(c.getColumnIndex("zip")));
			company.setVille(c.getString(c.getColumnIndex("ville")));
			company.setCountry(c.getString(c.getColumnIndex("country")));
			company.setCategoryId(c.getLong(c.getColumnIndex("category_id")));
			company.setOriginId(c.getLong(c.getColumnIndex("origin_id")));
			companies.add(company);
		}
		c.close();
		return companies;
	}
}
