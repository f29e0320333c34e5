/*
 * Stores and reads ticket exchange records in the ticket_exchange table through the
 * ContentResolver rather than through a direct database handle. One instance, created on the first
 * getInstance call, holds the Context used for every resolver call. Each operation targets
 * ContentProviderDB.CONTENT_URI with TABLE_NAME appended. Writes turn TicketExchange objects into
 * ContentValues and tag each row with a project id supplied by the caller. Reads rebuild
 * TicketExchange objects from cursor rows through getExchangeFromCursor.
 */
package com.pribedor.placeapp.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pribedor.placeapp.application.IApplication;
import com.pribedor.placeapp.objects.crmclient.TicketExchange;

import java.util.ArrayList;
import java.util.List;

public class TicketExchangeTableAdapter {

    private static TicketExchangeTableAdapter mInstance;

    public static final String TABLE_NAME = "ticket_exchange";
    public static String COL_ID = "id";
    public static String COL_PROJECT_ID = "project_id";
    public static String COL_TICKET_ID = "ticket_id";
    public static String COL_TYPE = "type";
    public static String COL_DATE = "created_date";
    public static String COL_CREATOR = "creator";
    public static String COL_CONTENT = "message_content";
    public static String COL_FILE = "file_name";

    /**
     * Built once from the COL_ values when the class loads; created_date defaults to 0 when an
     * insert leaves it out.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " text primary key, " + COL_TICKET_ID + " text, " + COL_PROJECT_ID + " text, " + COL_TYPE + " text, " + COL_DATE+" integer default 0, "+COL_CONTENT+ " text, " + COL_CREATOR + " text, " + COL_FILE + " text" + ")";

    private Context mContext;

    private TicketExchangeTableAdapter(Context context) {
        mContext = context;
    }

    public static TicketExchangeTableAdapter getInstance() {
        if (mInstance == null) {
            mInstance = new TicketExchangeTableAdapter(IApplication.getInstance());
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
     * Builds one ContentValues per exchange in list order and passes the whole array to
     * bulkInsert, returning the count it reports; an empty list sends an empty array. Every row
     * gets the same projectId, and that is the value clear(String) matches on.
     */
    public int add(List<TicketExchange> exchanges, String projectId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] value = new ContentValues[exchanges.size()];
        for (int i = 0; i < exchanges.size(); i++) {
            TicketExchange exchange = exchanges.get(i);
            ContentValues valueData = new ContentValues();
            valueData.put(COL_ID, exchange.getId());
            valueData.put(COL_TICKET_ID, exchange.getTicketId());
            valueData.put(COL_DATE, exchange.getDate());
            valueData.put(COL_TYPE, exchange.getType());
            valueData.put(COL_CREATOR, exchange.getCreator());
            valueData.put(COL_FILE, exchange.getFile());
            valueData.put(COL_CONTENT, exchange.getContent());
            valueData.put(COL_PROJECT_ID, projectId);

            value[i] = valueData;
        }
        return mContext.getContentResolver().bulkInsert(uri, value);
    }


    /**
     * Checks whether a row with this id exists and then inserts or updates it, so calling this
     * twice with the same exchange leaves a single row holding the latest values. The returned id
     * is the exchange's own id, not one read back from the table.
     */
    public String addOrUpdate(TicketExchange exchange, String projectId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues value = new ContentValues();
        value.put(COL_ID, exchange.getId());
        value.put(COL_TICKET_ID, exchange.getTicketId());
        value.put(COL_TYPE, exchange.getType());
        value.put(COL_DATE, exchange.getDate());
        value.put(COL_CREATOR, exchange.getCreator());
        value.put(COL_FILE, exchange.getFile());
        value.put(COL_CONTENT, exchange.getContent());
        value.put(COL_PROJECT_ID, projectId);

        // The id is bound as a selection argument, and a count of 0 means no row has this id yet.
        Cursor c = mContext.getContentResolver().query(uri, null, COL_ID + "=?", new String []{exchange.getId()}, null);
        if (c.getCount() == 0) {
            mContext.getContentResolver().insert(uri, value);
        } else {
            mContext.getContentResolver().update(uri, value, COL_ID + "=?", new String []{exchange.getId()});
        }
        c.close();

        return exchange.getId();
    }

    /*/
        Clear all data
     */
    public boolean clear() {
        // A null selection deletes every row, and the result is true when at least one row was
        // removed, so an already empty table gives false.
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int value = mContext.getContentResolver().delete(uri, null, null);
        return value > 0;
    }

    public boolean clear(String projectId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Removes only the rows stored under this project id by add or addOrUpdate.
        int value = mContext.getContentResolver().delete(uri, COL_PROJECT_ID + "=?", new String []{projectId});
        return value > 0;
    }

    /*/
        Get data by ticket id
     */
    public ArrayList<TicketExchange> getByTicketId(String ticketId) {
        ArrayList<TicketExchange> arrayList = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Sorted by created_date descending, so stored dates 100, 300, 200 come back as 300, 200,
        // 100; a ticket id with no rows yields an empty list.
        Cursor c = mContext.getContentResolver().query(uri, null, COL_TICKET_ID + "=?", new String []{ticketId}, COL_DATE+" DESC");
        while (c.moveToNext()) {
            TicketExchange exchange = getExchangeFromCursor(c);
            arrayList.add(exchange);
        }
        c.close();

        return arrayList;
    }

    /*/
        Get exchange from cursor
     */
    private TicketExchange getExchangeFromCursor(Cursor c) {
        TicketExchange object = new TicketExchange();
        // The query passes a null projection, so every column is present; project_id is never
        // copied back into the object.
        object.setId(c.getString(c.getColumnIndex(COL_ID)));
        object.setTicketId(c.getString(c.getColumnIndex(COL_TICKET_ID)));
        object.setDate(c.getLong(c.getColumnIndex(COL_DATE)));
        object.setCreator(c.getString(c.getColumnIndex(COL_CREATOR)));
        object.setFile(c.getString(c.getColumnIndex(COL_FILE)));
        object.setContent(c.getString(c.getColumnIndex(COL_CONTENT)));
        object.setType(c.getString(c.getColumnIndex(COL_TYPE)));
        return object;
    }
}
