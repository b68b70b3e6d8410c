/*
 * Runs the SDK's home screen. onCreate builds the layout, wires the listeners, shows the loading
 * dialog and starts PreAdActTask, and every onResume starts OnResumeAdActTask. The tasks call back
 * through the public setters (setWinner, setLotteryCnt, setBanner, showEventPopup, setWinLottery)
 * and close the dialog or call finishForBadConn. The content area starts with the menu.
 * showWonLottery replaces it with the won-ticket list, either when MainMenuClickListener calls it
 * or when LotteryIssueAct reports a tapped prize. One field keeps the dialog so that shows and
 * closes stay balanced.
 */
package kr.co.talnovex.sdk.ad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.talnovex.sdk.ad.adapter.WinLotteryAdapter;
import kr.co.talnovex.sdk.ad.bank.Lottery;
import kr.co.talnovex.sdk.ad.common.Utils;
import kr.co.talnovex.sdk.ad.dialog.EventDialog;
import kr.co.talnovex.sdk.ad.layout.AdActLyt;
import kr.co.talnovex.sdk.ad.layout.AdActMenuLyt;
import kr.co.talnovex.sdk.ad.layout.WinLotteryLyt;
import kr.co.talnovex.sdk.ad.listener.MainClickListener;
import kr.co.talnovex.sdk.ad.listener.MainMenuClickListener;
import kr.co.talnovex.sdk.ad.task.OnResumeAdActTask;
import kr.co.talnovex.sdk.ad.task.PreAdActTask;
import kr.co.talnovex.sdk.ad.task.ReqWonLotteryTask;

/**
 * The SDK's home page: new-ticket count, winners ticker, banner, and a content area that shows the
 * menu or the won-ticket list. The tasks fill it from the server.
 */
public class AdAct extends Activity {
	
	/**
	 * Request code of LotteryIssueAct, started by MainMenuClickListener.
	 */
	private final int REQ_LOTTERY_ISSUE = 3;
	
	/**
	 * mWinLotteryLyt is built lazily, the first time showWonLottery runs. setWinLottery
	 * dereferences it, so it must not be called before that.
	 */
	private AdActLyt mLayout;
	private AdActMenuLyt mMenuLayout;
	private WinLotteryLyt mWinLotteryLyt;
	
	private ProgressDialog mLoadingDialog;
	/**
	 * This starts as an empty array, and setWinner only ever stores arrays, so getWinners never
	 * returns null.
	 */
	private String[] mWinners = new String[0];
	private String mBannerLink;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mLayout = new AdActLyt(this);
		mMenuLayout = new AdActMenuLyt(this);
		mLayout.contentLyt.addView(mMenuLayout.parentLyt);
		setContentView(mLayout.parentLyt);
		
		setupClickListener();
		
