/*
 * Runs AdAct's startup sequence on a worker thread. It first asks the server which server type to
 * use and stores the matching base URL. Only if that succeeds does it fetch the lottery count,
 * report that the ad list was opened, maybe fetch an event popup, fetch the banner, send the
 * device info once, and fetch recent winners, in that order. Each step posts its result to the
 * activity through runOnUiThread. A failed server check or a failed device-info send makes the
 * activity finish through finishForBadConn and stops the sequence. The task only closes the AdAct
 * loading dialog; it never opens it.
 */
package kr.co.talnovex.sdk.ad.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import kr.co.talnovex.sdk.ad.AdAct;
import kr.co.talnovex.sdk.ad.bank.SendDeviceInfo;
import kr.co.talnovex.sdk.ad.common.OncePerADay;
import kr.co.talnovex.sdk.ad.common.Request;
import kr.co.talnovex.sdk.ad.common.SharedPref;
import kr.co.talnovex.sdk.ad.common.Utils;
import kr.co.talnovex.sdk.ad.db.SendDeviceInfoTable;
import kr.co.talnovex.sdk.ad.parser.JsonToBannerInfo;
import kr.co.talnovex.sdk.ad.parser.JsonToWinner;

import org.json.JSONObject;

/**
 * 서버와 통신한 결과를 Activity 에 뿌려준다.
 * */
public class PreAdActTask extends AsyncTask<String, Integer, Integer> {
	
	private AdAct mAdAct;
	private Activity mActivity;
	private final int POST_ACTION_FINISH_BAD_CONN = 1;
	
	/**
	 * COMPLETE and FAIL are step codes used inside doInBackground. onPostExecute ignores the
	 * returned value, so the final 0 returned on success matching FAIL has no effect here.
	 */
	private final int COMPLETE = 1;
	private final int FAIL = 0;
	
	
	public PreAdActTask(AdAct adListAct){
		mAdAct = adListAct;
		mActivity = adListAct;
	}


