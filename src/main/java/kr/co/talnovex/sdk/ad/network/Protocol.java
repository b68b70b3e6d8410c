/*
 * Builds the SDK's server endpoint URLs and names the form keys each request sends. Every URL
 * getter reads the current root from SharedPref.Server for the given Context and appends a fixed
 * script name. Because the root is read again on each call, a change to the stored root takes
 * effect on the next URL built. The review-board endpoints go one level deeper by appending to
 * getWinCmntRoot instead of to the root. The PARAM constants are the keys callers pair with values
 * in the form body, and many groups repeat the same key strings under separate constant names.
 */
package kr.co.talnovex.sdk.ad.network;

import android.content.Context;

import kr.co.talnovex.sdk.ad.common.SharedPref;

public class Protocol {

	// server relative
	public static final String ROOT_DEV = "http://dev.sdkhost.example/sdk/";
	/**
	 * ROOT_DEV and ROOT_COM are two absolute roots ending in a slash. The getters never read them
	 * directly; they use whatever root string SharedPref.Server holds. No separator is added when
	 * appending, so the stored root must end in a slash: a root ending in .../sdk/ plus
	 * appList1.php gives .../sdk/appList1.php.
	 */
	public static final String ROOT_COM = "http://api.sdkhost.example/sdk/";

	// Protocol name
	public static String getWinCmntRoot(Context context){
		// Sub-root for the review-board scripts. With a stored root R the result is R +
		// "win_review/", so getWriteWinCmnt later yields R + "win_review/write.php".
		String root = SharedPref.Server.read(context);
		return root + "win_review/";
	}
	public static String getSendDevice(Context context){
		String root = SharedPref.Server.read(context);
		return root + "appDeviceInfo.php";
	}
	public static String getSendInstall(Context context){
		String root = SharedPref.Server.read(context);
		return root + "appInstallInfo1.php";
	}
	/**
	 * Like every getter here, this does one concatenation with no check. The stored root passes
	 * through verbatim, so whatever SharedPref.Server returns decides the host the request
	 * reaches.
	 */
	public static String getReqAd(Context context){
		String root = SharedPref.Server.read(context);
		return root + "appList1.php";
	}
	public static String getReqWinner(Context context){
		String root = SharedPref.Server.read(context);
		return root + "getWinners1.php";
	}
	public static String getSendUserAction(Context context){
		String root = SharedPref.Server.read(context);
		return root + "setPageView1.php";
	}
	public static String getFbLike(Context context){
		String root = SharedPref.Server.read(context);
		return root + "fbLike.php";
	}
	
	public static String getSignUp(Context context){
		String root = SharedPref.Server.read(context);
		return root + "cpa.php";
	}
	
	public static String getReqEventInfo(Context context){
		String root = SharedPref.Server.read(context);
		return root + "getEventInfo.php";
	}
	
	public static String getReqPopupBanner(Context context){
		String root = SharedPref.Server.read(context);
		return root + "getBanner.php";
	}
	
	/**
	 * The five review-board getters from here on share getWinCmntRoot, so a change to that
	 * sub-path moves write, list, reply, delete and update together.
	 */
	public static String getWriteWinCmnt(Context context){
		String root = getWinCmntRoot(context);
		return root + "write.php";
	}
	
	public static String getReqWinCmnt(Context context){
		String root = getWinCmntRoot(context);
		return root + "list.php";
	}
	
	public static String getWriteReply(Context context){
		String root = getWinCmntRoot(context);
		return root + "reply.php";
	}
	
	public static String getDeleteReply(Context context){
		String root = getWinCmntRoot(context);
		return root + "delete.php";
	}
	
	public static String getEditCmntReply(Context context){
		String root = getWinCmntRoot(context);
		return root + "update.php";
	}
	
	public static String getCheckLottery(Context context){
		String root = SharedPref.Server.read(context);
		return root + "checkCoupon.php";
	}
	
	/**
	 * getServer.php is built from the root that is already stored, so this request goes to
	 * whichever server is currently selected. The only key grouped with it is
	 * CHECK_TEST_PARAM_TOKEN.
	 */
	public static String getCheckTestOrCom(Context context){
		String root = SharedPref.Server.read(context);
		return root + "getServer.php";
	}
	
	public static String getReqLottery(Context context){
		String root = SharedPref.Server.read(context);
		return root + "couponList.php";
	}
	
	public static String getDelWonLottery(Context context){
		String root = SharedPref.Server.read(context);
		return root + "delCoupon.php";
	}

	// getServer
	public static final String CHECK_TEST_PARAM_TOKEN							= "token";
	
