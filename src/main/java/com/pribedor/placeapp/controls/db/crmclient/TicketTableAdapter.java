/*
 * Persists Ticket objects in the ticket table through the ContentResolver. One lazily created
 * instance holds the Context for every call, and each call addresses ContentProviderDB.CONTENT_URI
 * with TABLE_NAME appended. Writes map every Ticket field to its own column and store the
 * isBlouquant flag as 1 or 0. Reads rebuild Tickets from cursor rows in getTicketFromCursor.
 * Unlike exchange rows, project_id is taken from the Ticket itself and is also read back into it.
 */
package com.pribedor.placeapp.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pribedor.placeapp.application.IApplication;
import com.pribedor.placeapp.objects.crmclient.Ticket;

import java.util.ArrayList;
import java.util.List;

public class TicketTableAdapter {

    private static TicketTableAdapter mInstance;

    public static final String TABLE_NAME = "ticket";
    public static String COL_ID = "id";
    public static String COL_PROJECT_ID = "project_id";
    public static String COL_CATEGORY_NAME = "category_name";
    public static String COL_DATE = "created_date";
    public static String COL_IS_BLOUQUANT = "is_bloquant";
    public static String COL_TITLE = "title";
    public static String COL_DESCRIPTION = "description";
    public static String COL_CLOSE_DATE = "close_date";
    public static String COL_CODE = "ticket_code";
    public static String COL_STATUS = "ticket_status";
    public static String COL_FILE = "file_name";
    public static String COL_FILE1 = "file1_name";

    /**
     * Built once from the COL_ values when the class loads; ticket_status defaults to 1, and
     * created_date, is_bloquant and close_date default to 0 when an insert omits them.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " text primary key, " + COL_PROJECT_ID + " text, " + COL_CATEGORY_NAME + " text, " + COL_DATE+" integer default 0, "+COL_IS_BLOUQUANT+ " integer default 0, "+COL_TITLE+ " text, "+COL_DESCRIPTION+ " text, "+COL_CODE+ " text, "+COL_STATUS+ " integer default 1, "+COL_CLOSE_DATE+ " integer default 0, "+COL_FILE+ " text, "
            + COL_FILE1 + " text" + ")";

    private Context mContext;

    private TicketTableAdapter(Context context) {
        mContext = context;
    }

    public static TicketTableAdapter getInstance() {
        if (mInstance == null) {
            mInstance = new TicketTableAdapter(IApplication.getInstance());
        }

        return mInstance;
    }

    /*/
        Delete data by id
     */
    public void delete(long id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        mContext.getContentResolver().delete(uri, COL_ID + "=" + id, null);
    }

