/*
 * Collects hardware, OS, display, carrier and network details of the running Android device into a
 * Device object. The constructor caches the TelephonyManager that most lookups share.
 * getDeviceInfomations first refreshes every cached field through setDeviceInfo and then copies
 * them into a new Device, so each call reflects the device state at that moment. Each private
 * getter reads one value from a system service, Build, Locale or the display metrics and turns it
 * into a String, and some of them can yield null.
 */
package kr.co.talnovex.sdk.ad.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

import kr.co.talnovex.sdk.ad.bank.Device;

public class DeviceGetter {

    /**
     * Used for system services, the content resolver and resources, and held for the object's
     * lifetime.
     */
    private Context mContext;
    /**
     * Fetched once in the constructor and reused by the device id, phone type, SIM country,
     * carrier, operator code and phone number lookups.
     */
    private TelephonyManager mTelephonyManager;
    /**
     * These cached values are written by setDeviceInfo and read by getDeviceInfo, so they hold
     * whatever the last getDeviceInfomations call saw.
     */
    private String mAndroidId;
    private String mDeviceId;
    private String mMacAddress;
    private String mSerialId;
    private String mDeviceModel;
    private String mDeviceManufacturer;
    private String mDeviceType;
    private String mMyVersion;
    private String mSdkVersion;
    private String mDeviceCountryCode;
    private String mDeviceLanguage;
    private String mDeviceScreenDensity;
    private String mDeviceScreenLayoutSize;
    private String mPlatformName;
    private String mCarrierName;
    private String mCarrierCountryCode;
    private String mMobileCountryCode;
    private String mMobileNetworkCode;
    private String mConnectionType;
    private String mPhoneNumber;

