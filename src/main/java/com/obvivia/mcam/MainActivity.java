package com.obvivia.mcam;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

// SKELETON: to be written (issue 3)
public class MainActivity extends Activity {
	public static int RadioPos = 1;
	public static boolean StartFlag, isTouch, fTouch = true, TimerFlag, _bBFflag, bRight, bleft;
	public static int _cameraStat = 0;
	public static int BLACK_MODE, BLACK_ON = 1, RIGHTMODE, RIGHT_ON = 1;
	public static int iMgSu = 5, _EffectCount = -1, _EffectWhite = -1;
	public static SeekBar seekbar, seekbar_bright;
	public static View fr_bg;
	public static TextView bt_timer;
	public static String ALLPATH = "/mCam";
	public static String sPreview = "2";
	public static Activity ac;
	public static ArrayList<String> Arr_Effect = new ArrayList<String>(), Arr_White = new ArrayList<String>();
	public static ArrayList<Integer> Arr_Effect_s = new ArrayList<Integer>(), Arr_White_s = new ArrayList<Integer>();

	public static void aaa() {
	}
}
