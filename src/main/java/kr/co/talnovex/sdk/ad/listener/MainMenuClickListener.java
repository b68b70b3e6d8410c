/*
 * Routes taps on the ad screen menu. The lottery room button runs an `OpenTnkTask` and hands it to
 * `Utils.taskTimer`. The issue button starts `LotteryIssueAct` for a result. The reward box button
 * calls `AdAct.showWonLottery`.
 */
package kr.co.talnovex.sdk.ad.listener;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import kr.co.talnovex.sdk.ad.AdAct;
import kr.co.talnovex.sdk.ad.LotteryIssueAct;
import kr.co.talnovex.sdk.ad.common.Utils;
import kr.co.talnovex.sdk.ad.layout.AdActMenuLyt;
import kr.co.talnovex.sdk.ad.task.OpenTnkTask;

/**
 * 광고화면 메뉴 이벤트 핸들러.
 */
public class MainMenuClickListener implements OnClickListener {
	private AdAct mAdAct;
	private AdActMenuLyt mLayout;
	
	public MainMenuClickListener(AdAct adAct, AdActMenuLyt layout){
		mAdAct = adAct;
		mLayout = layout;
	}

	public void onClick(View v) {
		if(v == mLayout.lotteryRoomBtn) {
			OpenTnkTask task = new OpenTnkTask(mAdAct);
			task.execute();
			Utils.taskTimer(task);
		}
		
		else if(v == mLayout.lotteryIssueBtn) {
			// 복권 발급 화면으로 이동.
			Intent intent = new Intent(mAdAct, LotteryIssueAct.class);
			// The result returns to `AdAct`'s `onActivityResult` with request code 3.
			mAdAct.startActivityForResult(intent, 3);
		}
		
		else if(v == mLayout.wonLotteryBtn) {
			// 내 보상함
			mAdAct.showWonLottery();
		}
	}

}
