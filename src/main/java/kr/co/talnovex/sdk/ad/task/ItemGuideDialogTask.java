/*
 * Downloads a bitmap from the URL in params[0] while a progress dialog is shown, then copies the
 * pin number to the clipboard on the UI thread. With an image it shows an ItemGuideDialog for the
 * package. With no image and mGoMarket set, it opens the market page of the package instead. The
 * pin is copied in every case, before either branch is taken.
 */
package kr.co.talnovex.sdk.ad.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.ClipboardManager;
import android.widget.Toast;

import kr.co.talnovex.sdk.ad.common.Utils;
import kr.co.talnovex.sdk.ad.dialog.ItemGuideDialog;

public class ItemGuideDialogTask extends AsyncTask<String, Void, Bitmap>{
	
	private ProgressDialog mLoadingDialog;
	private Activity mActivity;
	private String mPackageName;
	private String mPinNum;
	private boolean mGoMarket;
	
	
	public ItemGuideDialogTask(Activity activity, String packageName, String pinNum, boolean goMarket) {
		mActivity = activity;
		mPackageName = packageName;
		mPinNum = pinNum;
		mGoMarket = goMarket;
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showLoadingDialog(mActivity);
	}
	
	
	@Override
	protected Bitmap doInBackground(String... params) {
		return Utils.getBitmap(params[0]);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		closeLoadingDialog();
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		
		//클립보드에 핀번호 저장
		ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		// This uses the older android.text.ClipboardManager, whose setText stores plain text, so
		// the pin is on the clipboard even when no dialog or market page follows.
		clipboard.setText(mPinNum);
		
		if(result != null){
			ItemGuideDialog dialog = new ItemGuideDialog(mActivity, result, mPackageName);
			dialog.show();
			Toast.makeText(mActivity, "클립보드에 [핀 번호] 복사 완료!", Toast.LENGTH_SHORT).show();
		}
		else if(mGoMarket){
			Toast.makeText(mActivity, "클립보드에 [핀 번호]를 복사 했습니다.\n마켓에서 앱 설치 후, 아이템을 사용하세요~!", Toast.LENGTH_LONG).show();
			Utils.openMarketAppPage(mActivity, mPackageName); 
		}
		
		// The loading dialog is dismissed last, after the guide dialog or the market page has been
		// started.
		closeLoadingDialog();
	}

	
	//**************** ProgressDialog ACTION *******************//
	
	private void showLoadingDialog(Context context){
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
