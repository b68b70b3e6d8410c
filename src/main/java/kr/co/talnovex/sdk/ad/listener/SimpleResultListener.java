/*
 * Every `BaseResultListener` callback is a no-op, so a subclass can override only the ones it
 * needs.
 */
package kr.co.talnovex.sdk.ad.listener;

import kr.co.talnovex.sdk.ad.interf.BaseResultListener;

public class SimpleResultListener implements BaseResultListener {

	public void onComplete() {
	}

	public void onJsonException() {
	}

	public void onBadConnection() {
	}

	public void onBadResponse() {
	}

}