	// send device info
	public static final String SEND_DEVICE_PARAM_TOKEN							= "token";
	/**
	 * These strings are the wire names the server reads, and the constant names are only local
	 * labels. Renaming a constant changes nothing on the wire, but editing a string changes what
	 * the server receives.
	 */
	public static final String SEND_DEVICE_PARAM_PHONE							= "cno";
	public static final String SEND_DEVICE_PARAM_DEVICE_ID						= "device_id";
	public static final String SEND_DEVICE_PARAM_MAC_ADDR						= "mac";
	public static final String SEND_DEVICE_PARAM_SERIAL_ID						= "serial_id";
	public static final String SEND_DEVICE_PARAM_REG_DATE						= "reg_date";
	public static final String SEND_DEVICE_PARAM_DEVICE_MANUF					= "manufacturer";
	public static final String SEND_DEVICE_PARAM_DEVICE_MODEL					= "model";
	public static final String SEND_DEVICE_PARAM_DEVICE_TYPE					= "type";
	public static final String SEND_DEVICE_PARAM_DEVICE_OS_VER					= "os_version";
	public static final String SEND_DEVICE_PARAM_PLATFORM						= "platform_name";
	public static final String SEND_DEVICE_PARAM_DEVICE_LANG					= "language";
	public static final String SEND_DEVICE_PARAM_DEVICE_COUNTRY_CODE			= "country_code";
	public static final String SEND_DEVICE_PARAM_DEVICE_SCREEN_DENSITY			= "screen_density";
	public static final String SEND_DEVICE_PARAM_DEVICE_SCREEN_LAYOUT_SIZE		= "screen_layoutsize";
	public static final String SEND_DEVICE_PARAM_MOBILE_COUNTRY_CODE			= "mobile_cc";
	public static final String SEND_DEVICE_PARAM_MOBILE_NETWORK_CODE			= "mobile_nc";
	public static final String SEND_DEVICE_PARAM_CARRIER						= "carrier_name";
	public static final String SEND_DEVICE_PARAM_CARRIER_COUNTRY_CODE			= "carrier_cc";
	public static final String SEND_DEVICE_PARAM_CONNECTION_TYPE				= "connection_type";
	/**
	 * Named COMMON rather than SEND_DEVICE, this key is declared once here. It has no per-request
	 * copy, unlike token and device_id.
	 */
	public static final String COMMON_PARAM_SDK_VER								= "ver"; // sdk version
	
	// send install info
	public static final String SEND_INSTALL_PARAM_TOKEN							= "token";
	/**
	 * The install keys repeat token, cno and device_id from the device group as separate
	 * constants. Changing one group's string leaves the others as they are.
	 */
	public static final String SEND_INSTALL_PARAM_PHONE							= "cno";
	public static final String SEND_INSTALL_PARAM_DEVICE_ID						= "device_id";
	public static final String SEND_INSTALL_PARAM_APP							= "name";
	public static final String SEND_INSTALL_PARAM_INSTALLED_DATE				= "install_date";
	public static final String SEND_INSTALL_PARAM_TARGET_SDK_VER				= "target_sdk_version";
	public static final String SEND_INSTALL_PARAM_AD_TOKEN						= "advertiser_token";
	public static final String SEND_INSTALL_PARAM_APP_INDEX						= "app_idx";
	public static final String SEND_INSTALL_PARAM_CO_ID							= "coid";
	/**
	 * The same "type" string is also the key of SEND_DEVICE_PARAM_DEVICE_TYPE,
	 * REQ_WINCMNT_PARAM_TYPE and REQ_POPUP_BANNER_PARAM_TYPE. Each request sends its own value
	 * under it.
	 */
	public static final String SEND_INSTALL_PARAM_TYPE							= "type";
	public static final String SEND_INSTALL_PARAM_PKG							= "package_name";
    public static final String SEND_INSTALL_PARAM_PROCESS						= "process_name";
	
	// request ad info
	public static final String REQ_AD_PARAM_TOKEN								= "token";
	public static final String REQ_AD_PARAM_PHONE								= "cno";
	public static final String REQ_AD_PARAM_DEVICE_ID							= "device_id";
	
	// request winner list
	public static final String REQ_WINNER_PARAM_TOKEN = "token";
	public static final String REQ_WINNER_PARAM_PHONE = "cno";
	public static final String REQ_WINNER_PARAM_DEVICE_ID = "device_id";
	/**
	 * "state" is the key for both the winner request and the user action request.
	 */
	public static final String REQ_WINNER_PARAM_STATE = "state";
	
	// send user action
	public static final String SEND_USER_ACTION_PARAM_TOKEN = "token";
	public static final String SEND_USER_ACTION_PARAM_PHONE = "cno";
	public static final String SEND_USER_ACTION_PARAM_DEVICE_ID = "device_id";
	public static final String SEND_USER_ACTION_PARAM_STATE = "state";
	public static final String SEND_USER_ACTION_PARAM_APP_INDEX = "app_idx";
	
	// facebook like
	public static final String FB_LIKE_PARAM_TOKEN = "token";
	public static final String FB_LIKE_PARAM_PHONE = "cno";
	public static final String FB_LIKE_PARAM_DEVICE_ID = "device_id";
	public static final String FB_LIKE_PARAM_APP_IDX = "app_idx";
	public static final String FB_LIKE_PARAM_AD_TOKEN = "advertiser_token";
	public static final String FB_LIKE_PARAM_COID = "coid";
	
