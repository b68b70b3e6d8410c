/*
 * Serializable holder for the fields of one ad entry, with a getter and a setter for each field
 * and no other logic. Because every field is a String or an int, default Java serialization covers
 * the whole object, so an instance can be passed where a Serializable is expected, such as in
 * Intent or Bundle extras.
 */
package kr.co.talnovex.sdk.ad.bank;

import java.io.Serializable;

public class AdInfo implements Serializable {

	/**
	 * Int codes for an ad's type. Nothing in this class ties them to a field or checks that a
	 * stored value is one of them.
	 */
	public static final int APP_TYPE_INSTALL = 1; // 앱설치
	public static final int APP_TYPE_FB = 2;
	public static final int APP_TYPE_SIGN = 3; // 회원가입형

	/**
	 * Int codes for whether an app is installed. Like the type codes, they are not checked against
	 * any field here.
	 */
	public static final int APP_STATE_NOT_INSTALLED = 0;
	public static final int APP_STATE_INSTALLED = 1;

	private String appCompany;
	private String appName;
	private String appPrice;
	private String savingTerms;
	/**
	 * Kept as an int alongside the String savingTerms; the two are set independently.
	 */
	private int savingTermsType;
	private String savingAmount;
	private String appDesc;
	private String savingDesc;
	private String packageName;
	private String iconUrl;
	/**
	 * An int rather than a boolean, so any value can be stored here, not only 0 and 1.
	 */
	private int isFree;
	/**
	 * token and adToken are separate fields with separate accessors; setting one leaves the other
	 * unchanged.
	 */
	private String token;
	private int appIndex;
	private int appState;
	private int adType;
	private String fbUrl;
	private String adToken;
	private int lotteryCnt;

	public int getSavingTermsType() {
		return savingTermsType;
	}

	public void setSavingTermsType(int savingTermsType) {
		this.savingTermsType = savingTermsType;
	}

	public String getAppCompany() {
		return appCompany;
	}

	public void setAppCompany(String appCompany) {
		this.appCompany = appCompany;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPrice() {
		return appPrice;
	}

	public void setAppPrice(String appPrice) {
		this.appPrice = appPrice;
	}

	public String getSavingTerms() {
		return savingTerms;
	}

	public void setSavingTerms(String savingTerms) {
		this.savingTerms = savingTerms;
	}

	public String getSavingAmount() {
		return savingAmount;
	}

	public void setSavingAmount(String savingAmount) {
		this.savingAmount = savingAmount;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public void setAppDesc(String appDesc) {
		this.appDesc = appDesc;
	}


	public String getSavingDesc() {
		return savingDesc;
	}

	public void setSavingDesc(String savingDesc) {
		this.savingDesc = savingDesc;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getIsFree() {
		return isFree;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getAppState() {
		return appState;
	}

	public void setAppState(int appState) {
		this.appState = appState;
	}

	public int getAppIndex() {
		return appIndex;
	}

	public void setAppIndex(int appIndex) {
		this.appIndex = appIndex;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public String getFbUrl() {
		return fbUrl;
	}

	public void setFbUrl(String fbUrl) {
		this.fbUrl = fbUrl;
	}

	public String getAdToken() {
		return adToken;
	}

	public void setAdToken(String adToken) {
		this.adToken = adToken;
	}

	public int getLotteryCnt() {
		return lotteryCnt;
	}

	public void setLotteryCnt(int lotteryCnt) {
		this.lotteryCnt = lotteryCnt;
	}

}
