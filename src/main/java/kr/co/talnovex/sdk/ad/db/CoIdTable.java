/*
 * Keeps one co_id record in the shared database. write updates the first row found, matched on
 * column 0, or inserts a row when the table is empty. read rebuilds a CoId from the first row, or
 * returns null when there is none. Columns 1 to 3 hold the id string, the sent value and the time.
 */
package kr.co.talnovex.sdk.ad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kr.co.talnovex.sdk.ad.bank.CoId;

public class CoIdTable extends NowDB {
    public CoIdTable(Context context) {
        super(context);
    }


    public CoId read() {
        return query();
    }

    public long write(CoId coId) {
        Cursor cursor = getQueryCursor();
        long retVal;
        if (cursor.moveToFirst()) {
            int rowId = cursor.getInt(0);
            // The update targets only the row id read here, so repeated writes keep overwriting
            // that row instead of adding rows.
            retVal = update(coId, rowId);
        } else {
            retVal = insert(coId);
        }
        cursor.close();
        return retVal;
    }


    private Cursor getQueryCursor() {
        SQLiteDatabase db = getReadableDatabase();
        return db.query("co_id", COLUMNS_CO_ID, null, null, null, null, null);
    }

    /**
     * Columns are read by position in COLUMNS_CO_ID order, so that array's order must match these
     * indexes and the ones used by insert and update.
     */
    private CoId query() {
        CoId coId = null;
        Cursor c = getQueryCursor();
        if (c.moveToFirst()) {
            coId = new CoId();
            coId.setCoId(c.getString(1));
            coId.setSent(c.getInt(2));
            coId.setTime(c.getLong(3));
        }
        c.close();
        return coId;
    }

    private long insert(CoId coId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMNS_CO_ID[1], coId.getCoId());
        values.put(COLUMNS_CO_ID[2], coId.getSent());
        values.put(COLUMNS_CO_ID[3], coId.getTime());
        long rowNum = db.insert("co_id", null, values);
        values.clear();
        return rowNum;
    }

    private int update(CoId coId, int rowId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMNS_CO_ID[1], coId.getCoId());
        values.put(COLUMNS_CO_ID[2], coId.getSent());
        values.put(COLUMNS_CO_ID[3], coId.getTime());
        String whereClause = COLUMNS_CO_ID[0] + " = " + rowId;
        int rowNum = db.update("co_id", values, whereClause, null);
        values.clear();
        return rowNum;
    }


}
