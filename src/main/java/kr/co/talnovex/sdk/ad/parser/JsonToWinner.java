/*
 * Builds one display string from the "winners" array. For each entry it joins dt, the cell number
 * masked by Utils.getDashedCellHide, and prize with spaces, and ends the entry with " | ". An
 * empty array gives an empty string. Any exception, including one from a null argument, gives
 * null.
 */
package kr.co.talnovex.sdk.ad.parser;

import kr.co.talnovex.sdk.ad.common.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 당첨자 정보 class
 */
public class JsonToWinner {

    /**
     * 당첨자 정보 get 메소드
     */
    public String getWinnerInfo(JSONObject result) {
        String winnerInfo = null;

        try {
            JSONArray winnerJsonArray = result.getJSONArray("winners");
            int arrLen = winnerJsonArray.length();

            // Set to "" only after the array is found, so a missing "winners" key leaves null
            // rather than an empty string.
            winnerInfo = "";

            for (int i = 0; i < arrLen; i++) {
                JSONObject winnerJsonObj = winnerJsonArray.getJSONObject(i);

                String phoneNumber = winnerJsonObj.getString("cno");
                winnerInfo += winnerJsonObj.getString("dt") + " " + Utils.getDashedCellHide(phoneNumber) + " " + winnerJsonObj.getString("prize") + " | ";
            }

        } catch (Exception e) {
            e.printStackTrace();
            winnerInfo = null;
        }

        return winnerInfo;
    }
}
