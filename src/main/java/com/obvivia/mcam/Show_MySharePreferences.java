/*
 * Wraps the "mcam_settings" SharedPreferences file in private mode and gives access to its string
 * values only. getValue returns def when the key is missing.
 */
package com.obvivia.mcam;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the app's settings ("vibrate_mode", "camera_save", "cb_camera", ...) from one
 * SharedPreferences file.
 */
public class Show_MySharePreferences {

	public static final String PREF_NAME = "mcam_settings";

	private SharedPreferences pref;

	public Show_MySharePreferences(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public String getValue(String key, String def) {
		return pref.getString(key, def);
	}
}
