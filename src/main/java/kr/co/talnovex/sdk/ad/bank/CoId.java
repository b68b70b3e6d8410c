/*
 * Holds one co_id row: the id text, an int sent flag and a long time, matching the table's columns
 * after _id.
 */
package kr.co.talnovex.sdk.ad.bank;

/**
 * The company id kept in co_id, with its sent flag and the time it was stored.
 */
public class CoId {

	private String coId;
	private int sent;
	private long time;

	public String getCoId() {
		return coId;
	}

	public void setCoId(String coId) {
		this.coId = coId;
	}

	public int getSent() {
		return sent;
	}

	public void setSent(int sent) {
		this.sent = sent;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
