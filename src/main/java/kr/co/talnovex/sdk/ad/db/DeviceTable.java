/*
 * Stores collected device details in the device_info table and reads them back as a Device. Each
 * field maps to the same COLUMNS_DEVICE_INFO position, 1 to 18, in both insert and query.
 * Reordering the array or the setters breaks that round trip. Only classes in this package can use
 * it.
 */
package kr.co.talnovex.sdk.ad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kr.co.talnovex.sdk.ad.bank.Device;

class DeviceTable extends NowDB {
    DeviceTable(Context context) {
        super(context);
    }


    /**
     * Reads the first row the cursor yields, with no ordering, and always returns a Device. An
     * empty table gives a Device whose fields keep their defaults, not null.
     */
    Device query() {
        Device deviceInfo = new Device();
        Cursor cursor = getQueryCursor();
        if (cursor.moveToFirst()) {
            deviceInfo.setPhoneNumber(cursor.getString(1));
            deviceInfo.setDeviceId(cursor.getString(2));
            deviceInfo.setSerialId(cursor.getString(3));
            deviceInfo.setMacAddr(cursor.getString(4));
            deviceInfo.setDeviceModel(cursor.getString(5));
            deviceInfo.setDeviceManufacturer(cursor.getString(6));
            deviceInfo.setDeviceType(cursor.getString(7));
            deviceInfo.setDeviceOsVersion(cursor.getString(8));
            deviceInfo.setDeviceCountryCode(cursor.getString(9));
            deviceInfo.setDeviceLanguage(cursor.getString(10));
            deviceInfo.setDeviceScreenDensity(cursor.getString(11));
            deviceInfo.setDeviceScreenLayoutSize(cursor.getString(12));
            deviceInfo.setPlatformName(cursor.getString(13));
            deviceInfo.setCarrierName(cursor.getString(14));
            deviceInfo.setCarrierCountryCode(cursor.getString(15));
            deviceInfo.setMobileCountryCode(cursor.getString(16));
            deviceInfo.setMobileNetworkCode(cursor.getString(17));
            deviceInfo.setConnectionType(cursor.getString(18));
        }
        cursor.close();

        return deviceInfo;
    }

    /**
     * Always adds a new row and never replaces an earlier one, so when several rows exist, query
     * reads whichever comes first. Returns the new row id, or -1 when SQLite rejects the insert.
     */
    long insert(Device deviceInfo) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMNS_DEVICE_INFO[1], deviceInfo.getPhoneNumber());
        values.put(COLUMNS_DEVICE_INFO[2], deviceInfo.getDeviceId());
        values.put(COLUMNS_DEVICE_INFO[3], deviceInfo.getSerialId());
        values.put(COLUMNS_DEVICE_INFO[4], deviceInfo.getMacAddr());
        values.put(COLUMNS_DEVICE_INFO[5], deviceInfo.getDeviceModel());
        values.put(COLUMNS_DEVICE_INFO[6], deviceInfo.getDeviceManufacturer());
        values.put(COLUMNS_DEVICE_INFO[7], deviceInfo.getDeviceType());
        values.put(COLUMNS_DEVICE_INFO[8], deviceInfo.getDeviceOsVersion());
        values.put(COLUMNS_DEVICE_INFO[9], deviceInfo.getDeviceCountryCode());
        values.put(COLUMNS_DEVICE_INFO[10], deviceInfo.getDeviceLanguage());
        values.put(COLUMNS_DEVICE_INFO[11], deviceInfo.getDeviceScreenDensity());
        values.put(COLUMNS_DEVICE_INFO[12], deviceInfo.getDeviceScreenLayoutSize());
        values.put(COLUMNS_DEVICE_INFO[13], deviceInfo.getPlatformName());
        values.put(COLUMNS_DEVICE_INFO[14], deviceInfo.getCarrierName());
        values.put(COLUMNS_DEVICE_INFO[15], deviceInfo.getCarrierCountryCode());
        values.put(COLUMNS_DEVICE_INFO[16], deviceInfo.getMobileCountryCode());
        values.put(COLUMNS_DEVICE_INFO[17], deviceInfo.getMobileNetworkCode());
        values.put(COLUMNS_DEVICE_INFO[18], deviceInfo.getConnectionType());
        long rowNum = db.insert("device_info", null, values);
        values.clear();
        return rowNum;
    }


    /**
     * Unfiltered query over every device_info row; each caller closes the cursor.
     */
    private Cursor getQueryCursor() {
        SQLiteDatabase db = getReadableDatabase();
        return db.query("device_info", COLUMNS_DEVICE_INFO, null, null, null, null, null);
    }


}
