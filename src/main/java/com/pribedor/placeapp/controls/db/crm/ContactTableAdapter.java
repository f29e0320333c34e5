/*
 * Stores the staff user's contacts in crm_contact through the content provider, with one shared
 * instance bound to the application context. A contact's company is stored only by its id, or 0
 * when there is none. On reading, the company comes back as a Company holding only that id.
 * updateCompanyId moves contacts to a company's new id. getContactToSubmit and get(long) both use
 * the private query method.
 */
package com.pribedor.placeapp.controls.db.crm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pribedor.placeapp.controls.db.crmclient.ContentProviderDB;
import com.pribedor.placeapp.objects.crm.Company;
import com.pribedor.placeapp.objects.crm.Contact;

import java.util.ArrayList;

/**
 * The staff user's contacts. Rows made on the device and not yet sent have negative ids.
 */
public class ContactTableAdapter {

	private static ContactTableAdapter mInstance;

	public static final String TABLE_NAME = "crm_contact";
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (id integer primary key on conflict replace, company_id integer, civilite text, category_id integer, first_name text, last_name text, email text, tel text, tel2 text)";
	private static final Uri URI = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

	private Context mContext;

	private ContactTableAdapter(Context context) {
		mContext = context;
	}

	public static ContactTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ContactTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public void delete(long id) {
		mContext.getContentResolver().delete(URI, "id=?", new String[]{String.valueOf(id)});
	}

	public void addOrUpdate(Contact contact) {
		ContentValues value = new ContentValues();
		value.put("id", contact.getId());
		// A null company is stored as 0. It is then read back as a Company with id 0, never as
		// null.
		value.put("company_id", contact.getCompany() == null ? 0 : contact.getCompany().getId());
		value.put("civilite", contact.getCilvilite());
		value.put("category_id", contact.getUserCategoryId());
		value.put("first_name", contact.getFirstName());
		value.put("last_name", contact.getLastName());
		value.put("email", contact.getEmail());
		value.put("tel", contact.getTel());
		value.put("tel2", contact.getTel2());
		mContext.getContentResolver().insert(URI, value);
	}

	/**
	 * If company -3 gets the id 57, every contact with company_id -3 gets 57.
	 */
	public void updateCompanyId(long oldId, long newId) {
		ContentValues value = new ContentValues();
		value.put("company_id", newId);
		mContext.getContentResolver().update(URI, value, "company_id=?", new String[]{String.valueOf(oldId)});
	}

	public ArrayList<Contact> getContactToSubmit() {
		// Selects only the rows with negative ids, the contacts made on the device.
		return get("id<0", null);
	}

	/**
	 * The contact with this id, or null.
	 */
	public Contact get(long id) {
		ArrayList<Contact> contacts = get("id=?", new String[]{String.valueOf(id)});
		// id is the primary key, so at most one row can match.
		return contacts.isEmpty() ? null : contacts.get(0);
	}

	/**
	 * The selection and its arguments are passed to the provider; args is null when the selection
	 * has no "?".
	 */
	private ArrayList<Contact> get(String selection, String[] args) {
		ArrayList<Contact> contacts = new ArrayList<>();
		Cursor c = mContext.getContentResolver().query(URI, null, selection, args, null);
		while (c.moveToNext()) {
			Contact contact = new Contact();
			Company company = new Company();
			// Only the company id is set; the other company fields keep their defaults.
			company.setId(c.getLong(c.getColumnIndex("company_id")));
			contact.setCompany(company);
			contact.setId(c.getLong(c.getColumnIndex("id")));
			contact.setCilvilite(c.getString(c.getColumnIndex("civilite")));
			contact.setUserCategoryId(c.getLong(c.getColumnIndex("category_id")));
			contact.setFirstName(c.getString(c.getColumnIndex("first_name")));
			contact.setLastName(c.getString(c.getColumnIndex("last_name")));
			contact.setEmail(c.getString(c.getColumnIndex("email")));
			contact.setTel(c.getString(c.getColumnIndex("tel")));
			contact.setTel2(c.getString(c.getColumnIndex("tel2")));
			contacts.add(contact);
		}
		c.close();
		return contacts;
	}
}
