/*
 * Fetches the list of won lotteries for AdAct in the background while AdAct's loading dialog is
 * shown. On the UI thread, it then passes the parsed list to setWinLottery or shows an error
 * toast. A null reply is reported as a connection problem, and a reply without an integer "total"
 * is reported as an unknown error.
 */
package kr.co.talnovex.sdk.ad.task;

import android.os.AsyncTask;
import android.widget.Toast;

import kr.co.talnovex.sdk.ad.AdAct;
import kr.co.talnovex.sdk.ad.common.Request;
import kr.co.talnovex.sdk.ad.parser.JsonToLottery;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqWonLotteryTask extends AsyncTask<Void, Void, JSONObject>{
	
	private AdAct mAdAct;
	
	
	public ReqWonLotteryTask(AdAct adAct){
		mAdAct = adAct;
	}
	
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mAdAct.showLoadingDialog();
	}
	
	@Override
	protected JSONObject doInBackground(Void... params) {
		Request request = new Request();
		JSONObject result = request.reqWinLottery(mAdAct);
		return result;
	}
	
	@Override
	protected void onPostExecute(JSONObject object) {
		super.onPostExecute(object);
		
		if(object == null) badConnMsg();
		else{
			try{
				//total 필드가 없으면 JSONException 발생
				object.getInt("total");
				JsonToLottery parse = new JsonToLottery();
				mAdAct.setWinLottery(parse.getLottery(object));
			}
			catch(JSONException e){
				unknownErrorMsg();
			}
		}
		
		mAdAct.closeLoadingDialog();
		// The activity reference is dropped after use, so the toast helpers, which use mAdAct as
		// their context, are safe to call only before this line.
		mAdAct = null;
	}
	
	private void unknownErrorMsg(){
		Toast.makeText(mAdAct, "알 수 없는 오류로 당첨복권 정보를 받아올 수 없습니다.\n다음에 다시 시도해주세요...", Toast.LENGTH_LONG).show();
	}
	
	private void badConnMsg(){
		Toast.makeText(mAdAct, "서버와의 통신이 원활하지않습니다.\n다음에 다시 시도해주세요...", Toast.LENGTH_LONG).show();
	}
}
