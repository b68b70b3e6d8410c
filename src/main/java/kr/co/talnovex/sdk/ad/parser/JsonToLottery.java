/*
 * Converts the "coupons" array of a JSON response into Lottery objects. Along the way it reformats
 * two date fields and turns the app-type code into a label. Unlike the other parsers, a
 * JSONException partway through returns the entries parsed so far instead of null. Only
 * JSONException is caught, so a null argument or a failure in the date or number helpers
 * propagates to the caller.
 */
package kr.co.talnovex.sdk.ad.parser;

import java.util.ArrayList;

import kr.co.talnovex.sdk.ad.bank.Lottery;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonToLottery {

    public JsonToLottery() {
    }

    public ArrayList<Lottery> getLottery(JSONObject data) {
        // Created before the try block so that the catch path can still return the partial list.
        ArrayList<Lottery> lotteryList = new ArrayList<Lottery>();

        try {

            JSONArray lotteryJsonArray = data.getJSONArray("coupons");
            int size = lotteryJsonArray.length();

            // Each Lottery is added only after all its fields succeed, so a failing entry and all
            // later ones are left out.
            for (int i = 0; i < size; i++) {
                Lottery lottery = new Lottery();

                JSONObject lotteryJson = lotteryJsonArray.getJSONObject(i);
                lottery.setIdx(lotteryJson.getString("l_idx"));
                lottery.setCell(lotteryJson.getString("l_cno"));
                lottery.setWin(lotteryJson.getString("l_win_yn"));
                lottery.setGold(lotteryJson.getString("l_gold_yn"));
                lottery.setWinAmount(lotteryJson.getString("l_amount"));
                lottery.setFakeAmount(lotteryJson.getString("f_amount"));
                lottery.setIcon(lotteryJson.getString("l_app_icon"));
                lottery.setAppName(lotteryJson.getString("l_app_title"));
                // The code goes through getNum and then getSavingTerms. Empty text becomes -1,
                // which falls through to the default label.
                lottery.setAppType(getSavingTerms(getNum(lotteryJson.getString("l_app_type"))));
                lottery.setPinType(lotteryJson.getString("l_pin_name"));
                lottery.setPinName(lotteryJson.getString("l_pin_name"));
                lottery.setPinBg(lotteryJson.getString("l_pin_bg"));
                lottery.setPin(lotteryJson.getString("l_pin"));
                // l_valid_date is reformatted into the issue date. reg_date is stored twice, once
                // raw and once in dotted form.
                lottery.setIssueDate(getFixedIssueDate(lotteryJson.getString("l_valid_date")));
                lottery.setRegDate(lotteryJson.getString("reg_date"));
                lottery.setFixedRegDate(getFixedRegDate(lotteryJson.getString("reg_date")));
                lottery.setBarcodeUrl(lotteryJson.getString("l_bc_url"));
                lottery.setPrizeType(lotteryJson.getString("l_prize_tp"));
                lottery.setPackageName(lotteryJson.getString("l_package_nm"));
                lotteryList.add(lottery);
            }

            return lotteryList;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return lotteryList;
    }

    /**
     * Takes the text before the first space, splits it on "-" and joins the first three parts with
     * dots, so "aaaa-bb-cc tail" becomes "aaaa.bb.cc". Fewer than three parts throws
     * ArrayIndexOutOfBoundsException. Null or empty input gives an empty string.
     */
    private String getFixedRegDate(String date) {
        String fixedDate = "";

        if (date != null && !date.equals("")) {
            String[] dateTimes = date.split(" ");
            String[] dates = dateTimes[0].split("-");

            fixedDate = dates[0] + "." + dates[1] + "." + dates[2];
        }

        return fixedDate;
    }

    /**
     * 상품권 유효일자(yyyyMMdd)를 yyyy.MM.dd 포멧으로 변경.
     */
    private String getFixedIssueDate(String date) {
        // Slices characters 0–4, 4–6 and 6–8, so any text shorter than 8 characters throws
        // StringIndexOutOfBoundsException. Characters after the eighth are dropped.
        String issueDate = "";

        if (date != null && !date.equals("")) {
            String dates0 = date.substring(0, 4);
            String dates1 = date.substring(4, 6);
            String dates2 = date.substring(6, 8);
            issueDate = dates0 + "." + dates1 + "." + dates2;
        }

        return issueDate;
    }

    /**
     * 광고 유형.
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
     * Null or empty text gives -1. Non-numeric text throws NumberFormatException, which getLottery
     * does not catch.
     */
    private int getNum(String num) {
        int output = -1;

        if (num != null && !num.equals("")) {
            output = Integer.parseInt(num);
        }

        return output;
    }

}
