package com.obvivia.mcam;

import android.app.Activity;
import android.view.View;

// SKELETON: to be written (issue 4)
public class MainActivityW extends Activity {
	public static int RadioPos = 1;
	public static boolean StartFlag = false;
	public static int _cameraStat = 0;
	public static boolean isTouch = false;
	public static boolean fTouch = true;
	public static String ALLPATH = "/mCam";
	public static View ly_bg;
}
