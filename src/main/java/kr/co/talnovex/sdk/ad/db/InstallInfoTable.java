/*
 * Tracks apps by package name (column 3) in install_info. A row can start as a bare registration
 * holding an app index and an ad token. update(InstallInfo) then fills in install details, and
 * update(pkgName, syncValue) sets the flag in column 1. getNewInstalledInfo lists rows whose flag
 * is 0 and whose installed date is set, while isRegistered, isInstalled and getAdIdxToken look up
 * one package. Package names are always passed as bound arguments, not joined into the SQL text.
 */
package kr.co.talnovex.sdk.ad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import kr.co.talnovex.sdk.ad.bank.InstallInfo;

public class InstallInfoTable extends NowDB {
    public InstallInfoTable(Context context) {
        super(context);
    }

    /**
     * Only rows whose installed date (column 7) is neither null nor empty qualify. Columns 9 and
     * 10 are not copied, so the returned objects carry no app index or ad token.
     */
    public ArrayList<InstallInfo> getNewInstalledInfo() {
        String whereClause = COLUMNS_INSTALL_INFO[1] + " = " + 0 + " and " + COLUMNS_INSTALL_INFO[7] +
                " is not null and " + COLUMNS_INSTALL_INFO[7] + " != ''";
        Cursor cursor = getQueryCursor(whereClause);
        ArrayList<InstallInfo> installInfoList = new ArrayList<InstallInfo>();

        while (cursor.moveToNext()) {
            InstallInfo installInfo = new InstallInfo();
            installInfo.setSync(cursor.getInt(1));
            installInfo.setPhoneNumber(cursor.getString(2));
            installInfo.setPackageName(cursor.getString(3));
            installInfo.setAppName(cursor.getString(4));
            installInfo.setProcessName(cursor.getString(5));
            installInfo.setTargetSdkVer(cursor.getString(6));
            installInfo.setInstalledDate(cursor.getString(7));
            installInfo.setMarketAddr(cursor.getString(8));
            installInfoList.add(installInfo);
        }

        cursor.close();
        return installInfoList;
    }

    /**
     * Returns an InstallInfo holding only the app index and ad token of the first matching row. An
     * unknown package gives an empty object, not null.
     */
    public InstallInfo getAdIdxToken(String pkgName) {
        String whereClause = COLUMNS_INSTALL_INFO[3] + " = ?";
        Cursor cursor = getQueryCursor(whereClause, new String[]{pkgName});
        InstallInfo installInfo = new InstallInfo();

        if (cursor.moveToFirst()) {
            installInfo.setAppIndex(cursor.getInt(9));
            installInfo.setAdToken(cursor.getString(10));
        }

        cursor.close();
        return installInfo;
    }

    /**
     * Sets the column 1 flag on every row with this package name and returns how many rows
     * changed; 0 means the package has no row.
     */
    public long update(String pkgName, int syncValue) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        String whereClause = COLUMNS_INSTALL_INFO[3] + " = ?";
        values.put(COLUMNS_INSTALL_INFO[1], syncValue);
        long rowNum = db.update("install_info", values, whereClause, new String[]{pkgName});
        values.clear();
        return rowNum;
    }

    public boolean isRegistered(String pkgName) {
        String whereClause = COLUMNS_INSTALL_INFO[3] + " = ?";
        Cursor cursor = getQueryCursor(whereClause, new String[]{pkgName});
        boolean isRegistered = cursor.moveToFirst();
        cursor.close();
        return isRegistered;
    }

    /**
     * Unlike isRegistered, this also requires a non-null installed date. An empty string still
     * counts here, although getNewInstalledInfo would skip it.
     */
    public boolean isInstalled(String pkgName) {
        String whereClause = COLUMNS_INSTALL_INFO[3] + " = ? and " +
                COLUMNS_INSTALL_INFO[7] + " is not null";
        Cursor cursor = getQueryCursor(whereClause, new String[]{pkgName});
        boolean isInstalled = cursor.moveToFirst();
        cursor.close();
        return isInstalled;
    }

    /**
     * Every lookup goes through here, and each caller closes the returned cursor.
     */
    private Cursor getQueryCursor(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getReadableDatabase();
        return db.query("install_info", COLUMNS_INSTALL_INFO, whereClause, whereArgs, null, null, null);
    }

    private Cursor getQueryCursor(String whereClause) {
        return getQueryCursor(whereClause, null);
    }

    private Cursor getQueryCursor() {
        return getQueryCursor(null);
    }

    /**
     * Creates a registration row that sets only the package, app index and ad token; the other
     * columns are left to their defaults.
     */
    public long insert(String pkgName, int appIndex, String adToken) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMNS_INSTALL_INFO[3], pkgName);
        values.put(COLUMNS_INSTALL_INFO[9], appIndex);
        values.put(COLUMNS_INSTALL_INFO[10], adToken);
        long rowNum = db.insert("install_info", null, values);
        values.clear();
        return rowNum;
    }

    /**
     * Fills install details for the row matching getPackageName and sets the column 1 flag to 1.
     * That keeps the row out of getNewInstalledInfo until the flag goes back to 0. Phone number
     * and market address are left untouched.
     */
    public long update(InstallInfo installInfo) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        String whereClause = COLUMNS_INSTALL_INFO[3] + " = ?";
        values.put(COLUMNS_INSTALL_INFO[1], 1);
        values.put(COLUMNS_INSTALL_INFO[4], installInfo.getAppName());
        values.put(COLUMNS_INSTALL_INFO[5], installInfo.getProcessName());
        values.put(COLUMNS_INSTALL_INFO[6], installInfo.getTargetSdkVer());
        values.put(COLUMNS_INSTALL_INFO[7], installInfo.getInstalledDate());
        long rowNum = db.update("install_info", values, whereClause, new String[]{installInfo.getPackageName()});
        values.clear();
        return rowNum;
    }

    /**
     * Writes columns 1 to 8 from the object without setting app index or ad token, and does not
     * look for an existing row with the same package first.
     */
    long insert(InstallInfo installInfo) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMNS_INSTALL_INFO[1], installInfo.getSync());
        values.put(COLUMNS_INSTALL_INFO[2], installInfo.getPhoneNumber());
        values.put(COLUMNS_INSTALL_INFO[3], installInfo.getPackageName());
        values.put(COLUMNS_INSTALL_INFO[4], installInfo.getAppName());
        values.put(COLUMNS_INSTALL_INFO[5], installInfo.getProcessName());
        values.put(COLUMNS_INSTALL_INFO[6], installInfo.getTargetSdkVer());
        values.put(COLUMNS_INSTALL_INFO[7], installInfo.getInstalledDate());
        values.put(COLUMNS_INSTALL_INFO[8], installInfo.getMarketAddr());
        long rowNum = db.insert("install_info", null, values);
        values.clear();
        return rowNum;
    }


}
