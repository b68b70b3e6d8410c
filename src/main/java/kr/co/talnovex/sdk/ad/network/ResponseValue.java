/*
 * Constants for values found in response fields: the app kind is a "Y"/"N" string, and the saving
 * terms type is an int code.
 */
package kr.co.talnovex.sdk.ad.network;

public class ResponseValue {

	// app kind values
	public static final String APP_KIND_PAY_FREE = "N";
	public static final String APP_KIND_PAY = "Y";
	
	// Saving terms type
	public static final int SAVING_TERMS_TYPE_INSTALL = 0;
	public static final int SAVING_TERMS_TYPE_RUN = 1;
	public static final int SAVING_TERMS_TYPE_FB_LIKE = 3;
	public static final int SAVING_TERMS_TYPE_SIGN_UP = 4;
}