	@Override
	protected Integer doInBackground(String... params) {
		int result;
		
		//테스트 서버 여부 판별.
		result = checkTest();
		
		// The steps below run only when checkTest recognised the server type; any other outcome
		// finishes the activity.
		if(result == COMPLETE){
			//당첨복권 개수 요청
			reqLotteryCnt();
			
			//[열람중 광고리스트] 세션에 대한 서버 전송.
			sendOpenAdListInfo();
			
			//이벤트 팝업 노출.
			if(decideShowEventPopup()){
				// The popup is requested before the banner, so the popup image download finishes
				// first.
				reqPopup();
			}
			
			//배너 요청
			reqBanner();
			
			
			// If the send fails, the sequence returns FAIL here, after finishing the activity, and
			// reqWinner is skipped.
			if (decideSendDeviceInfo()) {
				result = sendDeviceInfo();
				if(result != COMPLETE){
					finishForBadConn();
					return result;
				}
			}
			
			//최근 당첨 내역 요청
			reqWinner();
			
			result = 0;
		}
		else {
			finishForBadConn();
		}
		
		return result;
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
	  * 서버로 접속정보 전송.
	  * */
	private int checkTest(){
		Request requestConnect = new Request();
		JSONObject jsonObject = requestConnect.checkTest(mActivity, Utils.getToken(mActivity));
		if(jsonObject == null) return FAIL;
		else{
			try{
				String serverType;
				// "test" and "real" each store their own base URL in SharedPref.Server. An empty
				// or unknown value returns FAIL, and so does a null reply or a missing field,
				// which throws and is caught below.
				if((serverType=jsonObject.getString("server_type")).equals(null)) return FAIL;
				else if(serverType.equals("")) return FAIL;
				else if(serverType.equals("test")){
					//테스트 서버에 접속하도록 값 설정
					SharedPref.Server.write(mAdAct, "http://staging.sdk-server.example/sdk/");
					return COMPLETE;
				}else if(serverType.equals("real")){
					//실서버에 접속하도록 값 설정
					SharedPref.Server.write(mAdAct, "http://live.sdk-server.example/sdk/");
					return COMPLETE;
				}else return FAIL;
			}catch(Exception e){
				e.printStackTrace();
				return FAIL;
			}
		}
	}
	
	
	/**
	  * 서버로 신규 복권 요청을 한다.
	  * */
	private void reqLotteryCnt(){
		Request request = new Request();
		JSONObject object = request.reqNewLottery(mActivity);
		
		try{
			if(object == null);
			else{
				String tmp;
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
	  * [열람중 광고리스트] 정보를 서버로 전송한다.
	  * */
	private void sendOpenAdListInfo(){
		Request request = new Request();
		request.sendOpenAdList(mActivity);
	}
	
	
	
	/**
	  * 팝업을 보여줄 것인지 아닌지를 결정한다.<br>
	  * 다른 이벤트 팝업이 이미 띄워진 경우 false 를 반환한다. 
	  * */
	private boolean decideShowEventPopup(){
		// A stored OnAdList of 0 always shows the popup. Otherwise the popup is shown only if
		// OncePerADay reports no popup shown yet; this method does not mark anything as shown.
		if(SharedPref.OnAdList.read(mActivity) == 0){
			//광고망에서 리스트를 보여주지 않았다.
			return true;
		}
		
		OncePerADay oncePerADay = new OncePerADay(mActivity);
		
		// 이미 다른 이벤트 팝업이 보여졌다.
		if(oncePerADay.isShown()) return false;
		
		//모든 조건 만족
		return true;
	}
	
	
	private void reqPopup(){
		Request request = new Request();
		JSONObject object = request.reqPopup(mActivity);
		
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
					if(result == 0){
						JsonToBannerInfo jsonToBanner = new JsonToBannerInfo(object);
						Bitmap banner = Utils.getBitmap(jsonToBanner.getBannerImg());
						// The popup appears only when the image was actually obtained; otherwise
						// nothing is shown and nothing is cleared.
						if(banner != null) showEventPopup(banner);
					}
				}
			}
			catch(Exception e){
				//nothing...
			}
		}
	}
	
	
	private void reqBanner(){
		Request request = new Request();
		JSONObject object = request.reqBanner(mActivity);
		
		// Unlike reqPopup, almost every failure here clears the banner with (null, null); only an
		// empty "result" string leaves it untouched.
		if(object == null){
			//설정된 배너가 없으므로 빈 배너로 설정 후 종료.
			setBanner(null, null);
			return;
		}
		else{
			try{
				String resultStr;
				if((resultStr=object.getString("result")).equals(null));
				else if(resultStr.equals("")); 
				else{
					int result = Integer.parseInt(resultStr);
					if(result == 0){
						JsonToBannerInfo jsonToBanner = new JsonToBannerInfo(object);
						Bitmap banner = Utils.getBitmap(jsonToBanner.getBannerImg());
						setBanner(banner, jsonToBanner.getBannerLink());
					}
					else{
						setBanner(null, null);
					}
				}
			}
			catch(Exception e){
				setBanner(null, null);
			}
		}
	}
	
	
	/**
	 * 기기 정보 전송 여부를 판단한다.
	 * */
	private boolean decideSendDeviceInfo(){
		// The table is closed before deciding. No record, or a record with sent 0, means the info
		// must be sent; any other sent value skips it.
		SendDeviceInfoTable table = new SendDeviceInfoTable(mActivity);
		SendDeviceInfo info = table.read();
		table.close();
		if(info == null) return true;
		else{
			if(info.getSent() == 0) return true;
			else return false;
		}
	}
	
	
	/**
	 * 기기 정보를 서버로 전송한다.
	 * */
	private int sendDeviceInfo(){
		Request request = new Request();
		JSONObject object = request.sendDeviceInfo(mActivity);
		int returnVal = FAIL;
		
		//요청 성공시 전송 성공 DB에 기록.
		if(object != null){
			try{
				int result = object.getInt("result");
				switch(result){
				// Both 0 and -1 count as delivered and record sent=1, so later starts skip the
				// send. Any other code, or a parse error, records 0 so the next start retries. A
				// null reply writes nothing and returns FAIL.
				case 0:
					recSendDeviceInfo(1);
					returnVal = COMPLETE;
					break;
					
				case -1:
					recSendDeviceInfo(1);
					returnVal = COMPLETE;
					break;
					
				default:
					recSendDeviceInfo(0);
					returnVal = FAIL;
					break;
				}
			}
			catch(Exception e){
				recSendDeviceInfo(0);
				returnVal = FAIL;
			}
		}
		
		return returnVal;
	}

	
	private void reqWinner(){
		Request request = new Request();
		JSONObject object = request.reqWinner(mActivity);
		
		JsonToWinner jsonToWinner = new JsonToWinner();
		// The reply goes to JsonToWinner without a null check here, and the resulting string is
		// posted to setWinner as is.
		final String result = jsonToWinner.getWinnerInfo(object);
		
		mAdAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mAdAct.setWinner(result);
			}
		});
	}
	
	
	//**************** About UI *******************//
	
	private void finishForBadConn(){
		// This is posted to the UI thread because it is called from doInBackground, and it ends
		// the activity after a failed server check or device-info send.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mAdAct.finishForBadConn();
			}
		});
	}
	
	
	private void setLotteryCountNum(final int total){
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
	
	
	private void showEventPopup(final Bitmap bg){
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mAdAct.showEventPopup(bg);
			}
		});
	}
	
	
	//********** DB  ************// 
	
	private void recSendDeviceInfo(int sent){
		// Each call writes a fresh record holding the sent flag and the current time in
		// milliseconds; decideSendDeviceInfo reads this flag.
		SendDeviceInfoTable table = new SendDeviceInfoTable(mActivity);
		SendDeviceInfo info = new SendDeviceInfo();
		info.setSent(sent);
		info.setTime(System.currentTimeMillis());
		table.write(info);
		table.close();
	}

}