    /**
     * Converts the tickets in list order into one ContentValues each and hands the array to
     * bulkInsert, returning the number of rows it reports; an empty list sends an empty array.
     * Each ticket supplies its own project id, so one batch may span several projects.
     */
    public int add(List<Ticket> tickets) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] value = new ContentValues[tickets.size()];
        for (int i = 0; i < tickets.size(); i++) {
            Ticket ticket = tickets.get(i);
            ContentValues valueData = new ContentValues();
            valueData.put(COL_ID, ticket.getId());
            valueData.put(COL_PROJECT_ID, ticket.getProjectId());
            valueData.put(COL_CATEGORY_NAME, ticket.getCategoryName());
            valueData.put(COL_DATE, ticket.getDate());
            // Stored as 1 for true and 0 for false, which matches the == 1 test in
            // getTicketFromCursor.
            valueData.put(COL_IS_BLOUQUANT, ticket.isBlouquant() ? 1 : 0);
            valueData.put(COL_TITLE, ticket.getTitle());
            valueData.put(COL_DESCRIPTION, ticket.getDescription());
            valueData.put(COL_FILE, ticket.getFile());
            valueData.put(COL_CLOSE_DATE, ticket.getCloseDate());
            valueData.put(COL_CODE, ticket.getCode());
            valueData.put(COL_STATUS, ticket.getStatus());
            valueData.put(COL_FILE1, ticket.getFile1());
            value[i] = valueData;
        }
        return mContext.getContentResolver().bulkInsert(uri, value);
    }

    /**
     * Queries by id first, then inserts when no row matches and updates the matching row
     * otherwise, so repeated calls for one ticket keep a single row with the newest values.
     * Returns the ticket's own id.
     */
    public String addOrUpdate(Ticket ticket) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues value = new ContentValues();
        value.put(COL_ID, ticket.getId());
        value.put(COL_PROJECT_ID, ticket.getProjectId());
        value.put(COL_CATEGORY_NAME, ticket.getCategoryName());
        value.put(COL_DATE, ticket.getDate());
        value.put(COL_IS_BLOUQUANT, ticket.isBlouquant() ? 1 : 0);
        value.put(COL_TITLE, ticket.getTitle());
        value.put(COL_DESCRIPTION, ticket.getDescription());
        value.put(COL_FILE, ticket.getFile());
        value.put(COL_CLOSE_DATE, ticket.getCloseDate());
        value.put(COL_CODE, ticket.getCode());
        value.put(COL_STATUS, ticket.getStatus());
        value.put(COL_FILE1, ticket.getFile1());


        // The id is bound as a selection argument, and a count of 0 selects the insert branch.
        Cursor c = mContext.getContentResolver().query(uri, null, COL_ID + "=?", new String []{ticket.getId()}, null);
        if (c.getCount() == 0) {
            mContext.getContentResolver().insert(uri, value);
        } else {
            mContext.getContentResolver().update(uri, value, COL_ID + "=?", new String []{ticket.getId()});
        }
        c.close();

        return ticket.getId();
    }

    /*/
        Clear all data
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null selection deletes every ticket row; returns false when nothing was deleted, for
        // example on an empty table.
        int value = mContext.getContentResolver().delete(uri, null, null);
        return value > 0;
    }

    public boolean clear(String projectId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Deletes only the tickets whose project_id equals the argument; true when any row
        // matched.
        int value = mContext.getContentResolver().delete(uri, COL_PROJECT_ID + "=?", new String []{projectId});
        return value > 0;
    }

    /*/
        Get by project id data
     */
    public ArrayList<Ticket> getByProjectById(String projectId) {
        ArrayList<Ticket> arrayList = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Newest created_date first: stored dates 100, 300, 200 come back as 300, 200, 100. An
        // unknown project id gives an empty list.
        Cursor c = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID + "=?", new String []{projectId}, COL_DATE+" DESC");
        while (c.moveToNext()) {
            Ticket ticket = getTicketFromCursor(c);
            arrayList.add(ticket);
        }
        c.close();

        return arrayList;
    }

    /*/
        Get ticket from cursor
     */
    private Ticket getTicketFromCursor(Cursor c) {
        Ticket object = new Ticket();
        // The query uses a null projection, so every COL_ column is in the cursor and each
        // getColumnIndex lookup finds its column.
        object.setId(c.getString(c.getColumnIndex(COL_ID)));
        object.setProjectId(c.getString(c.getColumnIndex(COL_PROJECT_ID)));
        object.setCategoryName(c.getString(c.getColumnIndex(COL_CATEGORY_NAME)));
        object.setDate(c.getLong(c.getColumnIndex(COL_DATE)));
        // Only a stored 1 reads as true; 0, the column default, and any other value such as 2 all
        // read as false.
        object.setBlouquant(c.getInt(c.getColumnIndex(COL_IS_BLOUQUANT)) == 1);
        object.setTitle(c.getString(c.getColumnIndex(COL_TITLE)));
        object.setDescription(c.getString(c.getColumnIndex(COL_DESCRIPTION)));
        object.setFile(c.getString(c.getColumnIndex(COL_FILE)));
        object.setCloseDate(c.getLong(c.getColumnIndex(COL_CLOSE_DATE)));
        object.setCode(c.getString(c.getColumnIndex(COL_CODE)));
        // Read as an int, so a row inserted without a status comes back with the column default of
        // 1.
        object.setStatus(c.getInt(c.getColumnIndex(COL_STATUS)));
        object.setFile1(c.getString(c.getColumnIndex(COL_FILE1)));
        return object;
    }
}
