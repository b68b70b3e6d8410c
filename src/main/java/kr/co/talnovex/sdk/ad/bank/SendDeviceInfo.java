/*
 * Holds a timestamp and an int flag, where getSent and setSent read and write the flag field named
 * sendDeviceInfo.
 */
package kr.co.talnovex.sdk.ad.bank;

public class SendDeviceInfo {

	long time;
	int sendDeviceInfo;

	public int getSent() {
		return sendDeviceInfo;
	}

	public void setSent(int sent) {
		this.sendDeviceInfo = sent;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
