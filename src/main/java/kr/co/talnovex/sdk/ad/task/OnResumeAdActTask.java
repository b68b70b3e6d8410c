/*
 * Refreshes an AdAct's won-lottery count and banner while the activity's own loading dialog is
 * shown. doInBackground runs the count request and then the banner request on the worker thread.
 * Each request hands its result to the activity through runOnUiThread, because the AdAct setters
 * touch views. Every failure is swallowed, so the values already on screen stay as they are, and
 * the task result is always 0.
 */
package kr.co.talnovex.sdk.ad.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import kr.co.talnovex.sdk.ad.AdAct;
import kr.co.talnovex.sdk.ad.common.Request;
import kr.co.talnovex.sdk.ad.common.Utils;
import kr.co.talnovex.sdk.ad.parser.JsonToBannerInfo;

import org.json.JSONObject;

/**
 * 메인화면에 접속시 필요한 정보를 모아서 전송!
 * */
public class OnResumeAdActTask extends AsyncTask<Void, Integer, Integer> {
	
	private AdAct mAdAct;
	private Activity mActivity;
	
	public OnResumeAdActTask(AdAct adListAct){
		mAdAct = adListAct;
		// Both fields hold the same object: mActivity serves the Activity APIs (the Request calls,
		// runOnUiThread) and mAdAct serves AdAct's own methods.
		mActivity = adListAct;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mAdAct.showLoadingDialog();
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		//당첨복권 개수 요청
		reqLotteryCnt();
		
		//배너 요청
		reqBanner();
		
		return 0;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		mAdAct.closeLoadingDialog();
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		
		mAdAct.closeLoadingDialog();
	}

	
	
	/**
	  * 서버로 신규 복권 개수를 요청한다.
	  * */
	private void reqLotteryCnt(){
		Request request = new Request();
		JSONObject object = request.reqNewLottery(mActivity);
		
		try{
			if(object == null);
			else{
				String tmp;
				// A missing "total" makes getString throw, which ends in the empty catch below; an
				// empty value leaves the count unchanged as well.
				if((tmp=object.getString("total")).equals(null));
				else if(tmp.equals("")); 
				else{
					int total = Integer.parseInt(tmp);
					//당첨복권 개수 설정.
					if(total > 0){
						setLotteryCountNum(total);
					}
					else{
						setLotteryCountNum(0);
					}
				}
			}
		}
		catch(Exception e){
			//nothing...
		}
	}
	
	
	/**
	 * 배너이미지와 배너 링크를 요청한다.
	 * */
	private void reqBanner(){
		Request request = new Request();
		JSONObject object = request.reqBanner(mActivity);
		
		// With no reply, the banner on screen is left untouched rather than cleared.
		if(object == null){
			//설정된 배너가 없으므로 입력없이 종료.
			return;
		}
		else{
			try{
				String resultStr;
				if((resultStr=object.getString("result")).equals(null));
				else if(resultStr.equals("")); 
				else{
					int result = Integer.parseInt(resultStr);
					
					// Only result 0 shows a banner; the image is downloaded here on the worker
					// thread, and only the finished bitmap and link are posted to the UI.
					if(result == 0){
						JsonToBannerInfo jsonToBanner = new JsonToBannerInfo(object);
						Bitmap banner = Utils.getBitmap(jsonToBanner.getBannerImg());
						setBanner(banner, jsonToBanner.getBannerLink());
					}
				}
			}
			catch(Exception e){
				//nothing...
			}
		}
	}
	
	
	//**************** About UI *******************//
	
	private void setLotteryCountNum(final int total){
		// total is final so the Runnable can capture it; posting is required because this method
		// is called from doInBackground.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mAdAct.setLotteryCnt(total);
			}
		});
	}
	
	private void setBanner(final Bitmap bg, final String link){
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mAdAct.setBanner(bg, link);
			}
		});
	}

}
