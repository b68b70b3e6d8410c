/*
 * Integer result codes returned by the server, with one nested class per request. The same number
 * can mean different things: 10 is FAILED_TO_INPUT in SendInstallInfo but CLOSED_TODAY_EVENT in
 * ReqInstall.
 */
package kr.co.talnovex.sdk.ad.network;

public class Result {
	
	// send device info result params
	public static class SendDeviceInfo {
		public static final int RESULT_OK			= 0;
		/**
		 * EXIST differs per request: it is -1 here and 70 in SendInstallInfo. Always compare
		 * against the constant of the matching class.
		 */
		public static final int EXIST				= -1;
	}
	
	// send install info result params
	public static class SendInstallInfo {
		public static final int RESULT_OK = 0;
		public static final int EXIST = 70;
		public static final int FAILED_TO_INPUT = 10;
	}
	
	// request ad result params
	public static class RequestAdInfo {
		public static final int RESULT_OK = 0;					// success
	}
	
	// get win review result params
	public static class ReqWinCmnt {
		public static final int RESULT_OK = 0;
	}
	
	// request event information result params
	public static class EventInfo {
		/**
		 * In EventInfo, 0 is named ON_EVENT rather than RESULT_OK, and it is the only value
		 * defined.
		 */
		public static final int ON_EVENT = 0;
	}
	
	// write comment result params
	public static class WriteWinCmnt {
		public static final int RESULT_OK = 0;
	}
	
	// write reply result params
	public static class WriteReply {
		public static final int RESULT_OK = 0;
	}

	// delete reply result params
	public static class DelReply {
		public static final int RESULT_OK = 0;
	}

	// edit comment reply result params
	public static class EditCmntReply {
		public static final int RESULT_OK = 0;
	}
	
	// lottery
	public static class Lottery {
		public static final int RESULT_OK = 0;
	}
	
	// request install
	public static class ReqInstall {
		public static final int RESULT_OK = 0;
		public static final int CLOSED_TODAY_EVENT = 10;
		public static final int CLOSED_EVENT = 20;
		/**
		 * ERROR is 99, set apart from the 10 and 20 event closure codes.
		 */
		public static final int ERROR = 99;
	}
	
}
