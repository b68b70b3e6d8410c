/*
 * Assembles an InstallInfo for one installed package by combining its ApplicationInfo and install
 * time from PackageManager with the app index and ad token stored in InstallInfoTable. The
 * constructor looks the package up once. If that lookup fails, the stored ApplicationInfo stays
 * null and getAppInfo returns an InstallInfo with no fields set.
 */
package kr.co.talnovex.sdk.ad.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import kr.co.talnovex.sdk.ad.bank.InstallInfo;
import kr.co.talnovex.sdk.ad.db.InstallInfoTable;

public class InstallInfoGetter {

    private Context mContext;
    private PackageManager mPackageManager;
    /**
     * Null when the constructor's package lookup failed; getAppInfo and getInstalledDate both read
     * it.
     */
    private ApplicationInfo mApplicationInfo;

    public InstallInfoGetter(Context context, String packageName) {
        mContext = context;
        mPackageManager = mContext.getPackageManager();
        try {
            mApplicationInfo = mPackageManager.getApplicationInfo(packageName,
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Here packageName keys only the database lookup for the app index and ad token; the other
     * fields come from the package given to the constructor.
     */
    public InstallInfo getAppInfo(String packageName) {
        InstallInfo info = new InstallInfo();
        if (mApplicationInfo != null) {
            InstallInfo data = getAdIdxToken(packageName);
            info.setTargetSdkVer(mApplicationInfo.targetSdkVersion + "");
            info.setAppName(mApplicationInfo.loadLabel(mPackageManager).toString());
            info.setProcessName(mApplicationInfo.processName);
            info.setPackageName(mApplicationInfo.packageName);
            info.setInstalledDate(getInstalledDate());
            info.setAppIndex(data.getAppIndex());
            info.setAdToken(data.getAdToken());
        }
        return info;
    }

    /**
     * Returns the first install time in milliseconds since the epoch, as text. It returns null
     * below GINGERBREAD or when the package can no longer be found.
     */
    private String getInstalledDate() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                String packageName = mApplicationInfo.packageName;
                long installedDate = mPackageManager.getPackageInfo(
                        packageName, 0).firstInstallTime;
                return installedDate + "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the table, reads the row for this package and closes the table before returning.
     */
    private InstallInfo getAdIdxToken(String packageName) {
        InstallInfoTable db = new InstallInfoTable(mContext);
        InstallInfo data = db.getAdIdxToken(packageName);
        db.close();
        return data;
    }

}
