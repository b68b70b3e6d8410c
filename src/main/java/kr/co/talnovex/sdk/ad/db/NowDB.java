/*
 * Creates the SDK's SQLite database at version 1 with four tables: co_id, device_info,
 * install_info and send_device_info. Each table's column names come from its COLUMNS_ array, so a
 * table and the code that reads it by index share one order.
 */
package kr.co.talnovex.sdk.ad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database. Each table class extends this helper and reads its columns by index, so the
 * order of each COLUMNS_ array is the order of that table's columns; index 0 is the row id.
 */
public class NowDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "talnovex_sdk_ad.db";
	private static final int DB_VERSION = 1;

	/**
	 * The columns are _id, then co_id as text, sent as an integer and time as an integer, which is
	 * the order CoId's fields follow.
	 */
	static final String[] COLUMNS_CO_ID = { "_id", "co_id", "sent", "time" };

	static final String[] COLUMNS_DEVICE_INFO = { "_id", "phone_number", "device_id", "serial_id",
			"mac_addr", "device_model", "device_manufacturer", "device_type", "device_os_version",
			"device_country_code", "device_language", "device_screen_density",
			"device_screen_layout_size", "platform_name", "carrier_name", "carrier_country_code",
			"mobile_country_code", "mobile_network_code", "connection_type" };

	static final String[] COLUMNS_INSTALL_INFO = { "_id", "sync", "phone_number", "package_name",
			"app_name", "process_name", "target_sdk_ver", "installed_date", "market_addr",
			"app_index", "ad_token" };

	static final String[] COLUMNS_SEND_DEVICE_INFO = { "_id", "sent", "time" };

	public NowDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table co_id (" + COLUMNS_CO_ID[0] + " integer primary key autoincrement, "
				+ COLUMNS_CO_ID[1] + " text, " + COLUMNS_CO_ID[2] + " integer, " + COLUMNS_CO_ID[3]
				+ " integer)");

		StringBuilder device = new StringBuilder("create table device_info (" + COLUMNS_DEVICE_INFO[0]
				+ " integer primary key autoincrement");
		// The loop starts at 1 because _id was written with its own type above. Every other device
		// column is text.
		for (int i = 1; i < COLUMNS_DEVICE_INFO.length; i++) {
			device.append(", ").append(COLUMNS_DEVICE_INFO[i]).append(" text");
		}
		db.execSQL(device.append(")").toString());

		// sync defaults to 0 when an insert leaves it out, and app_index is the only other integer
		// column.
		db.execSQL("create table install_info (" + COLUMNS_INSTALL_INFO[0]
				+ " integer primary key autoincrement, " + COLUMNS_INSTALL_INFO[1]
				+ " integer default 0, " + COLUMNS_INSTALL_INFO[2] + " text, " + COLUMNS_INSTALL_INFO[3]
				+ " text, " + COLUMNS_INSTALL_INFO[4] + " text, " + COLUMNS_INSTALL_INFO[5] + " text, "
				+ COLUMNS_INSTALL_INFO[6] + " text, " + COLUMNS_INSTALL_INFO[7] + " text, "
				+ COLUMNS_INSTALL_INFO[8] + " text, " + COLUMNS_INSTALL_INFO[9] + " integer, "
				+ COLUMNS_INSTALL_INFO[10] + " text)");

		// Each row holds a sent flag and a time, both stored as integers.
		db.execSQL("create table send_device_info (" + COLUMNS_SEND_DEVICE_INFO[0]
				+ " integer primary key autoincrement, " + COLUMNS_SEND_DEVICE_INFO[1] + " integer, "
				+ COLUMNS_SEND_DEVICE_INFO[2] + " integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
