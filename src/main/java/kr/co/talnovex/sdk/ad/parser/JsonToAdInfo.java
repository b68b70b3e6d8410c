/*
 * Parses the "ad_list" array of a JSON response into AdInfo objects and returns them grouped two
 * to a list. getAdInfoList copies each entry's fields. It turns the saving_terms code into a label
 * with getSavingTerms and into a number with getNum, and turns app_kind into a 1/0 flag with
 * isFree. A JSONException from any required field discards everything and yields null. Only
 * coupon_cnt may be absent.
 */
package kr.co.talnovex.sdk.ad.parser;

import java.util.ArrayList;

import kr.co.talnovex.sdk.ad.bank.AdInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonToAdInfo {

	public JsonToAdInfo() {
	}

	/**
	 * 광고 목록을 두 개씩 묶어 반환한다. 홀수 개일 경우 마지막 광고는 포함되지 않는다.
	 */
	public ArrayList<ArrayList<AdInfo>> getAdInfoList(JSONObject jsonData) {
		
		// The result list is created before the null check, but a null input still returns null
		// rather than an empty list.
		ArrayList<ArrayList<AdInfo>> adInfoListList = new ArrayList<ArrayList<AdInfo>>();
		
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

		ArrayList<AdInfo> adInfoList = null;
		int adInfoNum = jsonAdInfoList.length();

		// Counts the ads in the current pair. At 0 a new inner list is started, and at 2 the pair
		// is stored and the count resets. With 5 ads, indexes 0–1 and 2–3 are stored, and index 4
		// stays in a list that is never added.
		int flag = 0;
		
		try {
			for (int i = 0; i < adInfoNum; i++) {
				if(flag == 0) {
					adInfoList = new ArrayList<AdInfo>();
				}
				flag++;
				
				AdInfo adInfo = new AdInfo();
				JSONObject jsonAdInfo = jsonAdInfoList.getJSONObject(i);

				adInfo.setAppName(jsonAdInfo.getString("app_name"));
				// saving_terms is read twice: once as an int for the display label, and once as a
				// string for the numeric type.
				adInfo.setSavingTerms(getSavingTerms(jsonAdInfo.getInt("saving_terms")));
				adInfo.setSavingTermsType(getNum(jsonAdInfo.getString("saving_terms")));
				adInfo.setSavingAmount(jsonAdInfo.getString("saving_amount"));
				adInfo.setAppDesc(jsonAdInfo.getString("app_desc"));
				adInfo.setSavingDesc(jsonAdInfo.getString("saving_desc"));
				adInfo.setPackageName(jsonAdInfo.getString("pkg_name"));
				adInfo.setIconUrl(jsonAdInfo.getString("icon_url"));
				adInfo.setAppCompany(jsonAdInfo.getString("app_company"));
				adInfo.setIsFree(isFree(jsonAdInfo.getString("app_kind")));
				adInfo.setAppPrice(jsonAdInfo.getString("app_money"));
				adInfo.setAppState(jsonAdInfo.getInt("app_state"));
				adInfo.setAppIndex(jsonAdInfo.getInt("app_idx"));
				adInfo.setAdType(jsonAdInfo.getInt("ad_type"));
				adInfo.setFbUrl(jsonAdInfo.getString("fb_url"));
				adInfo.setAdToken(jsonAdInfo.getString("advertiser_token"));
				
				// Any exception is swallowed, so a missing coupon_cnt leaves the lottery count at
				// whatever AdInfo holds by default.
				try {
					adInfo.setLotteryCnt(jsonAdInfo.getInt("coupon_cnt"));
				} catch (Exception e) {
					// coupon_cnt는 없을 수도 있음
				}

				adInfoList.add(adInfo);
				
				if(flag == 2) {
					adInfoListList.add(adInfoList);
					flag = 0;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return adInfoListList;
	}

	/**
	 * Codes 0, 1, 3 and 4 get their own labels. Any other code, including 2, keeps the initial
	 * label, which is the same as code 0.
	 */
	private String getSavingTerms(int savingTerms){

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
	 * Returns 1 when app_kind ends with "N" and 0 otherwise.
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
	 * Returns -1 for null or empty text. Other non-numeric text throws NumberFormatException,
	 * which the JSONException handler in getAdInfoList does not catch.
	 */
	private int getNum(String num) {
		int output = -1;

		if(num != null && !num.equals("")) {
			output = Integer.parseInt(num);
		}

		return output;
	}
}
