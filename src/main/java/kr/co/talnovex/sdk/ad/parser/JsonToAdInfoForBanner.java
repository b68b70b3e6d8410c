/*
 * Parses the "ad_list" array of a JSON response into a single flat list of AdInfo objects, with no
 * pairing, using the same field conversions as the paired parser. getAdInfoList calls
 * getSavingTerms for the label, getNum for the numeric type and isFree for the free flag.
 * coupon_cnt is not read here, and each entry's app_state is logged before it is stored.
 */
package kr.co.talnovex.sdk.ad.parser;

import java.util.ArrayList;

import kr.co.talnovex.sdk.ad.bank.AdInfo;
import kr.co.talnovex.sdk.ad.common.MyLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonToAdInfoForBanner {

	public JsonToAdInfoForBanner() {
	}

	/**
	 * Returns null for a null input, for a missing ad_list, or when any required field of any
	 * entry throws JSONException. An empty array gives an empty list.
	 */
	public ArrayList<AdInfo> getAdInfoList(JSONObject jsonData) {
		if (jsonData == null) {
			return null;
		}

		JSONArray jsonAdInfoList = null;

		try {
			jsonAdInfoList = jsonData.getJSONArray("ad_list");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		ArrayList<AdInfo> adInfoList = new ArrayList<AdInfo>();
		int adInfoNum = jsonAdInfoList.length();

		try {
			for (int i = 0; i < adInfoNum; i++) {
				AdInfo adInfo = new AdInfo();
				JSONObject jsonAdInfo = jsonAdInfoList.getJSONObject(i);
				adInfo.setAppName(jsonAdInfo.getString("app_name"));
				adInfo.setSavingTerms(getSavingTerms(jsonAdInfo
						.getInt("saving_terms")));

				adInfo.setSavingTermsType(getNum(jsonAdInfo.getString("saving_terms")));

				adInfo.setSavingAmount(jsonAdInfo.getString("saving_amount"));
				adInfo.setAppDesc(jsonAdInfo.getString("app_desc"));
				adInfo.setSavingDesc(jsonAdInfo.getString("saving_desc"));

				adInfo.setPackageName(jsonAdInfo.getString("pkg_name"));
				adInfo.setIconUrl(jsonAdInfo.getString("icon_url"));
				adInfo.setAppCompany(jsonAdInfo.getString("app_company"));
				adInfo.setIsFree(isFree(jsonAdInfo.getString("app_kind")));
				adInfo.setAppPrice(jsonAdInfo.getString("app_money"));

				// app_state is first read as a string only for the log line. A missing key
				// therefore throws here, before the getInt below.
				MyLogger.info("System.out", "appState: "+jsonAdInfo.getString("app_state"));
				adInfo.setAppState(jsonAdInfo.getInt("app_state"));
				adInfo.setAppIndex(jsonAdInfo.getInt("app_idx"));
				adInfo.setAdType(jsonAdInfo.getInt("ad_type"));
				adInfo.setFbUrl(jsonAdInfo.getString("fb_url"));
				adInfo.setAdToken(jsonAdInfo.getString("advertiser_token"));

				// 광고정보 담기
				// 하나의 리스트로 구성하기
				adInfoList.add(adInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return adInfoList;
	}

	/**
	 * Codes 0, 1, 3 and 4 get their own labels. Every other code falls back to the same label as
	 * code 0.
	 */
	private String getSavingTerms(int savingTerms) {
		String strSavingTerms = "설치형";
	
		switch (savingTerms) {
		case 0:
			strSavingTerms = "설치형";
			break;
		case 1:
			strSavingTerms = "실행형";
			break;
		case 3:
			strSavingTerms = "페이스북 '좋아요'";
			break;
		case 4:
			strSavingTerms = "가입형";
			break;
		}
	
		return strSavingTerms;
	}

	/**
	 * Returns 1 for an app_kind ending in "N" and 0 otherwise.
	 */
	private int isFree(String appKind) {
		boolean isFree = appKind.endsWith("N");

		if (isFree) {
			return 1;
		} else {
			return 0;
		}
	}

	@SuppressWarnings("unused")
	private String[] getScreenShotStringArray(JSONArray jsonScreenShots) {
		String[] screenShotsList = null;
		int screenShotNum = jsonScreenShots.length();
		screenShotsList = new String[screenShotNum];
		JSONObject jsonScreenShot;

		try {
			for (int j = 0; j < screenShotNum; j++) {
				jsonScreenShot = jsonScreenShots.getJSONObject(j);
				screenShotsList[j] = jsonScreenShot.getString("URL");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			screenShotsList = null;
		}

		return screenShotsList;
	}

	/**
	 * Null or empty text gives -1. Non-numeric text throws NumberFormatException, which
	 * getAdInfoList does not catch.
	 */
	private int getNum(String num) {
		int output = -1;

		if(num != null && !num.equals("")) {
			output = Integer.parseInt(num);
		}

		return output;
	}
}
