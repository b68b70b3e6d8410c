/*
 * Builds form parameters for device, install, ad, comment, lottery, coupon, event and banner
 * requests and sends each to an endpoint URL from Protocol on a background AsyncTask. Request
 * methods that take a callback first store it in that kind's listener field, then start an
 * InfoSenderAsyncTask tagged with a TYPE_ constant. doInBackground sends the pairs, or a bare URL,
 * through Talk2Server, and onPostExecute switches on the tag to a parser that reads the JSON reply
 * and calls one method on the stored listener. The listener is read only when the reply arrives,
 * so a second call of the same kind before the first finishes sends both replies to the newer
 * listener.
 */
package kr.co.talnovex.sdk.ad.network;

import android.content.Context;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import kr.co.talnovex.sdk.ad.bank.Device;
import kr.co.talnovex.sdk.ad.common.FinalVal;
import kr.co.talnovex.sdk.ad.common.MyLogger;
import kr.co.talnovex.sdk.ad.db.InstallInfoTable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoSender {
	/**
	 * One listener slot per request kind, shared by every task this instance starts. The inner
	 * task reads a slot only in onPostExecute, so whatever value it holds at that moment is the
	 * one notified.
	 */
	private AdInfoResult mAdInfoResultListener;
	private BannerResult mBannerResultListener;
	private CheckCouponResult mCheckCouponResultListener;
	private CheckTestResult mCheckTestResultListener;
	private DelReplyResult mDelReplyResultListener;
	private DeviceInfoResult mDeviceInfoResultListener;
	private EditCmntReplyResult mEditCmntReplyResultListener;
	private EventInfoResult mEventInfoResultListener;
	private InstallInfoResult mInstallInfoResultListener;
	private InstallReqResult mInstallReqResultListener;
	private LotteryResult mLotteryResultListener;
	private WinCmntResult mWinCmntResultListener;
	private WinnerResult mWinnerResultListener;
	private WriteReplyResult mWriteReplyResultListener;
	private WriteWinCmntResult mWriteWinCmntResultListener;
	
	/**
	 * Tags passed to each InfoSenderAsyncTask to choose its reply parser. As final ints set from
	 * literals they are constant expressions, which lets onPostExecute use them as case labels;
	 * TYPE_OPEN_AD_LIST and TYPE_FB_LIKE have no case there.
	 */
	private final int TYPE_DEVICE_INFO = 0;
	private final int TYPE_INSTALL_INFO = 1;
	private final int TYPE_AD_INFO = 2;
	private final int TYPE_OPEN_AD_LIST = 3;
	private final int TYPE_FB_LIKE = 4;
	private final int TYPE_WRITE_WIN_CMNT = 5;
	private final int TYPE_WIN_CMNT = 6;
	private final int TYPE_WRITE_REPLY = 7;
	private final int TYPE_DEL_REPLY = 8;
	private final int TYPE_EDIT_CMNT_REPLY = 9;
	private final int TYPE_LOTTERY = 10;
	private final int TYPE_WINNER = 11;
	private final int TYPE_CHECK_COUPON = 12;
	private final int TYPE_EVENT_INFO = 13;
	private final int TYPE_BANNER = 14;
	private final int TYPE_INSTALL_REQ = 15;
	private final int TYPE_CHECK_TEST = 16;
	
	public InfoSender(){}
	
	/**
	 * Sends only the token. getCheckTest hands the reply's server_type string to the listener
	 * rather than checking a result code.
	 */
	public void checkTest(Context context, CheckTestResult listener, String token){
		mCheckTestResultListener = listener;
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		new InfoSenderAsyncTask(TYPE_CHECK_TEST).execute(Protocol.getCheckTestOrCom(context), params);
	}
	
	/**
	 * Copies twenty Device getters into form pairs, passing each value as the getter returns it.
	 * getDeviceInfoResult turns the reply into onComplete, dataExists or badResponse, or
	 * jsonException when the result field can't be read as an int.
	 */
	public void sendDeviceInfo(Context context, DeviceInfoResult listener, Device deviceInfo){
		mDeviceInfoResultListener = listener;
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", deviceInfo.getToken()));
		params.add(new BasicNameValuePair("cno", deviceInfo.getPhoneNumber()));
		params.add(new BasicNameValuePair("device_id", deviceInfo.getDeviceId()));
		params.add(new BasicNameValuePair("serial_id", deviceInfo.getSerialId()));
		params.add(new BasicNameValuePair("mac", deviceInfo.getMacAddr()));
		params.add(new BasicNameValuePair("model", deviceInfo.getDeviceModel()));
		params.add(new BasicNameValuePair("manufacturer", deviceInfo.getDeviceManufacturer()));
		params.add(new BasicNameValuePair("type", deviceInfo.getDeviceType()));
		params.add(new BasicNameValuePair("os_version", deviceInfo.getDeviceOsVersion()));
		params.add(new BasicNameValuePair("country_code", deviceInfo.getDeviceCountryCode()));
		params.add(new BasicNameValuePair("language", deviceInfo.getDeviceLanguage()));
		params.add(new BasicNameValuePair("screen_density", deviceInfo.getDeviceScreenDensity()));
		params.add(new BasicNameValuePair("screen_layoutsize", deviceInfo.getDeviceScreenLayoutSize()));
		params.add(new BasicNameValuePair("platform_name", deviceInfo.getPlatformName()));
		params.add(new BasicNameValuePair("carrier_name", deviceInfo.getCarrierName()));
		params.add(new BasicNameValuePair("carrier_cc", deviceInfo.getCarrierCountryCode()));
		params.add(new BasicNameValuePair("mobile_cc", deviceInfo.getMobileCountryCode()));
		params.add(new BasicNameValuePair("mobile_nc", deviceInfo.getMobileNetworkCode()));
		params.add(new BasicNameValuePair("connection_type", deviceInfo.getConnectionType()));
		params.add(new BasicNameValuePair("reg_date", deviceInfo.getRegDate()));
		new InfoSenderAsyncTask(TYPE_DEVICE_INFO).execute(Protocol.getSendDevice(context), params);
	}
	
	
	/**
	 * The caller receives onComplete for result 0, dataExists for result 70 and failedToInput for
	 * result 10. Any other code reaches badResponse.
	 */
	public void sendInstallInfo(Context context, InstallInfoResult listener, String token, String cno, String type,
			String coId, String deviceId, String packageName, String appName, String processName,
			String targetSdkVer, String installedDate, int adIndex, String adToken){
		mInstallInfoResultListener = listener;
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("cno", cno));
		params.add(new BasicNameValuePair("package_name", packageName));
		params.add(new BasicNameValuePair("name", appName));
		params.add(new BasicNameValuePair("process_name", processName));
		params.add(new BasicNameValuePair("target_sdk_version", targetSdkVer));
		params.add(new BasicNameValuePair("install_date", installedDate));
		params.add(new BasicNameValuePair("device_id", deviceId));
		params.add(new BasicNameValuePair("coid", coId));
		params.add(new BasicNameValuePair("type", type));

		// Every pair value must be a String, so the int index is sent as its decimal text: 42
		// becomes "42".
		params.add(new BasicNameValuePair("app_idx", ""+adIndex));
		params.add(new BasicNameValuePair("advertiser_token", adToken));

		new InfoSenderAsyncTask(TYPE_INSTALL_INFO).execute(Protocol.getSendInstall(context), params);
	}

	/**
	 * jsonException fires when the reply has no result field that getInt can read. A null reply
	 * from the server goes to badResponse instead.
	 */
	public interface InstallInfoResult{
		public void onComplete();
		public void dataExists();
		public void failedToInput();
		public void badResponse();
		public void jsonException();
	}

	/**
	 * Only RESULT_OK reaches onComplete, and it receives the whole reply object, so the listener
	 * reads the ad data from it directly.
	 */
	public void requestAdInfo(Context context, AdInfoResult listener, String deviceId, String phoneNum, String token){
		mAdInfoResultListener = listener;

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_id", deviceId));
		params.add(new BasicNameValuePair("cno", phoneNum));
		params.add(new BasicNameValuePair("token", token));

		new InfoSenderAsyncTask(TYPE_AD_INFO).execute(Protocol.getReqAd(context), params);
	}
	
	/**
	 * Posts state "0" to the user-action endpoint with no listener. The task is tagged
	 * TYPE_OPEN_AD_LIST, which onPostExecute does not handle, so the reply is fetched and then
	 * ignored.
	 */
	public void sendOpenAdListInfo(Context context, String deviceId, String phoneNum, String token){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_id", deviceId));
		params.add(new BasicNameValuePair("cno", phoneNum));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("state", "0"));
		
		new InfoSenderAsyncTask(TYPE_OPEN_AD_LIST).execute(Protocol.getSendUserAction(context), params);
	}
	
	/**
	 * Uses the same user-action endpoint as sendOpenAdListInfo, but with state "2" and the app
	 * index. getReqInstall maps the reply to onComplete, closedTodayEvent, closedEvent or
	 * badResponse.
	 */
	public void sendInstallReq(Context context, InstallReqResult listener, String deviceId
									, String phoneNum, String token	, int appIndex){
		MyLogger.info("appIndex: " + appIndex);
		
		mInstallReqResultListener = listener;
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_id", deviceId));
		params.add(new BasicNameValuePair("cno", phoneNum));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("state", "2"));
		params.add(new BasicNameValuePair("app_idx", ""+appIndex));
		new InfoSenderAsyncTask(TYPE_INSTALL_REQ).execute(Protocol.getSendUserAction(context), params);
	}
	
	/**
	 * Sends state "9" for the given app index under the TYPE_OPEN_AD_LIST tag. As with
	 * sendOpenAdListInfo, no callback follows.
	 */
	public void sendInstallBlock(Context context, String deviceId
			, String phoneNum, String token, int appIndex){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_id", deviceId));
		params.add(new BasicNameValuePair("cno", phoneNum));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("state", "9"));
		params.add(new BasicNameValuePair("app_idx", ""+appIndex));
		new InfoSenderAsyncTask(TYPE_OPEN_AD_LIST).execute(Protocol.getSendUserAction(context), params);
	}

	public interface AdInfoResult{
		public void onComplete(JSONObject json);
		public void badResponse();
		public void jsonException();
	}

	/**
	 * This request is a single URL with a query string, so the task gets one argument and
	 * doInBackground uses the one-argument getResult. The fbUrl value is sent under the key coid,
	 * and the reply is not parsed because TYPE_FB_LIKE has no case.
	 */
	public void fbLike(Context context, String cno, String deviceId, String fbUrl, int appIndex, String token, String adToken){
		String[][] params = new String[][]{{"cno", cno}, {"device_id", deviceId}, {"coid", fbUrl}, {"app_idx", appIndex + ""}, {"token", token}};
		new InfoSenderAsyncTask(TYPE_FB_LIKE).execute(getGetUrl(Protocol.getFbLike(context), params));
	}
	
	/**
	 * Shared by reqBanner and reqPopup, which differ only in the type value "b" or "p". Both use
	 * TYPE_BANNER and mBannerResultListener, so a pending banner reply and a pending popup reply
	 * reach whichever listener was stored last.
	 */
	private void reqBanner(Context context, BannerResult listener, String type){
		mBannerResultListener = listener;

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", type));

		new InfoSenderAsyncTask(TYPE_BANNER).execute(Protocol.getReqPopupBanner(context), params);
	}

	public void reqBanner(Context context, BannerResult listener){
		reqBanner(context, listener, "b");
	}
	
	public void reqPopup(Context context, BannerResult listener){
		reqBanner(context, listener, "p");
	}
	
	/**
	 * Posts under board code win_review, with group and depth sent as decimal text and the title
	 * sent as subject. getWriteWinCmntResult passes the full reply to onComplete only on
	 * RESULT_OK.
	 */
	public void writeWinCmnt(Context context, WriteWinCmntResult listener, String cno,
								int group, int depth, String deviceId, String title, String content,
								String ip){
		mWriteWinCmntResultListener = listener;

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();


		params.add(new BasicNameValuePair("code", "win_review"));
		params.add(new BasicNameValuePair("grpno", "" + group));
		params.add(new BasicNameValuePair("depno", "" + depth));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("device_id", deviceId));
		params.add(new BasicNameValuePair("ip", ip));
		params.add(new BasicNameValuePair("cno", cno));
		params.add(new BasicNameValuePair("subject", title));

		new InfoSenderAsyncTask(TYPE_WRITE_WIN_CMNT).execute(Protocol.getWriteWinCmnt(context), params);
	}

	public interface WriteWinCmntResult{
		public void onComplete(JSONObject json);
		public void badResponse();
		public void jsonException();
	}

	/**
	 * No pairs are passed, so the task's params array has length one and the single-URL getResult
	 * path is taken.
	 */
	public void reqEventInfo(Context context, EventInfoResult listener){
		mEventInfoResultListener = listener;
		new InfoSenderAsyncTask(TYPE_EVENT_INFO).execute(Protocol.getReqEventInfo(context));
	}

	/**
	 * The three public variants send type "p", "n" or "c" and otherwise identical pairs. All of
	 * them share mWinCmntResultListener.
	 */
	private void reqWinCmnt(Context context, WinCmntResult listener, String idx, String type, String prino){
		mWinCmntResultListener = listener;

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("code", "win_review"));
		params.add(new BasicNameValuePair("idx", idx));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("prino", prino));

		new InfoSenderAsyncTask(TYPE_WIN_CMNT).execute(Protocol.getReqWinCmnt(context), params);
	}

	public void reqNewWinCmnt(Context context, WinCmntResult listener, String idx, String prino){
		reqWinCmnt(context, listener, idx, "p", prino);
	}
	
	public void reqOldWinCmnt(Context context, WinCmntResult listener, String idx, String prino){
		reqWinCmnt(context, listener, idx, "n", prino);
	}
	
	public void reqWinCmnt(Context context, WinCmntResult listener, String idx, String prino){
		reqWinCmnt(context, listener, idx, "c", prino);
	}
	
	/**
	 * Uses the same win_review code as writeWinCmnt, sending index as idx and phone as cno. On
	 * RESULT_OK the listener gets the full reply.
	 */
	public void writeReply(Context context, WriteReplyResult listener, String content,
							String deviceId, String index, String ip, String phone, String title){
		mWriteReplyResultListener = listener;


		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("code", "win_review"));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("device_id", deviceId));
		params.add(new BasicNameValuePair("idx", index));
		params.add(new BasicNameValuePair("ip", ip));
		params.add(new BasicNameValuePair("cno", phone));
		params.add(new BasicNameValuePair("subject", title));

		new InfoSenderAsyncTask(TYPE_WRITE_REPLY).execute(Protocol.getWriteReply(context), params);
	}

	/**
	 * Identifies the entry by idx together with cno and device_id. The listener's onComplete takes
	 * no argument, so the reply body is not passed on.
	 */
	public void delReply(Context context, DelReplyResult listener, String index, String cno,
			String deviceId){
		mDelReplyResultListener = listener;


		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("idx", index));
		params.add(new BasicNameValuePair("code", "win_review"));
		params.add(new BasicNameValuePair("cno", cno));
		params.add(new BasicNameValuePair("device_id", deviceId));

		new InfoSenderAsyncTask(TYPE_DEL_REPLY).execute(Protocol.getDeleteReply(context), params);
	}

	/**
	 * Sends the new subject and content for entry idx. Success is judged only by the result code,
	 * and the reply body is not handed over.
	 */
	public void editCmntReply(Context context, EditCmntReplyResult listener, String index,
			String cno, String deviceId, String title, String content){
		mEditCmntReplyResultListener = listener;


		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("idx", index));
		params.add(new BasicNameValuePair("code", "win_review"));
		params.add(new BasicNameValuePair("cno", cno));
		params.add(new BasicNameValuePair("device_id", deviceId));
		params.add(new BasicNameValuePair("subject", title));
		params.add(new BasicNameValuePair("content", content));

		new InfoSenderAsyncTask(TYPE_EDIT_CMNT_REPLY).execute(Protocol.getEditCmntReply(context), params);
	}

	/**
	 * win is "N" from reqNewLottery and "Y" from reqWinLottery. The SDK version from FinalVal is
	 * added as ver, and getLotteryResult judges the reply by its total field.
	 */
	private void reqLottery(Context context, LotteryResult listener, String cno, String deviceId, String token, String win){
		mLotteryResultListener = listener;

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("cno", cno));
		params.add(new BasicNameValuePair("device_id", deviceId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("win", win));
		params.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));

		new InfoSenderAsyncTask(TYPE_LOTTERY).execute(Protocol.getReqLottery(context), params);
	}
	
	public void reqNewLottery(Context context, LotteryResult listener, String cno, String deviceId, String token){
		reqLottery(context, listener, cno, deviceId, token, "N");
	}
	
	public void reqWinLottery(Context context, LotteryResult listener, String cno, String deviceId, String token){
		reqLottery(context, listener, cno, deviceId, token, "Y");
	}

	/**
	 * state is fixed at "3". getWinnerResult passes any non-null reply to onComplete without
	 * reading a result code.
	 */
	public void reqWinner(Context context, WinnerResult listener, String deviceId, String cno, String token){
		mWinnerResultListener = listener;
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("device_id", deviceId));
		params.add(new BasicNameValuePair("cno", cno));
		params.add(new BasicNameValuePair("state", "3"));
		params.add(new BasicNameValuePair("token", token));
		new InfoSenderAsyncTask(TYPE_WINNER).execute(Protocol.getReqWinner(context), params);
	}

	/**
	 * Posts to the lottery-check endpoint together with the SDK version. getCheckLotteryResult
	 * compares the code against Result.Lottery.RESULT_OK.
	 */
	public void checkCoupon(Context context, CheckCouponResult listener, String deviceId,
			String idx, String cno, String token){
		mCheckCouponResultListener = listener;

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("device_id", deviceId));
		params.add(new BasicNameValuePair("idx", idx));
		params.add(new BasicNameValuePair("cno", cno));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));

		new InfoSenderAsyncTask(TYPE_CHECK_COUPON).execute(Protocol.getCheckLottery(context), params);
	}

	/**
	 * A non-static inner class, so its parsers can reach the outer listener slots. Each instance
	 * carries the one tag set in its constructor and, as an AsyncTask, is executed once.
	 */
	public class InfoSenderAsyncTask extends AsyncTask<Object, Void, JSONObject>{
		int type;

		public InfoSenderAsyncTask(int type) {
			super();
			this.type = type;
		}


		/**
		 * Runs off the UI thread. params[0] is always the URL; a second element, when present, is
		 * the pair list and selects the two-argument getResult. Whatever Talk2Server returns,
		 * including null, is handed to onPostExecute.
		 */
		@Override
		protected JSONObject doInBackground(Object... params) {
			Talk2Server talk2Server = new Talk2Server();
			String url = (String)params[0];

			JSONObject result;
			if(params.length == 1){
				result = talk2Server.getResult(url);
			}else{
				@SuppressWarnings("unchecked")
				ArrayList<NameValuePair> data = (ArrayList<NameValuePair>)params[1];
				result = talk2Server.getResult(url, data);
			}

			return result;
		}

		/**
		 * Runs on the UI thread, so every listener callback fires there. A tag with no case ends
		 * here silently.
		 */
		@Override
		protected void onPostExecute(JSONObject result){
			switch(type){
			case TYPE_DEVICE_INFO:
				getDeviceInfoResult(result);
				break;
			case TYPE_INSTALL_INFO:
				getInstallInfoResult(result);
				break;
			case TYPE_AD_INFO:
				getAdInfoResult(result);
				break;
			case TYPE_WRITE_WIN_CMNT:
				getWriteWinCmntResult(result);
				break;
			case TYPE_WIN_CMNT:
				getWinCmntResult(result);
				break;
			case TYPE_WRITE_REPLY:
				getWriteReplyResult(result);
				break;
			case TYPE_DEL_REPLY:
				getDelReplyResult(result);
				break;
			case TYPE_EDIT_CMNT_REPLY:
				getEditCmntReplyResult(result);
				break;
			case TYPE_LOTTERY:
				getLotteryResult(result);
				break;
			case TYPE_WINNER:
				getWinnerResult(result);
				break;
			case TYPE_CHECK_COUPON:
				getCheckLotteryResult(result);
				break;
			case TYPE_EVENT_INFO:
				getEventInfoResult(result);
				break;
			case TYPE_BANNER:
				getBanner(result);
				break;
			case TYPE_INSTALL_REQ:
				getReqInstall(result);
				break;
			case TYPE_CHECK_TEST:
				getCheckTest(result);
				break;
			}
		}

		/**
		 * A null reply gives badResponse, and a result that is missing or not an int gives
		 * jsonException. Any code other than RESULT_OK or EXIST also gives badResponse.
		 */
		private void getDeviceInfoResult(JSONObject result){
			if(result == null)
				mDeviceInfoResultListener.badResponse();
			else{
				try{
					int resultInt = result.getInt("result");

					switch(resultInt){
					case Result.SendDeviceInfo.RESULT_OK:
						mDeviceInfoResultListener.onComplete();
						break;
					case Result.SendDeviceInfo.EXIST:
						mDeviceInfoResultListener.dataExists();
						break;
					default:
						mDeviceInfoResultListener.badResponse();
						break;
					}
				}catch(JSONException e){
					e.printStackTrace();
					mDeviceInfoResultListener.jsonException();
				}
			}
		}

		/**
		 * Each matched case returns, so only an unmatched code falls through to the badResponse
		 * call after the switch.
		 */
		private void getInstallInfoResult(JSONObject result){
			if(result == null)
				mInstallInfoResultListener.badResponse();
			else{
				try{
					int resultInt = result.getInt("result");

					switch(resultInt){
					case Result.SendInstallInfo.RESULT_OK:
						mInstallInfoResultListener.onComplete();
						return;
					case Result.SendInstallInfo.EXIST:
						mInstallInfoResultListener.dataExists();
						return;
					case Result.SendInstallInfo.FAILED_TO_INPUT:
						mInstallInfoResultListener.failedToInput();
						return;
					}
					mInstallInfoResultListener.badResponse();
				}catch(JSONException e){
					e.printStackTrace();
					mInstallInfoResultListener.jsonException();
				}
			}
		}

		/**
		 * RESULT_OK passes the reply through unchanged. Every other code gives badResponse, and a
		 * missing or non-int result gives jsonException.
		 */
		private void getAdInfoResult(JSONObject result){
			if(result == null)
				mAdInfoResultListener.badResponse();
			else{
				try{
					int resultInt = result.getInt("result");

					switch(resultInt){
					case Result.RequestAdInfo.RESULT_OK:
						mAdInfoResultListener.onComplete(result);
						break;
					default:
						mAdInfoResultListener.badResponse();
						break;
					}
				}catch(JSONException e){
					e.printStackTrace();
					mAdInfoResultListener.jsonException();
				}
			}
		}

		private void getWriteWinCmntResult(JSONObject result){
			if(result == null)
				mWriteWinCmntResultListener.badResponse();
			else{
				try{
					int resultInt = result.getInt("result");

					switch(resultInt){
					case Result.WriteWinCmnt.RESULT_OK:
						mWriteWinCmntResultListener.onComplete(result);
						break;
					default:
						mWriteWinCmntResultListener.badResponse();
						break;
					}
				}catch(JSONException e){
					e.printStackTrace();
					mWriteWinCmntResultListener.jsonException();
				}
			}
		}

		/**
		 * No result code is read here. Any non-null reply goes to onComplete, and WinCmntResult
		 * has no jsonException method.
		 */
		private void getWinCmntResult(JSONObject result){
			if(result == null)
				mWinCmntResultListener.badResponse();
			else{
				if(result == null)
					mWinCmntResultListener.badResponse();
				else
					mWinCmntResultListener.onComplete(result);
			}
		}

		private void getWriteReplyResult(JSONObject result){
			if(result == null){
				mWriteReplyResultListener.badResponse();
			}else{
				try{
					int resultInt = result.getInt("result");

					switch(resultInt){
					case Result.WriteReply.RESULT_OK:
						mWriteReplyResultListener.onComplete(result);
						break;
					default:
						mWriteReplyResultListener.badResponse();
						break;
					}
				}catch(JSONException e){
					e.printStackTrace();
					mWriteReplyResultListener.jsonException();
				}
			}
		}

		/**
		 * Only RESULT_OK counts as success. Any other code gives badResponse, and an unreadable
		 * result gives jsonException.
		 */
		private void getDelReplyResult(JSONObject result){
			if(result == null){
				mDelReplyResultListener.badResponse();
			}else{
				try{
					int resultInt = result.getInt("result");

					switch(resultInt){
					case Result.DelReply.RESULT_OK:
						mDelReplyResultListener.onComplete();
						break;
					default:
						mDelReplyResultListener.badResponse();
						break;
					}
				}catch(JSONException e){
					e.printStackTrace();
					mDelReplyResultListener.jsonException();
				}
			}
		}

		private void getEditCmntReplyResult(JSONObject result){
			if(result == null){
				mEditCmntReplyResultListener.badResponse();
			}else{
				try{
					int resultInt = result.getInt("result");

					switch(resultInt){
					case Result.EditCmntReply.RESULT_OK:
						mEditCmntReplyResultListener.onComplete();
						break;
					default:
						mEditCmntReplyResultListener.badResponse();
						break;
					}
				}catch(JSONException e){
					e.printStackTrace();
					mEditCmntReplyResultListener.jsonException();
				}
			}
		}

		/**
		 * total is read twice: first as a string to reject an empty value, then as an int to test
		 * its sign. For example, "3" gives onComplete, "0" gives noLottery and "" gives
		 * badResponse, while a missing or non-numeric total throws JSONException and reaches
		 * jsonException.
		 */
		private void getLotteryResult(JSONObject result){
			if(result == null){
				mLotteryResultListener.badResponse();
			}else{
				try{
					String totalStr = result.getString("total");
					if(totalStr == null || totalStr.equals("")){
						mLotteryResultListener.badResponse();
					}else{
						if(result.getInt("total") > 0)
							mLotteryResultListener.onComplete(result);
						else
							mLotteryResultListener.noLottery();
					}
				}catch(JSONException e){
					e.printStackTrace();
					mLotteryResultListener.jsonException();
				}
			}
		}

		private void getWinnerResult(JSONObject result){
			if(result == null)
				mWinnerResultListener.badResponse();
			else
				mWinnerResultListener.onComplete(result);
		}

		private void getCheckLotteryResult(JSONObject result){
			if(result == null){
				mCheckCouponResultListener.badResponse();
			}else{
				try{
					// The coupon check is judged against the Lottery result constant. Any other
					// code, including an unrecognised one, gives badResponse.
					if(result.getInt("result") == Result.Lottery.RESULT_OK)
						mCheckCouponResultListener.onComplete();
					else
						mCheckCouponResultListener.badResponse();
				}catch(JSONException e){
					e.printStackTrace();
					mCheckCouponResultListener.jsonException();
				}
			}
		}

		/**
		 * eventState is read as a string and parsed as an int. Only the ON_EVENT value reads
		 * eventMsg and passes it to onComplete; every other state gives noEvent.
		 */
		private void getEventInfoResult(JSONObject result){
			if(result == null)
				mEventInfoResultListener.badResponse();
			else{
				try{
					String eventStateStr = result.getString("eventState");
					
					if(eventStateStr == null || eventStateStr.equals("")){
						mEventInfoResultListener.badResponse();
					}else{
						int eventState = Integer.parseInt(eventStateStr);

						if(eventState == Result.EventInfo.ON_EVENT){
							String eventMsg = result.getString("eventMsg");
							mEventInfoResultListener.onComplete(eventMsg);
						}else{
							mEventInfoResultListener.noEvent();
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
					mEventInfoResultListener.jsonException();
				}
			}
		}

		/**
		 * result is read as a string and parsed. A value of 0 passes the whole reply to
		 * onComplete, any other number gives noBanner, and an empty string gives badResponse.
		 */
		private void getBanner(JSONObject json){
			if(json == null)
				mBannerResultListener.badResponse();
			else{
				try{
					
					String resultStr = json.getString("result");
					if(resultStr == null || resultStr.equals(""))
						mBannerResultListener.badResponse();
					else{
						int result = Integer.parseInt(resultStr);
						
						if(result == 0)
							mBannerResultListener.onComplete(json);
						else
							mBannerResultListener.noBanner();
					}
					
				}catch(JSONException e){
					e.printStackTrace();
					mBannerResultListener.jsonException();
				}
			}
		}

		/**
		 * Result.ReqInstall.ERROR and any unlisted code both end in badResponse. Only the three
		 * named codes reach the other callbacks.
		 */
		private void getReqInstall(JSONObject json){
			if(json == null)
				mInstallReqResultListener.badResponse();
			else{
				try{
					String resultStr = json.getString("result");
					if(resultStr == null || resultStr.equals("")){
						mInstallReqResultListener.badResponse();
					}else{
						int result = Integer.parseInt(resultStr);
						if(result == Result.ReqInstall.RESULT_OK)
							mInstallReqResultListener.onComplete();
						else if(result == Result.ReqInstall.CLOSED_TODAY_EVENT)
							mInstallReqResultListener.closedTodayEvent();
						else if(result == Result.ReqInstall.CLOSED_EVENT)
							mInstallReqResultListener.closedEvent();
						else if(result == Result.ReqInstall.ERROR)
							mInstallReqResultListener.badResponse();
						else
							mInstallReqResultListener.badResponse();
					}
				}catch(JSONException e){
					e.printStackTrace();
					mInstallReqResultListener.jsonException();
				}
			}
		}
		
		private void getCheckTest(JSONObject json){
			if(json == null)
				mCheckTestResultListener.badResponse();
			else{
				try{
					// A missing server_type throws JSONException and gives jsonException. An empty
					// server_type gives badResponse.
					String serverType = json.getString("server_type");
					if(serverType == null || serverType.equals(""))
						mCheckTestResultListener.badResponse();
					else
						mCheckTestResultListener.onComplete(serverType);
				}catch(JSONException e){
					e.printStackTrace();
					mCheckTestResultListener.jsonException();
				}
					
			}
		}
	}
	
	public interface CheckTestResult{
		public void onComplete(String serverType);
		public void badResponse();
		public void jsonException();
	}

	public interface OnResponseListener{
		public void onResponse(Object object);
	}

	public interface DeviceInfoResult{
		public void onComplete();
		public void dataExists();
		public void badResponse();
		public void jsonException();
	}

	public interface WinCmntResult{
		public void onComplete(JSONObject json);
		public void badResponse();
	}

	public interface WriteReplyResult{
		public void onComplete(JSONObject json);
		public void badResponse();
		public void jsonException();
	}

	public interface DelReplyResult{
		public void onComplete();
		public void badResponse();
		public void jsonException();
	}

	public interface EditCmntReplyResult{
		public void onComplete();
		public void badResponse();
		public void jsonException();
	}

	public interface LotteryResult{
		public void onComplete(JSONObject json);
		public void badResponse();
		public void noLottery();
		public void jsonException();
	}

	public interface WinnerResult{
		public void onComplete(JSONObject json);
		public void badResponse();
		public void jsonException();
	}

	public interface CheckCouponResult{
		public void onComplete();
		public void badResponse();
		public void jsonException();
	}

	public interface EventInfoResult{
		public void onComplete(String eventMsg);
		public void badResponse();
		public void noEvent();
		public void jsonException();
	}

	public interface BannerResult{
		public void onComplete(JSONObject json);
		public void badResponse();
		public void noBanner();
		public void jsonException();
	}

	public interface InstallReqResult{
		public void onComplete();
		public void badResponse();
		public void closedEvent();
		public void jsonException();
		public void closedTodayEvent();
	}
	
	/**
	 * Turns an install-info reply into a sync flag for packageName. RESULT_OK and EXIST both store
	 * 1, while a null reply, any other code or a JSON error stores 0.
	 */
	private void writeInstallInfoResultOnDB(Context context, String packageName, JSONObject result){
		if(result == null){
			sync(context, packageName, 0);
		}else{
			try{
				int resultInt = result.getInt("result");
				switch(resultInt){
				case Result.SendInstallInfo.RESULT_OK:
					sync(context, packageName, 1);
					break;
				case Result.SendInstallInfo.EXIST:
					sync(context, packageName, 1);
					break;
				default:
					sync(context, packageName, 0);
					break;
				}
			}catch(JSONException e){
				e.printStackTrace();
				sync(context, packageName, 0);
			}
		}
	}
	
	private void sync(Context context, String packageName, int sync){
		// Opens a fresh InstallInfoTable for each call and closes it after the single update, so
		// no handle stays open between calls.
		InstallInfoTable db = new InstallInfoTable(context);

		db.update(packageName, sync);
		db.close();
	}

	// Appends the key/value pairs as a query string; null values are sent as empty.
	private String getGetUrl(String root, String[][] params){
		String url = root;
		for(int i = 0 ; i < params.length ; i++){
			// The empty string is written back into the caller's array, so the array is changed in
			// place.
			if(params[i][1] == null)
				params[i][1] = "";

			String value;
			// Values are form-encoded as UTF-8, so "a b" becomes "a+b". Keys are appended exactly
			// as given.
			try{
				value = URLEncoder.encode(params[i][1], "UTF-8");
			}catch(UnsupportedEncodingException e){
				value = params[i][1];
			}

			// The first pair opens the query with ? and later pairs join with &. For example, root
			// with {{"cno","a b"},{"token",null}} gives root?cno=a+b&token=, and an empty array
			// returns root unchanged.
			if(i == 0){
				url += "?" + params[i][0] + "=" + value;
			}else{
				url += "&" + params[i][0] + "=" + value;
			}
		}
		return url;
	}
}
