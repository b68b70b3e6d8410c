/*
 * Handles clicks on the main ad screen: the exit image finishes the activity, and the winner text
 * opens a new `WinnerDialog` on each click. Views are matched by identity against the fields of
 * `AdActLyt`, so any other view does nothing.
 */
package kr.co.talnovex.sdk.ad.listener;

import android.view.View;
import android.view.View.OnClickListener;

import kr.co.talnovex.sdk.ad.AdAct;
import kr.co.talnovex.sdk.ad.dialog.WinnerDialog;
import kr.co.talnovex.sdk.ad.layout.AdActLyt;

/**
 * 메인 클릭 이벤트 핸들러.
 */
public class MainClickListener implements OnClickListener {
	private AdAct mAdAct;
	private AdActLyt mMainLyt;
	private String[] mWinners;
	
	public MainClickListener(AdAct adAct, AdActLyt mainLyt) {
		mAdAct = adAct;
		mMainLyt = mainLyt;
	}
	
	public void onClick(View v) {
		if(v == mMainLyt.exitImgV) {
			mAdAct.finish();
		}
		
		else if(v == mMainLyt.winnerTxtV) {
			WinnerDialog dialog = new WinnerDialog(mAdAct);
			dialog.show();
		}
	}
}
