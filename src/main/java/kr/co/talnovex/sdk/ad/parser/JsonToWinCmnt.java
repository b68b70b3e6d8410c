/*
 * Parses the "list" array of a JSON response into WinCmnt comments. It flags the last comment of
 * each run of consecutive entries that share a prino value as an edge, and derives several display
 * forms of each cell number. getWinCmntList fills each WinCmnt in order. getDefaultedNum handles
 * the numeric fields, and getLocalCellNum, getDashedCellNum and getShortCellNum produce the number
 * variants. A JSONException anywhere yields null for the whole list.
 */
package kr.co.talnovex.sdk.ad.parser;

import java.util.ArrayList;

import kr.co.talnovex.sdk.ad.bank.WinCmnt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonToWinCmnt {
	
	public JsonToWinCmnt() {
	}
	
	public ArrayList<WinCmnt> getWinCmntList(JSONObject jsonData) {
		if (jsonData == null) {
			return null;
		}
		
		JSONArray jsonWinCmntList = null;
		
		try {
			jsonWinCmntList = jsonData.getJSONArray("list");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		ArrayList<WinCmnt> winCmntList = new ArrayList<WinCmnt>();
		int winCmntNum = jsonWinCmntList.length();
		// lastPrino holds the prino at which the current run started. When an entry's prino
		// differs, the entry at list index i - 1 is marked as an edge. That index is valid because
		// every earlier iteration added exactly one entry. For prinos 5, 5, 7, entry 1 is marked
		// on the change and entry 2 because it is last.
		int lastPrino = 0;
		int currPrino = 0;
		
		try {
			for (int i = 0; i < winCmntNum; i++) {
				WinCmnt winCmnt = new WinCmnt();
				JSONObject jsonWinCmnt = jsonWinCmntList.getJSONObject(i);
				
				winCmnt.setIndex(getDefaultedNum(jsonWinCmnt.getString("idx")));
				winCmnt.setCode(jsonWinCmnt.getString("code"));
				
				// 당첨업체 리스트 그루핑에 prino(당첨번호 인덱스) 값을 사용함.
				currPrino = getDefaultedNum(jsonWinCmnt.getString("prino"));

				if(i == 0) {
					lastPrino = currPrino;
				} else {
					if(lastPrino != currPrino) { // 이전 dom과 현재 dom의 정보를 비교해서 prino값이 같지 않으면
						winCmntList.get(i - 1).setCmntEdge(true); // 끝댓글 설정
						
						lastPrino = currPrino;
					}
				}
				// The final entry is always an edge, since no later entry exists to close its run.
				// With a single entry, that entry is the edge.
				if(i == winCmntNum - 1) { // 현재 입력되는 객체가 마지막 객체일 경우
					winCmnt.setCmntEdge(true); // 끝댓글 설정
				}

				winCmnt.setPrino(currPrino);
				winCmnt.setGroupNo(getDefaultedNum(jsonWinCmnt.getString("grpno")));
				winCmnt.setDepth(getDefaultedNum(jsonWinCmnt.getString("depno")));
				String rawCellNum = jsonWinCmnt.getString("cno");
				winCmnt.setCellNum(rawCellNum);
				winCmnt.setLocalCellNum(getLocalCellNum(rawCellNum));
				// The short form is taken from the masked form, not the raw one, so it is null
				// whenever masking is not possible.
				String dashedCellNum = getDashedCellNum(rawCellNum);
				winCmnt.setDashedCellNum(dashedCellNum);
				winCmnt.setShortCellNum(getShortCellNum(dashedCellNum));
				winCmnt.setDeviceId(jsonWinCmnt.getString("device_id"));
				winCmnt.setTitle(jsonWinCmnt.getString("subject"));
				winCmnt.setContent(jsonWinCmnt.getString("content"));
				winCmnt.setIp(jsonWinCmnt.getString("ip"));
				winCmnt.setRegDate(jsonWinCmnt.getString("reg_date"));
				
				winCmntList.add(winCmnt);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return winCmntList;
	}
	
	/**
	 * Non-numeric text throws NumberFormatException, which getWinCmntList's JSONException handler
	 * does not catch.
	 */
	private int getDefaultedNum(String raw) {
		// 값이 없으면 -100
		int defaulted = -100;
		
		if(raw != null && !raw.equals("")) {
			defaulted = Integer.parseInt(raw);
		}
		
		return defaulted;
	}
	
	/**
	 * A "+82" prefix is replaced by "0", and text without "+" is returned unchanged. Any other
	 * country code, as well as null or empty input, gives null.
	 */
	private String getLocalCellNum(String rawNum) {
		String localCellNum = null;
		
		if(rawNum != null && !rawNum.equals("")) {
			if(rawNum.startsWith("+")) { // 국가코드를 포함이면
				if(rawNum.startsWith("+82") == true) { // 대한민국이면
					localCellNum = rawNum.replace("+82", "0");
				}
		    } else {
		    	localCellNum = rawNum;
		    }
		}
		
		return localCellNum;
	}
	
	/**
	 * Returns the cell number with dashes added and the middle digits masked.
	 * @param rawNum
	 * @return masked number, or null if it isn't a domestic 10 or 11 digit number.
	 */
	private String getDashedCellNum(String rawNum) {
		// After a "+82" prefix becomes "0", an 11-digit number abcdefghijk becomes "abc-d***-hijk"
		// and a 10-digit number abcdefghij becomes "abc-d**-ghij". Any other length stays null.
		String dashedNum = null;
		
		if(rawNum != null && !rawNum.equals("")) {
			int numLength = 0;
			
			if(rawNum.startsWith("+")) { // 국가코드를 포함하면
				if(rawNum.startsWith("+82") == true) { // 대한민국이면
					rawNum = rawNum.replace("+82", "0");
				} else {
					return dashedNum;
				}
		    }
				
			numLength = rawNum.length();
			
			if(numLength == 11) { // 휴대폰이면
				String prefix = rawNum.substring(0, 3);
				String middle = "***";
				String middleDash = rawNum.substring(3, 4);
				String postfix = rawNum.substring(7, 11);

				dashedNum = prefix + "-" + middleDash + middle + "-" + postfix;
			} else if(numLength == 10) {
				String prefix = rawNum.substring(0, 3);
				String middle = "**";
				String middleDash = rawNum.substring(3, 4);
				String postfix = rawNum.substring(6, 10);
				
				dashedNum = prefix + "-" + middleDash + middle + "-" + postfix;
			}
		}
		
		return dashedNum;
	}
	
	/**
	 * Returns the last four characters. The input comes from getDashedCellNum, which returns
	 * either null or at least 12 characters, so the substring cannot go out of range there.
	 */
	private String getShortCellNum(String cellNum) {
		String shortNum = null;

		if(cellNum != null && !cellNum.equals("")) {
			int cellNumLen = cellNum.length();
			shortNum = cellNum.substring(cellNumLen - 4, cellNumLen);
		} else {
			shortNum = null;
		}
		
		return shortNum;
	}
}