    public DeviceGetter(Context context) {
        mContext = context;
        mTelephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The order matters: getDeviceInfo only copies fields, so without the refresh first it would
     * hand out nulls or values from an earlier call.
     */
    public Device getDeviceInfomations() {
        setDeviceInfo();
        return getDeviceInfo();
    }

    private void setDeviceInfo() {
        mAndroidId = getAndroidId();
        mDeviceId = getDeviceId();
        mMacAddress = getMacAddress();
        mSerialId = getSerialId();
        mDeviceModel = Build.MODEL;
        mDeviceManufacturer = Build.MANUFACTURER;
        mDeviceType = getDeviceType();
        mMyVersion = Build.VERSION.RELEASE;
        // The API level as a decimal string, for example 16 becomes "16"; this value, not the
        // release name, is what Device receives as the OS version.
        mSdkVersion = Build.VERSION.SDK_INT + "";
        mDeviceCountryCode = getDeviceCountryCode();
        // The language name is rendered in the default locale's own language, for example
        // "English" on a device set to English.
        mDeviceLanguage = Locale.getDefault().getDisplayLanguage();
        mDeviceScreenDensity = getDeviceScreenDensity();
        mDeviceScreenLayoutSize = getDeviceScreenLayoutSize();
        mPlatformName = getPlatformName();
        mCarrierName = getCarrierName();
        mCarrierCountryCode = getCarrierCountryCode();
        mMobileCountryCode = getMobileCountryCode();
        mMobileNetworkCode = getMobileNetworkCode();
        mConnectionType = getConnectionType();
        mPhoneNumber = getPhoneNumber();
    }

    /**
     * Builds a fresh Device on each call, so objects returned earlier keep their values after
     * later refreshes.
     */
    private Device getDeviceInfo() {
        Device deviceInfo = new Device();
        deviceInfo.setPhoneNumber(mPhoneNumber);
        deviceInfo.setDeviceId(mDeviceId);
        deviceInfo.setSerialId(mSerialId);
        deviceInfo.setMacAddr(mMacAddress);
        deviceInfo.setDeviceModel(mDeviceModel);
        deviceInfo.setDeviceManufacturer(mDeviceManufacturer);
        deviceInfo.setDeviceType(mDeviceType);
        deviceInfo.setDeviceOsVersion(mSdkVersion);
        deviceInfo.setDeviceCountryCode(mDeviceCountryCode);
        deviceInfo.setDeviceLanguage(mDeviceLanguage);
        deviceInfo.setDeviceScreenDensity(mDeviceScreenDensity);
        deviceInfo.setDeviceScreenLayoutSize(mDeviceScreenLayoutSize);
        deviceInfo.setPlatformName(mPlatformName);
        deviceInfo.setCarrierName(mCarrierName);
        deviceInfo.setCarrierCountryCode(mCarrierCountryCode);
        deviceInfo.setMobileCountryCode(mMobileCountryCode);
        deviceInfo.setMobileNetworkCode(mMobileNetworkCode);
        deviceInfo.setConnectionType(mConnectionType);
        return deviceInfo;
    }

    /**
     * Reads the ANDROID_ID setting through the content resolver; the result is stored in
     * mAndroidId.
     */
    private String getAndroidId() {
        return Settings.System.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Public, so callers can read the telephony device identifier without building a whole Device.
     */
    public String getDeviceId() {
        return mTelephonyManager.getDeviceId();
    }

    /**
     * Asks WifiManager for the current connection info and returns the MAC address it reports.
     */
    private String getMacAddress() {
        WifiManager wifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    /**
     * Returns the ANDROID_ID secure setting, which Device receives as its serial id.
     */
    private String getSerialId() {
        return Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * The phone type constant as text, for example TelephonyManager.PHONE_TYPE_GSM (1) gives "1".
     */
    private String getDeviceType() {
        return mTelephonyManager.getPhoneType() + "";
    }

    /**
     * The ISO country code of the SIM provider, used as the device country.
     */
    private String getDeviceCountryCode() {
        return mTelephonyManager.getSimCountryIso();
    }

    /**
     * The logical density factor as text, for example 2.0f becomes "2.0".
     */
    private String getDeviceScreenDensity() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return metrics.density + "";
    }

    /**
     * Width and height in pixels joined by "x", for example 720 by 1280 gives "720x1280"; the two
     * values follow the current orientation.
     */
    private String getDeviceScreenLayoutSize() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int nWidth = metrics.widthPixels;
        int nHeight = metrics.heightPixels;
        return nWidth + "x" + nHeight;
    }

    /**
     * Maps the API level to its version code name. For example, level 16 matches JELLY_BEAN and
     * returns "JELLY_BEAN", while level 17 matches no case and keeps "Unkown", as does any other
     * level not listed.
     */
    private String getPlatformName() {
        int sdkVersion = Build.VERSION.SDK_INT;
        String releaseVersion = "Unkown";
        switch (sdkVersion) {
        case Build.VERSION_CODES.BASE:
            releaseVersion = "BASE";
            break;
        // BASE_1_1 is reported as "BASE_1", not as its full constant name.
        case Build.VERSION_CODES.BASE_1_1:
            releaseVersion = "BASE_1";
            break;
        case Build.VERSION_CODES.CUPCAKE:
            releaseVersion = "CUPCAKE";
            break;
        case Build.VERSION_CODES.DONUT:
            releaseVersion = "DONUT";
            break;
        case Build.VERSION_CODES.ECLAIR:
            releaseVersion = "ECLAIR";
            break;
        case Build.VERSION_CODES.ECLAIR_0_1:
            releaseVersion = "ECLAIR_0_1";
            break;
        case Build.VERSION_CODES.ECLAIR_MR1:
            releaseVersion = "ECLAIR_MR1";
            break;
        case Build.VERSION_CODES.FROYO:
            releaseVersion = "FROYO";
            break;
        case Build.VERSION_CODES.GINGERBREAD:
            releaseVersion = "GINGERBREAD";
            break;
        case Build.VERSION_CODES.GINGERBREAD_MR1:
            releaseVersion = "GINGERBREAD_MR1";
            break;
        case Build.VERSION_CODES.HONEYCOMB:
            releaseVersion = "HONEYCOMB";
            break;
        case Build.VERSION_CODES.HONEYCOMB_MR1:
            releaseVersion = "HONEYCOMB_MR1";
            break;
        case Build.VERSION_CODES.HONEYCOMB_MR2:
            releaseVersion = "HONEYCOMB_MR2";
            break;
        case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
            releaseVersion = "ICE_CREAM_SANDWICH";
            break;
        case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
            releaseVersion = "ICE_CREAM_SANDWICH_MR1";
            break;
        case Build.VERSION_CODES.JELLY_BEAN:
            releaseVersion = "JELLY_BEAN";
            break;
        }
        return releaseVersion;
    }

    /**
     * The name of the registered network operator, used as the carrier name.
     */
    private String getCarrierName() {
        return mTelephonyManager.getNetworkOperatorName();
    }

    /**
     * The country of the network the device is registered on, which can differ from the SIM
     * country while roaming.
     */
    private String getCarrierCountryCode() {
        return mTelephonyManager.getNetworkCountryIso();
    }

    // The network operator string is the MCC (first three digits) followed by the MNC
    private String getMobileCountryCode() {
        // Returns null unless the operator string is longer than three characters. For example,
        // "45005" gives "450".
        String mobileCountryCode = null;
        String networkOperator = mTelephonyManager.getNetworkOperator();
        if (networkOperator != null && networkOperator.length() > 3) {
            int mcc = Integer.parseInt(networkOperator.substring(0, 3));
            mobileCountryCode = mcc + "";
        }
        return mobileCountryCode;
    }

    /**
     * Parses everything after the first three digits as an int, so leading zeros vanish: "45005"
     * gives "5" and "310260" gives "260". It returns null when the operator string has three or
     * fewer characters.
     */
    private String getMobileNetworkCode() {
        String mobileNetworkCode = null;
        String networkOperator = mTelephonyManager.getNetworkOperator();
        if (networkOperator != null && networkOperator.length() > 3) {
            int mnc = Integer.parseInt(networkOperator.substring(3));
            mobileNetworkCode = mnc + "";
        }
        return mobileNetworkCode;
    }

    /**
     * Returns the active network's type name, such as "WIFI" or "MOBILE". With no active network,
     * getActiveNetworkInfo returns null; the resulting NullPointerException is caught and null is
     * returned.
     */
    private String getConnectionType() {
        String connectionType = null;
        try {
            ConnectivityManager cManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            connectionType = cManager.getActiveNetworkInfo().getTypeName();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return connectionType;
    }

    public String getPhoneNumber() {
        return mTelephonyManager.getLine1Number();
    }
}
