package kr.co.talnovex.sdk.ad;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;

import kr.co.talnovex.sdk.ad.bank.Lottery;

// SKELETON: to be written (issue 6)
public class AdAct extends Activity {
	public void showLoadingDialog() {}
	public void closeLoadingDialog() {}
	public void setWinner(String winner) {}
	public String[] getWinners() { return new String[0]; }
	public void finishForBadConn() {}
	public void setLotteryCnt(int cnt) {}
	public void setBanner(Bitmap bg, String link) {}
	public void showEventPopup(Bitmap bg) {}
	public void setWinLottery(ArrayList<Lottery> list) {}
	public void showWonLottery() {}
}
