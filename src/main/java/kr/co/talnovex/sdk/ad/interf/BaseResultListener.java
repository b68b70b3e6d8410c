/*
 * Callback interface of four no-argument methods, one for each outcome a caller reports.
 */
package kr.co.talnovex.sdk.ad.interf;

public interface BaseResultListener {
	public void onJsonException();
	
	public void onBadConnection();
	
	public void onBadResponse();
	
	public void onComplete();
}
