/*
 * Reads "bannerUrl" and "linkUrl" once, in the constructor, and exposes them through getters. Each
 * key is read independently, so either field can be null alone.
 */
package kr.co.talnovex.sdk.ad.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonToBannerInfo {

	private String mBannerUrl;
	private String mBannerLinkUrl;

	/**
	 * json must be non-null. A null argument throws NullPointerException inside setBannerInfo.
	 */
	public JsonToBannerInfo(JSONObject json) {
		setBannerInfo(json);
	}

	private void setBannerInfo(JSONObject json) {
		try {
			mBannerUrl = json.getString("bannerUrl");
		} catch (JSONException e) {
			e.printStackTrace();
			mBannerUrl = null;
		}

		try {
			mBannerLinkUrl = json.getString("linkUrl");
		} catch (JSONException e) {
			e.printStackTrace();
			mBannerLinkUrl = null;
		}
	}

	public String getBannerImg() {
		return mBannerUrl;
	}

	public String getBannerLink() {
		return mBannerLinkUrl;
	}
}
