/*
 * Reports the opening of the ad list to the server in the background, behind a progress dialog.
 * Then, on the UI thread, it dismisses the dialog, opens the TnkSession ad list with a fixed
 * title, and finishes the calling activity if that was requested. The one-argument constructor
 * never finishes the activity.
 */
package kr.co.talnovex.sdk.ad.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.tnkfactory.ad.TnkSession;

import kr.co.talnovex.sdk.ad.common.Request;

public class OpenTnkTask extends AsyncTask<Void, Void, Void>{
	
	private Activity mActivity;
	private ProgressDialog mLoadingDialog;
	private boolean mFinishActivity;

	
	public OpenTnkTask(Activity activity){
		mActivity = activity;
		mFinishActivity = false;
	}
	public OpenTnkTask(Activity activity, boolean finishActivity){
		mActivity = activity;
		mFinishActivity = finishActivity;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		//로딩 다이얼로그 노출
		showLoadingDialog(mActivity);
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		//투나잇 오픈 정보 전송
	    Request request = new Request();
	    // The reply is ignored, so the ad list opens whether or not the report succeeded.
	    request.sendOpenTnk(mActivity);
	    
		return null;
	}
	
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		closeLoadingDialog();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		closeLoadingDialog();
		TnkSession.showAdList(mActivity, "즉석복권 받기");
		// finish comes after showAdList, so the list is started from the activity before it
		// closes; a cancelled task does neither.
		if(mFinishActivity) mActivity.finish();
	}
	
	//************* ProgressDialog ********************// 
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
