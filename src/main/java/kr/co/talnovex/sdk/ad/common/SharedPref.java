/*
 * Wraps Android SharedPreferences in typed helpers. Private write, read and remove overloads open
 * the named file in private mode on every call, and writes commit synchronously. Each nested class
 * binds one constant key to one of two files and supplies the default that reads return until the
 * key is written, or after it is removed. The "data" file holds the point total, the lottery
 * count, the value under key "token" and the server base; "conf" holds UI flags.
 */
package kr.co.talnovex.sdk.ad.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

	/**
	 * Changing either file name leaves values already saved under the old name unread.
	 */
	private static String NAME_CONF = "conf";
	private static String NAME_DATA = "data";
	
	/**
	 * commit writes synchronously and blocks the calling thread until the value is stored; all
	 * three write overloads and remove behave this way.
	 */
	private static void write(Context context, String name, String key, long value) {
		SharedPreferences userPref = context.getSharedPreferences(name, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userPref.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	private static void write(Context context, String name, String key, int value) {
		SharedPreferences userPref = context.getSharedPreferences(name, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userPref.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	private static void write(Context context, String name, String key, String value) {
		SharedPreferences userPref = context.getSharedPreferences(name, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userPref.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	private static void remove(Context context, String name, String key) {
		SharedPreferences userPref = context.getSharedPreferences(name, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userPref.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * The type of defaultValue picks the overload. Reading a key stored as another type, such as
	 * an int read through the long version, makes SharedPreferences throw ClassCastException.
	 */
	private static long read(Context activity, String name, String key, long defaultValue) {
		SharedPreferences userPref = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
		return userPref.getLong(key, defaultValue);
	}
	
	private static int read(Context activity, String name, String key, int defaultValue) {
		SharedPreferences userPref = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
		return userPref.getInt(key, defaultValue);
	}
	
	private static String read(Context activity, String name, String key, String defaultValue) {
		SharedPreferences userPref = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
		return userPref.getString(key, defaultValue);
	}
	
	/**
	 * Point total as an int in the data file; reads give 0 until something is written.
	 */
	public static class Point {
		private static final String KEY = "point";
	
		public static final int DEFAULT = 0;
					
		public static void write(Context context, int point) {
			SharedPref.write(context, NAME_DATA, KEY, point);
		}
		
		public static void remove(Context activity) {
			SharedPref.remove(activity, NAME_DATA, KEY);
		}
		
		public static int read(Context activity) {
			return SharedPref.read(activity, NAME_DATA, KEY, DEFAULT);
		}		
	}
	
	/**
	 * Lottery count as an int in the data file, with 0 as the default.
	 */
	public static class LotteryCnt {
		private static final String KEY = "lottery_cnt";
	
		public static final int DEFAULT = 0;
						
		public static void write(Context context, int value) {
			SharedPref.write(context, NAME_DATA, KEY, value);
		}
		
		public static void remove(Context activity) {
			SharedPref.remove(activity, NAME_DATA, KEY);
		}
		
		public static int read(Context activity) {
			return SharedPref.read(activity, NAME_DATA, KEY, DEFAULT);
		}		
	}	
	
	/**
	 * A string stored in the data file under the key "token"; reads return DEFAULT when nothing is
	 * stored.
	 */
	public static class Today {
		private static final String KEY = "token";
	
		public static final String DEFAULT = "";
					
		public static void write(Context context, String value) {
			SharedPref.write(context, NAME_DATA, KEY, value);
		}
		
		public static void remove(Context activity) {
			SharedPref.remove(activity, NAME_DATA, KEY);
		}
		
		public static String read(Context activity) {
			return SharedPref.read(activity, NAME_DATA, KEY, DEFAULT);
		}		
	}
	
	/**
	 * A stored value replaces DEFAULT on every read, and remove makes the next read fall back to
	 * DEFAULT.
	 */
	public static class Server {
		private static final String KEY = "server";
	
		public static final String DEFAULT = "http://sdk-server.example/sdk/";
					
		public static void write(Context context, String value) {
			SharedPref.write(context, NAME_DATA, KEY, value);
		}
		
		public static void remove(Context activity) {
			SharedPref.remove(activity, NAME_DATA, KEY);
		}
		
		public static String read(Context activity) {
			return SharedPref.read(activity, NAME_DATA, KEY, DEFAULT);
		}		
	}
	
	/**
	 * Flag in the conf file. Any int can be written and is read back unchanged, so only OPEN and
	 * NOT_OPEN carry meaning for callers.
	 */
	public static class OpenedGuidePop {
		private static final String KEY = "opened_guide_pop";
	
		public static final int OPEN = 1;
		public static final int NOT_OPEN = 0;
		
		public static void write(Context context, int value) {
			SharedPref.write(context, NAME_CONF, KEY, value);
		}
		
		public static void remove(Context activity) {
			SharedPref.remove(activity, NAME_CONF, KEY);
		}
		
		public static int read(Context activity) {
			return SharedPref.read(activity, NAME_CONF, KEY, NOT_OPEN);
		}		
	}
	
	/**
	 * ON/OFF flag in the conf file that reads UNCHECKED until it is written.
	 */
	public static class OnAdList {
		private static final String KEY = "check_on_ad_list_act";
	
		public static final int CHECKED = 1; // ON
		public static final int UNCHECKED = 0; // OFF
		
		public static void write(Context context, int value) {
			SharedPref.write(context, NAME_CONF, KEY, value);
		}
		
		public static void remove(Context activity) {
			SharedPref.remove(activity, NAME_CONF, KEY);
		}
		
		public static int read(Context activity) {
			return SharedPref.read(activity, NAME_CONF, KEY, UNCHECKED);
		}		
	}
	
	/**
	 * Same int-flag scheme as OnAdList, under its own key.
	 */
	public static class ItemGuidePop {
		private static final String KEY = "item_guide_pop";
	
		public static final int CHECKED = 1;
		public static final int UNCHECKED = 0;
		
		public static void write(Context context, int value) {
			SharedPref.write(context, NAME_CONF, KEY, value);
		}
		
		public static void remove(Context activity) {
			SharedPref.remove(activity, NAME_CONF, KEY);
		}
		
		public static int read(Context activity) {
			return SharedPref.read(activity, NAME_CONF, KEY, UNCHECKED);
		}		
	}
	
}