	// sign up
	public static final String SIGN_UP_PARAM_TOKEN = "token";
	public static final String SIGN_UP_PARAM_PHONE = "cno";
	public static final String SIGN_UP_PARAM_DEVICE_ID = "device_id";
	public static final String SIGN_UP_PARAM_AD_TOKEN = "advertiser_token";
	public static final String SIGN_UP_PARAM_APP_IDX = "app_idx";
	public static final String SIGN_UP_PARAM_COID = "coid";
	
	// win cmnt
	// write win cmnt
	public static final String WRITE_WINCMNT_PARAM_PHONE = "cno";
	public static final String WRITE_WINCMNT_PARAM_DEVICE_ID = "device_id";
	public static final String WRITE_WINCMNT_PARAM_TITLE = "subject";
	public static final String WRITE_WINCMNT_PARAM_CONTENT = "content";
	public static final String WRITE_WINCMNT_PARAM_IP = "ip";
	public static final String WRITE_WINCMNT_PARAM_CODE = "code";
	public static final String WRITE_WINCMNT_PARAM_GROUP = "grpno";
	public static final String WRITE_WINCMNT_PARAM_DEPTH = "depno";
	
	// write reply
	public static final String WRITE_REPLY_PARAM_PHONE = "cno";
	public static final String WRITE_REPLY_PARAM_DEVICE_ID = "device_id";
	public static final String WRITE_REPLY_PARAM_TITLE = "subject";
	public static final String WRITE_REPLY_PARAM_CONTENT = "content";
	public static final String WRITE_REPLY_PARAM_IP = "ip";
	/**
	 * "idx" is the key for the target entry in the reply, delete and edit groups.
	 * REQ_WINCMNT_PARAM_LAST_IDX also sends its value under this same idx key.
	 */
	public static final String WRITE_REPLY_PARAM_INDEX = "idx";
	public static final String WRITE_REPLY_PARAM_CODE = "code";
	
	// delete reply
	public static final String DELETE_REPLY_PARAM_CELL_NO = "cno";
	public static final String DELETE_REPLY_PARAM_DEVICE_ID = "device_id";
	public static final String DELETE_REPLY_PARAM_IDX = "idx";
	public static final String DELETE_REPLY_PARAM_CODE = "code";
	
	// edit cmnt or reply
	public static final String EDIT_CMNT_REPLY_PARAM_PHONE = "cno";
	public static final String EDIT_CMNT_REPLY_PARAM_DEVICE_ID = "device_id";
	public static final String EDIT_CMNT_REPLY_PARAM_TITLE = "subject";
	public static final String EDIT_CMNT_REPLY_PARAM_CONTENT = "content";
	public static final String EDIT_CMNT_REPLY_PARAM_IDX = "idx";
	public static final String EDIT_CMNT_REPLY_PARAM_CODE = "code";
	
	// request cmnt
	public static final String REQ_WINCMNT_PARAM_LAST_IDX = "idx";
	public static final String REQ_WINCMNT_PARAM_CODE = "code";
	public static final String REQ_WINCMNT_PARAM_TYPE = "type";
	public static final String REQ_WINCMNT_PARAM_PRINO = "prino";
	
	// check lottery
	public static final String CHECK_COUPON_PARAM_TOKEN							= "token";
	public static final String CHECK_COUPON_PARAM_PHONE							= "cno";
	public static final String CHECK_COUPON_PARAM_DEVICE_ID						= "device_id";
	public static final String CHECK_COUPON_PARAM_IDX							= "idx";
	
	// popup banner
	public static final String REQ_POPUP_BANNER_PARAM_TYPE = "type";
	
	// request lottery
	public static final String REQ_LOTTERY_PARAM_TOKEN							= "token";
	public static final String REQ_LOTTERY_PARAM_PHONE							= "cno";
	public static final String REQ_LOTTERY_PARAM_DEVICE_ID						= "device_id";
	public static final String REQ_LOTTERY_PARAM_WIN							= "win";
	
	// delete lottery
	public static final String DEL_WON_LOTTERY_PARAM_LOTTERY_INDEX				= "c_idx";
	
	// check user's OPI point
	public static final String CHECK_OPI_POINT_PARAM_TOKEN							= "token";
	/**
	 * No URL getter in this class is paired with the two OPI point groups; only their keys are
	 * defined here.
	 */
	public static final String CHECK_OPI_POINT_PARAM_PHONE							= "cno";
	public static final String CHECK_OPI_POINT_PARAM_DEVICE_ID						= "device_id";
	
	// request OPI point
	public static final String REQ_OPI_POINT_PARAM_TOKEN = "token";
	public static final String REQ_OPI_POINT_PARAM_PHONE = "cno";
	public static final String REQ_OPI_POINT_PARAM_DEVICE_ID = "device_id";
}
