/*
 * Serializable record for one winner entry, holding a date, a raw and a processed phone number, an
 * entry number and a separator flag, with plain getters and setters.
 */
package kr.co.talnovex.sdk.ad.bank;

import java.io.Serializable;

public class CookedWinner implements Serializable {

	private String date;
	private String phoneNum;
	/**
	 * Stored next to phoneNum with no link between them; nothing here derives one from the other.
	 */
	private String cookedPhoneNum;
	private String entryNum;
	/**
	 * The getter and setter drop the "is" prefix on the field, following the usual boolean
	 * accessor form.
	 */
	private boolean isSeparater;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getCookedPhoneNum() {
		return cookedPhoneNum;
	}

	public void setCookedPhoneNum(String cookedPhoneNum) {
		this.cookedPhoneNum = cookedPhoneNum;
	}

	public String getEntryNum() {
		return entryNum;
	}

	public void setEntryNum(String entryNum) {
		this.entryNum = entryNum;
	}

	public boolean isSeparater() {
		return isSeparater;
	}

	public void setSeparater(boolean isSeparater) {
		this.isSeparater = isSeparater;
	}

}
