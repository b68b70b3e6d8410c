/*
 * Plain holder for the details of one app install, with getters and setters for each field. Unlike
 * the other holders in this package it does not implement Serializable.
 */
package kr.co.talnovex.sdk.ad.bank;

public class InstallInfo {

	/**
	 * One-letter String codes for the two stages of an install. No field in this class holds them,
	 * and nothing here checks a value against them.
	 */
	public static final String TYPE_INSTALL_REQ = "r"; //설치 시작
	public static final String TYPE_INSTALL_COMPLETE = "c"; //설치 완료

	private String phoneNumber;
	private String packageName;
	private String appName;
	private String processName;
	private String targetSdkVer;
	private String installedDate;
	private String marketAddr;
	private int appIndex;
	private String adToken;
	/**
	 * An int flag with no meaning attached in this class; it starts at 0 until set.
	 */
	private int sync;

	public int getSync() {
		return sync;
	}

	public void setSync(int sync) {
		this.sync = sync;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getTargetSdkVer() {
		return targetSdkVer;
	}

	public void setTargetSdkVer(String targetSdkVer) {
		this.targetSdkVer = targetSdkVer;
	}

	public String getInstalledDate() {
		return installedDate;
	}

	public void setInstalledDate(String installedDate) {
		this.installedDate = installedDate;
	}

	public String getMarketAddr() {
		return marketAddr;
	}

	public void setMarketAddr(String marketAddr) {
		this.marketAddr = marketAddr;
	}

	public int getAppIndex() {
		return appIndex;
	}

	public void setAppIndex(int appIndex) {
		this.appIndex = appIndex;
	}

	public String getAdToken() {
		return adToken;
	}

	public void setAdToken(String adToken) {
		this.adToken = adToken;
	}

	/**
	 * Static accessors that only return the constants above; they read no instance state.
	 */
	public static String getTypeInstallReq() {
		return TYPE_INSTALL_REQ;
	}

	public static String getTypeInstallComplete() {
		return TYPE_INSTALL_COMPLETE;
	}

}
