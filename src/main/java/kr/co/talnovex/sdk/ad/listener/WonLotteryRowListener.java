/*
 * Handles clicks inside one reward-list row, chosen by identity against the views of
 * `WinLotteryItemLyt`. For a lottery prize, a row tap copies the PIN, and the install button also
 * opens the market page. For an item prize, both the row tap and the install button copy the PIN
 * and open the market when there is no guide image; otherwise they run `ItemGuideDialogTask` with
 * that image. The remove button asks for confirmation and then runs `DelWonLotteryTask` with the
 * adapter and row position.
 */
package kr.co.talnovex.sdk.ad.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import kr.co.talnovex.sdk.ad.AdAct;
import kr.co.talnovex.sdk.ad.adapter.WinLotteryAdapter;
import kr.co.talnovex.sdk.ad.bank.Lottery;
import kr.co.talnovex.sdk.ad.common.Utils;
import kr.co.talnovex.sdk.ad.layout.WinLotteryItemLyt;
import kr.co.talnovex.sdk.ad.task.DelWonLotteryTask;
import kr.co.talnovex.sdk.ad.task.ItemGuideDialogTask;

/**
 * 보상함 리스트에서 항목을 클릭했을 때 처리하는 곳.
 * 핀 번호 복사, 앱 설치, 삭제 처리를 담당
 */
public class WonLotteryRowListener implements OnClickListener{
	private Context mContext;
	private WinLotteryItemLyt mLayout;
	private Lottery mLottery;
	private WinLotteryAdapter mWinLotteryAdapter;
	private int mPosition;
	
	/**
	 * With this constructor, `mWinLotteryAdapter` stays null and `mPosition` stays 0, and the
	 * delete confirmation passes those values unchanged to `DelWonLotteryTask`.
	 */
	public WonLotteryRowListener(Context context, WinLotteryItemLyt layout, Lottery lottery) {
		mContext = context;
		mLayout = layout;
		mLottery = lottery;
	}
	
	public WonLotteryRowListener(Context context, WinLotteryItemLyt layout, Lottery lottery, WinLotteryAdapter adapter, int position) {
		mContext = context;
		mLayout = layout;
		mLottery = lottery;
		mWinLotteryAdapter = adapter;
		mPosition = position;
	}

	public void onClick(View v) {
		// A prize type matching neither constant makes the click do nothing. `getPrizeType` is
		// dereferenced, so a null type throws.
		if(v == mLayout.mParentLyt) {
			/**
			 * 1. 핀 번호 복사.
			 * 2. 이미지가 없으면 바로 마켓으로 띄움.
			 * 3. 이미지가 있으면 아이템 처리 가이드 화면을 띄워주고, 사용자에게 버튼영역을 클릭하도록 유도.
			 */
			if(mLottery.getPrizeType().equals(Lottery.PRIZE_TYPE_LOTTERY)) {
				// `android.text.ClipboardManager` is the older text-only clipboard; `setText`
				// replaces whatever was copied before.
				ClipboardManager clipboard = 
            		(ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
				clipboard.setText(mLottery.getPin());
				Toast.makeText(mContext, "클립보드에 [핀 번호]를 복사 했습니다.", Toast.LENGTH_SHORT).show();
			}
			
			// 아이템일 때 
			else if(mLottery.getPrizeType().equals(Lottery.PRIZE_TYPE_ITEM)) {
				// A null or empty guide image means there is no guide to show, so the PIN is
				// copied and the market opens straight away.
				if(mLottery.getPinBg() == null || mLottery.getPinBg().equals("")){
					ClipboardManager clipboard = 
	            		(ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
					clipboard.setText(mLottery.getPin());
					
					Utils.openMarketAppPage(mContext, mLottery.getPackageName());
					
					Toast.makeText(mContext, 
							"클립보드에 [핀 번호]를 복사 했습니다.\n마켓에서 앱 설치 후, 아이템을 사용하세요~!", 
							Toast.LENGTH_LONG).show();
				} else {
					// The context is cast to `AdAct`, so this listener must be built with an
					// `AdAct` or the cast throws. The `true` flag is passed through unchanged.
					ItemGuideDialogTask task = new ItemGuideDialogTask(
							(AdAct) mContext, 
							mLottery.getPackageName(), 
							mLottery.getPin(), 
							true);
					// The guide image value goes in as the task argument, while the package name
					// and PIN go through the constructor.
					task.execute(mLottery.getPinBg());
					Utils.taskTimer(task);
				}
			}
		}
		
		else if(v == mLayout.mAppInstallBtn) {
			/**
			 * 1. 핀 번호 복사.
			 * 2. 마켓으로.
			 */
			if(mLottery.getPrizeType().equals(Lottery.PRIZE_TYPE_LOTTERY)) {
				// Unlike a row tap on a lottery prize, the install button also opens the market
				// page, and it shows the toast for longer.
				ClipboardManager clipboard = 
            		(ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
				clipboard.setText(mLottery.getPin());
				Utils.openMarketAppPage(mContext, mLottery.getPackageName());
				Toast.makeText(mContext, "클립보드에 [핀 번호]를 복사 했습니다.", Toast.LENGTH_LONG).show();
			}
			
			else if(mLottery.getPrizeType().equals(Lottery.PRIZE_TYPE_ITEM)) {
				// Same rule as for the row tap: without a guide image, copy the PIN and go to the
				// market.
				if(mLottery.getPinBg() == null || mLottery.getPinBg().equals("")){
					ClipboardManager clipboard = 
	            		(ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
					clipboard.setText(mLottery.getPin());
					Utils.openMarketAppPage(mContext, mLottery.getPackageName());
					
					Toast.makeText(mContext, 
							"클립보드에 [핀 번호]를 복사 했습니다.\n마켓에서 앱 설치 후, 아이템을 사용하세요~!", 
							Toast.LENGTH_LONG).show();
				} else {
					ItemGuideDialogTask task = new ItemGuideDialogTask(
							(AdAct) mContext, 
							mLottery.getPackageName(), 
							mLottery.getPin(), 
							true);
					task.execute(mLottery.getPinBg());
					Utils.taskTimer(task);
				}
			}
		}
		
		else if(v == mLayout.mRemoveBtn) {
			delPermissionDialog();
		}
	}
	
	/**
	 * Only the positive button deletes. It sends `mLottery.getIdx()` to `DelWonLotteryTask`
	 * together with the adapter and position given at construction; the negative button just
	 * closes the dialog.
	 */
	private void delPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("복권을 삭제 하시겠습니까?\n"
				+ "삭제 후엔. 다시 복구할 수 없습니다.");
		builder.setPositiveButton("예", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DelWonLotteryTask task = new DelWonLotteryTask(
						mContext, 
						mWinLotteryAdapter,
						mPosition);
				task.execute(mLottery.getIdx());
				Utils.taskTimer(task);
				// The dialog closes right after the task is started, without waiting for the
				// delete to finish.
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 닫기
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
