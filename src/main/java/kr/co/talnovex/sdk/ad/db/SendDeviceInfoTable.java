/*
 * Keeps the device-info send state in the send_device_info table, on top of the NowDB helper, and
 * treats the table as holding one row. Both read and write go through getQueryCursor and look only
 * at the first row it returns. read maps that row into a SendDeviceInfo, or yields null when the
 * table is empty. write overwrites that row by its column-0 id, or inserts a row when none exists.
 * Columns 1 and 2 hold the sent flag and the time.
 */
package kr.co.talnovex.sdk.ad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kr.co.talnovex.sdk.ad.bank.SendDeviceInfo;

public class SendDeviceInfoTable extends NowDB {

	public SendDeviceInfoTable(Context context) {
		super(context);
	}

	/**
	 * Returns null, not an empty object, when no row exists, so callers of read must check for it.
	 */
	private SendDeviceInfo query() {
		SendDeviceInfo sendInfo = null;
		Cursor cursor = getQueryCursor();
		if (cursor.moveToFirst()) {
			sendInfo = new SendDeviceInfo();
			sendInfo.setSent(cursor.getInt(1));
			sendInfo.setTime(cursor.getLong(2));
		}
		cursor.close();
		return sendInfo;
	}
	
	public SendDeviceInfo read() {
		return query();
	}

	/**
	 * The result's meaning depends on the branch: the number of rows updated when a row existed,
	 * otherwise the new row id from insert, which is -1 if the insert fails.
	 */
	public long write(SendDeviceInfo sendInfo) {
		long result = -1;
		Cursor cursor = getQueryCursor();
		if (cursor.moveToFirst()) {
			int idx = cursor.getInt(0);
			result = update(sendInfo, idx);
		} else {
			result = insert(sendInfo);
		}
		cursor.close();
		return result;
	}

	/**
	 * There is no selection or ordering, so on a table with several rows "first" is whichever row
	 * SQLite returns first.
	 */
	private Cursor getQueryCursor() {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("send_device_info", COLUMNS_SEND_DEVICE_INFO, null,
				null, null, null, null);
	}

	private long insert(SendDeviceInfo sendInfo) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues row = new ContentValues();
		row.put(COLUMNS_SEND_DEVICE_INFO[1], sendInfo.getSent());
		row.put(COLUMNS_SEND_DEVICE_INFO[2], sendInfo.getTime());

		long result = db.insert("send_device_info", null, row);

		row.clear();
		return result;
	}

	private int update(SendDeviceInfo sendInfo, int idx) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues row = new ContentValues();
		row.put(COLUMNS_SEND_DEVICE_INFO[1], sendInfo.getSent());
		row.put(COLUMNS_SEND_DEVICE_INFO[2], sendInfo.getTime());

		// Matches only the row whose column-0 id was just read in write.
		String where = COLUMNS_SEND_DEVICE_INFO[0] + " = " + String.valueOf(idx);

		int result = db.update("send_device_info", row, where, null);

		row.clear();
		return result;
	}

}
