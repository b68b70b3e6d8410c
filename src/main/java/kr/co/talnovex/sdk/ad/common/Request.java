/*
 * Builds and sends the SDK's server calls. Each public method gathers form fields from its
 * arguments, from a new DeviceGetter (phone number, device id) and from Utils.getToken, and always
 * adds the SDK version as "ver". It then hands the list, with an endpoint from Protocol, to a new
 * Talk2Server. Methods returning JSONObject pass back whatever getResult yields, and the void ones
 * drop it. The class keeps no state, so calls need no order. fbLike and reqEventInfo are the only
 * callers of the one-argument getResult, and fbLike puts its fields into the URL through
 * getGetUrl.
 */
package kr.co.talnovex.sdk.ad.common;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import kr.co.talnovex.sdk.ad.bank.AdInfo;
import kr.co.talnovex.sdk.ad.bank.Device;
import kr.co.talnovex.sdk.ad.bank.InstallInfo;
import kr.co.talnovex.sdk.ad.bank.WinCmnt;
import kr.co.talnovex.sdk.ad.network.Protocol;
import kr.co.talnovex.sdk.ad.network.Talk2Server;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Request {

	/**
	 * Sends only the caller's token and the version, with no device fields, to the endpoint from
	 * Protocol.getCheckTestOrCom.
	 */
	public JSONObject checkTest(Context context, String token) {	
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		JSONObject json;
		
		list.add(new BasicNameValuePair("token", token));
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));
		
		Talk2Server talk2Server = new Talk2Server();		
		json = talk2Server.getResult(Protocol.getCheckTestOrCom(context), list);
			
		return json;		
	}
	
	/**
	 * Shared body of reqNewLottery and reqWinLottery. The two differ only in the "win" field ("N"
	 * or "Y"), so another lottery kind needs just another wrapper passing its own code here.
	 */
	private JSONObject reqLottery(Context context, String type) {
		DeviceGetter deviceInfoGetter = new DeviceGetter(context);
		
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		
		list.add(new BasicNameValuePair("cno", deviceInfoGetter.getPhoneNumber()));
		// Appending "" turns the id into a String. By Java's concatenation rules, a null id would
		// go out as the text "null" rather than as null.
		list.add(new BasicNameValuePair("device_id", deviceInfoGetter.getDeviceId() + ""));
		list.add(new BasicNameValuePair("token", Utils.getToken(context)));
		list.add(new BasicNameValuePair("win", type));
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));
		
		Talk2Server talk2Server = new Talk2Server();		
		JSONObject json = talk2Server.getResult(Protocol.getReqLottery(context), list);
		
		return json;
	}
	
	public JSONObject reqNewLottery(Context context) {	
		return reqLottery(context, "N");
	}

	public JSONObject reqWinLottery(Context context) {	
		return reqLottery(context, "Y");
	}

	/**
	 * Carries only the lottery index and version, with no token or device id, so nothing in this
	 * request identifies the device.
	 */
	public JSONObject delWinLottery(Context context, String lotteryIndex) {	
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		
		list.add(new BasicNameValuePair("c_idx", lotteryIndex));
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));
		
		Talk2Server talk2Server = new Talk2Server();		
		JSONObject json = talk2Server.getResult(Protocol.getDelWonLottery(context), list);
		
		return json;
	}
	
	/**
	 * Posts the lottery index together with this device's id, phone number and stored token; the
	 * reply from getResult is returned unchanged.
	 */
	public JSONObject checkLottery(Context context, String idx) {	
		DeviceGetter deviceInfoGetter = new DeviceGetter(context);
		
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		
		list.add(new BasicNameValuePair("device_id", deviceInfoGetter.getDeviceId()));
		list.add(new BasicNameValuePair("idx", idx));
		list.add(new BasicNameValuePair("cno", deviceInfoGetter.getPhoneNumber()));
		list.add(new BasicNameValuePair("token", Utils.getToken(context)));
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));
		
		Talk2Server talk2Server = new Talk2Server();		
		JSONObject json = talk2Server.getResult(Protocol.getCheckLottery(context), list);
		
		return json;
	}

	/**
	 * Posts the same fields to the same user-action endpoint as sendOpenTnk, differing only in
	 * "state": 0 here and 1 there. sendInstallReq uses 2 and sendInstallBlock uses 9 on that
	 * endpoint, so the state value is what tells these calls apart.
	 */
	public void sendOpenAdList (Context context) {	
		DeviceGetter deviceInfoGetter = new DeviceGetter(context);
		
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		
		list.add(new BasicNameValuePair("device_id", deviceInfoGetter.getDeviceId()));
		list.add(new BasicNameValuePair("cno", deviceInfoGetter.getPhoneNumber()));
		list.add(new BasicNameValuePair("token", Utils.getToken(context)));
		list.add(new BasicNameValuePair("state", "0"));
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));
		
		Talk2Server talk2Server = new Talk2Server();		
		talk2Server.getResult(Protocol.getSendUserAction(context), list);		
	}
	
	/**
	 * Same request as sendOpenAdList except that "state" is 1.
	 */
	public void sendOpenTnk (Context context) {	
		DeviceGetter deviceInfoGetter = new DeviceGetter(context);
		
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		
		list.add(new BasicNameValuePair("device_id", deviceInfoGetter.getDeviceId()));
		list.add(new BasicNameValuePair("cno", deviceInfoGetter.getPhoneNumber()));
		list.add(new BasicNameValuePair("token", Utils.getToken(context)));
		list.add(new BasicNameValuePair("state", "1"));
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));
		
		Talk2Server talk2Server = new Talk2Server();		
		talk2Server.getResult(Protocol.getSendUserAction(context), list);		
	}

	/**
	 * Takes a full Device snapshot from DeviceGetter and sends about twenty of its fields in one
	 * request.
	 */
	public JSONObject sendDeviceInfo (Context context) {	
		DeviceGetter deviceInfoGetter = new DeviceGetter(context);
		
		Device device = deviceInfoGetter.getDeviceInfomations();
		// The token is stored on the Device first and then read back through getToken, so every
		// field in the list below comes from the one Device object.
		String tok = Utils.getToken(context);
		device.setToken(tok);
		
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		
		list.add(new BasicNameValuePair("token", device.getToken()));
		list.add(new BasicNameValuePair("cno", device.getPhoneNumber()));
		list.add(new BasicNameValuePair("device_id", device.getDeviceId()));
		list.add(new BasicNameValuePair("serial_id", device.getSerialId()));
		list.add(new BasicNameValuePair("mac", device.getMacAddr()));
		list.add(new BasicNameValuePair("model", device.getDeviceModel()));
		list.add(new BasicNameValuePair("manufacturer", device.getDeviceManufacturer()));
		list.add(new BasicNameValuePair("type", device.getDeviceType()));
		list.add(new BasicNameValuePair("os_version", device.getDeviceOsVersion()));
		list.add(new BasicNameValuePair("country_code", device.getDeviceCountryCode()));
		list.add(new BasicNameValuePair("language", device.getDeviceLanguage()));
		list.add(new BasicNameValuePair("screen_density", device.getDeviceScreenDensity()));
		list.add(new BasicNameValuePair("screen_layoutsize", device.getDeviceScreenLayoutSize()));
		list.add(new BasicNameValuePair("platform_name", device.getPlatformName()));
		list.add(new BasicNameValuePair("carrier_name", device.getCarrierName()));
		list.add(new BasicNameValuePair("carrier_cc", device.getCarrierCountryCode()));
		list.add(new BasicNameValuePair("mobile_cc", device.getMobileCountryCode()));
		list.add(new BasicNameValuePair("mobile_nc", device.getMobileNetworkCode()));
		list.add(new BasicNameValuePair("connection_type", device.getConnectionType()));
		list.add(new BasicNameValuePair("reg_date", device.getRegDate()));
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));
		
		Talk2Server talk2Server = new Talk2Server();	
		JSONObject json = talk2Server.getResult(Protocol.getSendDevice(context), list);
		
		return json;
	}
		
	/**
	 * The InstallInfoGetter is built for packageName and then asked for the same package. Its app
	 * name, process name, target SDK, install date, app index and advertiser token are sent along
	 * with the device id, the token and the caller's coId.
	 */
	public JSONObject sendInstallInfo (Context context, String packageName, String coId) {	
		DeviceGetter deviceInfoGetter = new DeviceGetter(context);
		InstallInfoGetter installInfoGetter = new InstallInfoGetter(context, packageName);
		
		InstallInfo installInfo = installInfoGetter.getAppInfo(packageName);
		
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("token", Utils.getToken(context)));
		list.add(new BasicNameValuePair("cno", deviceInfoGetter.getPhoneNumber()));
		list.add(new BasicNameValuePair("device_id", deviceInfoGetter.getDeviceId()));
		list.add(new BasicNameValuePair("package_name", packageName));
		list.add(new BasicNameValuePair("name", installInfo.getAppName()));
		list.add(new BasicNameValuePair("process_name", installInfo.getProcessName()));
		list.add(new BasicNameValuePair("target_sdk_version", installInfo.getTargetSdkVer()));
		list.add(new BasicNameValuePair("install_date", installInfo.getInstalledDate()));
		list.add(new BasicNameValuePair("coid", coId));
		// The type is fixed at "c" for every install report from this method.
		list.add(new BasicNameValuePair("type", "c"));
		// The numeric app index becomes text here, so index 42 is sent as "42".
		list.add(new BasicNameValuePair("app_idx", installInfo.getAppIndex()+""));
		list.add(new BasicNameValuePair("advertiser_token", installInfo.getAdToken()));
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));

		Talk2Server talk2Server = new Talk2Server();	
		JSONObject json = talk2Server.getResult(Protocol.getSendInstall(context), list);
		
		return json;		
	}
	
	/**
	 * Asks for ad data using only the device id, phone number, stored token and version.
	 */
	public JSONObject requestAdInfo(Context context) {
		DeviceGetter deviceInfoGetter = new DeviceGetter(context);
		
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();	
		
		list.add(new BasicNameValuePair("device_id", deviceInfoGetter.getDeviceId()));
		list.add(new BasicNameValuePair("cno", deviceInfoGetter.getPhoneNumber()));
		list.add(new BasicNameValuePair("token", Utils.getToken(context)));
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));

		Talk2Server talk2Server = new Talk2Server();	
		JSONObject json = talk2Server.getResult(Protocol.getReqAd(context), list);
		
		return json;
		
	}

	/**
	 * Only the app index is taken from adInfo; all other fields describe this device.
	 */
	public JSONObject sendInstallReq(Context context, AdInfo adInfo) {	
		DeviceGetter deviceInfoGetter = new DeviceGetter(context);
	
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("device_id", deviceInfoGetter.getDeviceId()));
		list.add(new BasicNameValuePair("cno", deviceInfoGetter.getPhoneNumber()));
		list.add(new BasicNameValuePair("token", Utils.getToken(context)));
		list.add(new BasicNameValuePair("state", "2")); // 설치 요청 상태값
		list.add(new BasicNameValuePair("app_idx", adInfo.getAppIndex() + ""));
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));

		Talk2Server talk2Server = new Talk2Server();	
		JSONObject json = talk2Server.getResult(Protocol.getSendUserAction(context), list);
		
		return json;
	}

	/**
	 * Same fields and endpoint as sendInstallReq, but takes the raw index instead of an AdInfo and
	 * sends state 9.
	 */
	public JSONObject sendInstallBlock(Context context, int appIndex) {	
		DeviceGetter deviceInfoGetter = new DeviceGetter(context);
	
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("device_id", deviceInfoGetter.getDeviceId()));
		list.add(new BasicNameValuePair("cno", deviceInfoGetter.getPhoneNumber()));
		list.add(new BasicNameValuePair("token", Utils.getToken(context)));
		list.add(new BasicNameValuePair("state", "9")); // 블랙 상태값
		list.add(new BasicNameValuePair("app_idx", appIndex + ""));
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));

		Talk2Server talk2Server = new Talk2Server();	
		JSONObject json = talk2Server.getResult(Protocol.getSendUserAction(context), list);
		
		return json;
	}
	
	/**
	 * Unlike the other methods, the caller supplies cno, deviceId and token directly rather than
	 * having them read here. fbUrl is sent under the name "coid", and everything travels as a GET
	 * query string rather than a form list.
	 */
	public void fbLike(Context context, String cno, String deviceId, String fbUrl, int appIndex, String token, String adToken) {
		// Row order fixes the parameter order in the URL: "cno" comes first and gets the "?".
		String[][] paramArr = {
				{"cno", cno},
				{"device_id", deviceId},
				{"coid", fbUrl},
				{"app_idx", appIndex + ""},
				{"token", token},
				{"ver", FinalVal.SDK_VER}
		};
		
		Talk2Server talk2Server = new Talk2Server();	
		talk2Server.getResult(getGetUrl(Protocol.getFbLike(context), paramArr));
	}
	
	/**
	 * Public entry for the banner kind; both public variants funnel into the private overload with
	 * a one-letter type.
	 */
	public JSONObject reqBanner (Context context) {	
		return reqBanner(context, "b"); // banner
	}
	
	public JSONObject reqPopup (Context context) {	
		return reqBanner(context, "p"); // popup
	}
	
	/**
	 * Sends only the type and version, with no device id or token.
	 */
	private JSONObject reqBanner (Context context, String type) {	
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("type", type));
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));

		Talk2Server talk2Server = new Talk2Server();	
		JSONObject json = talk2Server.getResult(Protocol.getReqPopupBanner(context), list);
		
		return json;
	}
	
	/**
	 * The int group and depth are sent as text under "grpno" and "depno", and the title is sent as
	 * "subject". The board code "win_review" is the same one used by every comment method here.
	 */
	public void writeWinCmnt (Context context, int group, int depth, String title, String content, String ip) {
		DeviceGetter deviceInfoGetter = new DeviceGetter(context);
		
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		
		list.add(new BasicNameValuePair("code", "win_review"));
		list.add(new BasicNameValuePair("grpno", group+""));
		list.add(new BasicNameValuePair("depno", depth+""));
		list.add(new BasicNameValuePair("content", content));
		list.add(new BasicNameValuePair("device_id", deviceInfoGetter.getDeviceId()));
		list.add(new BasicNameValuePair("ip", ip));
		list.add(new BasicNameValuePair("cno", deviceInfoGetter.getPhoneNumber()));
		list.add(new BasicNameValuePair("subject", title));
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));
		
		Talk2Server talk2Server = new Talk2Server();		
		talk2Server.getResult(Protocol.getWriteWinCmnt(context), list);
	}
	
	/**
	 * Calls the one-argument getResult with no parameters at all, so not even the version is sent.
	 */
	public JSONObject reqEventInfo(Context context) {		
		Talk2Server talk2Server = new Talk2Server();		
		JSONObject json = talk2Server.getResult(Protocol.getReqEventInfo(context));
		
		return json;
	}
	
	/**
	 * Sends nothing but the version.
	 */
	public JSONObject reqWinner(Context context) {	
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
				
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));
		
		Talk2Server talk2Server = new Talk2Server();		
		JSONObject json = talk2Server.getResult(Protocol.getReqWinner(context), list);
		
		return json;
	}
	
	/**
	 * Shared body of the three comment fetches. The anchor's index and prino go with a type letter
	 * ("p", "n" or "c") chosen by the public wrapper.
	 */
	private JSONObject reqWinCmnt(Context context, WinCmnt winCmnt, String type) {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
				
		list.add(new BasicNameValuePair("code", "win_review"));
		list.add(new BasicNameValuePair("idx", winCmnt.getIndex()+""));
		list.add(new BasicNameValuePair("type", type));
		list.add(new BasicNameValuePair("prino", winCmnt.getPrino()+""));
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));
		
		Talk2Server talk2Server = new Talk2Server();		
		JSONObject json = talk2Server.getResult(Protocol.getReqWinCmnt(context), list);
		
		return json;
	}
	
	public JSONObject reqNewWinCmnt(Context context, WinCmnt winCmnt) {
		return reqWinCmnt(context, winCmnt, "p"); // 신규 comment
	}
	
	public JSONObject reqOldWinCmnt(Context context, WinCmnt winCmnt) {
		return reqWinCmnt(context, winCmnt, "n"); // 기존 comment
	}
	
	/**
	 * Overloads the private reqWinCmnt by parameter count; the two-argument call here always
	 * resolves to the public method, and the three-argument call to the private one.
	 */
	public JSONObject reqWinCmnt(Context context, WinCmnt winCmnt) {
		return reqWinCmnt(context, winCmnt, "c"); // 단수 comment
	}
	
	/**
	 * The reply target index arrives as a String and is sent as "idx" as-is. The content and ip
	 * also come straight from the caller.
	 */
	public JSONObject writeReply(Context context, String content, String index, String ip) {
		DeviceGetter deviceInfoGetter = new DeviceGetter(context);
				
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		
		list.add(new BasicNameValuePair("code", "win_review"));
		list.add(new BasicNameValuePair("content", content));
		list.add(new BasicNameValuePair("device_id", deviceInfoGetter.getDeviceId()));
		list.add(new BasicNameValuePair("idx", index));
		list.add(new BasicNameValuePair("ip", ip));
		list.add(new BasicNameValuePair("cno", deviceInfoGetter.getPhoneNumber()));
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));
		
		Talk2Server talk2Server = new Talk2Server();		
		JSONObject json = talk2Server.getResult(Protocol.getWriteReply(context), list);
		
		return json;
	}
	
	/**
	 * The cno comes from the reply object itself, not from DeviceGetter, while device_id is always
	 * this device's id.
	 */
	public JSONObject delReply(Context context, WinCmnt reply) {
		DeviceGetter deviceInfoGetter = new DeviceGetter(context);
		
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		
		list.add(new BasicNameValuePair("idx", reply.getIndex()+""));
		list.add(new BasicNameValuePair("code", "win_review"));
		list.add(new BasicNameValuePair("cno", reply.getCellNum()));
		list.add(new BasicNameValuePair("device_id", deviceInfoGetter.getDeviceId()));
		list.add(new BasicNameValuePair("ver", FinalVal.SDK_VER));
		
		Talk2Server talk2Server = new Talk2Server();		
		JSONObject json = talk2Server.getResult(Protocol.getDeleteReply(context), list);
		
		return json;
	}
	
	/**
	 * Appends each pair as name=value, using "?" before the first and "&" before the rest. For
	 * example, base B with {{"a","x y"},{"b",null}} gives B?a=x+y&b=. Only values are encoded, and
	 * they are written back into paramArr, so the caller's array is changed and encoding it a
	 * second time would encode it twice.
	 */
	private String getGetUrl(String base, String[][] paramArr) {
		StringBuilder strBld = new StringBuilder(base);
		
		for (int i=0; i<paramArr.length; i++) {	
			// URLEncoder.encode throws on null, so a missing value is sent as an empty string
			// instead.
			if (paramArr[i][1] == null) {
				paramArr[i][1] = "";
			}
			try {
				// UTF-8 is a charset every Java platform must support, so this catch is not
				// reached in practice.
				paramArr[i][1] = URLEncoder.encode(paramArr[i][1], "UTF-8");
			} catch (UnsupportedEncodingException e) {}
			
			// An empty paramArr skips the loop and returns the base unchanged.
			if (i == 0) {
				strBld.append("?").append(paramArr[i][0]).append("=").append(paramArr[i][1]);
			} else {
				strBld.append("&").append(paramArr[i][0]).append("=").append(paramArr[i][1]);
			}
		}		
		
		return strBld.toString();
	}
	
}
