/*
 * Deletes one won lottery on the server and, on success, removes its row from the adapter at the
 * position given to the constructor. onPreExecute shows a progress dialog. doInBackground sends
 * params[0] through Request.delWinLottery and reduces the JSON reply to its "result" integer.
 * onPostExecute shows a toast for success or failure and then dismisses the dialog, which
 * onCancelled also dismisses.
 */
package kr.co.talnovex.sdk.ad.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import kr.co.talnovex.sdk.ad.adapter.WinLotteryAdapter;
import kr.co.talnovex.sdk.ad.common.Request;

import org.json.JSONObject;

public class DelWonLotteryTask extends AsyncTask<String, Void, Integer> {
	
	private Context mContext;
	private ProgressDialog mLoadingDialog;
	private WinLotteryAdapter mWinLotteryAdapter;
	private int mPosition;

	public DelWonLotteryTask(Context context, WinLotteryAdapter winLotteryAdapter, int position) {
		mContext = context;
		mWinLotteryAdapter = winLotteryAdapter;
		mPosition = position;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		showLoadingDialog(mContext);
	}
	
	
	@Override
	protected Integer doInBackground(String... params) {
		int result;
		
		Request request = new Request();
		JSONObject object = request.delWinLottery(mContext, params[0]);
		try {
			result = object.getInt("result");
		} catch (Exception e) {
			e.printStackTrace();
			// A null reply or a missing "result" field ends up here as -1, which onPostExecute
			// treats like any other non-zero code: a failure toast and no row removed.
			result = -1;
		}
		
		return result;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		closeLoadingDialog();
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		
		// Only code 0 removes the row, and it uses the position captured at construction.
		if(result == 0){
			mWinLotteryAdapter.removeItem(mPosition);
			Toast.makeText(mContext, "복권이 삭제 되었습니다.", Toast.LENGTH_SHORT).show();
		}
		else Toast.makeText(mContext, "복권 삭제중 오류가 발생했습니다.\n나중에 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
		
		closeLoadingDialog();
	}
	
	
	private void showLoadingDialog(Context context){
		// The null check stops a second call from opening a second dialog, and closeLoadingDialog
		// resets the field so a later show works again.
		if(mLoadingDialog == null){
			mLoadingDialog = ProgressDialog.show(context, null, "Loading...");
		}
	}
	
	private void closeLoadingDialog(){
		if(mLoadingDialog != null){
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
}