		showLoadingDialog();
		// onResume also runs after onCreate, so this task and OnResumeAdActTask run at the same
		// time on the first start.
		PreAdActTask task = new PreAdActTask(this);
		task.execute();
		Utils.taskTimer(task);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		OnResumeAdActTask task = new OnResumeAdActTask(this);
		task.execute();
		Utils.taskTimer(task);
	}
	
	@Override
	public void onDestroy() {
		// The dialog is dismissed before the window goes, so it is not left attached to a
		// destroyed activity.
		closeLoadingDialog();
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// LotteryIssueAct answers RESULT_OK only when a won prize is tapped.
		if (requestCode == REQ_LOTTERY_ISSUE && resultCode == RESULT_OK && data != null
				&& "lottery_issue_act".equals(data.getStringExtra(LotteryIssueAct.EXTRA_FROM))) {
			showWonLottery();
		}
	}
	
	private void setupClickListener() {
		MainClickListener mainClickListener = new MainClickListener(this, mLayout);
		mLayout.exitImgV.setOnClickListener(mainClickListener);
		mLayout.winnerTxtV.setOnClickListener(mainClickListener);
		
		MainMenuClickListener menuClickListener = new MainMenuClickListener(this, mMenuLayout);
		mMenuLayout.lotteryRoomBtn.setOnClickListener(menuClickListener);
		mMenuLayout.lotteryIssueBtn.setOnClickListener(menuClickListener);
		mMenuLayout.wonLotteryBtn.setOnClickListener(menuClickListener);
		
		mLayout.bannerImgV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty link makes the banner tap do nothing.
				if (mBannerLink != null && !mBannerLink.equals("")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mBannerLink)));
				}
			}
		});
	}
	
	//************* ProgressDialog ********************//
	
	/**
	 * The tasks overlap, so only one dialog exists at a time: a second show, or a close after the
	 * dialog is gone, does nothing.
	 */
	public void showLoadingDialog() {
		if (mLoadingDialog == null) {
			// The dialog has no title. The field is set only here and cleared only in
			// closeLoadingDialog.
			mLoadingDialog = ProgressDialog.show(this, null, "잠시만 기다려 주세요...");
		}
	}
	
	public void closeLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
	
	//************* Called by the tasks ********************//
	
	/**
	 * winner is null when the server gave no list, "" for an empty one, else "dt cno prize | "
	 * for each winner.
	 */
	public void setWinner(String winner) {
		if (winner == null || winner.equals("")) {
			mWinners = new String[0];
			mLayout.winnerTxtV.setText("최근 당첨자가 없습니다.");
		} else {
			// Splits on " | " with the spaces. "A | B | " gives ["A", "B"] because split drops
			// trailing empty strings.
			mWinners = winner.split(" \\| ");
			mLayout.winnerTxtV.setText(winner);
		}
	}
	
	public String[] getWinners() {
		return mWinners;
	}
	
	public void finishForBadConn() {
		closeLoadingDialog();
		Toast.makeText(this, "서버와의 통신이 원활하지않습니다.\n다음에 다시 시도해주세요...", Toast.LENGTH_LONG).show();
		finish();
	}
	
	/**
	 * The count is drawn as two digit images, as on the ticket machine: 7 shows 0 and 7. Values
	 * outside 0 to 99 leave the images as they were.
	 */
	public void setLotteryCnt(int cnt) {
		if (cnt >= 0 && cnt < 100) {
			// 37 loads count_3.png and count_7.png, and 5 loads count_0.png and count_5.png.
			mLayout.firstNumImgV.setBackgroundDrawable(Utils.getDrawable(this, "count_" + (cnt / 10) + ".png"));
			mLayout.secNumImgV.setBackgroundDrawable(Utils.getDrawable(this, "count_" + (cnt % 10) + ".png"));
		}
	}
	
	/**
	 * Without an image the banner is hidden; a tap on it opens link when there is one.
	 */
	public void setBanner(Bitmap bg, String link) {
		// The link is stored even when there is no image, but a hidden banner cannot be tapped.
		mBannerLink = link;
		if (bg == null) {
			mLayout.bannerImgV.setVisibility(View.GONE);
		} else {
			mLayout.bannerImgV.setImageBitmap(bg);
			mLayout.bannerImgV.setVisibility(View.VISIBLE);
		}
	}
	
	public void showEventPopup(Bitmap bg) {
		EventDialog dialog = new EventDialog(this, bg);
		dialog.show();
	}
	
	public void setWinLottery(ArrayList<Lottery> list) {
		// A non-empty list gets a new adapter and the list view. An empty one gets the empty
		// panel.
		if (list.size() > 0) {
			mWinLotteryLyt.mLotteryLstV.setAdapter(new WinLotteryAdapter(this, list));
			mWinLotteryLyt.selectView(WinLotteryLyt.VIEW_LOTTERY);
		} else {
			mWinLotteryLyt.selectView(WinLotteryLyt.VIEW_EMPTY);
		}
	}
	
	/**
	 * Puts the won-ticket list in place of the menu and asks the server for it. The task calls
	 * setWinLottery only for a good reply, so the error panel with its retry button shows until
	 * then and stays after a failed one.
	 */
	public void showWonLottery() {
		// The panel and its retry listener are built only once. Retry calls this method again,
		// which resets the panel to the error view and sends a new request.
		if (mWinLotteryLyt == null) {
			mWinLotteryLyt = new WinLotteryLyt(this);
			mWinLotteryLyt.mRetryBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showWonLottery();
				}
			});
		}
		// removeAllViews takes the menu off the screen. Nothing in this class puts it back.
		mLayout.contentLyt.removeAllViews();
		mLayout.contentLyt.addView(mWinLotteryLyt.mParentLyt);
		mWinLotteryLyt.selectView(WinLotteryLyt.VIEW_BAD_CONN);
		
		new ReqWonLotteryTask(this).execute();
	}
}
