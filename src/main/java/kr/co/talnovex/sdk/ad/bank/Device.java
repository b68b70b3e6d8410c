/*
 * Carries the device, SIM, network and screen details as strings, plus a token and the time the
 * object was made. Most fields match device_info's columns by name. token and regDate have no
 * column there.
 */
package kr.co.talnovex.sdk.ad.bank;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device, SIM, network and screen details sent to the server. regDate is the time the
 * details were gathered.
 */
public class Device {

	private String token;
	private String phoneNumber;
	private String deviceId;
	private String serialId;
	private String macAddr;
	private String deviceModel;
	private String deviceManufacturer;
	private String deviceType;
	private String deviceOsVersion;
	private String deviceCountryCode;
	private String deviceLanguage;
	private String deviceScreenDensity;
	private String deviceScreenLayoutSize;
	private String platformName;
	private String carrierName;
	private String carrierCountryCode;
	private String mobileCountryCode;
	private String mobileNetworkCode;
	private String connectionType;
	/**
	 * The time is taken once, when the object is built, as "yyyy-MM-dd HH:mm:ss" in the device's
	 * time zone. Locale.US keeps the digits ASCII whatever the device language. There is no
	 * setter, so the time cannot be changed.
	 */
	private String regDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());

	/**
	 * The token is not one of the device_info columns. It only travels with this object.
	 */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getSerialId() {
		return serialId;
	}

	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getDeviceManufacturer() {
		return deviceManufacturer;
	}

	public void setDeviceManufacturer(String deviceManufacturer) {
		this.deviceManufacturer = deviceManufacturer;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceOsVersion() {
		return deviceOsVersion;
	}

	public void setDeviceOsVersion(String deviceOsVersion) {
		this.deviceOsVersion = deviceOsVersion;
	}

	public String getDeviceCountryCode() {
		return deviceCountryCode;
	}

	public void setDeviceCountryCode(String deviceCountryCode) {
		this.deviceCountryCode = deviceCountryCode;
	}

	public String getDeviceLanguage() {
		return deviceLanguage;
	}

	public void setDeviceLanguage(String deviceLanguage) {
		this.deviceLanguage = deviceLanguage;
	}

	public String getDeviceScreenDensity() {
		return deviceScreenDensity;
	}

	public void setDeviceScreenDensity(String deviceScreenDensity) {
		this.deviceScreenDensity = deviceScreenDensity;
	}

	public String getDeviceScreenLayoutSize() {
		return deviceScreenLayoutSize;
	}

	public void setDeviceScreenLayoutSize(String deviceScreenLayoutSize) {
		this.deviceScreenLayoutSize = deviceScreenLayoutSize;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public String getCarrierName() {
		return carrierName;
	}

	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}

	public String getCarrierCountryCode() {
		return carrierCountryCode;
	}

	public void setCarrierCountryCode(String carrierCountryCode) {
		this.carrierCountryCode = carrierCountryCode;
	}

	public String getMobileCountryCode() {
		return mobileCountryCode;
	}

	public void setMobileCountryCode(String mobileCountryCode) {
		this.mobileCountryCode = mobileCountryCode;
	}

	public String getMobileNetworkCode() {
		return mobileNetworkCode;
	}

	public void setMobileNetworkCode(String mobileNetworkCode) {
		this.mobileNetworkCode = mobileNetworkCode;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getRegDate() {
		return regDate;
	}
}
