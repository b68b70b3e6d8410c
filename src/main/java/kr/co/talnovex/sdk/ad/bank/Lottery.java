/*
 * Serializable record for one won prize, with a String for every field and a getter and setter for
 * each. WinLotteryAdapter reads the prize type to choose between an amount-style row and an
 * item-style row, and shows the fixed registration date, pin name, win amount, pin, issue date,
 * icon and app name.
 */
package kr.co.talnovex.sdk.ad.bank;

import java.io.Serializable;

public class Lottery implements Serializable {

	/**
	 * String codes, so callers compare prizeType with equals. WinLotteryAdapter does this and
	 * leaves any other value with neither layout.
	 */
	public static final String PRIZE_TYPE_LOTTERY = "1"; //복권당첨
	public static final String PRIZE_TYPE_ITEM = "2"; //상품권

	private String idx;
	private String cell;
	private String packageName;
	private String regDate;
	/**
	 * Kept apart from regDate; WinLotteryAdapter shows only this one, and nothing here derives it
	 * from regDate.
	 */
	private String fixedRegDate;
	private String appType;
	private String barcodeUrl;
	private String prizeType;
	private String pinType;
	private String pinName;
	private String pin;
	private String pinBg;
	private String icon;
	/**
	 * Read and written through getAppName and setAppName, not through accessors named after the
	 * field.
	 */
	private String appTitle;
	/**
	 * Held as a String and added to the row text unchanged, so no number formatting happens on the
	 * way.
	 */
	private String winAmount;
	private String fakeAmount;
	private String win;
	private String gold;
	private String issueDate;
	private String checked;

	public String getIdx() {
		return idx;
	}


	public void setIdx(String idx) {
		this.idx = idx;
	}


	public String getCell() {
		return cell;
	}


	public void setCell(String cell) {
		this.cell = cell;
	}


	public String getWin() {
		return win;
	}


	public void setWin(String win) {
		this.win = win;
	}


	public String getGold() {
		return gold;
	}


	public void setGold(String gold) {
		this.gold = gold;
	}


	public String getWinAmount() {
		return winAmount;
	}


	public void setWinAmount(String winAmount) {
		this.winAmount = winAmount;
	}


	public String getFakeAmount() {
		return fakeAmount;
	}


	public void setFakeAmount(String fakeAmount) {
		this.fakeAmount = fakeAmount;
	}


	/**
	 * WinLotteryAdapter passes this value to IconGetter as the address to download.
	 */
	public String getIcon() {
		return icon;
	}


	public void setIcon(String icon) {
		this.icon = icon;
	}


	public String getAppName() {
		return appTitle;
	}


	public void setAppName(String appTitle) {
		this.appTitle = appTitle;
	}


	public String getAppType() {
		return appType;
	}


	public void setAppType(String appType) {
		this.appType = appType;
	}


	public String getPinType() {
		return pinType;
	}


	public void setPinType(String pinType) {
		this.pinType = pinType;
	}


	public String getPinName() {
		return pinName;
	}


	public void setPinName(String pinName) {
		this.pinName = pinName;
	}


	public String getPin() {
		return pin;
	}


	public void setPin(String pin) {
		this.pin = pin;
	}


	public String getPinBg() {
		return pinBg;
	}


	public void setPinBg(String pinBg) {
		this.pinBg = pinBg;
	}


	public String getIssueDate() {
		return issueDate;
	}


	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}


	public String getChecked() {
		return checked;
	}


	public void setChecked(String checked) {
		this.checked = checked;
	}


	public String getRegDate() {
		return regDate;
	}


	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}


	public String getFixedRegDate() {
		return fixedRegDate;
	}


	public void setFixedRegDate(String fixedRegDate) {
		this.fixedRegDate = fixedRegDate;
	}


	public String getBarcodeUrl() {
		return barcodeUrl;
	}


	public void setBarcodeUrl(String barcodeUrl) {
		this.barcodeUrl = barcodeUrl;
	}


	public String getPrizeType() {
		return prizeType;
	}


	public void setPrizeType(String prizeType) {
		this.prizeType = prizeType;
	}


	public String getPackageName() {
		return packageName;
	}


	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
